/*
 * Part of the backend stand-in (see StubServer): the home page, course catalogue and details, lesson playback checks, review marks, favourites and training items.
 */
package stubserver;

final class Courses {

    static void register(StubServer server) {
    }

    private Courses() {
    }
}

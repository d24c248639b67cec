/*
 * Part of the backend stand-in (see StubServer): the user's profile and avatar upload, my courses, messages and feedback.
 */
package stubserver;

final class Profiles {

    static void register(StubServer server) {
    }

    private Profiles() {
    }
}

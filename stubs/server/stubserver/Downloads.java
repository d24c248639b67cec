/*
 * Part of the backend stand-in (see StubServer): the lesson download check (check/down).
 */
package stubserver;

final class Downloads {

    static void register(StubServer server) {
    }

    private Downloads() {
    }
}

/*
 * Part of the backend stand-in (see StubServer): news subjects and articles, comments, replies, praises and reports.
 */
package stubserver;

final class Articles {

    static void register(StubServer server) {
    }

    private Articles() {
    }
}

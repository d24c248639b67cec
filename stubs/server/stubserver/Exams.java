/*
 * Part of the backend stand-in (see StubServer): the exam group: knowledge points, papers, past papers, mock tests, question lists and the user's answers, favourites and notes.
 */
package stubserver;

final class Exams {

    static void register(StubServer server) {
    }

    private Exams() {
    }
}

/*
 * Part of the backend stand-in (see StubServer): log in, register with an SMS code, reset the password, delete the account, and the app's version.
 */
package stubserver;

final class Accounts {

    static void register(StubServer server) {
    }

    private Accounts() {
    }
}

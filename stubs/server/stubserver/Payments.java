/*
 * Part of the backend stand-in (see StubServer): orders, balance payment, gold and recharge, course cards and unlocking by shares.
 */
package stubserver;

final class Payments {

    static void register(StubServer server) {
    }

    private Payments() {
    }
}

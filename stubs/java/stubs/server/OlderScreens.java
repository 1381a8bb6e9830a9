/*
 * Stand-in server (see StandInServer): the older screens' resources, map layers, BLE violations, registered cards and self-registration.
 */
package stubs.server;

final class OlderScreens {
    private OlderScreens() {
    }

    static void register(StandInServer server) {
    }
}

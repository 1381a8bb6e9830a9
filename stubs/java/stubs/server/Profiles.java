/*
 * Stand-in server (see StandInServer): finding and linking cases, profile updates and the vaccination code.
 */
package stubs.server;

final class Profiles {
    private Profiles() {
    }

    static void register(StandInServer server) {
    }
}

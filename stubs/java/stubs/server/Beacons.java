/*
 * Stand-in server (see StandInServer): uploads of beacon sightings.
 */
package stubs.server;

final class Beacons {
    private Beacons() {
    }

    static void register(StandInServer server) {
    }
}

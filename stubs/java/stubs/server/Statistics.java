/*
 * Stand-in server (see StandInServer): statistics computed from stubs/data/server.json.
 */
package stubs.server;

final class Statistics {
    private Statistics() {
    }

    static void register(StandInServer server) {
    }
}

/*
 * Stand-in server (see StandInServer): the older screens' figures, trends, tables and video list.
 */
package stubs.server;

final class OlderFigures {
    private OlderFigures() {
    }

    static void register(StandInServer server) {
    }
}

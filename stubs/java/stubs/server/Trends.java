/*
 * Stand-in server (see StandInServer): trends, region and nation summaries and the age, gender and nationality figures (statistics details).
 */
package stubs.server;

final class Trends {
    private Trends() {
    }

    static void register(StandInServer server) {
    }
}

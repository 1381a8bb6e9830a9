/*
 * Stand-in server (see StandInServer): the user's cases, their photos and unlinking (home screen).
 */
package stubs.server;

final class Cases {
    private Cases() {
    }

    static void register(StandInServer server) {
    }
}

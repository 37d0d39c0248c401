// Stand-in cloud's home-tab paths (issue 9): one short handler each, answering from State and the request.
package server;

class HomeTabPaths {

    static void register(final StandInServer server) {
    }
}

// Stand-in cloud's health paths (issue 14): one short handler each, answering from State and the request.
package server;

class HealthPaths {

    static void register(final StandInServer server) {
    }
}

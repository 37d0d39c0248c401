// Stand-in cloud's services-tab paths (issue 15): one short handler each, answering from State and the request.
package server;

class ServicePaths {

    static void register(final StandInServer server) {
    }
}

// Stand-in cloud's device-adding paths (issue 11): one short handler each, answering from State and the request.
package server;

class AddDevicePaths {

    static void register(final StandInServer server) {
    }
}

// Stand-in cloud's device and sensor management paths (issue 12): one short handler each, answering from State and the request.
package server;

class DevicePaths {

    static void register(final StandInServer server) {
    }
}

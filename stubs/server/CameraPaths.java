// Stand-in cloud's camera and door-intercom paths (issue 13): one short handler each, answering from State and the request.
package server;

class CameraPaths {

    static void register(final StandInServer server) {
    }
}

// Stand-in cloud's shop paths (issue 16): one short handler each, answering from State and the request.
package server;

class ShopPaths {

    static void register(final StandInServer server) {
    }
}

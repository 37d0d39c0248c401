// Stand-in cloud's account, session and Me-tab paths (issue 8): one short handler each, answering from State and the request.
package server;

class AccountPaths {

    static void register(final StandInServer server) {
    }
}

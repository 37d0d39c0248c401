// Stand-in cloud's homes, members, labels, rooms and addresses paths (issue 10): one short handler each, answering from State and the request.
package server;

class PeoplePaths {

    static void register(final StandInServer server) {
    }
}

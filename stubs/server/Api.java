// Stand-in cloud's API paths: one short handler each, answering from State and the request.
package server;

import org.json.JSONObject;

class Api {

    static void register(final StandInServer server) {
        final State state = server.state;
        AccountPaths.register(server);
        HomeTabPaths.register(server);
        PeoplePaths.register(server);
        AddDevicePaths.register(server);
        DevicePaths.register(server);
        CameraPaths.register(server);
        HealthPaths.register(server);
        ServicePaths.register(server);
        ShopPaths.register(server);

        // Single-sign-on check: logged 1 when the account's last login came from another phone.
        server.paths.put("/ecosystem/updateSso", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                State.Account account = state.account(p.getInt("uid"));
                boolean elsewhere = !account.deviceId.isEmpty() && !account.deviceId.equals(p.optString("deviceId"));
                return new JSONObject().put("logged", elsewhere ? 1 : 0);
            }
        });
        server.paths.put("/ecosystem/api/v1/ecosystem/deleteUserToken", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                state.account(p.getInt("uid")).deviceId = "";
                return new JSONObject();
            }
        });
    }
}

// Stand-in cloud's camera and door-intercom paths: one short handler each, answering from State and the request.
// It also stands for the cat-eye (icvss) cloud: its distribute lookup, its signalling WebSocket (where the
// cloud answers for itself and for the cat-eyes behind it), a cat-eye's join and its picture and file downloads.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Registers HTTP handlers on the server's path map, and they read and change the tables of the
 * shared State. Each WebSocket opened on the signalling path gets its own Signalling listener,
 * keyed by the request's AppKey. On open, the listener records its socket in icvss_sessions. It
 * logs every received message to icvss_received and answers by method, first for the cloud itself
 * and then for an online cat-eye that the message names. A join request stores a pending row in
 * icvss_joins and asks the newest session of that home code. When that session answers
 * on_addbdy_resp with allow 1, the pending row becomes an icvss_devices row. File downloads only
 * succeed for a token that getok handed out earlier, so a session has to be opened and asked for a
 * token before downloading. Door and SL alarm paths read and write the doors, door_opens and
 * sl_alarm tables.
 */
class CameraPaths {

    /** This server's host and port: the signalling, STUN, TURN and relay server the cloud names. */
    private static HttpUrl self() {
        return HttpUrl.get(System.getProperty("wehome.server"));
    }

    /** The first row of the table whose field has the value, or null. */
    private static JSONObject find(List<JSONObject> rows, String field, String value) {
        for (JSONObject row : rows) {
            if (row.optString(field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of a device's records (icvss_alarms, icvss_rings) between start and end, by their time field. */
    private static JSONArray records(State state, String table, String time, JSONObject in) {
        JSONArray list = new JSONArray();
        for (JSONObject row : state.table(table)) {
            long at = row.optLong(time);
            if (row.optString("bid").equals(in.optString("devid")) && at >= in.optLong("start") && at <= in.optLong("end")) {
                list.put(row);
            }
        }
        return list;
    }

    /** Drops a device's records whose key is listed (or all with delall 1). */
    private static void delete(State state, String table, String key, JSONObject in) {
        JSONArray ids = in.optJSONArray(key);
        for (Iterator<JSONObject> rows = state.table(table).iterator(); rows.hasNext(); ) {
            JSONObject row = rows.next();
            boolean listed = in.optInt("delall") == 1;
            for (int i = 0; ids != null && i < ids.length(); i++) {
                listed |= ids.optString(i).equals(row.optString(key));
            }
            if (listed && row.optString("bid").equals(in.optString("bid"))) {
                rows.remove();
            }
        }
    }

    /**
     * One signalling connection of a cloud user (the third-party id the app logs in with: its home's code).
     * The cloud answers login, getok, ping, the device list (onlines: the devices online), removal and
     * records, a join it lets in (on_addbdy_resp); a cat-eye of the user (icvss_devices row) answers its settings and calls while online.
     */
    private static class Signalling extends WebSocketListener {
        private final State state;
        private final String user;

        Signalling(State state, String user) {
            this.state = state;
            this.user = user;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            try {
                state.table("icvss_sessions").add(new JSONObject().put("user", user).put("socket", socket));
            } catch (JSONException e) {
                socket.close(1011, e.getMessage());
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JSONObject in = new JSONObject(text);
                state.table("icvss_received").add(new JSONObject(text).put("user", user));
                JSONObject reply = answer(socket, in);
                if (reply != null) {
                    socket.send(reply.toString());
                }
            } catch (JSONException e) {
                socket.close(1003, e.getMessage());
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        private JSONObject answer(WebSocket socket, JSONObject in) throws JSONException {
            String method = in.optString("method");
            JSONObject device = null;
            for (JSONObject row : state.table("icvss_devices")) {
                String id = in.optString("to", in.optString("bid", in.optString("devid")));
                if (row.optString("user").equals(user) && (row.optString("uid").equals(id) || row.optString("bid").equals(id))) {
                    device = row;
                }
            }
            JSONObject reply = new JSONObject().put("method", method);
            HttpUrl self = self();
            switch (method) {
                case "login":
                    if (user.isEmpty()) {
                        return reply.put("code", 4001);
                    }
                    return reply.put("code", 4000).put("userId", "user-" + user).put("loginName", in.optString("name"))
                            .put("sessionId", self.host()).put("sessionType", self.port()).put("deviceId", self.host())
                            .put("deviceType", self.port()).put("callId", self.host()).put("callType", self.port())
                            .put("callerNid", user).put("callerName", user);
                case "ping":
                    return reply.put("method", "pong");
                case "getok":
                    String token = "token" + state.id();
                    state.table("icvss_tokens").add(new JSONObject().put("token", token).put("user", user));
                    return reply.put("token", token).put("life", 3600);
                case "bdylist":
                    JSONArray brief = new JSONArray();
                    JSONArray onlines = new JSONArray();
                    for (JSONObject row : state.table("icvss_devices")) {
                        if (row.optString("user").equals(user)) {
                            brief.put(new JSONObject().put("bid", row.get("bid")).put("name", row.get("nid")).put("nick", row.optString("nick")).put("role", 2));
                        }
                        if (row.optString("user").equals(user) && row.optInt("status") == 1) {
                            onlines.put(new JSONObject().put("bid", row.get("bid")).put("uid", row.get("uid")).put("nid", row.get("nid")).put("status", 1));
                        }
                    }
                    return reply.put("bdylist", brief).put("onlines", onlines);
                case "on_addbdy_resp":
                    JSONObject join = find(state.table("icvss_joins"), "reqid", in.optString("reqid"));
                    if (join == null || !join.optString("user").equals(user) || in.optInt("allow") != 1) {
                        return null;
                    }
                    state.table("icvss_joins").remove(join);
                    String bid = "B" + state.id();
                    JSONObject eye = new JSONObject().put("user", user).put("nid", join.get("nid")).put("bid", bid).put("uid", "U" + bid).put("status", 1);
                    state.table("icvss_devices").add(eye);
                    return reply.put("method", "on_addbdy_result").put("code", 4000).put("bdyname", eye.get("nid"))
                            .put("added_bdy", new JSONObject().put("bid", bid).put("name", eye.get("nid")).put("role", 2))
                            .put("onlines", new JSONArray().put(new JSONObject(eye, new String[]{"bid", "uid", "nid", "status"})));
                case "rmbdy_req":
                    state.table("icvss_devices").remove(device);
                    return reply.put("method", "rmbdy_result").put("bid", in.optString("bid")).put("code", device == null ? 4402 : 4000);
                case "almlist":
                    return reply.put("alarms", records(state, "icvss_alarms", "alarmTime", in));
                case "ringlist":
                    JSONArray rings = records(state, "icvss_rings", "ringtime", in);
                    return reply.put("max", rings.length()).put("limit", in.optInt("limit")).put("rings", rings);
                case "delalm":
                    delete(state, "icvss_alarms", "aid", in);
                    return reply.put("code", 4000);
                case "delring":
                    delete(state, "icvss_rings", "fid", in);
                    return reply.put("code", 4000);
                default:
                    return device == null || device.optInt("status") != 1 ? null : device(socket, device, in, reply);
            }
        }

        /** What an online cat-eye answers. */
        private JSONObject device(WebSocket socket, JSONObject device, JSONObject in, JSONObject reply) throws JSONException {
            String method = in.optString("method");
            reply.put("method", method + "_result").put("from", device.get("uid")).put("to", in.optString("from")).put("result", 1);
            String[] settings = {"sense_time", "sense_sensitivity", "ringtone", "volume", "capture_num", "format"};
            switch (method) {
                case "alarm_get":
                    for (String key : settings) {
                        reply.put(key, device.optInt(key));
                    }
                    return reply;
                case "alarm_set":
                    for (String key : settings) {
                        device.put(key, in.getInt(key));
                    }
                    return reply;
                case "set_doorbell_ring":
                    device.put("doorbell_ring", in.getInt("ringtone"));
                    return reply;
                case "alarm_enable":
                case "db_light_enable":
                    device.put(method, in.getInt("enable"));
                    return reply;
                case "restart_device":
                    return reply;
                case "deviceinfo":
                    String[] info = {"battery_level", "alarm_enable", "db_light_enable", "doorbell_ring"};
                    for (String key : info) {
                        reply.put(key, device.optInt(key));
                    }
                    return reply.put("sw_version", device.optString("sw_version"));
                case "call":
                case "punch":
                    if (!"open".equals(in.optString("state")) && !("punch".equals(method) && "ok".equals(in.optString("state")))) {
                        return null;
                    }
                    reply.put("method", method).put("sid", in.get("sid")).remove("result");
                    if ("call".equals(method)) {
                        socket.send(new JSONObject(reply.toString()).put("state", "try").toString());
                        return reply.put("state", "ok").put("vdirect", true);
                    }
                    String here = self().host() + ":" + self().port();
                    return reply.put("state", "open".equals(in.optString("state")) ? "try" : "ok").put("host", here).put("srvflx", here);
                default:
                    return null;
            }
        }
    }

    static void register(final StandInServer server) {
        final State state = server.state;
        // The cat-eye cloud's distribute lookup names this server as its signalling server.
        server.paths.put("/distribute/icvss/thirdparty", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new MockResponse().setBody(new JSONObject().put("ip", self().host() + ":" + self().port()).toString());
            }
        });
        server.paths.put("/brivaro/icvss/thirdparty", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new MockResponse().withWebSocketUpgrade(new Signalling(state, p.optString("AppKey")));
            }
        });
        // A cat-eye that read the phone's QR (home code;ssid;password;app key) asks to join that home: the cloud asks
        // the home's logged-in client (on_addbdy_req, naming the account the cat-eye is bound to, if any); 404 when none is.
        server.paths.put("/brivaro/icvss/device/join", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                String user = p.getString("qr").split(";")[0];
                JSONObject session = null;
                for (JSONObject row : state.table("icvss_sessions")) {
                    session = row.optString("user").equals(user) ? row : session;
                }
                JSONObject bound = find(state.table("icvss_devices"), "nid", p.getString("nid"));
                JSONObject join = new JSONObject().put("reqid", "R" + state.id()).put("user", user).put("nid", p.getString("nid"));
                JSONObject ask = new JSONObject().put("method", "on_addbdy_req").put("code", 4000).put("reqid", join.get("reqid"))
                        .put("extra", new JSONObject().put("oldbdy", bound == null ? "" : bound.optString("user")));
                state.table("icvss_joins").add(join);
                if (session == null || !((WebSocket) session.get("socket")).send(ask.toString())) {
                    state.table("icvss_joins").remove(join);
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody(join.toString());
            }
        });
        // Alarm and ring pictures and alarm files (icvss_files rows), for a token the cloud gave out.
        StandInServer.Handler files = new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject file = find(state.table("icvss_files"), "fid", p.optString("fid"));
                if (file == null || find(state.table("icvss_tokens"), "token", p.optString("token")) == null) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody(new Buffer().write((byte[]) file.get("body")));
            }
        };
        server.paths.put("/brivaro/icvss/alarm-pic-down", files);
        server.paths.put("/brivaro/icvss/file-down", files);
        // The motion alarm switch of an SL camera channel (the request names the channel dev_serial, the switch dp_serial).
        server.paths.put("/ecosystem/pickup/api/v2/getDisAlarmStatus", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject row = find(state.table("sl_alarm"), "dp_serial", p.optString("dev_serial"));
                return new JSONObject().put("status", row == null ? 0 : row.optInt("status"));
            }
        });
        server.paths.put("/ecosystem/pickup/api/v2/alarm/setConfig", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject row = find(state.table("sl_alarm"), "dp_serial", p.optString("dp_serial"));
                if (row == null) {
                    state.table("sl_alarm").add(row = new JSONObject().put("dp_serial", p.optString("dp_serial")));
                }
                row.put("dev_serial", p.optString("dev_serial")).put("status", p.getInt("moveEnable"));
                return new JSONObject();
            }
        });
        // The gates of the asker's community (of the property, for its staff), main gates first.
        server.paths.put("/ecosystem/api/v4/user/getSensorList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray big = new JSONArray();
                JSONArray small = new JSONArray();
                for (JSONObject door : state.table("doors")) {
                    boolean ours = p.has("propertyId") ? door.optInt("propertyId") == p.optInt("propertyId")
                            : door.optInt("communityId") == p.optInt("communityId");
                    if (ours) {
                        (door.optInt("big") == 1 ? big : small).put(door);
                    }
                }
                return new JSONObject().put("bigDoorInfoList", big).put("smallDoorInfoList", small);
            }
        });
        server.paths.put("/ecosystem/api/v4/user/openDoor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                if (find(state.table("doors"), "sensorCode", p.optString("serialNum")) == null) {
                    throw new StandInServer.Refusal(404, "门禁不存在");
                }
                state.table("door_opens").add(new JSONObject(p.toString()));
                return new JSONObject();
            }
        });
    }
}

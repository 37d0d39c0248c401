// Stand-in for the QY camera/NVR devices behind the QY SDK (their server and media rooms): answers a
// session's "/sdk/v4/..." calls and a player's "/media/..." calls from what it holds in memory.
// Called by the native stand-in stubs/native/qysdk.c. Written from this project's callers.
package device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class QyDevice {
    /** The inventory: an NVR with four channels (1 and 2 with a camera bound) and a single camera; serials = the backend devices' sn. */
    public static final String NVR = "QYNVR0001";
    public static final String CAMERA = "QYIPC0001";
    private static final int[] QUALITIES = {1, 2, 3};

    private static class Channel {
        final String id;
        final String name;
        String ipc = "";
        int quality = 2;
        boolean plan = true;
        /** Recorded spans {from, to} in seconds; to is 0 while recording. */
        final List<long[]> records = new ArrayList<>();

        Channel(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** Device serial -> addresses of the cameras on its LAN (documentation range: nothing connects to them). */
    private static final Map<String, List<String>> lans = new LinkedHashMap<>();
    private static final Map<String, Channel> channels = new LinkedHashMap<>();
    private static final List<JSONObject> alarms = new ArrayList<>();
    private static final List<JSONObject> events = new ArrayList<>();
    /** Media room id -> "client_key/sign". */
    private static final Map<String, String> rooms = new LinkedHashMap<>();
    /** Logged-in session -> the "host:port" it logged in to. */
    private static final Map<Object, String> sessions = new IdentityHashMap<>();
    /** Logged-in session -> the user it logged in as. */
    private static final Map<Object, String> users = new IdentityHashMap<>();
    private static final Random random = new Random();
    private static int lastId;

    static {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long yesterday = day.getTimeInMillis() / 1000 - 86400;
        String[][] inventory = {{NVR, "4", "192.0.2.11", "192.0.2.12", "192.0.2.13"}, {CAMERA, "1", "192.0.2.21"}};
        for (String[] dev : inventory) {
            List<String> lan = new ArrayList<>();
            for (int i = 2; i < dev.length; i++) lan.add(dev[i]);
            lans.put(dev[0], lan);
            for (int n = 1; n <= Integer.parseInt(dev[1]); n++) {
                Channel c = new Channel(dev[0] + ":" + n, "IPC" + n);
                channels.put(c.id, c);
                if (n <= 2 && n <= lan.size()) {
                    c.ipc = lan.get(n - 1);
                    c.records.add(new long[]{yesterday, 0});
                    for (int h = 2; h >= 1; h--) {
                        alarm(c, now() - h * 3600);
                    }
                }
            }
        }
    }

    /** Returns 0 and keeps the session logged in, or 1 without a host or user. */
    public static synchronized int login(Object session, String host, int port, String user, String password) {
        if (host == null || host.isEmpty() || user == null || user.isEmpty()) return 1;
        sessions.put(session, host + ":" + port);
        users.put(session, user);
        return 0;
    }

    public static synchronized void logout(Object session) {
        sessions.remove(session);
        users.remove(session);
    }

    /** The user a session is logged in as, or null when it is not logged in. */
    public static synchronized String user(Object session) {
        return users.get(session);
    }

    /** The JSON answer to one session call, or null when the session is not logged in. */
    public static synchronized String call(Object session, String path, String json) {
        String host = sessions.get(session);
        if (host == null) return null;
        try {
            return answer(host, path, new JSONObject(json == null || json.isEmpty() ? "{}" : json)).toString();
        } catch (JSONException e) {
            return fail("bad request: " + e.getMessage());
        }
    }

    /** The JSON answer of a media room to a player's call. */
    public static synchronized String media(String path, String json) {
        try {
            if ("/media/ikey".equals(path)) return ok().toString();
            JSONObject in = new JSONObject(json);
            if ("/media/login".equals(path) && (in.getString("client_key") + "/" + in.getString("sign"))
                    .equals(rooms.get(in.getString("room_id")))) {
                return ok().toString();
            }
            return fail("no such room");
        } catch (JSONException e) {
            return fail("bad request: " + e.getMessage());
        }
    }

    private static String fail(String msg) {
        return "{\"ret\":1,\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", 0);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static void alarm(Channel c, long time) {
        try {
            alarms.add(new JSONObject().put("alarm_type", 1).put("chan_serial", c.id).put("dp_name", c.name)
                    .put("alarm_time", time));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object answer(String host, String path, JSONObject in) throws JSONException {
        Channel c = channels.get(in.optString("chan_serial", in.optString("dp_serial", in.optString("chan_id"))));
        String dev = in.optString("dev_serial", in.optString("dev_id"));
        JSONArray list = new JSONArray();
        switch (path) {
            case "/sdk/v4/channel/searchchannel":
                for (Channel ch : channels.values()) {
                    if (ch.id.contains(in.optString("keyword")) || ch.name.contains(in.optString("keyword"))) {
                        list.put(new JSONObject().put("chan_id", ch.id).put("chan_name", ch.name)
                                .put("status", ch.ipc.isEmpty() ? 0 : 1).put("ipc_net_addr", ch.ipc));
                    }
                }
                return page(list, in, "list");
            case "/sdk/v4/preview/view":
            case "/sdk/v4/preview/talk":
                if (c == null || c.ipc.isEmpty()) return fail("channel offline");
                String kind = path.substring(path.lastIndexOf('/') + 1);
                return ok().put(kind + "_context", room(host, kind));
            case "/sdk/v4/preview/getquality":
                if (c == null) return fail("no such channel");
                return ok().put("cur_quality", c.quality).put("all_quality", new JSONArray(QUALITIES));
            case "/sdk/v4/preview/setquality":
                int quality = in.getInt("quality");
                if (c == null || quality < QUALITIES[0] || quality > QUALITIES[QUALITIES.length - 1]) {
                    return fail("bad quality");
                }
                c.quality = quality;
                return ok();
            case "/sdk/v4/record/index":
            case "/sdk/v4/record/playback":
                if (c == null) return fail("no such channel");
                long start = in.getLong("start_ts"), end = in.getLong("end_ts");
                for (long[] span : c.records) {
                    long from = Math.max(span[0], start), to = Math.min(span[1] == 0 ? now() : span[1], end);
                    if (from < to) list.put(new JSONObject().put("start_ts", from).put("end_ts", to));
                }
                if (path.endsWith("index")) return ok().put("region", list);
                if (list.length() == 0) return fail("no record");
                return ok().put("playback_context", room(host, "playback"));
            case "/sdk/v4/record/control":
                if (c == null || in.has("action") && c.ipc.isEmpty()) return fail("channel offline");
                return ok();
            case "/sdk/v4/record/speed":
                return c == null ? fail("no such channel") : ok();
            case "/sdk/v4/record/setplan":
                if (c == null) return fail("no such channel");
                c.plan = in.getInt("record_enable") == 1;
                record(c);
                return ok();
            case "/sdk/v4/alarm/history":
                for (JSONObject alarm : alarms) {
                    if (alarm.getString("chan_serial").startsWith(dev + ":")
                            && in.optInt("alarm_type", 1) == alarm.getInt("alarm_type")) {
                        list.put(alarm);
                    }
                }
                return page(list, in, "alarm_list");
            case "/sdk/v4/alarm/getalarmeventlist":
                for (JSONObject event : events) {
                    if ((event.optString("event_name") + event.optString("event_source")).contains(in.optString("keyword"))
                            && in.optInt("alarm_type", 1) == event.optInt("alarm_type")) {
                        list.put(event);
                    }
                }
                return page(list, in, "list");
            case "/sdk/v4/alarm/addalarmevent":
                if (c == null) return fail("no such channel");
                JSONObject event = new JSONObject(in.toString()).put("event_id", "event" + ++lastId);
                events.add(event);
                return ok().put("event_id", event.getString("event_id"));
            case "/sdk/v4/alarm/setalarmout":
                for (JSONObject e : events) {
                    if (e.getString("event_id").equals(in.getString("event_id"))) {
                        for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            e.put(key, in.get(key));
                        }
                        return ok();
                    }
                }
                return fail("no such event");
            case "/sdk/v4/alarm/setdisarmstatu":
                return lans.containsKey(dev) ? ok() : fail("no such device");
            case "/sdk/v4/config/searchipc":
                if (!lans.containsKey(dev)) return fail("no such device");
                for (String ip : lans.get(dev)) {
                    String bound = "";
                    for (Channel ch : channels.values()) {
                        if (ch.ipc.equals(ip)) bound = ch.id;
                    }
                    list.put(new JSONObject().put("ipc_net_addr", ip).put("bind_chan", bound));
                }
                return ok().put("ipc_info", list);
            case "/sdk/v4/config/bindipc":
                String ip = in.getJSONObject("ipc_info").getString("ipc_net_addr");
                if (c == null || !lans.get(c.id.substring(0, c.id.indexOf(':'))).contains(ip)) {
                    return fail("no camera at " + ip);
                }
                for (Channel ch : channels.values()) {
                    if (ch != c && ch.ipc.equals(ip)) return fail(ip + " is bound to " + ch.id);
                }
                c.ipc = ip;
                record(c);
                return ok();
            case "/sdk/v4/config/unbindipc":
                JSONArray unbind = in.getJSONArray("unbind_list");
                for (int i = 0; i < unbind.length(); i++) {
                    Channel ch = channels.get(dev + ":" + unbind.getJSONObject(i).getInt("chan_no"));
                    if (ch != null && ch.ipc.equals(unbind.getJSONObject(i).getString("ipc_ip"))) {
                        ch.ipc = "";
                        record(ch);
                    }
                }
                return ok();
            default:
                return fail("unknown path " + path);
        }
    }

    /** A channel records while a camera is bound to it and its plan is on. */
    private static void record(Channel c) {
        long[] last = c.records.isEmpty() ? null : c.records.get(c.records.size() - 1);
        boolean recording = last != null && last[1] == 0;
        if (c.plan && !c.ipc.isEmpty() && !recording) c.records.add(new long[]{now(), 0});
        if ((!c.plan || c.ipc.isEmpty()) && recording) last[1] = now();
    }

    private static JSONObject page(JSONArray all, JSONObject in, String field) throws JSONException {
        int index = in.optInt("page_index", 1), size = in.optInt("page_size", 20);
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i >= 0 && i < Math.min(all.length(), index * size); i++) {
            list.put(all.get(i));
        }
        return ok().put("page_index", index).put("page_size", size).put("all_size", all.length()).put(field, list);
    }

    private static String room(String host, String kind) {
        String id = Integer.toString(++lastId), key = Long.toHexString(random.nextLong()),
                sign = Long.toHexString(random.nextLong());
        rooms.put(id, key + "/" + sign);
        return "qy://" + host + "/" + kind + "/" + id + "/" + key + "/60/" + sign;
    }
}

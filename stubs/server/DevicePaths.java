// Stand-in cloud's device and sensor management paths: one short handler each, answering from State and the request.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fills server.paths with handlers, each of which takes the request's JSON p and answers by
 * reading or changing rows in the tables of the shared State (labels, sensors, logs, rules, SOS
 * caller data, strategies, scene models) or the gateways stored in a home's pdevss array. find
 * looks a row up by comparing the string form of a value with a field, and throws a 404 Refusal
 * when no row matches. array accepts a list sent either as a JSON array or as its text. Some paths
 * share one handler, and updateTag copies the settingTagAndSensors entry, so that entry must be
 * registered first. addArming and addTels look up their get handler in the map when called, reuse
 * the row it returns, and add a new row only if that row has no id. The history and alarm lists
 * come back newest first, 20 to a page, and removeAlarmRemotely and setUpArmStatus also send an
 * event through server.push.
 */
class DevicePaths {

    /** The row of a table whose key field holds the value, or a Refusal. */
    static JSONObject find(State state, String table, String key, Object value) throws StandInServer.Refusal {
        for (JSONObject row : state.table(table)) {
            if (String.valueOf(value).equals(row.optString(key))) {
                return row;
            }
        }
        throw new StandInServer.Refusal(404, "不存在");
    }

    /** A JSON array sent as an array or as its text. */
    static JSONArray array(JSONObject p, String key) throws Exception {
        Object value = p.get(key);
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
    }

    static void register(final StandInServer server) {
        final State state = server.state;
        // The home's labels in their order; a new label.
        server.paths.put("/ecosystem/findAllTag", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                List<JSONObject> labels = state.rows("labels", state.home(p).getInt("id"));
                Collections.sort(labels, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return a.optInt("sortvalue") - b.optInt("sortvalue");
                    }
                });
                return new JSONObject().put("sort", new JSONArray(labels));
            }
        });
        server.paths.put("/ecosystem/addTag", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int homeid = state.home(p).getInt("id");
                if (p.optString("tagName").isEmpty()) {
                    throw new StandInServer.Refusal(400, "标签名不能为空");
                }
                int id = state.id();
                JSONObject label = new JSONObject().put("id", id).put("c_familyroom_id", id).put("homeid", homeid).put("c_family_id", homeid)
                        .put("tagName", p.getString("tagName")).put("sortvalue", state.rows("labels", homeid).size() + 1)
                        .put("iconAddress", "/tag/" + p.optString("iconId", "custom") + ".png").put("establish", System.currentTimeMillis());
                state.table("labels").add(label);
                return label;
            }
        });
        // Devices leave the home (postJson {homeId, sensors:[sid]} or form {sid, homeid}).
        server.paths.put("/ecosystem/api/v2/ecosystem/deleteSensor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray sids = p.has("sensors") ? array(p, "sensors") : new JSONArray().put(p.get("sid"));
                for (int i = 0; i < sids.length(); i++) {
                    state.table("sensors").remove(find(state, "sensors", "id", sids.get(i)));
                }
                return new JSONObject();
            }
        });
        // The NB platform forgets the device of its id.
        server.paths.put("/ecosystem/deleteNBDevice", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "sensors", "deviceid", p.getString("device_ID")).put("deviceid", "");
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/api/v1/ecosystem/updateSensorName", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                String name = p.optString("sensorName", p.optString("sensorname"));
                if (name.isEmpty()) {
                    throw new StandInServer.Refusal(400, "名称不能为空");
                }
                find(state, "sensors", "id", p.get("sid")).put("sname", name);
                return new JSONObject();
            }
        });
        // Devices move to a label.
        server.paths.put("/ecosystem/settingTagAndSensors", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject label = find(state, "labels", "c_familyroom_id", p.get("tagId"));
                JSONArray data = array(p, "data");
                for (int i = 0; i < data.length(); i++) {
                    find(state, "sensors", "id", data.getJSONObject(i).get("sid")).put("tagId", label.getInt("c_familyroom_id"))
                            .put("c_familyRoom_id", label.getInt("c_familyroom_id")).put("tagName", label.getString("tagName"));
                }
                return new JSONObject();
            }
        });
        // The dragged order; the home's devices are listed in it from now on.
        server.paths.put("/ecosystem/updateTagAndSort", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray data = array(p, "data");
                List<JSONObject> sorted = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    sorted.add(find(state, "sensors", "id", data.getJSONObject(i).get("p_sensors_id")));
                }
                List<JSONObject> sensors = state.table("sensors");
                sensors.removeAll(sorted);
                sensors.addAll(sorted);
                return new JSONObject();
            }
        });
        // A device's history, newest first, 20 a page; marking it read; its alert switch; its details; ending its alarm (the device reports its new state on the WebSocket).
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/findAllSensorhistory", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                List<JSONObject> logs = new ArrayList<>();
                for (JSONObject log : state.table("sensorlogs")) {
                    if (log.optString("sn").equals(p.optString("sn"))) {
                        logs.add(0, log);
                    }
                }
                int from = Math.min(logs.size(), (p.optInt("page", 1) - 1) * 20);
                return new JSONArray(logs.subList(from, Math.min(logs.size(), from + 20)));
            }
        });
        server.paths.put("/ecosystem/api/v4/message/updateAlertMessage", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (JSONObject log : state.table("sensorlogs")) {
                    if (log.optString("sn").equals(p.optString("sn")) && log.getInt("id") <= p.getInt("mid")) {
                        log.put("state", 1);
                    }
                }
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/api/v1/ecosystem/updateOneSensorMsgStatus", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "sensors", "id", p.get("sid")).put("msg_status", p.getInt("state"));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/api/v1/ecosystem/getOneSensorDetail", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject sensor = find(state, "sensors", "id", p.get("sid"));
                JSONObject values = sensor.optJSONObject("messagekeyandvalue");
                JSONObject detail = values == null ? new JSONObject() : new JSONObject(values.toString());
                return detail.put("sid", sensor.getInt("id")).put("sname", sensor.optString("sname")).put("status", sensor.optInt("status"))
                        .put("electric", sensor.optString("value")).put("dismantleTesting", sensor.optInt("dismantletesting"))
                        .put("msgStatus", sensor.optInt("msg_status", 1)).put("tagName", sensor.optString("tagName"));
            }
        });
        server.paths.put("/ecosystem/removeAlarmRemotely", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject sensor = find(state, "sensors", "id", p.get("sid")).put("status", "1");
                server.push(new JSONObject().put("event_type", "sensor").put("type", 0).put("sn", sensor.optString("deviceid"))
                        .put("status", 1).put("exData", new JSONObject()).toString());
                return new JSONObject();
            }
        });
        // An NB device by its sn; arming it (the device reports its new arm state on the WebSocket); its label; its alarms.
        server.paths.put("/ecosystem/getOneSensorDetail", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return find(state, "sensors", "sn", p.getString("sn"));
            }
        });
        server.paths.put("/ecosystem/setUpArmStatus", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject sensor = find(state, "sensors", "sn", p.getString("sn"));
                if (!sensor.optString("deviceid").equals(p.optString("device_ID"))) {
                    throw new StandInServer.Refusal(404, "设备未激活");
                }
                sensor.put("armStatus", p.getString("isOpen"));
                server.push(new JSONObject().put("event_type", "nb").put("sensorsBean", new JSONObject()
                        .put("sn", sensor.getString("sn")).put("armStatus", p.getString("isOpen"))).toString());
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/updateTag", server.paths.get("/ecosystem/settingTagAndSensors"));
        server.paths.put("/ecosystem/getMessageList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                List<JSONObject> alarms = new ArrayList<>();
                for (JSONObject alarm : state.rows("alarms", state.home(p).getInt("id"))) {
                    if (alarm.optString("sn").equals(p.optString("sn"))) {
                        alarms.add(0, alarm);
                    }
                }
                int from = Math.min(alarms.size(), (p.optInt("page", 1) - 1) * 20);
                return new JSONArray(alarms.subList(from, Math.min(alarms.size(), from + 20)));
            }
        });
        // An infrared sensor's alarm rules; a new one waits (ruleState 1) until the device takes it.
        server.paths.put("/ecosystem/infrared/getRules", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray rules = new JSONArray();
                for (JSONObject rule : state.table("irrules")) {
                    if (rule.optString("sn").equals(p.optString("sn"))) {
                        rules.put(rule);
                    }
                }
                return rules;
            }
        });
        server.paths.put("/ecosystem/infrared/addRule", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (JSONObject rule : state.table("irrules")) {
                    if (rule.optString("sn").equals(p.optString("sn")) && rule.getInt("workPattern") == p.getInt("workPattern")) {
                        throw new StandInServer.Refusal(400, "该模式已存在");
                    }
                }
                JSONObject rule = new JSONObject(p.toString()).put("id", state.id()).put("ruleState", 1);
                rule.remove("uid");
                state.table("irrules").add(rule);
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/infrared/deleteRule", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                state.table("irrules").remove(find(state, "irrules", "id", p.get("id")));
                return new JSONObject();
            }
        });
        // A door sensor's arming periods, one rule per sensor.
        server.paths.put("/ecosystem/doorarming/getArming", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (JSONObject rule : state.table("doorarming")) {
                    if (rule.optString("sn").equals(p.optString("sn"))) {
                        return rule;
                    }
                }
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/doorarming/addArming", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                if (p.optString("timePeriods").isEmpty()) {
                    throw new StandInServer.Refusal(400, "请添加时间段");
                }
                JSONObject rule = (JSONObject) server.paths.get("/ecosystem/doorarming/getArming").handle(p);
                if (!rule.has("id")) {
                    state.table("doorarming").add(rule.put("id", state.id()).put("sn", p.getString("sn")));
                }
                rule.put("deviceId", p.optString("deviceId")).put("timePeriods", p.getString("timePeriods"));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/doorarming/deleteArming", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                state.table("doorarming").remove(find(state, "doorarming", "sn", p.getString("sn")));
                return new JSONObject();
            }
        });
        // The numbers an SOS caller dials; its timed voice reminders.
        server.paths.put("/ecosystem/tjcall/getTels", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (JSONObject row : state.table("tjtels")) {
                    if (row.optString("deviceSn").equals(p.optString("deviceSn"))) {
                        return row;
                    }
                }
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/tjcall/addTels", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject row = (JSONObject) server.paths.get("/ecosystem/tjcall/getTels").handle(p);
                if (!row.has("id")) {
                    state.table("tjtels").add(row.put("id", state.id()).put("deviceSn", p.getString("deviceSn")));
                }
                row.put("tels", p.optString("tels"));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/tjcall/getTask", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONArray(DevicePaths.rows(state, "tjtasks", p));
            }
        });
        StandInServer.Handler tasks = new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray tasks = array(p, "tasks");
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject task = tasks.getJSONObject(i);
                    if (task.optInt("id") == 0) {
                        state.table("tjtasks").add(task.put("id", state.id()).put("deviceSn", p.getString("deviceSn")));
                    } else if (task.optBoolean("delete")) {
                        state.table("tjtasks").remove(find(state, "tjtasks", "id", task.get("id")));
                    } else {
                        find(state, "tjtasks", "id", task.get("id")).put("text", task.optString("text")).put("time", task.optString("time"));
                    }
                }
                return new JSONObject();
            }
        };
        server.paths.put("/ecosystem/tjcall/addTask", tasks);
        server.paths.put("/ecosystem/tjcall/deleteTask", tasks);
        // The SOS caller's family numbers, side keys, spoken text and voice messages.
        server.paths.put("/ecosystem/tjcall/getFamily", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONArray(DevicePaths.rows(state, "tjfamily", p));
            }
        });
        StandInServer.Handler family = new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray numbers = array(p, "numbers");
                for (int i = 0; i < numbers.length(); i++) {
                    JSONObject number = numbers.getJSONObject(i);
                    if (number.optInt("id") == 0) {
                        state.table("tjfamily").add(number.put("id", state.id()).put("deviceSn", p.getString("deviceSn")));
                    } else if (number.optBoolean("delete")) {
                        state.table("tjfamily").remove(find(state, "tjfamily", "id", number.get("id")));
                    } else {
                        find(state, "tjfamily", "id", number.get("id")).put("phone", number.optString("phone")).put("type", number.optInt("type"));
                    }
                }
                return new JSONObject();
            }
        };
        server.paths.put("/ecosystem/tjcall/addFamily", family);
        server.paths.put("/ecosystem/tjcall/deleteFamily", family);
        server.paths.put("/ecosystem/tjcall/setFunctionKeys", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "sensors", "sn", p.getString("sn")).put("keys", array(p, "keys"));
                return new JSONObject();
            }
        });
        StandInServer.Handler play = new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "sensors", "sn", p.getString("gateway"));
                JSONObject row = new JSONObject(p.toString()).put("id", state.id());
                row.remove("uid");
                state.table("tjplays").add(row);
                return new JSONObject();
            }
        };
        server.paths.put("/ecosystem/tjcall/playText", play);
        server.paths.put("/ecosystem/tjcall/leaveMsg", play);
        server.paths.put("/ecosystem/uploadAudio", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject audio = new JSONObject().put("id", state.id()).put("uid", p.getInt("uid"));
                state.table("audios").add(audio.put("url", "/audio/" + audio.getInt("id") + ".amr"));
                return audio;
            }
        });
        // The security centre: strategies (0 = all armed, -1 = all disarmed, else a saved one), the home picture, icon places.
        server.paths.put("/ecosystem/showHomeAllSecurityStrategyList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject home = state.home(p);
                return new JSONObject().put("openingId", home.optInt("openingId", -1))
                        .put("allStrategy", new JSONArray(state.rows("strategies", home.getInt("id"))));
            }
        });
        server.paths.put("/ecosystem/openSecurityStrategyAllSensors", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject home = state.home(p);
                int id = p.getInt("strategyId");
                String armed = id > 0 ? find(state, "strategies", "id", id).getJSONArray("sensors").toString() : "";
                for (JSONObject sensor : state.rows("sensors", home.getInt("id"))) {
                    boolean on = id == 0 || armed.matches(".*\\b" + sensor.getInt("id") + "\\b.*");
                    sensor.put("msg_status", on ? 1 : 0);
                }
                home.put("openingId", id);
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/addSecurityStrategyAllSensors", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int homeid = state.home(p).getInt("id");
                if (p.optString("strategyName").isEmpty()) {
                    throw new StandInServer.Refusal(400, "名称不能为空");
                }
                JSONArray sensors = new JSONArray();
                JSONArray data = array(p, "data");
                for (int i = 0; i < data.length(); i++) {
                    sensors.put(data.getJSONObject(i).getInt("p_sensors_id"));
                }
                JSONObject strategy = p.optString("strategyId").isEmpty() ? null : find(state, "strategies", "id", p.getString("strategyId"));
                if (strategy == null) {
                    state.table("strategies").add(strategy = new JSONObject().put("id", state.id()).put("homeid", homeid));
                }
                strategy.put("name", p.getString("strategyName")).put("location", p.getInt("location")).put("sensors", sensors);
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/addAndUpdateHomePicture", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject home = state.home(p);
                home.put("picture", new JSONObject().put("id", state.id()).put("address", "/home/" + home.getInt("id") + "/" + state.id() + ".jpg"));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/showHomePicture", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject picture = state.home(p).optJSONObject("picture");
                return picture == null ? new JSONObject() : picture;
            }
        });
        server.paths.put("/ecosystem/addCoordinateAndUpdateCoordinate", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "sensors", "id", p.get("sid")).put("xcoordinates", p.optString("Xcoordinate")).put("ycoordinates", p.optString("Ycoordinate"));
                return new JSONObject();
            }
        });
        // The home's gateways (homes.pdevss) with their device counts; unbinding one; its settings (/wss/*).
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/GateWayList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject home = state.home(p);
                JSONArray gateways = new JSONArray(home.optJSONArray("pdevss") == null ? "[]" : home.getJSONArray("pdevss").toString());
                for (int i = 0; i < gateways.length(); i++) {
                    JSONObject gateway = gateways.getJSONObject(i);
                    int count = 0;
                    for (JSONObject sensor : state.rows("sensors", home.getInt("id"))) {
                        count += sensor.optInt("p_devs_id") == gateway.getInt("id") ? 1 : 0;
                    }
                    gateway.put("sensorNum", count).put("p_sensorsproductlist_icon", "/icon/gateway.png");
                }
                return gateways;
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/deleteBind", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray gateways = state.home(p).getJSONArray("pdevss");
                for (int i = 0; i < gateways.length(); i++) {
                    if (gateways.getJSONObject(i).getInt("id") == p.getInt("gatewayId")) {
                        gateways.remove(i);
                        return new JSONObject();
                    }
                }
                throw new StandInServer.Refusal(404, "网关不存在");
            }
        });
        server.paths.put("/wss/setAlarmVoice", gatewaySetting(state, "alarmvoice"));
        server.paths.put("/wss/setSoundlevel", gatewaySetting(state, "soundlevel"));
        server.paths.put("/wss/setAlarmlevel", gatewaySetting(state, "alarmlevel"));
        server.paths.put("/wss/setGWNetWork", gatewaySetting(state, "networkName"));
        // Scene modes of a home and the devices each one arms or disarms.
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/findAllModel", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONArray(state.rows("models", state.home(p).getInt("id")));
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/changeMsgStatus", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "models", "id", p.get("smid")).put("msg_status", p.getInt("msgstatus"));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/deleteScenModel", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                state.table("models").remove(find(state, "models", "id", p.get("smid")));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/findOneModelSensor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray links = new JSONArray();
                for (JSONObject link : state.table("modelsensors")) {
                    if (link.getInt("p_scenceModel_id") == p.getInt("smid")) {
                        links.put(new JSONObject(link.toString()).put("psensors", find(state, "sensors", "id", link.get("p_sensors_id"))));
                    }
                }
                return links;
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/updateSensorTime", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "modelsensors", "id", p.get("slid")).put("msg_status", p.getInt("msgstatus"))
                        .put("time", p.optString("time")).put("repeatday", p.optString("repeatday"));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/deleteSensorOneModel", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                state.table("modelsensors").remove(find(state, "modelsensors", "id", p.get("slid")));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/addModel", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int homeid = state.home(p).getInt("id");
                JSONObject model = p.optString("smid").isEmpty() ? null : find(state, "models", "id", p.get("smid"));
                if (model == null) {
                    state.table("models").add(model = new JSONObject().put("id", state.id()).put("homeid", homeid).put("c_family_id", homeid)
                            .put("scence_name", p.getString("scencename")).put("msg_status", 0));
                }
                JSONArray data = array(p, "data");
                for (int i = 0; i < data.length(); i++) {
                    state.table("modelsensors").add(new JSONObject().put("id", state.id()).put("p_scenceModel_id", model.getInt("id"))
                            .put("p_sensors_id", data.getJSONObject(i).getInt("sid")).put("msg_status", p.optInt("msgstatus", 1))
                            .put("time", p.optString("time")).put("repeatday", p.optString("repeatday")));
                }
                return new JSONObject();
            }
        });
    }

    /** Stores a setting sent to a gateway (by pdevsId) on its homes.pdevss entry. */
    static StandInServer.Handler gatewaySetting(final State state, final String key) {
        return new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (JSONObject home : state.table("homes")) {
                    JSONArray gateways = home.optJSONArray("pdevss");
                    for (int i = 0; gateways != null && i < gateways.length(); i++) {
                        JSONObject gateway = gateways.getJSONObject(i);
                        if (gateway.getInt("id") == p.getInt("pdevsId")) {
                            gateway.put(key, p.getString(key)).putOpt("networkPwd", p.opt("networkPwd"));
                            return new JSONObject();
                        }
                    }
                }
                throw new StandInServer.Refusal(404, "网关不存在");
            }
        };
    }

    /** The rows of an SOS caller (by deviceSn). */
    static List<JSONObject> rows(State state, String table, JSONObject p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : state.table(table)) {
            if (row.optString("deviceSn").equals(p.optString("deviceSn", p.optString("sn")))) {
                rows.add(row);
            }
        }
        return rows;
    }
}

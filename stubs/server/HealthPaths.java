// Stand-in cloud's health paths: one short handler each, answering from State and the request.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class HealthPaths {

    static String date(String pattern, Object millis) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(String.valueOf(millis))));
    }

    /** The night of a sleep device that starts on the day of the given time, or an empty row. */
    static JSONObject night(State state, String sn, String day) {
        for (JSONObject row : state.table("sleep")) {
            if (row.optString("sn").equals(sn) && row.optString("date").equals(day)) {
                return row;
            }
        }
        return new JSONObject();
    }

    /** The average of a night's readings that are not 0 ("0" without any), as the week chart reads it. */
    static String average(JSONObject night, String series, String key) {
        JSONArray readings = night.optJSONArray(series);
        int sum = 0;
        int count = 0;
        for (int i = 0; readings != null && i < readings.length(); i++) {
            int value = readings.optJSONObject(i).optInt(key);
            sum += value;
            count += value == 0 ? 0 : 1;
        }
        return String.valueOf(count == 0 ? 0 : sum / count);
    }

    static void register(final StandInServer server) {
        final State state = server.state;
        // One night's heart and breath readings, its stages and totals; the averages of seven nights.
        server.paths.put("/ecosystem/api/v4/ecosystem/getSleepHrAndBr", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject night = night(state, p.getString("code"), date("yyyy-MM-dd", p.get("time")));
                return new JSONObject().put("dataHr", night.optJSONArray("hr") == null ? new JSONArray() : night.getJSONArray("hr"))
                        .put("dataBr", night.optJSONArray("br") == null ? new JSONArray() : night.getJSONArray("br"));
            }
        });
        server.paths.put("/ecosystem/api/v4/ecosystem/getSleepPhase", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject night = night(state, p.getString("code"), date("yyyy-MM-dd", p.get("time")));
                return night.has("index") ? new JSONObject().put("attr", new JSONObject().put("attr",
                        new JSONObject().put("index", night.get("index")).put("stage", night.get("stage")))) : new JSONObject();
            }
        });
        server.paths.put("/ecosystem/api/v4/ecosystem/get7DaySleepReport", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray days = p.optJSONArray("timeList");
                if (days == null) {
                    days = new JSONArray();
                    for (int i = 6; i >= 0; i--) {
                        days.put(date("yyyy-MM-dd", p.getLong("time") - i * 86400000L));
                    }
                }
                JSONObject week = new JSONObject().put("date", days).put("hr", new JSONArray()).put("br", new JSONArray());
                for (int i = 0; i < days.length(); i++) {
                    JSONObject night = night(state, p.getString("code"), days.getString(i));
                    week.getJSONArray("hr").put(average(night, "hr", "hr"));
                    week.getJSONArray("br").put(average(night, "br", "br"));
                }
                return new JSONObject().put("attr", new JSONObject().put("attr", week));
            }
        });
        // The days of the asked month on which a sleep device has a night.
        server.paths.put("/ecosystem/api/v4/calendar/getRedDotList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                String sn = DevicePaths.find(state, "sensors", "id", p.get("sid")).optString("sn");
                JSONArray days = new JSONArray();
                for (JSONObject row : state.table("sleep")) {
                    if (row.optString("sn").equals(sn) && row.optString("date").startsWith(date("yyyy-MM", p.get("time")))) {
                        days.put(row.getString("date"));
                    }
                }
                return days;
            }
        });
        // A night's report as the sleep cloud made it (empty without a night).
        server.paths.put("/ecosystem/api/v4/ecosystem/getSleepReport", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray report = night(state, p.getString("code"), date("yyyy-MM-dd", p.get("time"))).optJSONArray("report");
                return report == null ? new JSONArray() : report;
            }
        });
        // The health documents of a device: one per asked day with a night, with the alerts of that night (noon to noon);
        // the open alerts of the current home of a type (1 security, 2 health), newest first, 10 a page from page 1.
        server.paths.put("/ecosystem/api/v4/alert/getAlertInfoList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                if (p.has("sid")) {
                    String sn = DevicePaths.find(state, "sensors", "id", p.get("sid")).optString("sn");
                    JSONArray documents = new JSONArray();
                    JSONArray days = DevicePaths.array(p, "timeList");
                    for (int i = 0; i < days.length(); i++) {
                        if (night(state, sn, days.getString(i)).has("date")) {
                            JSONArray alerts = new JSONArray();
                            for (JSONObject alert : state.table("alerts")) {
                                if (alert.optInt("sid") == p.getInt("sid") && date("yyyy-MM-dd", alert.getLong("establish") - 43200000L).equals(days.getString(i))) {
                                    alerts.put(alert);
                                }
                            }
                            documents.put(new JSONObject().put("time", days.getString(i)).put("alertInfoList", alerts));
                        }
                    }
                    return documents;
                }
                List<JSONObject> alerts = new ArrayList<>();
                for (JSONObject alert : state.rows("alerts", state.home(p).getInt("id"))) {
                    if (alert.optInt("type", 1) == p.optInt("type", 1) && alert.optInt("status") == 0) {
                        alerts.add(0, alert);
                    }
                }
                int from = (p.optInt("page", 1) - 1) * 10;
                return from < 0 ? new JSONArray() : new JSONArray(alerts.subList(Math.min(from, alerts.size()), Math.min(alerts.size(), from + 10)));
            }
        });
        // Marking an alert as a false alarm closes it; the current state of its sensor or sleep device.
        server.paths.put("/ecosystem/api/v4/alert/updateAlertStatus", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                DevicePaths.find(state, "alerts", "orderId", p.get("orderId")).put("status", 1);
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/api/v4/sensor/getSensorStatus", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONObject().put("status", DevicePaths.find(state, "sensors", "id", p.get("sid")).optString("status"));
            }
        });
        server.paths.put("/ecosystem/api/v4/indexSleep/getRealTimeHrAndBr", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (JSONObject sensor : state.table("sensors")) {
                    if (sensor.optString("sn").equals(p.optString("code")) && sensor.has("realtime")) {
                        return new JSONObject().put("attr", sensor.get("realtime"));
                    }
                }
                return new JSONObject();
            }
        });
    }
}

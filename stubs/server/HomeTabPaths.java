// Stand-in cloud's home-tab paths: one short handler each, answering from State and the request.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class HomeTabPaths {

    /** The homes an account owns or is a member of. */
    static List<JSONObject> homesOf(State state, int uid) {
        List<JSONObject> homes = new ArrayList<>();
        for (JSONObject home : state.table("homes")) {
            boolean member = home.optInt("uid") == uid;
            for (JSONObject link : state.rows("members", home.optInt("id"))) {
                member |= link.optInt("uid") == uid;
            }
            if (member) {
                homes.add(home);
            }
        }
        return homes;
    }

    /** The account's alarms of the given type in all its homes, newest first. */
    static List<JSONObject> alarmsOf(State state, JSONObject p, int type) {
        List<JSONObject> alarms = new ArrayList<>();
        for (JSONObject home : homesOf(state, p.optInt("uid"))) {
            for (JSONObject alarm : state.rows("alarms", home.optInt("id"))) {
                if (alarm.optInt("type", 1) == type) {
                    alarms.add(0, alarm);
                }
            }
        }
        return alarms;
    }

    /** A health device (vendors 10 and 11, type 2); the others are safety devices (type 1). */
    static boolean health(JSONObject sensor) {
        return sensor.optInt("vendor") == 10 || sensor.optInt("vendor") == 11;
    }

    /** The weather of the asked city, or resultcode 202 for a city the weather service does not know. */
    static JSONObject weather(State state, JSONObject p) throws Exception {
        for (JSONObject row : state.table("weather")) {
            if (row.optString("cityName").equals(p.optString("cityName"))) {
                return new JSONObject().put("resultcode", "200").put("result", row.getJSONObject("result"));
            }
        }
        return new JSONObject().put("resultcode", "202");
    }

    static void register(final StandInServer server) {
        final State state = server.state;
        // The asker's homes, with its power (1 owner, 0 member: the app refuses owner-only actions at 0) and the home's counts
        // (personsorNum is shown as the number of devices).
        server.paths.put("/ecosystem/MyhomeList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int uid = state.account(p.getInt("uid")).uid;
                JSONArray homes = new JSONArray();
                for (JSONObject row : homesOf(state, uid)) {
                    int id = row.getInt("id");
                    JSONObject home = new JSONObject(row.toString()).put("powerState", row.getInt("uid") == uid ? 1 : 0);
                    homes.put(home.put("totalNum", new JSONObject().put("personsorNum", state.rows("sensors", id).size())
                            .put("tagNum", state.rows("labels", id).size())));
                }
                return homes;
            }
        });
        // The devices of the home (tagId -1 = all labels; type 2 = its health devices only, the home grid's type 1 shows them all),
        // each wrapped as the grid's sort bean.
        server.paths.put("/ecosystem/api/v1/ecosystem/MyHomeOneTagAllSensor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int tagId = p.optInt("tagId", -1);
                JSONArray sorts = new JSONArray();
                for (JSONObject sensor : state.rows("sensors", state.home(p).getInt("id"))) {
                    if ((tagId == -1 || sensor.optInt("tagId") == tagId) && (p.optInt("type") != 2 || health(sensor))) {
                        sorts.put(new JSONObject().put("id", sensor.getInt("id")).put("p_sensors_id", sensor.getInt("id"))
                                .put("tagName", sensor.optString("tagName")).put("c_familyroom_id", sensor.optInt("c_familyRoom_id"))
                                .put("sensors", sensor));
                    }
                }
                return new JSONObject().put("psensorsSortsArray", sorts);
            }
        });
        // HomeSafeFragment's grid and the health pane: the home's safety devices (type 1) or health devices (type 2, vendors 10 and 11).
        server.paths.put("/ecosystem/api/v4/sensor/getMyHomeSensorList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray sensors = new JSONArray();
                for (JSONObject sensor : state.rows("sensors", state.home(p).getInt("id"))) {
                    if (health(sensor) == (p.optInt("type", 1) == 2)) {
                        sensors.put(sensor);
                    }
                }
                return new JSONObject().put("homeSensorInfos", sensors);
            }
        });
        // HomeSafeFragment and HomeHealthFragment: the carousel of a pane (type 1 safety, 2 health).
        server.paths.put("/ecosystem/api/v4/carouselFigure/getCarouseFigureList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                JSONArray figures = new JSONArray();
                for (JSONObject row : state.table("carousels")) {
                    if (row.optInt("kind") == p.optInt("type", 1)) {
                        figures.put(row);
                    }
                }
                return figures;
            }
        });
        // The two latest alarms of all the asker's homes; the history 20 a page.
        server.paths.put("/ecosystem/getTwoMessageList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                List<JSONObject> alarms = alarmsOf(state, p, 1);
                return new JSONArray(alarms.subList(0, Math.min(2, alarms.size())));
            }
        });
        server.paths.put("/ecosystem/getFirstPageMessageList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                List<JSONObject> alarms = alarmsOf(state, p, p.optInt("type", 1));
                int from = Math.min(alarms.size(), (p.optInt("page", 1) - 1) * 20);
                return new JSONArray(alarms.subList(from, Math.min(alarms.size(), from + 20)));
            }
        });
        // The home banners (seat 0 = carousel, seat 3 type 2 = the cat-eye commodity).
        server.paths.put("/safe/homePage/api/v4/getAdList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(state.table("banners"));
            }
        });
        // The weather service, asked by city.
        StandInServer.Handler weather = new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return weather(state, p);
            }
        };
        server.paths.put("/safe/homePage/api/v4/getWeatherInfo", weather);
        server.paths.put("/ecosystem/findWeather", weather);
        // The plate-number restriction of today's weekday (Calendar.DAY_OF_WEEK), none on other days.
        server.paths.put("/ecosystem/restriction", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                for (JSONObject row : state.table("restriction")) {
                    if (row.optInt("week") == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                        return row;
                    }
                }
                return new JSONObject();
            }
        });
        // The home's cat-eye (vendor 4), or nothing.
        server.paths.put("/safe/sensor/api/v4/getSensorIsExist", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (JSONObject sensor : state.rows("sensors", state.home(p).getInt("id"))) {
                    if (sensor.optInt("vendor") == 4) {
                        return new JSONObject().put("sn", sensor.getString("sn")).put("sid", sensor.getInt("id"))
                                .put("tagName", sensor.optString("tagName"));
                    }
                }
                return new JSONObject();
            }
        });
        // Whether the current home is bound to a family.
        server.paths.put("/ecosystem/getBindingFamily", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONObject().put("bindKey", state.home(p).optString("bindKey", "0"));
            }
        });
    }
}

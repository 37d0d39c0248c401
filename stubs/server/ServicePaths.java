// Stand-in cloud's services-tab paths: one short handler each, answering from State and the request.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

/**
 * Wires the services-tab request paths into server.paths, each handler reading or changing the
 * tables in the server's shared State and keyed to the asker by the request's uid. Some handlers
 * change rows in place, so calls build on each other. Rating an order (state 4) sets it to state
 * 5, which moves it from the "to rate" tab to the "done" tab. A submitted person starts at
 * reviewState 0, so getAuditStatus answers 0 for that asker until something sets the row's
 * reviewState to 1. commitOrder adds repair orders at state 1, which the list shows under status
 * 1.
 */
class ServicePaths {

    /** The asker's rows of a table (by their uid). */
    static List<JSONObject> mine(State state, String table, JSONObject p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : state.table(table)) {
            if (row.optInt("uid") == p.optInt("uid")) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The asker's work order of the request's oid. */
    static JSONObject order(State state, JSONObject p) throws StandInServer.Refusal {
        for (JSONObject row : mine(state, "workorders", p)) {
            if (row.optInt("id") == p.optInt("oid")) {
                return row;
            }
        }
        throw new StandInServer.Refusal(404, "工单不存在");
    }

    /** The community of the given id in the province > city > area > community tree, or null. */
    static JSONObject community(Object node, int id) throws Exception {
        if (node instanceof JSONObject && ((JSONObject) node).optInt("communityId", -1) == id) {
            return (JSONObject) node;
        }
        JSONArray children = node instanceof JSONArray ? (JSONArray) node : node instanceof JSONObject ? ((JSONObject) node).toJSONArray(((JSONObject) node).names()) : null;
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject found = community(children.opt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A reply of the public juhe.cn APIs: the result, or error_code when there is none. */
    static MockResponse juhe(Object result) throws Exception {
        JSONObject body = new JSONObject().put("reason", result == null ? "查询不到结果" : "查询成功").put("error_code", result == null ? 10001 : 0);
        return new MockResponse().setBody(body.put("result", result).toString());
    }

    /** The first row of a table whose key has the given value, or null. */
    static JSONObject row(State state, String table, String key, String value) {
        for (JSONObject row : state.table(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    static void register(final StandInServer server) {
        final State state = server.state;
        // The asker's work orders of a type (0 all) in a status (1 in progress = states 1-3, 2 to rate = 4, 3 done = 5, 0 all).
        server.paths.put("/ecosystem/api/v2/ecosystem/getWorkOrderList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                int type = p.optInt("type");
                int status = p.optInt("state");
                JSONArray orders = new JSONArray();
                for (JSONObject row : mine(state, "workorders", p)) {
                    int s = row.optInt("state");
                    if ((type == 0 || row.optInt("typeId") == type) && (status == 0 || status == (s < 4 ? 1 : s - 2))) {
                        orders.put(row);
                    }
                }
                return orders;
            }
        });
        server.paths.put("/ecosystem/api/v2/ecosystem/getWorkOrderDetails", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject row = order(state, p);
                JSONObject engineer = row.optJSONObject("tengineer");
                return new JSONObject(row.toString())
                        .put("orderInfo", new JSONObject().put("oid", row.get("id")).put("state", row.get("state")).put("title", row.opt("name"))
                                .put("description", row.opt("content")).put("address", row.opt("address")).put("tel", row.opt("tel"))
                                .put("workContactsName", row.opt("contact")).put("reason", row.opt("reason")).put("establish", row.opt("establish")))
                        .put("engineer", engineer == null ? null : new JSONObject().put("eName", engineer.opt("name")).put("eTel", engineer.opt("tel")));
            }
        });
        // Where the order's engineer is (kept on the order's tengineer).
        server.paths.put("/ecosystem/findOneOrderMap", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject engineer = order(state, p).optJSONObject("tengineer");
                if (engineer == null || engineer.optInt("id") != p.optInt("eid")) {
                    throw new StandInServer.Refusal(404, "工程师不存在");
                }
                return new JSONObject().put("latitude", engineer.opt("latitude")).put("longitude", engineer.opt("longitude"));
            }
        });
        // Rating a solved order (state 4) closes it (state 5).
        StandInServer.Handler rate = new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject row = order(state, p);
                if (row.optInt("state") != 4) {
                    throw new StandInServer.Refusal(400, "该工单不能评价");
                }
                if (p.optInt("score") < 1) {
                    throw new StandInServer.Refusal(400, "请选择评分");
                }
                row.put("state", 5).put("star", p.getInt("score"))
                        .put("orderUserReviews", new JSONObject().put("star", p.getInt("score")).put("content", p.optString("comment")));
                return new JSONObject();
            }
        };
        server.paths.put("/ecosystem/was1/apphome/zhinengjia/addAppraiseScore", rate);
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/addAppraiseScore", rate);
        // The current home's insurance policies and inspection records.
        server.paths.put("/ecosystem/was1/wdhome/user/selectMyService", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONArray(state.rows("insurances", state.home(p).getInt("id")));
            }
        });
        server.paths.put("/ecosystem/api/v4/inspection/getInspectionList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONArray(state.rows("inspections", state.home(p).getInt("id")));
            }
        });
        // The asker's real-name state from its first submission: none or rejected 2, waiting 0, approved 1.
        server.paths.put("/ecosystem/api/v4/user/getAuditStatus", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                List<JSONObject> persons = mine(state, "persons", p);
                JSONObject first = persons.isEmpty() ? new JSONObject().put("reviewState", 2) : persons.get(0);
                int review = first.optInt("reviewState");
                return new JSONObject().put("state", review == 0 ? 0 : review == 1 ? 1 : 2).put("communityId", first.optInt("communityId"));
            }
        });
        server.paths.put("/safe/uniview/api/v4/getCommunityList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(state.table("gatecommunities"));
            }
        });
        server.paths.put("/ecosystem/api/v4/user/getAddressInfo", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (JSONObject person : mine(state, "persons", p)) {
                    if (person.optInt("reviewState") == 1) {
                        return person;
                    }
                }
                throw new StandInServer.Refusal(404, "请先实名认证");
            }
        });
        // The face check takes a picture that decodes as an image.
        server.paths.put("/initPerson/check", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                byte[] picture = Base64.getDecoder().decode(p.optString("base64Date"));
                if (ImageIO.read(new ByteArrayInputStream(picture)) == null) {
                    throw new StandInServer.Refusal(500, "未检测到人脸");
                }
                return new JSONObject();
            }
        });
        // A submitted person waits for review; the address "<area><community>-<building>-<unit>-<room>" is kept in parts.
        server.paths.put("/ecosystem/api/v4/user/updUserInfo", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int id = state.id();
                String[] at = p.getString("address").split("-");
                JSONObject community = community(new JSONArray(state.table("gatecommunities")), p.optInt("communityId"));
                String name = community == null ? "" : community.getString("communityName");
                JSONObject person = new JSONObject(p.toString()).put("id", id).put("personCode", "P" + id).put("reviewState", 0)
                        .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                        .put("addressDetail", p.getString("address")).put("communityName", name).put("address", at[0].replace(name, ""))
                        .put("buildNo", at[1]).put("buildingNo", at[1]).put("unitNumber", at[2]).put("roomNumber", at[3]);
                state.table("persons").add(person);
                return new JSONObject();
            }
        });
        server.paths.put("/safe/uniview/api/v4/getPersonList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(mine(state, "persons", p));
            }
        });
        server.paths.put("/ecosystem/api/v4/user/searchPersonInfo", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                JSONObject person = row(state, "persons", "tel", p.optString("tel"));
                return person != null && person.optInt("communityId") == p.optInt("communityId") ? person : new JSONObject();
            }
        });
        server.paths.put("/ecosystem/api/v4/user/updatePersonInfo", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject person = row(state, "persons", "personCode", p.optString("code"));
                if (person == null) {
                    throw new StandInServer.Refusal(404, "人员不存在");
                }
                return person.put("icCard", p.optString("icCard"));
            }
        });
        // The consultation page of the asker's phone.
        server.paths.put("/ecosystem/doctor/api/v1/goodDoctor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONObject().put("webUrl", System.getProperty("wehome.server") + "/fos/resource/staticPage/doctor/index.html?tel=" + p.optString("tel"));
            }
        });
        // The repair pickers, and a request that becomes a repair work order (typeId 1) of the asker.
        server.paths.put("/repair/FaultReason", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(state.table("faultreasons"));
            }
        });
        server.paths.put("/repair/singLeType", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(state.table("singletypes"));
            }
        });
        server.paths.put("/repair/commitOrder", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject type = row(state, "singletypes", "id", p.optString("singletype"));
                JSONObject reason = row(state, "faultreasons", "id", p.optString("faultreason"));
                if (type == null || reason == null) {
                    throw new StandInServer.Refusal(400, "报修类型不存在");
                }
                long now = System.currentTimeMillis();
                state.table("workorders").add(new JSONObject().put("id", state.id()).put("uid", p.getInt("uid")).put("typeId", 1).put("state", 1)
                        .put("name", type.getString("name")).put("reason", reason.getString("name")).put("content", p.optString("description"))
                        .put("address", p.optString("address")).put("contact", p.optString("name")).put("tel", p.optString("phone")).put("establish", now)
                        .put("equipmentRecords", new JSONArray()).put("workTimes", new JSONArray().put(new JSONObject().put("state", 1).put("establish", now))));
                return new JSONObject();
            }
        });
        // The public lottery and almanac APIs (juhe.cn), answered from their tables.
        server.paths.put("/lottery/query", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return juhe(row(state, "lottery", "lottery_id", p.optString("lottery_id")));
            }
        });
        server.paths.put("/laohuangli/d", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return juhe(row(state, "almanac", "date", p.optString("date")));
            }
        });
    }
}

// Stand-in cloud's homes, members, labels, rooms and addresses paths: one short handler each, answering from State and the request.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

class PeoplePaths {

    /** The row of a table whose key holds the value, or a Refusal. */
    static JSONObject find(State state, String table, String key, Object value) throws StandInServer.Refusal {
        for (JSONObject row : state.table(table)) {
            if (String.valueOf(value).equals(row.optString(key))) {
                return row;
            }
        }
        throw new StandInServer.Refusal(404, "记录不存在");
    }

    /** The home of the request when the asker owns it; a member is refused. */
    static JSONObject owned(State state, JSONObject p) throws StandInServer.Refusal {
        JSONObject home = state.home(p);
        if (home.optInt("uid") != p.optInt("uid")) {
            throw new StandInServer.Refusal(403, "您没有该操作权限，请联系业主");
        }
        return home;
    }

    /** The rows of a table whose key holds the value. */
    static List<JSONObject> where(State state, String table, String key, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : state.table(table)) {
            if (String.valueOf(value).equals(row.optString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A fresh SMS code for the phone (the invitation's verification); a new row is listed only once whole, as tests read the table meanwhile. */
    static JSONObject code(State state, String tel) throws Exception {
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        for (JSONObject sms : state.table("smscodes")) {
            if (tel.equals(sms.optString("phone"))) {
                sms.put("code", code);
                return new JSONObject();
            }
        }
        state.table("smscodes").add(new JSONObject().put("phone", tel).put("code", code));
        return new JSONObject();
    }

    /** Invites the phone into the owner's home once its code is right: a member row waiting for the answer. */
    static JSONObject invite(State state, JSONObject p, String tel, String name, String code) throws Exception {
        JSONObject home = owned(state, p);
        AccountPaths.checkCode(state, new JSONObject().put("phone", tel).put("checknumber", code));
        JSONObject member = new JSONObject().put("id", state.id()).put("homeid", home.getInt("id")).put("membername", name)
                .put("membertel", tel).put("state", 0).put("status", 0).put("inviter", p.optInt("uid")).put("establish", System.currentTimeMillis());
        state.table("members").add(member);
        return new JSONObject().put("memberId", member.getInt("id"));
    }

    /** The member leaves the home; an account that had joined keeps it among its former homes. */
    static void leave(State state, JSONObject member, String reason) throws Exception {
        state.table("members").remove(member);
        JSONObject home = find(state, "homes", "id", member.getInt("homeid"));
        if (member.has("uid")) {
            String owner = state.account(home.getInt("uid")).tel;
            state.table("formerhomes").add(new JSONObject().put("uid", member.getInt("uid")).put("homeName", home.optString("name"))
                    .put("ownerName", owner).put("ownerTel", owner).put("reason", reason));
        }
    }

    /** The sensors of a home whose key holds the value. */
    static List<JSONObject> sensors(State state, int homeid, String key, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject sensor : state.rows("sensors", homeid)) {
            if (String.valueOf(value).equals(sensor.optString(key))) {
                rows.add(sensor);
            }
        }
        return rows;
    }

    static JSONArray array(JSONObject p, String key) throws Exception {
        return new JSONArray(p.get(key).toString());
    }

    static void register(final StandInServer server) {
        final State state = server.state;
        // A home's new name.
        server.paths.put("/safe/home/api/v4/updateHomeName", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                state.home(p).put("name", p.getString("homename"));
                return new JSONObject();
            }
        });
        // The current home's emergency contacts.
        server.paths.put("/ecosystem/getContactsList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONArray(state.rows("contacts", state.home(p).getInt("id")));
            }
        });
        server.paths.put("/ecosystem/addContacts", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                state.table("contacts").add(new JSONObject().put("id", state.id()).put("homeid", state.home(p).getInt("id"))
                        .put("name", p.getString("name")).put("tel", p.getString("tel")));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/editContacts", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "contacts", "id", p.get("contactsId")).put("name", p.getString("name")).put("tel", p.getString("tel"));
                return new JSONObject();
            }
        });
        // The home's owner and members; a member's switch; removing members; inviting with an SMS code; the invitee's answer.
        server.paths.put("/ecosystem/findAllMember", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject home = state.home(p);
                return new JSONObject().put("owner", state.account(home.getInt("uid")).tel)
                        .put("allMember", new JSONArray(state.rows("members", home.getInt("id"))));
            }
        });
        // InviteActivity sends {homeid, state, memberId} (the switch); MemberDetailActivity sends {homeId, memberId}:
        // the member becomes the owner.
        server.paths.put("/safe/member/api/v4/updateMemberPower", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject home = owned(state, p);
                JSONObject member = find(state, "members", "id", p.get("memberId"));
                if (p.has("state")) {
                    member.put("state", p.getInt("state"));
                } else if (!member.has("uid")) {
                    throw new StandInServer.Refusal(400, "该成员尚未加入家庭");
                } else {
                    String tel = state.account(home.getInt("uid")).tel;
                    int uid = member.getInt("uid");
                    member.put("uid", home.getInt("uid")).put("membername", tel).put("membertel", tel);
                    home.put("uid", uid);
                }
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/deleteMember", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                owned(state, p);
                JSONArray data = array(p, "data");
                for (int i = 0; i < data.length(); i++) {
                    leave(state, find(state, "members", "id", data.getJSONObject(i).get("memberId")), "被业主移出家庭");
                }
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/user/inviteMember/getMsg", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                owned(state, p);
                return code(state, p.getString("mphone"));
            }
        });
        server.paths.put("/ecosystem/inviteMember", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return invite(state, p, p.getString("mphone"), p.getString("mname"), p.getString("checkNumber"));
            }
        });
        // Only the invited phone answers: 1 joins the home, 2 declines.
        server.paths.put("/ecosystem/updateMemberStatus", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject member = find(state, "members", "id", p.get("muid"));
                State.Account account = state.account(p.getInt("uid"));
                if (!account.tel.equals(member.optString("membertel")) || member.has("uid")) {
                    throw new StandInServer.Refusal(400, "邀请不存在");
                }
                if (p.getInt("status") == 1) {
                    member.put("uid", account.uid).put("status", 1);
                } else {
                    state.table("members").remove(member);
                }
                return new JSONObject();
            }
        });
        // The same members seen by the second screens; the owner first (power 2, memberId = -homeId).
        server.paths.put("/safe/member/api/v4/getMemberList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject home = state.home(p);
                String tel = state.account(home.getInt("uid")).tel;
                JSONArray list = new JSONArray().put(new JSONObject().put("memberId", -home.getInt("id")).put("memberName", tel)
                        .put("memberTel", tel).put("power", 2));
                for (JSONObject member : state.rows("members", home.getInt("id"))) {
                    list.put(new JSONObject().put("memberId", member.getInt("id")).put("memberName", member.optString("membername"))
                            .put("memberTel", member.optString("membertel")).put("power", 1));
                }
                return list;
            }
        });
        server.paths.put("/safe/member/api/v4/getMemberSmsMsg", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                owned(state, p);
                return code(state, p.getString("memberTel"));
            }
        });
        server.paths.put("/safe/member/api/v4/addMember", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return invite(state, p, p.getString("memberTel"), p.getString("memberName"), p.getString("checkNumber"));
            }
        });
        server.paths.put("/safe/member/api/v4/getMemberDetail", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int id = p.getInt("memberId");
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                if (id < 0) {
                    JSONObject home = find(state, "homes", "id", -id);
                    State.Account owner = state.account(home.getInt("uid"));
                    return new JSONObject().put("memberName", owner.tel).put("memberTel", owner.tel).put("power", 2).put("memberUid", owner.uid)
                            .put("joinTime", day.format(new Date(home.optLong("establish"))));
                }
                JSONObject member = find(state, "members", "id", id);
                return new JSONObject().put("memberName", member.optString("membername")).put("memberTel", member.optString("membertel"))
                        .put("power", 1).put("memberUid", member.optInt("uid")).put("joinTime", day.format(new Date(member.optLong("establish"))))
                        .put("invitationName", state.account(member.getInt("inviter")).tel);
            }
        });
        // Type 1: the member leaves; type 2: the owner removes the member.
        server.paths.put("/safe/member/api/v4/delMember", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject member = find(state, "members", "id", p.get("memberId"));
                if (p.getInt("type") == 1 ? member.optInt("uid") != p.optInt("uid") : state.home(p).optInt("uid") != p.optInt("uid")) {
                    throw new StandInServer.Refusal(403, "您没有该操作权限，请联系业主");
                }
                leave(state, member, p.getInt("type") == 1 ? "主动退出家庭" : "被业主移出家庭");
                return new JSONObject();
            }
        });
        // The homes the asker has left.
        server.paths.put("/safe/home/api/v4/getHistoryHomeList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(where(state, "formerhomes", "uid", p.optInt("uid")));
            }
        });
        // The asker's homes to choose from; a home's gateways (type 1), devices (2) or cat-eyes (3, vendor 4).
        server.paths.put("/safe/home/api/v4/switchHome", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray homes = new JSONArray();
                for (JSONObject home : HomeTabPaths.homesOf(state, p.getInt("uid"))) {
                    homes.put(new JSONObject().put("homeId", home.getInt("id")).put("homeName", home.optString("name"))
                            .put("ownerName", state.account(home.getInt("uid")).tel).put("address", home.optString("address")));
                }
                return homes;
            }
        });
        server.paths.put("/safe/sensor/api/v4/getSensorList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject home = state.home(p);
                int type = p.getInt("type");
                JSONArray devices = new JSONArray();
                JSONArray gateways = type == 1 ? home.optJSONArray("pdevss") : null;
                for (int i = 0; gateways != null && i < gateways.length(); i++) {
                    JSONObject gateway = gateways.getJSONObject(i);
                    devices.put(new JSONObject().put("sid", gateway.getInt("id")).put("name", gateway.optString("sname"))
                            .put("sn", gateway.optString("devicemac")).put("state", 1));
                }
                for (JSONObject sensor : type == 1 ? new ArrayList<JSONObject>() : state.rows("sensors", home.getInt("id"))) {
                    if ((sensor.optInt("vendor") == 4) == (type == 3)) {
                        devices.put(new JSONObject().put("sid", sensor.getInt("id")).put("name", sensor.optString("sname"))
                                .put("sn", sensor.optString("sn")).put("tagName", sensor.optString("tagName"))
                                .put("icon", sensor.optString("iconAddress")).put("state", sensor.optInt("onlinestate")));
                    }
                }
                return devices;
            }
        });
        // The labels' new order, removing labels (their devices lose them), renaming one; the preset icons.
        server.paths.put("/ecosystem/updateSort", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray data = array(p, "data");
                for (int i = 0; i < data.length(); i++) {
                    for (JSONObject label : where(state, "labels", "c_familyroom_id", data.getJSONObject(i).get("c_familyroom_id"))) {
                        label.put("sortvalue", data.getJSONObject(i).getInt("sortvalue"));
                    }
                }
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/deleteTag", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int homeid = state.home(p).getInt("id");
                JSONArray data = array(p, "data");
                for (int i = 0; i < data.length(); i++) {
                    Object id = data.getJSONObject(i).get("c_familyroom_id");
                    state.table("labels").remove(find(state, "labels", "c_familyroom_id", id));
                    for (JSONObject sensor : sensors(state, homeid, "tagId", id)) {
                        sensor.put("tagId", 0).put("c_familyRoom_id", 0).put("tagName", "");
                    }
                }
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/updateTagName", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                Object id = p.get("c_familyroom_id");
                find(state, "labels", "c_familyroom_id", id).put("tagName", p.getString("tagName"));
                for (JSONObject sensor : sensors(state, state.home(p).getInt("id"), "tagId", id)) {
                    sensor.put("tagName", p.getString("tagName"));
                }
                return new JSONObject();
            }
        });
        StandInServer.Handler icons = new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(state.table("tagicons"));
            }
        };
        server.paths.put("/ecosystem/findAllTagIcon", icons);
        server.paths.put("/safe/tag/api/v4/getTagList", icons);
        // A device's label: the home's labels (c_family_id = home) then the presets not yet used (c_family_id 0).
        server.paths.put("/ecosystem/goRepeatIconList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int homeid = state.home(p).getInt("id");
                JSONArray list = new JSONArray();
                List<String> names = new ArrayList<>();
                for (JSONObject label : state.rows("labels", homeid)) {
                    names.add(label.optString("tagName"));
                    list.put(new JSONObject().put("tagId", label.getInt("c_familyroom_id")).put("tagName", label.optString("tagName"))
                            .put("c_family_id", homeid).put("address", label.optString("iconAddress")));
                }
                for (JSONObject icon : state.table("tagicons")) {
                    if (!names.contains(icon.optString("tagName"))) {
                        list.put(icon);
                    }
                }
                return list;
            }
        });
        // The device joins a label of the home (tagId) or a new one made from a preset (iconId, tagName).
        server.paths.put("/ecosystem/sensorAddTag", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int homeid = state.home(p).getInt("id");
                JSONObject label = p.optString("tagId").isEmpty()
                        ? (JSONObject) server.paths.get("/ecosystem/addTag").handle(new JSONObject().put("homeid", homeid)
                                .put("tagName", p.optString("tagName")).put("iconId", p.optString("iconId")))
                        : find(state, "labels", "c_familyroom_id", p.get("tagId"));
                find(state, "sensors", "id", p.get("sid")).put("tagId", label.getInt("c_familyroom_id"))
                        .put("c_familyRoom_id", label.getInt("c_familyroom_id")).put("tagName", label.optString("tagName"));
                return new JSONObject().put("tagId", label.getInt("c_familyroom_id")).put("c_family_id", homeid);
            }
        });
        // The home's rooms; renaming, removing (its devices stay in the home), filling a room with devices.
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/roomList", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONArray(state.rows("rooms", state.home(p).getInt("id")));
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/updateRoomName", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject room = find(state, "rooms", "id", p.get("roomid")).put("name", p.getString("roomname"));
                for (JSONObject sensor : sensors(state, room.getInt("homeid"), "roomid", room.getInt("id"))) {
                    sensor.put("roomname", room.getString("name"));
                }
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/deleteRoom", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject room = find(state, "rooms", "id", p.get("roomid"));
                state.table("rooms").remove(room);
                for (JSONObject sensor : sensors(state, room.getInt("homeid"), "roomid", room.getInt("id"))) {
                    sensor.put("roomid", 0).put("roomname", "");
                }
                return new JSONObject();
            }
        });
        // An empty roomid makes the room (roomname) first; a device already in the home (same sn) moves into the room.
        server.paths.put("/ecosystem/was1/wdhome/zhinengjia/addSensorAndaddRoom", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int homeid = state.home(p).getInt("id");
                JSONObject room;
                if (!p.optString("roomid").isEmpty()) {
                    room = find(state, "rooms", "id", p.get("roomid"));
                } else if (p.optString("roomname").isEmpty()) {
                    throw new StandInServer.Refusal(400, "请填写房间名");
                } else {
                    room = new JSONObject().put("id", state.id()).put("homeid", homeid).put("c_family_id", homeid)
                            .put("name", p.getString("roomname")).put("establish", System.currentTimeMillis());
                    state.table("rooms").add(room);
                }
                JSONArray data = array(p, "data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    List<JSONObject> known = sensors(state, homeid, "sn", item.getString("sn"));
                    JSONObject sensor = known.isEmpty() ? new JSONObject(item.toString()).put("id", state.id()).put("homeid", homeid)
                            .put("p_devs_id", p.optInt("devsid")).put("onlinestate", 1).put("establish", System.currentTimeMillis()) : known.get(0);
                    if (known.isEmpty()) {
                        state.table("sensors").add(sensor);
                    }
                    sensor.put("roomid", room.getInt("id")).put("roomname", room.getString("name"));
                }
                return new JSONObject();
            }
        });
        // Provinces, cities and areas; an area's communities; the asker's community address.
        server.paths.put("/ecosystem/getRegion", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONObject().put("provincemap", new JSONArray(where(state, "regions", "level", 1)))
                        .put("citymap", new JSONArray(where(state, "regions", "level", 2)))
                        .put("areamap", new JSONArray(where(state, "regions", "level", 3)));
            }
        });
        server.paths.put("/ecosystem/getCommunity", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONArray(where(state, "communities", "areaId", p.get("areaId")));
            }
        });
        server.paths.put("/ecosystem/addUserCommunity", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "regions", "id", p.get("areaId"));
                if (p.has("communityId")) {
                    p.put("communityName", find(state, "communities", "id", p.get("communityId")).getString("name"));
                }
                JSONObject row = AccountPaths.rowOf(state, "usercommunity", "uid", p.getInt("uid"));
                for (String key : new String[]{"areaId", "communityId", "communityName", "towerNumber", "unitNumber", "roomNumber"}) {
                    row.put(key, p.opt(key));
                }
                return new JSONObject();
            }
        });
        // The asker's shipping addresses; the default one; removing; adding (the first becomes the default) or editing.
        server.paths.put("/ecosystem/findAllReceivingAddress", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONObject().put("addressInfo", new JSONArray(where(state, "addresses", "uid", p.getInt("uid"))));
            }
        });
        server.paths.put("/ecosystem/settingsReceivingAddress", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                find(state, "addresses", "receivingAddressId", p.get("receivingAddressId"));
                for (JSONObject address : where(state, "addresses", "uid", p.getInt("uid"))) {
                    address.put("defaultFlag", address.optString("receivingAddressId").equals(p.getString("receivingAddressId")) ? 1 : 2);
                }
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/deleteReceivingAddress", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject address = find(state, "addresses", "receivingAddressId", p.get("receivingAddressId"));
                if (address.optInt("uid") != p.getInt("uid")) {
                    throw new StandInServer.Refusal(404, "记录不存在");
                }
                state.table("addresses").remove(address);
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/addAndUpdateReceivingAddress", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                int uid = p.getInt("uid");
                JSONObject address;
                if (p.has("receivingAddressId")) {
                    address = find(state, "addresses", "receivingAddressId", p.get("receivingAddressId"));
                } else {
                    address = new JSONObject().put("receivingAddressId", state.id()).put("uid", uid)
                            .put("defaultFlag", where(state, "addresses", "uid", uid).isEmpty() ? 1 : 2).put("establish", System.currentTimeMillis());
                    state.table("addresses").add(address);
                }
                address.put("receivingName", p.getString("receivingName")).put("receivingTel", p.getString("receivingTel"))
                        .put("receivingAddress", p.getString("receivingAddress"));
                return new JSONObject().put("receivingAddressId", address.getInt("receivingAddressId"));
            }
        });
    }
}

// Stand-in cloud's device-adding paths: one short handler each, answering from State and the request.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class AddDevicePaths {

    /** The catalogue's product ({productId, vendorId, addingMode, name, icon}) of the id, or a Refusal. */
    static JSONObject product(State state, Object productId) throws Exception {
        for (JSONObject first : state.table("catalogue")) {
            JSONArray seconds = first.getJSONArray("secondProductList");
            for (int i = 0; i < seconds.length(); i++) {
                JSONArray infos = seconds.getJSONObject(i).getJSONArray("productInfoList");
                for (int j = 0; j < infos.length(); j++) {
                    if (String.valueOf(productId).equals(infos.getJSONObject(j).optString("productId"))) {
                        return infos.getJSONObject(j);
                    }
                }
            }
        }
        throw new StandInServer.Refusal(404, "产品不存在");
    }

    /** The device of any home with this code, or null. */
    static JSONObject known(State state, String sn) {
        for (JSONObject sensor : state.table("sensors")) {
            if (sensor.optString("sn").equals(sn)) {
                return sensor;
            }
        }
        return null;
    }

    /** A new device of the asker's home (a member is refused) from a catalogue product; a code already added is refused. */
    static JSONObject add(State state, JSONObject p, String sn, Object productId) throws Exception {
        JSONObject home = PeoplePaths.owned(state, p);
        if (sn.isEmpty() || known(state, sn) != null) {
            throw new StandInServer.Refusal(400, sn.isEmpty() ? "设备编码不能为空" : "该设备已经添加");
        }
        JSONObject product = product(state, productId);
        JSONObject sensor = new JSONObject().put("id", state.id()).put("homeid", home.getInt("id")).put("sn", sn)
                .put("sname", product.optString("name")).put("vendor", product.optInt("vendorId"))
                .put("p_sensorsproductlist_id", product.getInt("productId")).put("status", "0").put("onlinestate", 1)
                .put("deviceid", "").put("establish", System.currentTimeMillis());
        state.table("sensors").add(sensor);
        return sensor;
    }

    /** The reply of a device add: its sid. */
    static JSONObject sid(JSONObject sensor) throws Exception {
        return new JSONObject().put("sid", sensor.getInt("id"));
    }

    static void register(final StandInServer server) {
        final State state = server.state;
        // The catalogue (first-level categories), and the add guide of a product ({} while it has none).
        server.paths.put("/safe/product/api/v4/getProductList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(state.table("catalogue"));
            }
        });
        server.paths.put("/ecosystem/productListGuide", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray guides = product(state, p.getString("sensorId")).optJSONArray("guides");
                return guides == null ? new JSONObject() : new JSONObject().put("guides", guides);
            }
        });
        // Gateway adding (and the room form {homeid, bindid, pwd}): a gateway of the home, known by its bindid or, when
        // found on the LAN, by its MAC (secretKey); a bind that names the MAC of a known gateway completes it.
        server.paths.put("/ecosystem/api/v2/ecosystem/addBind", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject home = state.home(p);
                String bindid = p.optString("bindid", p.optString("bindId"));
                String mac = p.optString("secretKey");
                JSONArray gateways = home.optJSONArray("pdevss");
                if (gateways == null) {
                    home.put("pdevss", gateways = new JSONArray());
                }
                JSONObject gateway = null;
                for (int i = 0; i < gateways.length(); i++) {
                    JSONObject known = gateways.getJSONObject(i);
                    if (bindid.isEmpty() ? mac.equals(known.optString("devicemac")) : bindid.equals(known.optString("bindid"))) {
                        gateway = known;
                    }
                }
                if (gateway == null) {
                    gateway = new JSONObject().put("id", state.id()).put("bindid", bindid).put("pwd", p.optString("pwd"))
                            .put("sname", p.optString("sName", "网关")).put("devicemac", bindid)
                            .put("p_sensorvendor_id", p.optInt("vendorId")).put("establish", System.currentTimeMillis());
                    gateways.put(gateway);
                }
                if (!mac.isEmpty()) {
                    gateway.put("devicemac", mac);
                }
                return new JSONObject().put("pdevs", gateway.getInt("id"));
            }
        });
        // The gateway (exData.gatewayId, or the one the code names) takes the device in and reports it on
        // the app WebSocket: type 1 with the new sid, or type 2 for a device the home has already.
        server.paths.put("/ecosystem/apiAddSensor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                String sn = p.optString("code").isEmpty() ? "SN" + state.id() : p.getString("code");
                JSONObject frame = new JSONObject().put("event_type", "sensor").put("sn", sn);
                JSONObject old = known(state, sn);
                if (old != null) {
                    frame.put("type", 2).put("sid", old.getInt("id"));
                } else {
                    JSONObject sensor = add(state, p, sn, p.get("productId"));
                    sensor.put("p_devs_id", new JSONObject(p.get("exData").toString()).optInt("gatewayId"));
                    frame.put("type", 1).put("sid", sensor.getInt("id"));
                }
                server.push(frame.toString());
                return new JSONObject();
            }
        });
        // A cat-eye, an SL camera (product 33), a sleep mattress or guard: a device bound through its own cloud SDK.
        server.paths.put("/ecosystem/sdkAddSensor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return sid(add(state, p, p.optString("code"), p.get("productId")).put("exData", p.opt("exData")));
            }
        });
        // The cat-eye's orphan screen (BrivaroGuideActivity) names no home (homeId ""): the cat-eye joins the asker's own home.
        server.paths.put("/safe/sensor/api/v4/addSensor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (JSONObject home : HomeTabPaths.homesOf(state, p.optInt("uid"))) {
                    if (p.optString("homeId").isEmpty() && home.optInt("uid") == p.optInt("uid")) {
                        p.put("homeId", home.getInt("id"));
                    }
                }
                return sid(add(state, p, p.optString("code"), p.get("productId")));
            }
        });
        // A camera/NVR (vendor 5) or a security sensor by the code on its label.
        StandInServer.Handler bySn = new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return sid(add(state, p, p.optString("sn"), p.get("productId")).put("sname", p.optString("sname")));
            }
        };
        server.paths.put("/ecosystem/newAddPickUpSensor", bySn);
        server.paths.put("/ecosystem/addSecuritySensor", bySn);
        // Whether a device of this code is already added (1) or not (0).
        server.paths.put("/ecosystem/api/v4/sensor/getSensorIsExist", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return new JSONObject().put("exist", known(state, p.optString("code")) == null ? 0 : 1);
            }
        });
        // An NB-IoT device joins the current home waiting for activation (status 101); the NB platform
        // registers it (device_id); its SIM card number completes it.
        server.paths.put("/ecosystem/apiScanAddSensor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return sid(add(state, p, p.optString("sn"), p.get("p_sensorsproductlist_id")).put("status", "101"));
            }
        });
        server.paths.put("/ecosystem/addNBDevice", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject sensor = DevicePaths.find(state, "sensors", "sn", p.getString("sn"));
                return new JSONObject().put("device_id", sensor.put("deviceid", "NB" + sensor.getInt("id")).getString("deviceid"));
            }
        });
        server.paths.put("/ecosystem/addNetworkSensor", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                if (p.optString("internetCode").isEmpty()) {
                    throw new StandInServer.Refusal(400, "请输入卡号");
                }
                DevicePaths.find(state, "sensors", "id", p.get("id")).put("internetCode", p.getString("internetCode"))
                        .put("internetType", p.optInt("internetType"));
                return new JSONObject();
            }
        });
    }
}

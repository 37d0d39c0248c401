// Stand-in cloud's shop paths: one short handler each, answering from State and the request.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the mall page under two paths in the files table, then wires the catalogue, cart and
 * order paths onto the shared State. Cart lines are per-uid rows of "cart", one per commodity,
 * counted up by addCart. addShopOrder takes the listed lines out of the cart and appends an order
 * at state 100. The order list reverses insertion order and pages by 5, so page 2 of 7 matching
 * orders starts at index 5 and returns two orders.
 */
class ShopPaths {

    /** The web mall's page: answers the handlers the app calls and calls the app's on a tap. */
    static final String MALL = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商城</title></head><body>"
            + "<p id=\"out\"></p>"
            + "<button onclick=\"go('PushNewHtml',{url:'index.html',jumpType:-1,data:{}})\">商品</button>"
            + "<button onclick=\"go('getShippingAddress',{})\">收货地址</button>"
            + "<button onclick=\"go('ClickCustomer',{})\">客服</button>"
            + "<button onclick=\"go('UMEvent',{eventId:'mall_buy'})\">购买</button>"
            + "<button onclick=\"go('RefreshIndex',{})\">完成</button>"
            + "<button onclick=\"go('PushNewHtml',{url:'',jumpType:1,data:{back:'1'}})\">返回</button>"
            + "<script>var bridge;function show(n,d){document.getElementById('out').textContent=n+' '+JSON.stringify(d);}"
            + "function go(n,d){bridge.callHandler(n,d,function(r){show(n,r);});}"
            + "window.WVJBCallbacks=[function(b){bridge=b;['initUserId','getUerId','updata','UpdataShipping','UpVoice','back']"
            + ".forEach(function(n){b.registerHandler(n,function(d,cb){show(n,d);cb('ok');});});}];</script></body></html>";

    static void register(final StandInServer server) {
        final State state = server.state;
        for (String path : new String[]{"/mall/", "/mall/index.html"}) {
            Map<String, String> page = new HashMap<>();
            page.put("path", path);
            page.put("type", "text/html; charset=utf-8");
            page.put("body", MALL);
            state.table("files").add(new JSONObject(page));
        }

        // The catalogue, services (labelId 1) or devices (2).
        server.paths.put("/safe/mall/api/v4/getCommodityListOrServiceList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                JSONArray list = new JSONArray();
                for (JSONObject row : state.table("shop_goods")) {
                    if (row.optInt("labelId") == p.optInt("labelId")) {
                        list.put(row);
                    }
                }
                return list;
            }
        });
        server.paths.put("/safe/mall/api/v4/getCommodityDetail", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return find(state.table("shop_goods"), "commodityId", p.optInt("commodityId"));
            }
        });
        server.paths.put("/safe/mall/api/v4/getServiceDetail", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return find(state.table("shop_goods"), "serviceId", p.optInt("serviceId"));
            }
        });

        // The asker's cart, one line per commodity.
        server.paths.put("/safe/cart/api/v4/addCart", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject line = line(state, p, p.optInt("commodityId"));
                if (line == null) {
                    line = new JSONObject(find(state.table("shop_goods"), "commodityId", p.optInt("commodityId")), new String[]{
                            "commodityId", "commodityName", "commodityPrice", "commoditySmallIcon", "commodityTag"}).put("uid", p.optInt("uid"));
                    state.table("cart").add(line);
                }
                return line.put("commodityNum", line.optInt("commodityNum") + 1);
            }
        });
        server.paths.put("/safe/cart/api/v4/getCartCommodityNum", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONObject line = line(state, p, p.optInt("commodityId"));
                int total = 0;
                for (JSONObject row : mine(state, "cart", p)) {
                    total += row.optInt("commodityNum");
                }
                return new JSONObject().put("num", line == null ? 0 : line.optInt("commodityNum")).put("totalNum", total);
            }
        });
        server.paths.put("/safe/cart/api/v4/getCartList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(mine(state, "cart", p));
            }
        });

        // The asker's default address, or an empty one; an order of a service or of cart lines (taken out of the cart).
        server.paths.put("/safe/receiving/api/v4/getDefaultReceivingAddr", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                for (JSONObject row : mine(state, "addresses", p)) {
                    if (row.optInt("defaultFlag") == 1) {
                        return row;
                    }
                }
                return new JSONObject();
            }
        });
        server.paths.put("/safe/shopOrder/api/v4/addShopOrder", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray goods = new JSONArray();
                if (p.optInt("type") == 1) {
                    JSONObject service = find(state.table("shop_goods"), "serviceId", p.optInt("serviceId"));
                    goods.put(new JSONObject().put("commodityName", service.optString("name")).put("commodityNum", 1)
                            .put("commodityPrice", service.optString("price")).put("commoditySmallIcon", service.optString("icon")));
                }
                JSONArray ids = p.optJSONArray("commodityIdList");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject line = line(state, p, ids.getInt(i));
                    if (line == null) {
                        throw new StandInServer.Refusal(404, "购物车中没有该商品");
                    }
                    state.table("cart").remove(line);
                    goods.put(line);
                }
                if (goods.length() == 0 || p.optString("address").isEmpty()) {
                    throw new StandInServer.Refusal(400, "订单信息不全");
                }
                int id = state.id();
                JSONObject order = new JSONObject().put("id", id).put("uid", p.optInt("uid")).put("orderNum", "SO" + id).put("state", 100)
                        .put("name", p.optString("name")).put("tel", p.optString("tel")).put("address", p.optString("address"))
                        .put("type", p.optInt("type")).put("commodityInfoList", goods);
                state.table("shop_orders").add(order);
                return order;
            }
        });

        // The asker's orders, newest first, 5 a page; tab 1 = 100 (review), 2 = 200..400 (delivery), 3 = 500 (done), 0 = all.
        server.paths.put("/safe/shopOrder/api/v4/getShopOrderList", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                List<JSONObject> orders = new ArrayList<>();
                int tab = p.optInt("state");
                for (JSONObject row : mine(state, "shop_orders", p)) {
                    int s = row.optInt("state");
                    if (tab == 0 || tab == 1 && s == 100 || tab == 2 && s >= 200 && s <= 400 || tab == 3 && s == 500) {
                        orders.add(0, row);
                    }
                }
                int from = Math.min(orders.size(), (Math.max(p.optInt("page"), 1) - 1) * 5);
                return new JSONArray(orders.subList(from, Math.min(orders.size(), from + 5)));
            }
        });
    }

    private static JSONObject find(List<JSONObject> rows, String key, int id) throws StandInServer.Refusal {
        for (JSONObject row : rows) {
            if (row.has(key) && row.optInt(key) == id) {
                return row;
            }
        }
        throw new StandInServer.Refusal(404, "商品不存在");
    }

    /** The rows of a table that belong to the asking account. */
    private static List<JSONObject> mine(State state, String table, JSONObject p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : state.table(table)) {
            if (row.optInt("uid") == p.optInt("uid")) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The asker's cart line of a commodity, or null. */
    private static JSONObject line(State state, JSONObject p, int commodityId) {
        for (JSONObject row : mine(state, "cart", p)) {
            if (row.optInt("commodityId") == commodityId) {
                return row;
            }
        }
        return null;
    }
}

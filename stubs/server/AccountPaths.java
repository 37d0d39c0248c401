// Stand-in cloud's account, session and Me-tab paths: one short handler each, answering from State and the request.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountPaths {

    static State.Account byTel(State state, String tel) {
        for (State.Account account : state.accounts.values()) {
            if (account.state != 1 && account.tel.equals(tel)) {
                return account;
            }
        }
        return null;
    }

    /** Refuses a checknumber that is not the last code sent to the phone. */
    static void checkCode(State state, JSONObject p) throws StandInServer.Refusal {
        for (JSONObject sms : state.table("smscodes")) {
            if (sms.optString("phone").equals(p.optString("phone")) && sms.optString("code").equals(p.optString("checknumber"))) {
                return;
            }
        }
        throw new StandInServer.Refusal(2, "验证码错误");
    }

    /** The row of a table whose key holds the value, made when missing. */
    static JSONObject rowOf(State state, String table, String key, Object value) throws Exception {
        for (JSONObject row : state.table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.opt(key)))) {
                return row;
            }
        }
        JSONObject row = new JSONObject().put(key, value);
        state.table(table).add(row);
        return row;
    }

    static JSONObject user(State.Account account) throws Exception {
        return new JSONObject().put("uid", account.uid).put("state", account.state).put("mobile", account.tel)
                .put("propertyId", 0).put("smid", 0);
    }

    static void register(final StandInServer server) {
        final State state = server.state;
        // A fresh 6-digit code for the phone, replacing the one sent before.
        server.paths.put("/ecosystem/api/v4/user/getMsg", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                return PeoplePaths.code(state, p.getString("phone"));
            }
        });
        // Password or code; an account with no home has not bought the service (type 1).
        server.paths.put("/ecosystem/was1/wdhome/user/login", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                State.Account account = byTel(state, p.getString("phone"));
                if (account == null) {
                    throw new StandInServer.Refusal(2, "账号不存在");
                }
                if (p.has("checknumber")) {
                    checkCode(state, p);
                } else if (!account.pwd.equals(p.getString("pwd"))) {
                    throw new StandInServer.Refusal(2, "密码错误");
                }
                if (HomeTabPaths.homesOf(state, account.uid).isEmpty()) {
                    throw new StandInServer.Refusal(1, "您还未购买家庭保全服务");
                }
                account.deviceId = p.optString("deviceId");
                return user(account);
            }
        });
        // The one guest account, made on first use.
        server.paths.put("/ecosystem/api/v4/user/lookAround", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                for (State.Account account : state.accounts.values()) {
                    if (account.state == 1) {
                        return user(account);
                    }
                }
                return user(state.addAccount("", "", 1));
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/user/register", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                checkCode(state, p);
                if (byTel(state, p.getString("phone")) != null) {
                    throw new StandInServer.Refusal(2, "该手机号已注册");
                }
                return user(state.addAccount(p.getString("phone"), p.getString("pwd"), 0));
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/user/forget", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                checkCode(state, p);
                State.Account account = byTel(state, p.getString("phone"));
                if (account == null) {
                    throw new StandInServer.Refusal(2, "账号不存在");
                }
                account.pwd = p.getString("newpwd");
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/was1/wdhome/user/ChangePwd", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                State.Account account = state.account(p.getInt("uid"));
                if (!account.pwd.equals(p.getString("pwd"))) {
                    throw new StandInServer.Refusal(2, "原密码错误");
                }
                account.pwd = p.getString("newpwd");
                return new JSONObject();
            }
        });
        // The push token of the asker's phone (deviceId 4 = vivo).
        server.paths.put("/ecosystem/api/v1/ecosystem/addAndUpdateUserToken", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                rowOf(state, "pushTokens", "uid", state.account(p.getInt("uid")).uid).put("tel", p.getString("tel"))
                        .put("deviceId", p.getString("deviceId")).put("token", p.getString("token"));
                return new JSONObject();
            }
        });
        // The newest version above the asker's code, or none.
        server.paths.put("/ecosystem/updateIosAndAndroidVersion", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                JSONObject newest = new JSONObject();
                for (JSONObject version : state.table("versions")) {
                    if (version.optInt("code") > Math.max(p.optInt("code"), newest.optInt("code"))) {
                        newest = version;
                    }
                }
                return newest;
            }
        });
        // The asker in one of its homes (none for a guest): profile, role (2 owner), the home's service and level.
        server.paths.put("/ecosystem/was1/wdhome/user/selectUserInfo", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                State.Account account = state.account(p.getInt("uid"));
                JSONObject home = new JSONObject("{id:0,service:{userDay:0,remainDay:0}}");
                for (JSONObject row : HomeTabPaths.homesOf(state, account.uid)) {
                    home = row.optInt("id") == p.optInt("homeid") ? row : home;
                }
                JSONObject profile = rowOf(state, "profiles", "uid", account.uid);
                return new JSONObject().put("name", profile.optString("name", account.tel)).put("photo", profile.optString("photo"))
                        .put("tel", account.tel).put("homeId", home.getInt("id")).put("homeName", home.optString("name"))
                        .put("state", home.optInt("uid") == account.uid ? 2 : 1).put("levelName", home.optString("levelName"))
                        .put("communityName", home.optString("communityName")).put("createTime", home.optLong("establish"))
                        .put("service", home.optJSONObject("service"));
            }
        });
        // The uploaded avatar becomes the profile's photo, served under /fos.
        server.paths.put("/ecosystem/updatePng", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                State.Account account = state.account(p.getInt("uid"));
                if (p.optJSONArray("headImg") == null) {
                    throw new StandInServer.Refusal(2, "请上传头像");
                }
                String png = "/head/" + account.uid + "-" + state.id() + ".jpg";
                state.table("files").add(new JSONObject().put("path", "/fos" + png).put("type", "image/jpeg").put("base64", p.getJSONArray("headImgBase64").get(0)));
                rowOf(state, "profiles", "uid", account.uid).put("photo", png);
                return new JSONObject().put("png", png);
            }
        });
        server.paths.put("/safe/feedback/api/v4/feedbackType", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(state.table("feedbackTypes"));
            }
        });
        server.paths.put("/ecosystem/commitFeedback", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                JSONArray photos = p.optJSONArray("headImg");
                state.table("feedbacks").add(new JSONObject(p.toString()).put("id", state.id())
                        .put("headImg", photos == null ? new JSONArray() : photos));
                return new JSONObject();
            }
        });
        server.paths.put("/ecosystem/ProductManual", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                return new JSONArray(state.table("manuals"));
            }
        });
    }
}

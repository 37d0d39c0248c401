// Stand-in cloud's memory: what users made through the app, kept while the stand-in server runs.
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    public static class Account {
        public int uid;
        public String tel;
        public String pwd;
        /** 1 = a guest ("free") account. */
        public int state;
        /** The phone this account last logged in from; "" after its token was deleted. */
        public String deviceId = "";
    }

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** Everything else users make (homes, members, labels, rooms, devices, alarms, orders...): rows by table name. */
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private int nextId = 1;
    /** Text frames the app sent on its WebSocket. */
    public final List<String> received = new ArrayList<>();

    public Account account(int uid) throws StandInServer.Refusal {
        Account account = accounts.get(uid);
        if (account == null) {
            throw new StandInServer.Refusal(401, "用户不存在");
        }
        return account;
    }

    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** A new id, unique across tables. */
    public int id() {
        return nextId++;
    }

    /** The home a request is about: its homeid/homeId param (HttpUtils adds homeid of the current home). */
    public JSONObject home(JSONObject p) throws StandInServer.Refusal {
        int id = p.optInt("homeid", p.optInt("homeId"));
        for (JSONObject home : table("homes")) {
            if (home.optInt("id") == id) {
                return home;
            }
        }
        throw new StandInServer.Refusal(404, "家庭不存在");
    }

    /** The rows of a table that belong to a home (by their homeid or homeId). */
    public List<JSONObject> rows(String name, int homeid) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(name)) {
            if (row.optInt("homeid", row.optInt("homeId")) == homeid) {
                rows.add(row);
            }
        }
        return rows;
    }

    public Account addAccount(String tel, String pwd, int state) {
        Account account = new Account();
        account.uid = accounts.size() + 1;
        account.tel = tel;
        account.pwd = pwd;
        account.state = state;
        accounts.put(account.uid, account);
        return account;
    }
}

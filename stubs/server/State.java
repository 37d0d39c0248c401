// Stand-in cloud's memory: what users made through the app, kept while the stand-in server runs.
package server;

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
    /** Text frames the app sent on its WebSocket. */
    public final List<String> received = new ArrayList<>();

    public Account account(int uid) throws StandInServer.Refusal {
        Account account = accounts.get(uid);
        if (account == null) {
            throw new StandInServer.Refusal(401, "用户不存在");
        }
        return account;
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

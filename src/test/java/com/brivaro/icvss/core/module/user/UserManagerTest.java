/*
 * Builds a UserManager on a real ICVSSEngineImpl with the socket swapped for a recorder. It checks
 * what its requests send, and how incoming buddy, presence, token and login messages change its
 * state and reach the listener.
 */
package com.brivaro.icvss.core.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivaro.icvss.api.SessionListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.websocket.WSClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The buddy (device) requests and the parsing of buddy lists, presence and tokens. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final List<String> sent = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    private final ICVSSEngineImpl engine = new ICVSSEngineImpl();
    private UserManager users;

    @Before
    public void create() throws Exception {
        users = new UserManager(null, ICVSSRoleType.CLIENT, null, engine, new SessionListener() {
            public void onStatus(int status) { }
            public void onMessage(JSONObject o) { heard.add(String.valueOf(o)); }
            public void onErrorCode(int code) { heard.add("error " + code); }
        });
        // wsClient is private, so reflection swaps in a WSClient whose send only records the text.
        Field ws = UserManager.class.getDeclaredField("wsClient");
        ws.setAccessible(true);
        ws.set(users, new WSClient(null) {
            @Override public void send(String s) { sent.add(s); }
        });
    }

    /**
     * A quit task queued last lets start work through the requests' tasks queued before it, and
     * join returns once shutdown ends the loop.
     */
    private void runEngine() throws Exception {
        engine.scheduleTask(new NamedTask() {
            public void run() { engine.shutdown(); }
            public String name() { return "quit"; }
        });
        engine.start();
        engine.join();
    }

    /**
     * Wraps raw JSON in an EngineMessage with method filled in, the way handle reads it.
     */
    private void receive(String text) throws Exception {
        EngineMessage m = new EngineMessage();
        m.json = new JSONObject(text);
        m.method = m.json.getString("method");
        users.handle(m);
    }

    @Test
    public void requestsCarryMethodAndIds() throws Exception {
        users.requestToken();
        users.requestBuddyList();
        users.respondAddBuddy("r9", 1);
        users.removeBuddy("b1");
        runEngine();
        // Each request is one frame named by its method; respondAddBuddy passes the request id as
        // reqid and the answer as allow.
        assertEquals("[{\"method\":\"getok\"}, {\"method\":\"bdylist\"}, "
                + "{\"method\":\"on_addbdy_resp\",\"reqid\":\"r9\",\"allow\":1}, {\"method\":\"rmbdy_req\",\"bid\":\"b1\"}]",
                sent.toString());
    }

    @Test
    public void secondPingWithoutPongEndsTheSession() throws Exception {
        users.sendPing();
        // The second ping, with no pong received since the first, sends nothing and reports error
        // 4002 through onErrorCode.
        users.sendPing();
        runEngine();
        assertEquals("[{\"method\":\"ping\"}]", sent.toString());
        assertEquals("[error 4002]", heard.toString());
    }

    @Test
    public void onlyOnlineDevicesAreKeptAndPresenceUpdatesThem() throws Exception {
        // Only onlines entries with status 1 are kept: b1 is found through uid u1, while offline
        // b2 is not.
        receive("{\"method\":\"bdylist\",\"bdylist\":[{\"bid\":\"b1\",\"name\":\"Door\"},{\"bid\":\"b2\",\"name\":\"Bell\"}],"
                + "\"onlines\":[{\"bid\":\"b1\",\"uid\":\"u1\",\"status\":1},{\"bid\":\"b2\",\"uid\":\"u2\",\"status\":0}]}");
        assertEquals("b1", users.getBuddyByUid("u1").getBid());
        assertNull(users.getBuddyByUid("u2"));
        // A 4000 add result stores the added buddy together with its online entry.
        receive("{\"method\":\"on_addbdy_result\",\"code\":4000,\"added_bdy\":{\"bid\":\"b7\",\"name\":\"Cam\"},"
                + "\"onlines\":[{\"bid\":\"b7\",\"uid\":\"u7\",\"status\":1}]}");
        assertEquals(BuddyStatus.ONLINE, users.getBuddyByUid("u7").getStatus());
        receive("{\"method\":\"devst\",\"uid\":\"u1\",\"name\":\"Door\",\"status\":0}");
        // devst status 0 drops u1; status 1 for an unknown uid adds a buddy whose bid is the uid
        // itself.
        receive("{\"method\":\"devst\",\"uid\":\"u5\",\"name\":\"Gate\",\"status\":1}");
        assertNull(users.getBuddyByUid("u1"));
        assertEquals("u5", users.getBuddyByUid("u5").getBid());
        // One listener report per received message.
        assertEquals(4, heard.size());
    }

    @Test
    public void unreachableDistributeIsLogin4005AndTheTokenIsKept() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the distribute request fails; the
        // loop waits up to 100 × 50 ms for the report to arrive.
        users.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1:1", "app1", "tp1");
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("[{\"method\":\"login\",\"code\":4005}]", heard.toString());
        // A getok arriving after the failed login still stores its token.
        receive("{\"method\":\"getok\",\"token\":\"T1\",\"life\":3600}");
        assertEquals("T1", users.getToken());
    }
}

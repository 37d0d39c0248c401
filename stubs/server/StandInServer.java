// Stand-in for the smart-home cloud (API, file server, web mall, device settings and the app WebSocket):
// a plain MockWebServer on loopback that answers each path the app's jobs call from state kept in memory.
package server;

import com.gardador.wehome.utils.DesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer extends Dispatcher {

    /** One path's answer: the envelope's "data" for the request's params, or a Refusal. */
    public interface Handler {
        Object handle(JSONObject params) throws Exception;
    }

    /** Ends a request with an envelope whose type is not 200. */
    public static class Refusal extends Exception {
        final int type;

        public Refusal(int type, String msg) {
            super(msg);
            this.type = type;
        }
    }

    public final Map<String, Handler> paths = new HashMap<>();
    public final State state = new State();
    private final MockWebServer web = new MockWebServer();
    private WebSocket socket;

    /** Starts on a free loopback port and points the app's server setting at it. */
    public StandInServer start() throws IOException {
        Api.register(this);
        web.setDispatcher(this);
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("wehome.server", "http://127.0.0.1:" + web.getPort());
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty("wehome.server");
        web.shutdown();
    }

    /** Sends a text frame to the app's WebSocket; false while none is open. */
    public boolean push(String text) {
        return socket != null && socket.send(text);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/websocket/")) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    socket = webSocket;
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    state.received.add(text);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    socket = null;
                }
            });
        }
        Handler handler = paths.get(path);
        if (handler == null) {
            return new MockResponse().setResponseCode(404);
        }
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("type", 200).put("msg", "成功").put("data", handler.handle(params(request)));
        } catch (Refusal refusal) {
            refuse(envelope, refusal.type, refusal.getMessage());
        } catch (Exception e) {
            refuse(envelope, 500, String.valueOf(e));
        }
        return new MockResponse().setBody(put(new JSONObject(), "data", DesUtils.encrypt(envelope.toString())).toString());
    }

    /** The request's params: the decrypted form or query field "data". */
    static JSONObject params(RecordedRequest request) throws JSONException {
        String data = request.getRequestUrl().queryParameter("data");
        if (data == null) {
            data = HttpUrl.get("http://body/?" + request.getBody().readUtf8()).queryParameter("data");
        }
        return data == null ? new JSONObject() : new JSONObject(DesUtils.decrypt(data));
    }

    private static void refuse(JSONObject envelope, int type, String msg) {
        put(envelope, "type", type);
        put(envelope, "msg", msg);
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

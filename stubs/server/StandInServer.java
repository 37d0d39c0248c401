// Stand-in for the smart-home cloud (API, file server, web mall, device settings and the app WebSocket):
// a plain MockWebServer on loopback that answers each path the app's jobs call from state kept in memory.
package server;

import com.gardador.wehome.utils.DesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

public class StandInServer extends Dispatcher {

    /** One path's answer: the envelope's "data" for the request's params, a Refusal, or a MockResponse sent as it is (pages, files, public APIs). */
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
    /** The app's socket opened last; an older one's close leaves it. */
    private final AtomicReference<WebSocket> socket = new AtomicReference<>();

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
        WebSocket open = socket.get();
        return open != null && open.send(text);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/websocket/")) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    socket.set(webSocket);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    state.received.add(text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(code, null);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    socket.compareAndSet(webSocket, null);
                }
            });
        }
        Handler handler = paths.get(path);
        if (handler == null) {
            return file(path);
        }
        JSONObject envelope = new JSONObject();
        String type = request.getHeader("Content-Type");
        boolean plain = type != null && type.startsWith("application/json");
        try {
            Object data = handler.handle(params(request));
            if (data instanceof MockResponse) {
                return (MockResponse) data;
            }
            envelope.put("type", 200).put("msg", "成功").put("data", data);
        } catch (Refusal refusal) {
            refuse(envelope, refusal.type, refusal.getMessage());
        } catch (Exception e) {
            refuse(envelope, 500, String.valueOf(e));
        }
        String body = envelope.toString();
        return new MockResponse().setBody(plain ? body : put(new JSONObject(), "data", DesUtils.encrypt(body)).toString());
    }

    /**
     * The request's params: the decrypted query, form or multipart field "data" (with the file names of
     * each multipart file part as an array under its part name, and their contents in base64 under the
     * part name + "Base64"); a plain JSON body
     * (postDirect, answered in the clear); else the query's own fields (public APIs).
     */
    static JSONObject params(RecordedRequest request) throws JSONException {
        HttpUrl url = request.getRequestUrl();
        ByteString raw = request.getBody().readByteString();
        String body = raw.utf8();
        if (body.startsWith("{")) {
            return new JSONObject(body);
        }
        String data = url.queryParameter("data");
        if (data == null) {
            Matcher part = Pattern.compile("name=\"data\"\r\n(?:.+\r\n)*\r\n([^\r]*)\r\n").matcher(body);
            data = part.find() ? part.group(1) : HttpUrl.get("http://body/?" + body).queryParameter("data");
        }
        if (data != null) {
            JSONObject json = new JSONObject(DesUtils.decrypt(data));
            Matcher file = Pattern.compile("name=\"([^\"]+)\"; filename=\"([^\"]*)\"").matcher(body);
            String bytes = raw.string(StandardCharsets.ISO_8859_1);
            Matcher content = Pattern.compile("filename=\"[^\"]*\"\r\n(?:.+\r\n)*\r\n").matcher(bytes);
            while (file.find() && content.find()) {
                json.put(file.group(1), (json.has(file.group(1)) ? json.getJSONArray(file.group(1)) : new JSONArray()).put(file.group(2)));
                String boundary = "\r\n" + bytes.substring(0, bytes.indexOf("\r\n"));
                String base64 = raw.substring(content.end(), bytes.indexOf(boundary, content.end())).base64();
                json.put(file.group(1) + "Base64", (json.has(file.group(1) + "Base64") ? json.getJSONArray(file.group(1) + "Base64") : new JSONArray()).put(base64));
            }
            return json;
        }
        JSONObject query = new JSONObject();
        for (String name : url.queryParameterNames()) {
            query.put(name, url.queryParameter(name));
        }
        return query;
    }

    /** A file of the file server (pages, documents, uploads): the "files" row {path, type, body or base64} of the path, or 404. */
    private MockResponse file(String path) {
        for (JSONObject file : state.table("files")) {
            if (file.optString("path").equals(path)) {
                MockResponse response = new MockResponse().setHeader("Content-Type", file.optString("type"));
                return file.has("base64") ? response.setBody(new Buffer().write(ByteString.decodeBase64(file.optString("base64"))))
                        : response.setBody(file.optString("body"));
            }
        }
        return new MockResponse().setResponseCode(404);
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

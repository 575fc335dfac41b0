// STAND-IN for the game's API server, for tests and tries on this machine only (loopback, a chosen
// port). Activities come from the data file gameserver/activities.json on the test class path.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /rest/game2/activity/{id}: the activity (keys W, 11, l, 63, 16, K).
 * POST /rest/game2/pay: form field 46 is the buy id; answers K, the pay function, and q, its argument.
 * POST of a multipart field "file" to any other path: stores it, answers {"file": url}.
 * GET /files/{name}: a stored file.
 */
public class GameServer implements HttpHandler {

    private final HttpServer server;
    private final JSONObject activities;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int orders;

    public GameServer(int port) throws Exception {
        activities = new JSONObject(new String(read(GameServer.class.getResourceAsStream("activities.json")), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Game server at " + new GameServer(Integer.parseInt(args[0])).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stores a file to be fetched from url() + "/files/" + name. */
    public String put(String name, byte[] data) {
        files.put(name, data);
        return url() + "/files/" + name;
    }

    public byte[] get(String name) {
        return files.get(name);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().split(";")[0];
        byte[] body = read(exchange.getRequestBody());
        byte[] answer = null;
        try {
            if (path.startsWith("/rest/game2/activity/")) {
                JSONObject activity = activities.optJSONObject(path.substring("/rest/game2/activity/".length()));
                answer = activity == null ? null : activity.toString().getBytes("UTF-8");
            } else if (path.equals("/rest/game2/pay")) {
                answer = pay(new String(body, "UTF-8"));
            } else if (path.startsWith("/files/")) {
                answer = files.get(path.substring("/files/".length()));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                answer = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
        } catch (Exception e) {
            answer = null;
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private byte[] pay(String form) throws Exception {
        String buy = null;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("46") && kv.length == 2) {
                buy = URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        for (java.util.Iterator<String> ids = activities.keys(); ids.hasNext(); ) {
            JSONObject activity = activities.getJSONObject(ids.next());
            if (activity.getString("K").endsWith(":" + buy)) {
                int amount = Integer.parseInt(activity.getString("63")) * 100;
                return new JSONObject().put("K", "xiaomigame")
                        .put("q", "pay orderNum=" + buy + "-" + (++orders) + "&userId=" + buy + "&amount=" + amount)
                        .toString().getBytes("UTF-8");
            }
        }
        return null;
    }

    private byte[] upload(String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split(boundary)) {
            int header = part.indexOf("\r\n\r\n");
            if (header < 0 || !part.substring(0, header).contains("name=\"file\"")) {
                continue;
            }
            String head = part.substring(0, header);
            int nameAt = head.indexOf("filename=\"") + 10;
            String name = (++orders) + "-" + head.substring(nameAt, head.indexOf('"', nameAt));
            byte[] data = part.substring(header + 4, part.length() - 2).getBytes("ISO-8859-1");
            return new JSONObject().put("file", put(name, data)).toString().getBytes("UTF-8");
        }
        return null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

// Stand-in for the app's backend server (REST API under /api/ and the chat socket.io server),
// run in memory on 127.0.0.1. BackendServer.start() starts both once per JVM (per class loader)
// and points the app at them through the system properties bluff.api.url and bluff.socket.url.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    private static BackendServer instance;

    private final Store store = new Store();
    private final Api api = new Api(store);
    private final Gson gson = new Gson();
    private HttpServer http;
    private ChatSocket socket;
    private int httpPort, socketPort;

    /** Starts the HTTP and socket servers once and sets the two URL properties; idempotent. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            BackendServer s = new BackendServer();
            s.startServers();
            instance = s;
        }
        System.setProperty("bluff.api.url", instance.apiUrl());
        System.setProperty("bluff.socket.url", instance.socketUrl());
        return instance;
    }

    /** The running server (started if it was not). */
    public static BackendServer get() {
        return start();
    }

    public Store store() {
        return store;
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + httpPort + "/api/";
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + socketPort;
    }

    /** Test seeding: a registered user with a session (its token: store().tokenOf(id)). */
    public Store.User createUser(String username, String fullname, boolean privateAccount) {
        return store.createUser(username, fullname, privateAccount);
    }

    /** Test seeding: user `from` sends `text` to user `to`; it is stored and pushed to `to`'s sockets. */
    public Store.Message sendChat(int from, int to, String text) {
        Store.Message m;
        synchronized (store) {
            m = store.addMessage(store.openRoom(from, to), from, 0, 0, text, text);
        }
        socket.toUser(to, "receiveMessage", Api.messageJson(m));
        return m;
    }

    /** Stops both servers (also done by itself once the host's own threads have all ended). */
    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        socket.stop();
        http = null;
        synchronized (BackendServer.class) {
            if (instance == this) instance = null;
        }
    }

    private void startServers() {
        // Everything is built on a daemon thread of its own thread group: the HTTP dispatcher is
        // then a daemon, and the socket library's (non-daemon) threads can be told apart from the
        // host's, so the watcher below stops the servers once only they are left.
        ThreadGroup group = new ThreadGroup("backend");
        RuntimeException[] failure = new RuntimeException[1];
        Thread starter = new Thread(group, () -> {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/api/", this::serve);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(group, r, "backend-http");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                httpPort = http.getAddress().getPort();
                for (int attempt = 0; socket == null; attempt++) {
                    try {
                        socketPort = freePort();
                        ChatSocket s = new ChatSocket(store, socketPort);
                        s.start();
                        socket = s;
                    } catch (RuntimeException e) {
                        if (attempt == 2) throw e;
                    }
                }
            } catch (IOException | RuntimeException e) {
                failure[0] = new IllegalStateException("cannot start the stand-in backend", e);
            }
        }, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw failure[0];
        Thread watcher = new Thread(group, () -> {
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                boolean hostAlive = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.isAlive()
                        && !t.isDaemon() && !t.getName().equals("DestroyJavaVM")
                        && (t.getThreadGroup() == null || !group.parentOf(t.getThreadGroup())));
                if (!hostAlive) {
                    stop();
                    return;
                }
            }
        }, "backend-watch");
        watcher.setDaemon(true);
        watcher.start();
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            JsonObject json = null;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                JsonElement e = body.isBlank() ? null : JsonParser.parseString(body);
                if (e != null && e.isJsonObject()) json = e.getAsJsonObject();
            } else {
                form.putAll(parseForm(body));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            synchronized (store) {
                Api.Req req = new Api.Req(form, json, store.userByToken(token),
                        ex.getRemoteAddress().getAddress().getHostAddress());
                out = api.handle(path, req);
            }
            if (out == null) {
                code = 404;
                out = Api.fail("No endpoint " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = Api.fail("Server error: " + e);
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Runs the stand-in server alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        System.out.println("backend API:    " + s.apiUrl());
        System.out.println("backend socket: " + s.socketUrl());
        Thread.currentThread().join();
    }
}

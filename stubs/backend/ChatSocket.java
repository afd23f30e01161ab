// Stand-in for the app's backend chat/presence socket: a socket.io server (netty-socketio, which
// speaks the protocol of the app's socket.io-client 2.1.0) relaying the events the app emits
// (userAvailable, userStatus, userStatusResponse, typing, message) to the other users' sockets,
// each wrapped as {"user_Data": "<payload JSON>"} the way the app's listeners read them.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ChatSocket {
    private final Store db;
    private final SocketIOServer server;
    private final Gson gson = new Gson();
    /** Which user each connected socket belongs to, learnt from the ids in its payloads. */
    private final Map<UUID, Integer> userOf = new ConcurrentHashMap<>();

    public ChatSocket(Store db, int port) {
        this.db = db;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        server = new SocketIOServer(config);

        server.addEventListener("userAvailable", Object.class, (client, data, ack) -> {
            JsonObject p = json(data);
            int user = bind(client, p, "user_id");
            if (user != 0) synchronized (db) {
                if (intOf(p, "status") == 1) db.online.add(user);
                else db.online.remove(user);
            }
            toOthers(client, "userAvailable", p);
        });
        server.addEventListener("userStatus", Object.class, (client, data, ack) -> {
            JsonObject p = json(data);
            bind(client, p, "sender_id", "senderId");
            toOthers(client, "userStatus", p);
        });
        server.addEventListener("userStatusResponse", Object.class, (client, data, ack) -> {
            JsonObject p = json(data);
            toOthers(client, "userStatusResponse", p);
        });
        server.addEventListener("typing", Object.class, (client, data, ack) -> {
            JsonObject p = json(data);
            bind(client, p, "sender_id", "senderId", "sender");
            int receiver = intOf(p, "receiver_id", "receiverId", "receiver");
            if (receiver != 0) toUser(receiver, "typing", p);
            else toOthers(client, "typing", p);
        });
        // the sender emits the server's copy of a sent message; the receiver gets it, and the
        // sender's sockets get it back so the app can swap its placeholder (matched by uuID)
        server.addEventListener("message", Object.class, (client, data, ack) -> {
            JsonObject p = json(data);
            int sender = bind(client, p, "sender_id");
            int receiver = intOf(p, "receiver_id");
            if (receiver != 0 && receiver != sender) toUser(receiver, "receiveMessage", p);
            if (sender != 0) toUser(sender, "receiveMessage", p);
            else client.sendEvent("receiveMessage", wrap(p));
        });
        server.addDisconnectListener(client -> {
            Integer user = userOf.remove(client.getSessionId());
            if (user != null && !userOf.containsValue(user)) synchronized (db) {
                db.online.remove(user);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /** Sends event to every socket of the user, as {"user_Data": payload}. */
    public void toUser(int userId, String event, JsonElement payload) {
        Map<String, Object> wrapped = wrap(payload);
        for (SocketIOClient c : server.getAllClients()) {
            Integer u = userOf.get(c.getSessionId());
            if (u != null && u == userId) c.sendEvent(event, wrapped);
        }
    }

    private void toOthers(SocketIOClient from, String event, JsonElement payload) {
        Map<String, Object> wrapped = wrap(payload);
        for (SocketIOClient c : server.getAllClients())
            if (!c.getSessionId().equals(from.getSessionId())) c.sendEvent(event, wrapped);
    }

    private Map<String, Object> wrap(JsonElement payload) {
        return Collections.singletonMap("user_Data", gson.toJson(payload));
    }

    private int bind(SocketIOClient client, JsonObject p, String... keys) {
        int user = intOf(p, keys);
        if (user != 0) userOf.put(client.getSessionId(), user);
        return user;
    }

    private JsonObject json(Object data) {
        JsonElement e = data instanceof String ? gson.fromJson((String) data, JsonElement.class) : gson.toJsonTree(data);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static int intOf(JsonObject p, String... keys) {
        for (String k : keys) {
            try {
                if (p.has(k) && !p.get(k).isJsonNull()) return p.get(k).getAsInt();
            } catch (RuntimeException ignored) {
            }
        }
        return 0;
    }
}

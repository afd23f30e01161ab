// Stand-in for the app's backend server: the in-memory data behind the stand-in REST API and
// chat socket (users, sessions, follows, blocks, posts, comments, notifications, chat, links,
// contacts, plans and server settings). Nothing is persisted; one Store lives per server.
package backend;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");
    private static final Pattern MENTION = Pattern.compile("@([\\w.]+)");

    public static String now() {
        return ISO.format(Instant.now());
    }

    public static class User {
        public int id, professionId, personality, os, status = 1;
        public int accountPrivacy = 1; // 1 public, 2 private
        public int isVerified;         // 0 none, 1/2 blue tick, 3 gold, 4 red
        public String code = "", number = "", uid = "", fcmToken = "", bluffId = "", password = "";
        public String username = "", fullname = "", gender = "", birthdate = "", bio = "", location = "";
        public String photo = "", coverPhoto = "", email = "", verifiedAt = "", createdAt = now();
    }

    /** A login session ("user access"); its token is the Bearer token. */
    public static class Access {
        public int id, userId, os, status;
        public String token = UUID.randomUUID().toString().replace("-", "");
        public String createdAt = now(), modifiedAt = createdAt;
        public final Map<String, String> columns = new LinkedHashMap<>(); // firebase_token, version, ...
    }

    public static class Post {
        public int id, userId, type, feelingId, ratio, views;
        public String description = "", location = "", latitude = "", longitude = "", title = "";
        public String mentionUserIds = "", timezone = "UTC", createdAt = now();
        public Media media = new Media();
        public final Map<Integer, Like> likes = new LinkedHashMap<>();  // by user id
        public final Map<Integer, String> bookmarks = new LinkedHashMap<>(); // user id -> time
        public final Map<Integer, String> reports = new LinkedHashMap<>();   // user id -> reason
    }

    public static class Media {
        public int id;
        public String filePath = "", fileType = "", fileDescription = "", location = "", latitude = "", longitude = "";
        public String resolution = "", extension = "", mentionUserIds = "", width = "", height = "", ratio = "", coverImage = "";
    }

    public static class Like {
        public int id, userId;
        public String createdAt = now();
    }

    /** A comment (parentId 0, table tbl_comments) or a reply (parentId = comment, tbl_comment_sub). */
    public static class Comment {
        public int id, postId, userId, parentId;
        public String text = "", createdAt = now();
        public final Set<Integer> likes = new HashSet<>();
    }

    public static class Notification {
        public int id, recipientId, actorId, type, subtype, postId, commentId, subCommentId, status;
        public String text = "", createdAt = now();
    }

    public static class Room {
        public int id, user1, user2, createdBy, isRequested;
        public String createdAt = now();
    }

    public static class Message {
        public int id, chatId, senderId, receiverId, messageType, type, isRead;
        public String text = "", content = "", createdAt = now();
    }

    public static class Contact {
        public int id, userId;
        public String name = "", number = "", code = "", email = "", deviceId = "", createdAt = now();
    }

    public static final String[] LINK_KEYS = {"own_url", "snapchat", "twitter", "spotify", "discord", "dribbble",
            "twitch", "unsplash", "gmail", "pinterest", "reddit", "tumblr", "behance", "medium", "youtube", "github",
            "apple_music", "linkedin", "steam"};

    // ---- data ----
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Access> sessions = new LinkedHashMap<>();
    /** follower id + ":" + followed id -> 1 following, 2 requested. */
    public final Map<String, Integer> follows = new LinkedHashMap<>();
    /** blocker id + ":" + blocked id. */
    public final Set<String> blocks = new HashSet<>();
    /** reporter id + ":" + reported id -> reason. */
    public final Map<String, String> userReports = new LinkedHashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<Integer, Notification> notifications = new LinkedHashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final Map<Integer, Message> messages = new LinkedHashMap<>();
    public final Map<Integer, Contact> contacts = new LinkedHashMap<>();
    /** user id -> social links (keys of LINK_KEYS). */
    public final Map<Integer, Map<String, String>> links = new LinkedHashMap<>();
    /** purchases recorded by user/add_user_plan: user id -> product id. */
    public final Map<Integer, String> purchases = new LinkedHashMap<>();

    // ---- server-side reference data and settings ----
    public final List<String> professions = new ArrayList<>(List.of(
            "Student", "Engineer", "Designer", "Doctor", "Teacher", "Artist", "Musician", "Entrepreneur"));
    public final List<String> feelings = new ArrayList<>(List.of(
            "Happy", "Excited", "Loved", "Grateful", "Tired", "Sad"));
    /** Subscription product ids, in plan order (plan 1, plan 2). */
    public final List<String> planProductIds = new ArrayList<>(List.of("verified_monthly", "verified_yearly"));
    public boolean maintenance = false;
    /** Clients whose version is lower than this are asked to update ("" = never). */
    public String minAndroidVersion = "";
    public int adInterval = 5;
    public String nativeAdId = "native-ad-unit-1";
    /** Users whose socket said userAvailable status 1 (kept by the socket server). */
    public final Set<Integer> online = new HashSet<>();

    private final Map<String, Integer> sequences = new HashMap<>();

    /** Back to the state of a new server: no data, ids from 1, default settings (tests start each case with it). */
    public synchronized void clear() {
        Store fresh = new Store();
        for (Map<?, ?> m : List.of(users, sessions, follows, userReports, posts, comments, notifications, rooms,
                messages, contacts, links, purchases, sequences)) m.clear();
        blocks.clear();
        online.clear();
        for (List<String> l : List.of(professions, feelings, planProductIds)) l.clear();
        professions.addAll(fresh.professions);
        feelings.addAll(fresh.feelings);
        planProductIds.addAll(fresh.planProductIds);
        maintenance = fresh.maintenance;
        minAndroidVersion = fresh.minAndroidVersion;
        adInterval = fresh.adInterval;
        nativeAdId = fresh.nativeAdId;
    }

    /** The next id of a table (each table counts from 1, like an auto-increment column). */
    public int newId(String table) {
        return sequences.merge(table, 1, Integer::sum);
    }

    // ---- helpers used by the API and by tests ----

    /** Creates a fully registered user with a login session; returns it. */
    public synchronized User createUser(String username, String fullname, boolean privateAccount) {
        User u = new User();
        u.id = newId("users");
        u.username = username.toLowerCase(Locale.ROOT);
        u.fullname = fullname;
        u.accountPrivacy = privateAccount ? 2 : 1;
        u.number = String.valueOf(9000000000L + u.id);
        u.code = "+1";
        u.bluffId = "B" + (100000 + u.id);
        u.birthdate = "01/01/2000";
        users.put(u.id, u);
        newSession(u, 2);
        return u;
    }

    public synchronized Access newSession(User u, int os) {
        Access a = new Access();
        a.id = newId("sessions");
        a.userId = u.id;
        a.os = os;
        a.status = 1;
        sessions.put(a.id, a);
        return a;
    }

    /** The token of the user's latest session (tests log in with it). */
    public synchronized String tokenOf(int userId) {
        String t = null;
        for (Access a : sessions.values()) if (a.userId == userId) t = a.token;
        return t;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Access a : sessions.values()) if (a.token.equals(token)) return users.get(a.userId);
        return null;
    }

    public User userByName(String username) {
        for (User u : users.values()) if (u.username.equalsIgnoreCase(username)) return u;
        return null;
    }

    public int followState(int from, int to) {
        return follows.getOrDefault(from + ":" + to, 0);
    }

    public boolean blocked(int blocker, int blocked) {
        return blocks.contains(blocker + ":" + blocked);
    }

    public boolean blockedEitherWay(int a, int b) {
        return blocked(a, b) || blocked(b, a);
    }

    /** Whether viewer (0 = guest) may see target's posts and lists. */
    public boolean canView(int viewer, User target) {
        if (viewer == target.id) return true;
        if (viewer != 0 && blockedEitherWay(viewer, target.id)) return false;
        return target.accountPrivacy != 2 || followState(viewer, target.id) == 1;
    }

    public List<Integer> followerIds(int userId) {
        List<Integer> ids = new ArrayList<>();
        follows.forEach((k, v) -> {
            String[] p = k.split(":");
            if (v == 1 && Integer.parseInt(p[1]) == userId) ids.add(Integer.parseInt(p[0]));
        });
        return ids;
    }

    public List<Integer> followingIds(int userId) {
        List<Integer> ids = new ArrayList<>();
        follows.forEach((k, v) -> {
            String[] p = k.split(":");
            if (v == 1 && Integer.parseInt(p[0]) == userId) ids.add(Integer.parseInt(p[1]));
        });
        return ids;
    }

    public int postCount(int userId) {
        int n = 0;
        for (Post p : posts.values()) if (p.userId == userId) n++;
        return n;
    }

    public static List<String> hashtags(String text) {
        List<String> tags = new ArrayList<>();
        Matcher m = HASHTAG.matcher(text == null ? "" : text);
        while (m.find()) {
            String t = m.group(1).toLowerCase(Locale.ROOT);
            if (!tags.contains(t)) tags.add(t);
        }
        return tags;
    }

    /** Users named as @username in the text. */
    public List<User> mentioned(String text) {
        List<User> list = new ArrayList<>();
        Matcher m = MENTION.matcher(text == null ? "" : text);
        while (m.find()) {
            User u = userByName(m.group(1));
            if (u != null && !list.contains(u)) list.add(u);
        }
        return list;
    }

    /** Records a notification for recipient unless it is the actor or they block each other. */
    public Notification notify(int recipient, int actor, int type, int subtype, int postId, int commentId,
                               int subCommentId, String text) {
        if (recipient == actor || !users.containsKey(recipient) || blockedEitherWay(recipient, actor)) return null;
        Notification n = new Notification();
        n.id = newId("notifications");
        n.recipientId = recipient;
        n.actorId = actor;
        n.type = type;
        n.subtype = subtype;
        n.postId = postId;
        n.commentId = commentId;
        n.subCommentId = subCommentId;
        n.text = text == null ? "" : text;
        notifications.put(n.id, n);
        return n;
    }

    /** Removes the notifications an undone action had created (unlike, unfollow, deletes). */
    public void unnotify(int actor, int subtype, int postId, int commentId, int subCommentId) {
        notifications.values().removeIf(n -> n.actorId == actor && n.subtype == subtype && n.postId == postId
                && n.commentId == commentId && n.subCommentId == subCommentId);
    }

    public Room roomBetween(int a, int b) {
        for (Room r : rooms.values())
            if ((r.user1 == a && r.user2 == b) || (r.user1 == b && r.user2 == a)) return r;
        return null;
    }

    public Room openRoom(int creator, int other) {
        Room r = roomBetween(creator, other);
        if (r != null) return r;
        r = new Room();
        r.id = newId("rooms");
        r.user1 = creator;
        r.user2 = other;
        r.createdBy = creator;
        r.isRequested = followState(other, creator) == 1 ? 0 : 1;
        rooms.put(r.id, r);
        return r;
    }

    public Message addMessage(Room room, int sender, int messageType, int type, String text, String content) {
        Message m = new Message();
        m.id = newId("messages");
        m.chatId = room.id;
        m.senderId = sender;
        m.receiverId = room.user1 == sender ? room.user2 : room.user1;
        m.messageType = messageType;
        m.type = type;
        m.text = text == null ? "" : text;
        m.content = content == null ? m.text : content;
        messages.put(m.id, m);
        return m;
    }

    public Message lastMessage(int roomId) {
        Message last = null;
        for (Message m : messages.values()) if (m.chatId == roomId) last = m;
        return last;
    }

    public static Map<String, String> emptyLinks() {
        Map<String, String> m = new HashMap<>();
        for (String k : LINK_KEYS) m.put(k, "");
        return m;
    }
}

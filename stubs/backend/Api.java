// Stand-in for the app's backend server: the REST endpoints of app.api.ApiService (paths under
// /api/), answered from the in-memory Store with the JSON keys the app's response models read.
package backend;

import backend.Store.Access;
import backend.Store.Comment;
import backend.Store.Contact;
import backend.Store.Like;
import backend.Store.Message;
import backend.Store.Notification;
import backend.Store.Post;
import backend.Store.Room;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Api {

    /** One request: form fields (or the JSON body) and the user of the Bearer token. */
    public static final class Req {
        final Map<String, String> f;
        final JsonObject body;
        final User actor;
        final String remote;

        Req(Map<String, String> form, JsonObject body, User actor, String remote) {
            this.f = form;
            this.body = body;
            this.actor = actor;
            this.remote = remote;
        }

        boolean has(String k) {
            return f.containsKey(k);
        }

        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A comma-separated list of ids ("5,9,12"). */
        Set<Integer> ids(String k) {
            Set<Integer> set = new LinkedHashSet<>();
            for (String p : s(k).split(",")) {
                try {
                    set.add(Integer.parseInt(p.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
            return set;
        }

        /** A comma-separated list of words, lower-cased, without a leading '#'. */
        Set<String> words(String k) {
            Set<String> set = new LinkedHashSet<>();
            for (String p : s(k).split(",")) if (!p.isBlank()) set.add(norm(p));
            return set;
        }

        int viewer() {
            return actor == null ? 0 : actor.id;
        }
    }

    /** Reads that work without a login (guests browse with viewer id 0). */
    private static final Set<String> GUEST_READS = Set.of("user/get_feed", "user/get_explore", "user/view_profile",
            "post/get_user_post", "user/get_user_links", "post/get_post_comments", "post/get_post_subcomments",
            "post/get_post_liked_users", "user/get_follower_list", "user/get_following_list", "user/search_user",
            "user/search_hashtag", "user/search_location", "post/hashtag_post", "post/location_post");

    private final Store db;

    public Api(Store db) {
        this.db = db;
    }

    /** Answers one endpoint (path without the /api/ prefix); null when there is no such endpoint. */
    public JsonObject handle(String path, Req r) {
        switch (path) {
            // ---- registration and sessions (no Authorization header) ----
            case "auth/preregister": return preregister(r);
            case "auth/checkusername": return usernameTaken(r.s("username"), 0)
                    ? fail("Username already taken") : ok("Username available");
            case "auth/add_user_access_info": return addAccess(r);
            case "auth/update_user_access_info": return updateAccess(r);
            case "auth/logout": return logout(r);
            case "public/status": return publicStatus(r);
            case "other/get_profession": return professions();
            case "other/get_feelings": return feelings();
            case "ads/count": return ok("Ads settings", "data", o("ads_count", db.adInterval, "ads_id", db.nativeAdId));
            case "user/get_plans": return plans();
            default: break;
        }
        if (r.actor == null && !GUEST_READS.contains(path)) return fail("Unauthorized: log in again");
        switch (path) {
            // ---- profiles ----
            case "user/get_profile": return profile(r.i("user_id") > 0 ? db.users.get(r.i("user_id")) : r.actor, r);
            case "user/view_profile": return viewProfile(r);
            case "user/editprofile": return editProfile(r);
            case "other/update_record": return updateRecord(r);
            case "other/delete_record": return deleteRecord(r);
            case "user/change_account_privacy": return changePrivacy(r);
            case "user/update_verified_status": return updateVerified(r);
            case "user/add_user_plan": return addPlan(r);
            case "user/get_verified_following": return verifiedFollowing(r);
            case "user/get_user_links": return userLinks(r.i("user_id") > 0 ? r.i("user_id") : r.viewer());
            case "user/update_user_links": return updateLinks(r);
            // ---- posts ----
            case "user/get_feed": return feed(r);
            case "user/get_explore": return page(r, visiblePosts(r.viewer(), p -> p.userId != r.viewer()
                    && (!r.has("type") || p.type == r.i("type"))));
            case "post/get_user_post": return userPosts(r);
            case "post/get_bookmark_post": return bookmarks(r);
            case "post/save_post": return savePost(r);
            case "post/delete_post": return deletePost(r);
            case "post/like_unlike_post": return likePost(r);
            case "post/bookmark_post": return bookmark(r);
            case "post/report_post": return reportPost(r);
            case "post/get_post_liked_users": return likedUsers(r);
            case "post/hashtag_post": return limited(r, visiblePosts(r.viewer(),
                    p -> Store.hashtags(p.description).contains(norm(r.s("keyword")))));
            case "post/location_post": return limited(r, visiblePosts(r.viewer(),
                    p -> !p.location.isEmpty() && p.location.equalsIgnoreCase(r.s("keyword").trim())));
            case "user/search_hashtag": return groups(r, true);
            case "user/search_location": return groups(r, false);
            // ---- comments ----
            case "post/get_post_comments": return comments(r, 0);
            case "post/get_post_subcomments": return comments(r, r.i("comment_id"));
            case "post/save_comment": return saveComment(r, 0);
            case "post/save_subcomment": return saveComment(r, r.i("comment_id"));
            case "post/like_unlike_comment": return likeComment(r, r.i("comment_id"), 2003);
            case "post/like_unlike_subcomment": return likeComment(r, r.i("sub_comment_id"), 2004);
            // ---- people ----
            case "user/search_user": return searchUser(r);
            case "user/random_users": return randomUsers(r);
            case "user/get_follower_list": return followList(r, true);
            case "user/get_following_list": return followList(r, false);
            case "user/follow_user": return follow(r);
            case "user/requested_user": return requests(r);
            case "user/accept_reject": return acceptReject(r);
            case "user/block_unblock": return block(r);
            case "user/get_blocked_users": return blockedUsers(r);
            case "user/report_user": return reportUser(r);
            case "contact/all": return contactList(r);
            case "contact/add": return addContact(r);
            // ---- notifications and chat ----
            case "notification/get_notification": return notificationList(r);
            case "chat/user_create_conversation": return createConversation(r);
            case "chat/user_conversation_list": return conversations(r);
            case "chat/message_list": return messageList(r);
            case "chat/send_message": return sendMessage(r);
            default: return null;
        }
    }

    // =====================================================================================
    // registration, sessions, settings

    private JsonObject preregister(Req r) {
        int step = r.i("step");
        User u;
        if (step == 1) {
            if (r.s("number").isBlank()) return fail("Mobile number is required");
            u = null;
            for (User x : db.users.values())
                if (x.number.equals(r.s("number").trim()) && x.code.equals(r.s("code").trim())) u = x;
            if (u == null) {
                u = new User();
                u.id = db.newId("users");
                u.number = r.s("number").trim();
                u.code = r.s("code").trim();
                u.bluffId = "B" + (100000 + u.id);
                db.users.put(u.id, u);
            }
            if (r.has("uID")) u.uid = r.s("uID");
            if (r.has("token")) u.fcmToken = r.s("token");
            u.os = r.i("os");
            return ok("Registered", "data", arr(userRealm(u)));
        }
        u = db.users.get(r.i("id"));
        if (u == null) return fail("User not found");
        switch (step) {
            case 2:
                if (!r.s("username").matches("[a-z0-9_.]{3,30}")) return fail("Invalid username");
                if (usernameTaken(r.s("username"), u.id)) return fail("Username already taken");
                u.username = r.s("username");
                break;
            case 3:
                setDetails(u, r);
                if (r.has("profession_id")) u.professionId = r.i("profession_id");
                break;
            case 4:
                if (r.s("password").length() < 8) return fail("Password must have 8 characters");
                u.password = r.s("password");
                break;
            case 5:
                setDetails(u, r);
                // the registration's last step sends the personality answer under "privacy":
                // 1 (extrovert) keeps the account public, 2 (introvert) makes it private
                if (r.i("privacy") == 1 || r.i("privacy") == 2) {
                    u.personality = r.i("privacy");
                    u.accountPrivacy = r.i("privacy");
                }
                break;
            default:
                return fail("Unknown step");
        }
        return ok("Profile updated", "data", arr(userRealm(u)));
    }

    private static void setDetails(User u, Req r) {
        if (r.has("fullname")) u.fullname = r.s("fullname").trim();
        if (r.has("birthdate")) u.birthdate = r.s("birthdate");
        if (r.has("gender")) u.gender = r.s("gender");
    }

    private boolean usernameTaken(String name, int exceptUserId) {
        User u = db.userByName(name.trim());
        return u != null && u.id != exceptUserId;
    }

    private JsonObject addAccess(Req r) {
        User u = db.users.get(r.i("user_id"));
        if (u == null || !u.bluffId.equals(r.s("blufff_id"))) return fail("User not found");
        Access a = db.newSession(u, r.i("os"));
        a.status = r.has("status") ? r.i("status") : 1;
        a.columns.put("ip_address", r.remote);
        a.columns.put("firebase_token", u.fcmToken);
        return o("success", true, "data", arr(deviceInfo(a)));
    }

    private JsonObject updateAccess(Req r) {
        Access a = db.sessions.get(r.i("id"));
        String key = r.s("key");
        if (a == null) return fail("Session not found");
        if (!List.of("firebase_token", "version", "latitude", "longitude", "location", "device_uid", "m_token")
                .contains(key)) return fail("Unknown column");
        a.columns.put(key, r.s("value"));
        a.modifiedAt = Store.now();
        if (key.equals("firebase_token")) db.users.get(a.userId).fcmToken = r.s("value");
        return o("success", true, "data", arr(deviceInfo(a)));
    }

    private JsonObject logout(Req r) {
        return db.sessions.remove(r.i("login_id")) == null ? fail("Session not found") : ok("Logged out successfully");
    }

    private JsonObject publicStatus(Req r) {
        boolean update = !db.minAndroidVersion.isEmpty() && compareVersions(r.s("version"), db.minAndroidVersion) < 0;
        JsonObject status = o("id", 1, "iOS", "", "android", db.minAndroidVersion,
                "active_user", String.valueOf(db.online.size()), "register_user", String.valueOf(db.users.size()),
                "status", "1", "is_download", update, "maintenanceInAndroid", db.maintenance ? 1 : 0);
        return o("success", true, "data", arr(status));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject professions() {
        JsonArray a = new JsonArray();
        for (int i = 0; i < db.professions.size(); i++)
            a.add(o("id", i + 1, "name", db.professions.get(i), "created_at", "", "updated_at", "", "status", 1));
        return ok("Professions", "professions", a);
    }

    private JsonObject feelings() {
        JsonArray a = new JsonArray();
        for (int i = 0; i < db.feelings.size(); i++) {
            String name = db.feelings.get(i);
            a.add(o("id", i + 1, "priority", i + 1, "name", name, "image_url", name.toLowerCase(Locale.ROOT) + ".png",
                    "description", "Feeling " + name.toLowerCase(Locale.ROOT), "creted_at", "", "status", 1));
        }
        return ok("Feelings", "professions", a);
    }

    private JsonObject plans() {
        JsonArray a = new JsonArray();
        for (int i = 0; i < db.planProductIds.size(); i++)
            a.add(o("id", i + 1, "product_name", db.planProductIds.get(i), "created_at", "", "updated_at", ""));
        return ok("Plans", "data", a);
    }

    // =====================================================================================
    // profiles

    private JsonObject profile(User target, Req r) {
        if (target == null) return notFoundProfile();
        int viewer = r.viewer();
        boolean visible = db.canView(viewer, target);
        return o("success", true, "message", "Profile",
                "type", o("flex", false, "links", visible, "posts", visible, "story", false),
                "user", userDetails(target, viewer, true),
                "others", o("followers", db.followerIds(target.id).size(), "following",
                        db.followingIds(target.id).size(), "posts", db.postCount(target.id)));
    }

    private JsonObject viewProfile(Req r) {
        int id = r.i("other_user_id") > 0 ? r.i("other_user_id") : r.viewer();
        User target = db.users.get(id);
        // a missing user reads as not found: "blocked" is the app's not-found state
        if (target == null) return notFoundProfile();
        return profile(target, r);
    }

    /** No such user: success false, with an empty user so readers of user fields get blanks. */
    private JsonObject notFoundProfile() {
        User none = new User();
        none.status = 0;
        none.createdAt = "";
        return o("success", false, "message", "User not found",
                "type", o("flex", false, "links", false, "posts", false, "story", false),
                "user", blockedYou(userDetails(none, -1, true)),
                "others", o("followers", 0, "following", 0, "posts", 0));
    }

    private static JsonObject blockedYou(JsonObject details) {
        details.addProperty("blocked", true);
        return details;
    }

    private JsonObject editProfile(Req r) {
        User u = r.actor;
        if (r.i("user_id") != 0 && r.i("user_id") != u.id) return fail("You can only edit your own profile");
        if (r.has("fullname") && r.s("fullname").isBlank()) return fail("Please enter your name");
        if (r.has("username")) {
            String name = r.s("username").trim().toLowerCase(Locale.ROOT);
            if (!name.matches("[a-z0-9_.]{3,30}")) return fail("Invalid username");
            if (usernameTaken(name, u.id)) return fail("Username already taken");
            u.username = name;
        }
        setDetails(u, r);
        if (r.has("bio")) u.bio = r.s("bio");
        if (r.has("location")) u.location = r.s("location");
        if (r.has("cover_photo")) u.coverPhoto = r.s("cover_photo");
        if (r.has("photo")) u.photo = r.s("photo");
        if (r.has("profession_id")) u.professionId = r.i("profession_id");
        return ok("Profile updated successfully");
    }

    private JsonObject updateRecord(Req r) {
        if (!r.s("table_name").equals("tbl_register_user")) return fail("Unsupported table");
        if (r.i("id") != r.viewer()) return fail("You can only update your own record");
        User u = r.actor;
        String v = r.s("table_column_value");
        switch (r.s("table_column")) {
            case "username":
                String name = v.trim().toLowerCase(Locale.ROOT);
                if (!name.matches("[a-z0-9_.]{3,30}")) return fail("Invalid username");
                if (usernameTaken(name, u.id)) return fail("UserName already exist..!");
                u.username = name;
                break;
            case "photo": u.photo = v; break;
            case "cover_photo": u.coverPhoto = v; break;
            case "fullname": u.fullname = v; break;
            case "bio": u.bio = v; break;
            case "location": u.location = v; break;
            case "email": u.email = v; break;
            default: return fail("Unsupported column");
        }
        return ok("Updated successfully");
    }

    private JsonObject deleteRecord(Req r) {
        String table = r.s("table_name");
        Comment c = db.comments.get(r.i("id"));
        if (c == null || !(table.equals("tbl_comments") ? c.parentId == 0 : table.equals("tbl_comment_sub") && c.parentId != 0))
            return fail("Record not found");
        Post p = db.posts.get(c.postId);
        Comment parent = db.comments.get(c.parentId);
        int me = r.viewer();
        if (c.userId != me && (p == null || p.userId != me) && (parent == null || parent.userId != me))
            return fail("You cannot delete this comment");
        removeComment(c);
        return ok("Comment deleted successfully");
    }

    private void removeComment(Comment c) {
        db.comments.remove(c.id);
        db.comments.values().removeIf(x -> x.parentId == c.id);
        db.notifications.values().removeIf(n -> (n.commentId != 0 && !db.comments.containsKey(n.commentId))
                || (n.subCommentId != 0 && !db.comments.containsKey(n.subCommentId)));
    }

    private JsonObject changePrivacy(Req r) {
        int privacy = r.i("privacy");
        if (privacy != 1 && privacy != 2) return fail("Privacy must be 1 (public) or 2 (private)");
        User u = r.actor;
        u.accountPrivacy = privacy;
        if (privacy == 1) // a public account has no pending requests: they become follows
            for (Map.Entry<String, Integer> e : new ArrayList<>(db.follows.entrySet()))
                if (e.getValue() == 2 && e.getKey().endsWith(":" + u.id)) acceptFollow(Integer.parseInt(e.getKey().split(":")[0]), u.id);
        return ok(privacy == 2 ? "Your account is private now" : "Your account is public now",
                "data", arr(userDetails(u, u.id)));
    }

    private JsonObject updateVerified(Req r) {
        int v = r.i("is_verified");
        if (v < 0 || v > 4) return fail("Invalid status");
        r.actor.isVerified = v;
        r.actor.verifiedAt = v == 0 ? "" : Store.now();
        return ok("Verified status updated");
    }

    private JsonObject addPlan(Req r) {
        int plan = db.planProductIds.indexOf(r.s("product_id"));
        if (plan < 0) return fail("Unknown product");
        if (r.s("transaction_id").isEmpty()) return fail("Missing transaction");
        db.purchases.put(r.viewer(), r.s("product_id"));
        r.actor.isVerified = plan + 1;
        r.actor.verifiedAt = Store.now();
        return ok("Subscription saved");
    }

    private JsonObject verifiedFollowing(Req r) {
        int me = r.viewer();
        JsonArray friends = new JsonArray(), all = new JsonArray();
        for (User u : db.users.values()) {
            if (u.id == me || u.isVerified == 0 || db.blockedEitherWay(me, u.id)) continue;
            all.add(userDetails(u, me, true));
            if (db.followState(me, u.id) == 1) friends.add(userDetails(u, me, true));
        }
        return ok("Verified users", "data", o("verifiedFollowing", friends, "verifiedFollowingCount", friends.size(),
                "verifiedUsers", all, "verifiedUsersCount", all.size()));
    }

    private JsonObject userLinks(int userId) {
        Map<String, String> m = db.links.get(userId);
        boolean any = m != null && m.values().stream().anyMatch(v -> !v.isBlank());
        return ok("Links", "data", any ? arr(linksJson(userId, m)) : new JsonArray());
    }

    private JsonObject updateLinks(Req r) {
        JsonObject body = r.body;
        if (body == null || !body.has("update") || !body.get("update").isJsonObject()) return fail("No links given");
        JsonObject update = body.getAsJsonObject("update");
        Map<String, String> m = Store.emptyLinks();
        for (String k : Store.LINK_KEYS)
            if (update.has(k) && !update.get(k).isJsonNull()) m.put(k, update.get(k).getAsString().trim());
        db.links.put(r.viewer(), m);
        return ok("Links saved successfully", "data", arr(linksJson(r.viewer(), m)));
    }

    // =====================================================================================
    // posts

    private List<Post> visiblePosts(int viewer, Predicate<Post> filter) {
        List<Post> list = new ArrayList<>();
        for (Post p : db.posts.values()) {
            User owner = db.users.get(p.userId);
            if (owner != null && db.canView(viewer, owner) && filter.test(p)) list.add(p);
        }
        list.sort(Comparator.comparingInt((Post p) -> p.id).reversed());
        return list;
    }

    private JsonObject feed(Req r) {
        int me = r.viewer();
        Predicate<Post> type = p -> !r.has("post_type") || p.type == r.i("post_type");
        if (me == 0) // guests read public posts
            return page(r, visiblePosts(0, type));
        return page(r, visiblePosts(me, p -> (p.userId == me || db.followState(me, p.userId) == 1) && type.test(p)));
    }

    private JsonObject userPosts(Req r) {
        int target = r.i("other_user_id") > 0 ? r.i("other_user_id") : r.viewer();
        return page(r, visiblePosts(r.viewer(), p -> p.userId == target));
    }

    private JsonObject bookmarks(Req r) {
        int me = r.viewer();
        List<Post> list = visiblePosts(me, p -> p.bookmarks.containsKey(me));
        list.sort(Comparator.comparing((Post p) -> p.bookmarks.get(me)).thenComparingInt(p -> p.id).reversed());
        return page(r, list);
    }

    /** page (from 1) and page_size paging of a post list. */
    private JsonObject page(Req r, List<Post> list) {
        int size = r.i("page_size") > 0 ? r.i("page_size") : 20;
        int page = Math.max(1, r.i("page"));
        int pages = Math.max(1, (list.size() + size - 1) / size);
        int from = Math.min(list.size(), (page - 1) * size);
        return o("success", true, "message", "Posts", "posts", posts(list.subList(from, Math.min(list.size(), from + size)), r.viewer()),
                "pagination", o("total_pages", pages, "current_page", page));
    }

    /** limit and exclude_post_ids paging of a post list. */
    private JsonObject limited(Req r, List<Post> list) {
        Set<Integer> exclude = r.ids("exclude_post_ids");
        list.removeIf(p -> exclude.contains(p.id));
        int limit = r.i("limit") > 0 ? r.i("limit") : 20;
        return o("success", true, "message", "Posts", "posts", posts(list.subList(0, Math.min(limit, list.size())), r.viewer()),
                "pagination", o("total_pages", 1, "current_page", 1));
    }

    private JsonObject savePost(Req r) {
        User me = r.actor;
        if (r.s("file_name").isBlank()) return fail("No file uploaded");
        Post p = new Post();
        p.id = db.newId("posts");
        p.userId = me.id;
        p.description = r.s("description");
        p.location = r.s("location").trim();
        p.latitude = r.s("latitude");
        p.longitude = r.s("longitude");
        p.title = r.s("title");
        p.mentionUserIds = r.s("mention_userid");
        if (r.has("timezone")) p.timezone = r.s("timezone");
        p.type = r.i("type");
        p.feelingId = r.i("feeling_id");
        p.ratio = r.i("ratio");
        p.media.id = db.newId("media");
        p.media.filePath = r.s("file_name");
        p.media.fileType = r.s("file_type");
        p.media.location = r.s("file_location");
        p.media.latitude = r.s("file_latitude");
        p.media.longitude = r.s("file_longitude");
        p.media.extension = r.s("file_extention");
        p.media.fileDescription = r.s("file_description");
        p.media.coverImage = r.s("file_cover_image");
        p.media.mentionUserIds = r.s("file_mention_userid");
        p.media.ratio = r.s("file_ratio");
        p.media.height = r.s("file_height");
        p.media.width = r.s("file_width");
        p.media.resolution = r.s("file_resolution");
        db.posts.put(p.id, p);
        Set<Integer> mentioned = r.ids("mention_userid");
        for (User u : db.mentioned(p.description)) mentioned.add(u.id);
        for (int id : mentioned) db.notify(id, me.id, 6, 6001, p.id, 0, 0, p.description);
        return ok("Post uploaded successfully");
    }

    private JsonObject deletePost(Req r) {
        Post p = db.posts.get(r.i("post_id"));
        if (p == null) return fail("Post not found");
        if (p.userId != r.viewer()) return fail("You can only delete your own post");
        db.posts.remove(p.id);
        db.comments.values().removeIf(c -> c.postId == p.id);
        db.notifications.values().removeIf(n -> n.postId == p.id);
        return ok("Post deleted successfully .. !");
    }

    private Post visiblePost(Req r) {
        Post p = db.posts.get(r.i("post_id"));
        if (p == null) return null;
        User owner = db.users.get(p.userId);
        return owner != null && db.canView(r.viewer(), owner) ? p : null;
    }

    private JsonObject likePost(Req r) {
        Post p = visiblePost(r);
        if (p == null) return fail("Post not found");
        int me = r.viewer();
        if (r.i("status") == 1) {
            if (!p.likes.containsKey(me)) {
                Like l = new Like();
                l.id = db.newId("likes");
                l.userId = me;
                p.likes.put(me, l);
                db.notify(p.userId, me, 2, 2001, p.id, 0, 0, "");
            }
            return ok("Post liked");
        }
        if (p.likes.remove(me) != null) db.unnotify(me, 2001, p.id, 0, 0);
        return ok("Post unliked");
    }

    private JsonObject bookmark(Req r) {
        Post p = visiblePost(r);
        if (p == null) return fail("Post not found");
        if (r.i("keep") == 1) {
            p.bookmarks.putIfAbsent(r.viewer(), Store.now());
            return ok("Post saved");
        }
        p.bookmarks.remove(r.viewer());
        return ok("Post removed from saved");
    }

    private JsonObject reportPost(Req r) {
        Post p = db.posts.get(r.i("post_id"));
        if (p == null) return fail("Post not found");
        if (r.i("status") == 1) {
            p.reports.put(r.viewer(), r.s("reason"));
            return ok("Thanks for reporting this post");
        }
        p.reports.remove(r.viewer());
        return ok("Report cancelled");
    }

    private JsonObject likedUsers(Req r) {
        Post p = visiblePost(r);
        if (p == null) return fail("Post not found");
        Set<Integer> exclude = r.ids("exclude_ids");
        List<Like> likes = new ArrayList<>(p.likes.values());
        if (r.i("orderby") == 0) Collections.reverse(likes); // newest first
        JsonArray data = new JsonArray();
        int limit = r.i("limit") > 0 ? r.i("limit") : 20;
        for (Like l : likes) {
            User u = db.users.get(l.userId);
            if (u == null || exclude.contains(u.id) || db.blockedEitherWay(r.viewer(), u.id)) continue;
            if (data.size() == limit) break;
            data.add(o("info", o("id", l.id, "post_id", p.id, "user_id", u.id, "created_at", l.createdAt),
                    "user", userDetails(u, r.viewer())));
        }
        return ok("Likes", "data", data);
    }

    /** Hashtag (byTag) or location groups whose name contains the keyword; exact match first. */
    private JsonObject groups(Req r, boolean byTag) {
        String key = norm(r.s("keyword"));
        Set<String> exclude = r.words("exclude_id");
        Map<String, List<Post>> groups = new LinkedHashMap<>();
        List<Post> oldestFirst = visiblePosts(r.viewer(), p -> true);
        Collections.reverse(oldestFirst);
        for (Post p : oldestFirst) {
            List<String> names = byTag ? Store.hashtags(p.description)
                    : p.location.isBlank() ? List.of() : List.of(p.location);
            for (String name : names)
                if (norm(name).contains(key) && !exclude.contains(norm(name)))
                    groups.computeIfAbsent(byTag ? name : groupKey(groups, name), k -> new ArrayList<>()).add(p);
        }
        List<Map.Entry<String, List<Post>>> list = new ArrayList<>(groups.entrySet());
        list.sort(Comparator.comparing((Map.Entry<String, List<Post>> e) -> !norm(e.getKey()).equals(key))
                .thenComparingInt(e -> -e.getValue().size()).thenComparing(Map.Entry::getKey));
        int limit = r.i("limit") > 0 ? r.i("limit") : 15;
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<Post>> e : list.subList(0, Math.min(limit, list.size()))) {
            List<Post> ps = e.getValue();
            out.add(o("title", e.getKey(), "total", ps.size(), "posts", posts(ps.subList(0, Math.min(10, ps.size())), r.viewer())));
        }
        return ok(byTag ? "Hashtags" : "Locations", "posts", out);
    }

    /** Locations group case-insensitively under the first spelling seen. */
    private static String groupKey(Map<String, List<Post>> groups, String name) {
        for (String k : groups.keySet()) if (k.equalsIgnoreCase(name)) return k;
        return name;
    }

    // =====================================================================================
    // comments

    private JsonObject comments(Req r, int parentId) {
        Post p = visiblePost(r);
        if (p == null) return fail("Post not found");
        Set<Integer> exclude = r.ids("exclude_comment_ids");
        int limit = r.i("limit") > 0 ? r.i("limit") : Integer.MAX_VALUE;
        JsonArray data = new JsonArray();
        List<Comment> list = new ArrayList<>(db.comments.values());
        Collections.reverse(list); // newest first
        for (Comment c : list) {
            if (data.size() >= limit) break;
            if (c.postId == p.id && c.parentId == parentId && !exclude.contains(c.id)
                    && !db.blockedEitherWay(r.viewer(), c.userId)) data.add(commentItem(c, r.viewer()));
        }
        return ok("Comments", "data", data);
    }

    private JsonObject saveComment(Req r, int parentId) {
        Post p = visiblePost(r);
        if (p == null) return fail("Post not found");
        Comment parent = db.comments.get(parentId);
        if (parentId != 0 && (parent == null || parent.postId != p.id || parent.parentId != 0)) return fail("Comment not found");
        if (r.s("comment").isBlank()) return fail("Comment is empty");
        int me = r.viewer();
        Comment c = new Comment();
        c.id = db.newId("comments");
        c.postId = p.id;
        c.userId = me;
        c.parentId = parentId;
        c.text = r.s("comment").trim();
        db.comments.put(c.id, c);
        if (parentId == 0) db.notify(p.userId, me, 3, 3001, p.id, c.id, 0, c.text);
        else db.notify(parent.userId, me, 11, 11001, p.id, parentId, c.id, c.text);
        for (User u : db.mentioned(c.text))
            db.notify(u.id, me, 6, 6002, p.id, parentId == 0 ? c.id : parentId, parentId == 0 ? 0 : c.id, c.text);
        return ok(parentId == 0 ? "Comment added" : "Reply added", "data", arr(commentItem(c, me)));
    }

    private JsonObject likeComment(Req r, int commentId, int subtype) {
        Comment c = db.comments.get(commentId);
        if (c == null || (subtype == 2003) != (c.parentId == 0)) return fail("Comment not found");
        int me = r.viewer();
        int parent = c.parentId == 0 ? c.id : c.parentId, sub = c.parentId == 0 ? 0 : c.id;
        if (r.i("status") == 1) {
            if (c.likes.add(me)) db.notify(c.userId, me, 2, subtype, c.postId, parent, sub, c.text);
            return ok("Comment liked");
        }
        if (c.likes.remove(me)) db.unnotify(me, subtype, c.postId, parent, sub);
        return ok("Comment unliked");
    }

    // =====================================================================================
    // people

    private JsonObject searchUser(Req r) {
        int me = r.viewer();
        String key = r.s("keyword").trim().toLowerCase(Locale.ROOT);
        Set<Integer> exclude = r.ids("exclude_id");
        int limit = r.i("limit") > 0 ? r.i("limit") : 15;
        JsonArray friends = new JsonArray(), people = new JsonArray();
        for (User u : db.users.values()) {
            if (u.id == me || u.username.isEmpty() || exclude.contains(u.id) || db.blockedEitherWay(me, u.id)) continue;
            if (!u.username.contains(key) && !u.fullname.toLowerCase(Locale.ROOT).contains(key)) continue;
            boolean friend = db.followState(me, u.id) == 1 || db.followState(u.id, me) == 1;
            JsonArray target = friend ? friends : people;
            if (target.size() < limit) target.add(o("user", userDetails(u, me)));
        }
        return ok("Search result", "friends", friends, "peoples", people, "posts", new JsonArray(), "location", new JsonArray());
    }

    private JsonObject randomUsers(Req r) {
        int me = r.viewer();
        Set<Integer> exclude = r.ids("exclude_user_ids");
        int limit = r.i("limit") > 0 ? r.i("limit") : 20;
        List<User> list = new ArrayList<>(db.users.values());
        Collections.reverse(list); // newest members first
        JsonArray data = new JsonArray();
        for (User u : list) {
            if (data.size() == limit) break;
            if (u.id != me && !u.username.isEmpty() && !exclude.contains(u.id) && db.followState(me, u.id) == 0
                    && !db.blockedEitherWay(me, u.id)) data.add(userDetails(u, me));
        }
        // the app reads this list under both keys
        return ok("Suggestions", "count", data.size(), "user", data, "data", data);
    }

    private JsonObject followList(Req r, boolean followers) {
        User target = db.users.get(r.i("other_user_id") > 0 ? r.i("other_user_id") : r.viewer());
        if (target == null) return fail("User not found");
        JsonArray data = new JsonArray();
        if (db.canView(r.viewer(), target)) {
            Set<Integer> exclude = r.ids("exclude_id");
            int limit = r.i("limit") > 0 ? r.i("limit") : Integer.MAX_VALUE;
            for (int id : followers ? db.followerIds(target.id) : db.followingIds(target.id)) {
                if (data.size() >= limit) break;
                User u = db.users.get(id);
                if (u != null && !exclude.contains(id) && !db.blockedEitherWay(r.viewer(), id))
                    data.add(userDetails(u, r.viewer()));
            }
        }
        return ok(followers ? "Followers" : "Following", "data", data);
    }

    private JsonObject follow(Req r) {
        int me = r.viewer();
        User target = db.users.get(r.i("user_id"));
        if (target == null || target.id == me) return fail("User not found");
        if (db.blockedEitherWay(me, target.id)) return fail("You cannot follow this user");
        String key = me + ":" + target.id;
        int state = db.followState(me, target.id);
        if (state != 0) { // unfollow, or cancel the request
            db.follows.remove(key);
            db.notifications.values().removeIf(n -> n.subtype == 10002 && n.actorId == me && n.recipientId == target.id);
            return o("success", true, "message", state == 1 ? "Unfollowed" : "Request cancelled", "following_by_you", 0);
        }
        if (target.accountPrivacy == 2) {
            db.follows.put(key, 2);
            return o("success", true, "message", "Follow request sent", "following_by_you", 2);
        }
        acceptFollow(me, target.id);
        return o("success", true, "message", "Following", "following_by_you", 1);
    }

    private void acceptFollow(int follower, int followed) {
        db.follows.put(follower + ":" + followed, 1);
        db.notify(followed, follower, 10, 10002, 0, 0, 0, "");
    }

    private JsonObject requests(Req r) {
        int me = r.viewer();
        Set<Integer> exclude = r.ids("exclude_ids");
        int limit = r.i("limit") > 0 ? r.i("limit") : Integer.MAX_VALUE;
        List<Integer> requesters = new ArrayList<>();
        db.follows.forEach((k, v) -> {
            String[] p = k.split(":");
            if (v == 2 && Integer.parseInt(p[1]) == me) requesters.add(Integer.parseInt(p[0]));
        });
        if (r.i("orderby") == 1) Collections.reverse(requesters); // newest first
        JsonArray data = new JsonArray();
        for (int id : requesters)
            if (data.size() < limit && !exclude.contains(id)) data.add(userDetails(db.users.get(id), me));
        return ok("Requests", "count", requesters.size(), "data", data);
    }

    private JsonObject acceptReject(Req r) {
        int me = r.viewer(), other = r.i("other_user_id");
        if (db.followState(other, me) != 2) return fail("No pending request");
        if (r.i("status") == 1) {
            acceptFollow(other, me);
            return ok("Request accepted");
        }
        db.follows.remove(other + ":" + me);
        return ok("Request rejected");
    }

    private JsonObject block(Req r) {
        int me = r.viewer();
        User target = db.users.get(r.i("user_id"));
        if (target == null || target.id == me) return fail("User not found");
        String key = me + ":" + target.id;
        if (db.blocks.remove(key)) return o("success", true, "message", "User unblocked", "blocked", 0);
        db.blocks.add(key);
        db.follows.remove(key);
        db.follows.remove(target.id + ":" + me);
        return o("success", true, "message", "User blocked", "blocked", 1);
    }

    private JsonObject blockedUsers(Req r) {
        JsonArray data = new JsonArray();
        for (User u : db.users.values()) if (db.blocked(r.viewer(), u.id)) data.add(userDetails(u, r.viewer()));
        return ok("Blocked users", "count", data.size(), "data", data);
    }

    private JsonObject reportUser(Req r) {
        User target = db.users.get(r.i("user_id"));
        if (target == null || target.id == r.viewer()) return fail("User not found");
        String key = r.viewer() + ":" + target.id;
        if (r.i("status") == 1) {
            db.userReports.put(key, r.s("reason"));
            return ok("User reported successfully");
        }
        db.userReports.remove(key);
        return ok("Report cancelled");
    }

    private JsonObject contactList(Req r) {
        JsonArray data = new JsonArray();
        for (Contact c : db.contacts.values())
            if (c.userId == r.viewer())
                data.add(o("contact", o("id", c.id, "user_id", c.userId, "number", c.number, "name", c.name,
                        "device_id", c.deviceId, "created_at", c.createdAt, "modify_at", c.createdAt,
                        "email", c.email, "code", c.code)));
        return ok("Contacts", "data", data);
    }

    private JsonObject addContact(Req r) {
        String number = r.s("number").replaceAll("[^0-9]", "");
        if (number.isEmpty()) return fail("Number is required");
        Contact c = null;
        for (Contact x : db.contacts.values()) if (x.userId == r.viewer() && x.number.equals(number)) c = x;
        if (c == null) {
            c = new Contact();
            c.id = db.newId("contacts");
            c.userId = r.viewer();
            c.number = number;
            db.contacts.put(c.id, c);
        }
        if (r.has("name")) c.name = r.s("name");
        if (r.has("code")) c.code = r.s("code");
        if (r.has("email")) c.email = r.s("email");
        if (r.has("device_id")) c.deviceId = r.s("device_id");
        JsonArray members = new JsonArray(); // contacts who have an account
        for (User u : db.users.values()) if (!u.number.isEmpty() && number.endsWith(u.number)) members.add(userRealm(u));
        return members.size() == 0 ? ok("Contact saved") : ok("Contact saved", "data", members);
    }

    // =====================================================================================
    // notifications and chat

    private JsonObject notificationList(Req r) {
        int me = r.viewer();
        Set<Integer> exclude = r.ids("exclude_ids");
        int limit = r.i("limit") > 0 ? r.i("limit") : 20;
        List<Notification> list = new ArrayList<>(db.notifications.values());
        Collections.reverse(list); // newest first
        JsonArray data = new JsonArray();
        for (Notification n : list) {
            if (data.size() == limit) break;
            User actor = db.users.get(n.actorId);
            if (n.recipientId != me || exclude.contains(n.id) || actor == null || db.blockedEitherWay(me, actor.id)) continue;
            Post p = db.posts.get(n.postId);
            if (n.postId != 0 && p == null) continue;
            JsonObject detail = o("user", userDetails(actor, me), "notification", o("id", n.id, "type", n.type,
                    "subtype", n.subtype, "status", n.status, "comment", n.text, "user_id", n.actorId, "post_id", n.postId,
                    "comment_id", n.commentId, "sub_comment_id", n.subCommentId, "created_at", n.createdAt,
                    "updated_at", n.createdAt, "object_user_id", n.recipientId));
            if (p != null) {
                detail.add("post", postDetail(p, me));
                detail.add("post_user_info", userDetails(db.users.get(p.userId), me));
                JsonArray comments = new JsonArray();
                if (n.commentId != 0 && db.comments.containsKey(n.commentId))
                    comments.add(commentItem(db.comments.get(n.commentId), me));
                else // post notifications carry the post's comments, newest first
                    for (Comment c : reversed(db.comments.values()))
                        if (c.postId == p.id && c.parentId == 0) comments.add(commentItem(c, me));
                detail.add("comment", comments);
                JsonArray sub = new JsonArray();
                if (n.subCommentId != 0 && db.comments.containsKey(n.subCommentId))
                    sub.add(commentItem(db.comments.get(n.subCommentId), me));
                detail.add("sub_comment", sub);
            }
            n.status = 1; // seen
            data.add(detail);
        }
        return ok("Notifications", "data", data);
    }

    private JsonObject createConversation(Req r) {
        int me = r.viewer();
        int other = r.i("user_2") != me ? r.i("user_2") : r.i("user_1");
        if (!db.users.containsKey(other) || other == me) return fail("User not found");
        if (db.blockedEitherWay(me, other)) return fail("You cannot message this user");
        return ok("Conversation", "data", arr(roomJson(db.openRoom(me, other), me)));
    }

    private JsonObject conversations(Req r) {
        int me = r.viewer();
        List<Room> list = new ArrayList<>();
        for (Room room : db.rooms.values()) if (room.user1 == me || room.user2 == me) list.add(room);
        list.sort(Comparator.comparingInt((Room room) -> {
            Message m = db.lastMessage(room.id);
            return m == null ? room.id : m.id;
        }).reversed());
        JsonArray data = new JsonArray();
        for (Room room : list) data.add(roomJson(room, me));
        return ok("Conversations", "data", data);
    }

    private JsonObject messageList(Req r) {
        int me = r.viewer();
        Room room = db.rooms.get(r.i("chatroom_id"));
        if (room == null || (room.user1 != me && room.user2 != me)) return fail("Conversation not found");
        int limit = r.i("limit") > 0 ? r.i("limit") : 20, offset = Math.max(0, r.i("offset"));
        JsonArray data = new JsonArray();
        int skipped = 0;
        for (Message m : reversed(db.messages.values())) { // newest first
            if (m.chatId != room.id) continue;
            if (m.receiverId == me) m.isRead = 1;
            if (skipped++ < offset) continue;
            if (data.size() == limit) break;
            data.add(messageJson(m));
        }
        return ok("Messages", "data", data);
    }

    private JsonObject sendMessage(Req r) {
        int me = r.viewer();
        Room room = db.rooms.get(r.i("chatroom_id"));
        if (room == null || (room.user1 != me && room.user2 != me)) return fail("Conversation not found");
        int other = room.user1 == me ? room.user2 : room.user1;
        if (db.blockedEitherWay(me, other)) return fail("You cannot message this user");
        if (r.s("message").isBlank() && r.s("message_content").isBlank()) return fail("Message is empty");
        Message m = db.addMessage(room, me, r.i("message_type"), r.i("type"), r.s("message"),
                r.has("message_content") ? r.s("message_content") : r.s("message"));
        return ok("Message sent", "data", arr(messageJson(m)));
    }

    // =====================================================================================
    // JSON shapes (keys as the app's models name them)

    /** user_information; full adds the keys only the profile models (view/get profile) read. */
    JsonObject userInfo(User u, boolean full) {
        JsonObject info = o("id", u.id, "photo", u.photo, "username", u.username, "fullname", u.fullname,
                "is_verified", u.isVerified, "cover_photo", u.coverPhoto, "account_privacy", u.accountPrivacy,
                "birthdate", u.birthdate, "gender", u.gender, "profession_id", u.professionId, "bio", u.bio,
                "location", u.location, "status", u.status, "code", u.code, "number", u.number, "email", u.email);
        if (full) o("created_at", u.createdAt, "is_robot", 0, "os", u.os, "uid", u.uid, "verified_at", u.verifiedAt,
                "photo_law", "", "blufff_id", u.bluffId).entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
        return info;
    }

    JsonObject userDetails(User u, int viewer) {
        return userDetails(u, viewer, false);
    }

    /** A user as seen by viewer (UserDetails2 / ProfileUser / ChatSession / verified items). */
    JsonObject userDetails(User u, int viewer, boolean full) {
        boolean iBlocked = db.blocked(viewer, u.id);
        return o("user_information", userInfo(u, full), "following_by_you", db.followState(viewer, u.id),
                "follow_by_user", db.followState(u.id, viewer), "blocked_by_you", iBlocked, "blocked", db.blocked(u.id, viewer),
                "rate_avg", 0, "reported", db.userReports.containsKey(viewer + ":" + u.id), "own_profile", viewer == u.id);
    }

    JsonObject userRealm(User u) {
        return o("id", u.id, "code", u.code, "number", u.number, "username", u.username, "fullname", u.fullname,
                "profession_id", u.professionId, "gender", u.gender, "birthdate", u.birthdate, "created_at", u.createdAt,
                "token", u.fcmToken, "status", u.status, "os", u.os, "uid", u.uid, "password", u.password,
                "blufff_id", u.bluffId);
    }

    JsonObject deviceInfo(Access a) {
        JsonObject o = o("id", a.id, "device_uid", "", "ip_address", "", "os", a.os, "version", "",
                "created_time", a.createdAt, "modified_at", a.modifiedAt, "status", a.status, "user_id", a.userId,
                "firebase_token", "", "token", a.token, "latitude", "", "longitude", "", "location", "", "m_token", "");
        a.columns.forEach(o::addProperty);
        return o;
    }

    JsonObject postDetail(Post p, int viewer) {
        int comments = 0;
        for (Comment c : db.comments.values()) if (c.postId == p.id) comments++;
        JsonObject info = o("id", p.id, "user_id", p.userId, "description", p.description, "location", p.location,
                "latitude", p.latitude, "longitude", p.longitude, "created_at", p.createdAt,
                "post_date", p.createdAt.substring(0, 10), "timezone", p.timezone, "status", 1, "type", p.type,
                "title", p.title, "mention_userid", p.mentionUserIds, "feeling_id", p.feelingId, "ratio", p.ratio);
        Store.Media m = p.media;
        JsonObject media = o("id", m.id, "post_id", p.id, "file_path", m.filePath, "file_type", m.fileType,
                "file_description", m.fileDescription, "location", m.location, "latitude", m.latitude,
                "longitude", m.longitude, "resolution", m.resolution, "extention", m.extension,
                "mention_userid", m.mentionUserIds, "width", m.width, "height", m.height, "ratio", m.ratio,
                "file_cover_image", m.coverImage);
        return o("post_id", p.id, "book_marks", p.bookmarks.containsKey(viewer) ? 1 : 0,
                "islike", p.likes.containsKey(viewer) ? 1 : 0, "comment", comments, "likes", p.likes.size(),
                "views", p.views, "reported", p.reports.containsKey(viewer) ? 1 : 0,
                "post_info", arr(info), "post_content", arr(media));
    }

    JsonArray posts(List<Post> list, int viewer) {
        JsonArray a = new JsonArray();
        for (Post p : list) a.add(o("post", postDetail(p, viewer), "user", userDetails(db.users.get(p.userId), viewer)));
        return a;
    }

    JsonObject commentItem(Comment c, int viewer) {
        int replies = 0;
        for (Comment x : db.comments.values()) if (x.parentId == c.id) replies++;
        return o("comment", o("id", c.id, "post_id", c.postId, "user_id", c.userId, "comment", c.text, "created_at", c.createdAt),
                "user", userDetails(db.users.get(c.userId), viewer), "total_likes", c.likes.size(),
                "islike", c.likes.contains(viewer), "total_subcomment", replies);
    }

    JsonObject roomJson(Room room, int viewer) {
        int other = room.user1 == viewer ? room.user2 : room.user1;
        Message last = db.lastMessage(room.id);
        // id, chat_id and room_id are one number: the app looks rooms up by each of them
        return o("id", room.id, "user_1", room.user1, "user_2", room.user2, "chat_id", room.id, "room_id", room.id,
                "created_user", room.createdBy, "created_date", room.createdAt, "notification_user_1", 1,
                "notification_user_2", 1, "is_requested", room.isRequested, "archive_user_1", 0, "archive_user_2", 0,
                "type", 0, "user", userDetails(db.users.get(other), viewer),
                "message", last == null ? new JsonArray() : arr(messageJson(last)));
    }

    static JsonObject messageJson(Message m) {
        return o("id", m.id, "sender_id", m.senderId, "receiver_id", m.receiverId, "created_date", m.createdAt,
                "chat_id", m.chatId, "message_type", m.messageType, "message_text", m.text, "message_content", m.content,
                "system_time", m.createdAt, "sender_time", m.createdAt, "receiver_time", m.createdAt,
                "receiver_read_time", m.isRead == 1 ? m.createdAt : "", "is_read", m.isRead, "is_delete", 0,
                "is_send", 1, "is_received", 1, "is_saved", 0, "user_1_saved", 0, "user_2_saved", 0, "type", m.type,
                "user_1_viewed", 0, "user_2_viewed", 0);
    }

    JsonObject linksJson(int userId, Map<String, String> m) {
        JsonObject o = o("id", userId, "user_id", userId, "status", 1);
        for (String k : Store.LINK_KEYS) o.addProperty(k, m.getOrDefault(k, ""));
        return o;
    }

    // =====================================================================================
    // small JSON helpers

    static JsonObject ok(String message, Object... kv) {
        JsonObject o = o("success", true, "message", message);
        JsonObject extra = o(kv);
        extra.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject fail(String message) {
        return o("success", false, "message", message);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static <T> List<T> reversed(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    static String norm(String s) {
        s = s.trim().toLowerCase(Locale.ROOT);
        return s.startsWith("#") ? s.substring(1) : s;
    }
}

/*
 * Drives the chat screens end to end against the in-process server. Each test signs a user in,
 * seeds rooms and messages with server.sendChat, walks the UI from the chat tab through list rows
 * to the chat screen, then checks the views together with the server's Store or the local Realm
 * copy. A Peer acts as the other user's device over socket.io and records every event it receives,
 * so tests can wait for pushes, typing and presence answers. The app's work spans background
 * threads and the main looper, so steps are followed by pass(). row() forces a layout so
 * RecyclerView children exist before they are clicked or read.
 */
package com.pellelix.blufff;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.pellelix.blufff.Activity.OpenImageActivity;
import com.pellelix.blufff.Activity.OpenUrlActivity;
import com.pellelix.blufff.Activity.UserChatActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.data.ChatRepository;
import app.chat.model.ChatRoom;
import app.ui.fragments.ChatDetailsFragment;
import app.ui.fragments.DiscoverFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.MainFragment;
import app.ui.fragments.MessageOptionsFragment;
import app.ui.fragments.NotificationFragment;
import backend.Store;
import io.realm.Realm;
import io.socket.client.IO;
import io.socket.client.Socket;

/** The chat list, starting a chat from a profile, sending and receiving messages live. */
public class ChatTest extends AppTest {

    /** Lets threads answer and the main looper's clock move on by at least ms (typing timer, delayed reloads). */
    private static void pass(long ms) {
        // AppRun.idle runs on both sides of the main-looper clock jump. Replies that came in
        // before the jump get handled, and work released by timers firing during the jump gets
        // another turn.
        AppRun.idle(ms);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppRun.idle(0);
    }

    /**
     * Returns the hosting activity, not a fragment, because the list lives in a fragment of it.
     * The 800 ms lets the chat list load from the server.
     */
    private Activity chatTab() {
        Activity home = launch();
        home.findViewById(R.id.nav_chat).performClick();
        pass(800);
        return home;
    }

    /** Pulls the chat list down past the refresh distance and lets go. */
    private static void pull(Activity home) {
        // The refresh layout wraps the list and is the view that receives the drag.
        View refresh = home.findViewById(R.id.refresh_chat);
        long t = SystemClock.uptimeMillis();
        // Four events at x = 100, all stamped with one time: down at y = 20, moves to 300 and 600,
        // up at 600. That is a 580-pixel drag, which the refresh layout takes as a pull and starts
        // refreshing on release.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        // Gives the refresh request time to reach the server and the list time to rebind.
        pass(800);
    }

    /**
     * Without a measure and layout pass the list has no bound children and findViewByPosition
     * returns null. At a fixed 720 by 1280 pixels, only positions that fit in that height get a
     * view.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the first room of the chat list. */
    private UserChatActivity openChat() {
        Activity home = chatTab();
        // Forces layout before clicking row 0. AppRun.next is given up to 2000 ms to yield the
        // activity the click started.
        row(home.findViewById(R.id.rv_chat_list), 0).performClick();
        UserChatActivity chat = (UserChatActivity) AppRun.next(home, 2000);
        // Lets the chat screen load its messages and connect before the test reads it.
        pass(800);
        return chat;
    }

    private static void type(UserChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.messageInput)).setText(text);
    }

    /**
     * Sets the text, then taps send. The 800 ms pass lets the message reach the server's Store,
     * which callers read right after.
     */
    private static void send(UserChatActivity chat, String text) {
        type(chat, text);
        chat.findViewById(R.id.img_send).performClick();
        pass(800);
    }

    /**
     * Keeps whatever the map iteration yields last. Tests use it as the newest message. Returns
     * null when no message exists.
     */
    private Store.Message lastMessage() {
        Store.Message last = null;
        for (Store.Message m : server.store().messages.values()) last = m;
        return last;
    }

    /** A second user's device: a socket.io client connected to the stand-in server. */
    private static final class Peer {
        final Socket socket;
        /**
         * A copy-on-write list, because socket.io callbacks add from their own threads while await
         * reads on the test thread. Each entry is the event name, a space, then the user_Data
         * field of a JSON payload, or an empty string if that field is absent. A non-JSON payload
         * is written in its string form instead.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        Peer(String url, int userId) throws Exception {
            IO.Options options = new IO.Options();
            // forceNew gives each Peer its own connection rather than a shared manager for the
            // same URL, so two peers or test runs do not share a socket.
            options.forceNew = true;
            socket = IO.socket(url, options);
            // The listeners are registered before connect, so events sent right after the
            // connection are not missed.
            for (String e : new String[]{"receiveMessage", "typing", "userStatus", "userStatusResponse", "userAvailable"})
                socket.on(e, args -> events.add(e + " " + (args[0] instanceof JSONObject ? ((JSONObject) args[0]).optString("user_Data") : args[0])));
            socket.connect();
            // Polls up to 100 times every 50 ms, about 5 s. If still unconnected it does not fail
            // here; later awaits time out instead.
            for (int i = 0; i < 100 && !socket.connected(); i++) Thread.sleep(50);
            // Announces the user as available with status 1. The 200 ms sleep lets the server
            // record this presence before the test goes on.
            socket.emit("userAvailable", new JSONObject().put("user_id", userId).put("status", 1));
            Thread.sleep(200);
        }

        /** Waits up to 3 s for an event whose name and payload contain all the parts. */
        String await(String... parts) {
            // Sixty rounds of 50 ms idling make the 3 s. Each round scans every recorded event and
            // returns the first one containing every part as a substring. With no parts, the first
            // recorded event matches. Returns null on timeout, which callers assert against.
            for (int i = 0; i < 60; i++) {
                for (String e : events) {
                    boolean all = true;
                    for (String p : parts) all &= e.contains(p);
                    if (all) return e;
                }
                // Idling the app between scans lets it emit the event being waited for.
                AppRun.idle(50);
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- the chat list

    @Test
    public void chatListShowsStoredRoomsRefreshesAndOpensOne() {
        // The room is seeded on the server before launch. The list therefore comes from the server
        // and is also saved in Realm, as the room count below checks.
        Store.User me = signedIn("list_me");
        Store.User bob = server.createUser("list_bob", "Bob", false);
        server.sendChat(bob.id, me.id, "hello from bob");

        Activity home = chatTab();
        RecyclerView list = home.findViewById(R.id.rv_chat_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("list_bob", text(row(list, 0), R.id.tv_username));
        assertEquals("hello from bob", text(row(list, 0), R.id.tv_message));
        assertEquals(1, Realm.getDefaultInstance().where(ChatRoom.class).findAll().size());

        // pull to refresh brings a room started on the server meanwhile
        Store.User carol = server.createUser("list_carol", "Carol", false);
        server.sendChat(carol.id, me.id, "hi from carol");
        // The second room exists only on the server until the pull. Afterwards both the adapter
        // and Realm hold two rooms.
        pull(home);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, Realm.getDefaultInstance().where(ChatRoom.class).findAll().size());

        // The chat opened from row 0 must show the first seeded message.
        row(list, 0).performClick();
        Activity chat = AppRun.next(home, 2000);
        assertTrue(chat instanceof UserChatActivity);
        pass(800);
        assertTrue(AppRun.visibleTexts(chat).contains("hello from bob"));
    }

    // ---------------------------------------------------------------- a chat started from a profile

    @Test
    public void messageOnProfileCreatesTheRoomAndOpensTheChat() {
        Store.User me = signedIn("prof_me");
        Store.User bob = server.createUser("prof_bob", "Bob", false);
        Activity home = launch();
        pass(500);
        row(home.findViewById(R.id.rv_quick_add), 0).performClick(); // newest member first: bob
        // The 1500 ms lets the tapped member's profile load, and that profile holds the message
        // button.
        pass(1500);

        // The message button makes the room on the server and stores it locally before the chat
        // opens. The checks match the server room's id against the first Realm room and look for
        // the other username on screen.
        home.findViewById(R.id.btnMessageNew).performClick();
        UserChatActivity chat = (UserChatActivity) AppRun.next(home, 3000);
        pass(800);
        Store.Room room = server.store().roomBetween(me.id, bob.id);
        assertNotNull(room);
        assertEquals(room.id, (int) Realm.getDefaultInstance().where(ChatRoom.class).findFirst().getId());
        assertTrue(AppRun.visibleTexts(chat).contains("prof_bob"));
    }

    // ---------------------------------------------------------------- messages sent and received live

    @Test
    public void sentMessageReachesTheOtherUserLiveAndTheirsShows() throws Exception {
        Store.User me = signedIn("live_me");
        Store.User bob = server.createUser("live_bob", "Bob", false);
        server.sendChat(bob.id, me.id, "hello from bob");
        // The peer connects before the chat opens, so it is online when the message goes out.
        Peer bobDevice = new Peer(server.socketUrl(), bob.id);

        UserChatActivity chat = openChat();
        assertTrue(AppRun.visibleTexts(chat).contains("hello from bob"));
        send(chat, "hi bob");
        // A plain text message is stored with type 0, unlike the link message in the media test,
        // which gets type 1.
        Store.Message sent = lastMessage();
        assertEquals("hi bob", sent.text);
        assertEquals(me.id, sent.senderId);
        assertEquals(0, sent.messageType);
        // The peer's entry holds the pushed payload's JSON text, so the message appears there as a
        // quoted field.
        assertNotNull(bobDevice.await("receiveMessage", "\"message_text\":\"hi bob\""));
        // The input box must be empty after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.messageInput)).getText().toString());

        server.sendChat(bob.id, me.id, "how are you"); // stored and pushed as receiveMessage
        // Polls up to 40 times 50 ms for the pushed message to be rendered.
        for (int i = 0; i < 40 && !AppRun.visibleTexts(chat).contains("how are you"); i++) pass(50);
        assertTrue(AppRun.visibleTexts(chat).contains("how are you"));
        bobDevice.socket.disconnect();
    }

    @Test
    public void messagesStillShowAfterTheChatWasPausedAndResumed() throws Exception {
        Store.User me = signedIn("pause_me");
        Store.User bob = server.createUser("pause_bob", "Bob", false);
        server.sendChat(bob.id, me.id, "first");
        UserChatActivity chat = openChat();
        // After a pause and resume the screen must still take live messages; the next message is
        // sent only after the resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat); // e.g. a picture opened full screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
        server.sendChat(bob.id, me.id, "after the pause");
        for (int i = 0; i < 40 && !AppRun.visibleTexts(chat).contains("after the pause"); i++) pass(50);
        assertTrue(AppRun.visibleTexts(chat).contains("after the pause"));
    }

    @Test
    public void linkImageAndVideoAreSentAndOpen() throws Exception {
        Store.User me = signedIn("media_me");
        Store.User bob = server.createUser("media_bob", "Bob", false);
        server.sendChat(bob.id, me.id, "send me stuff");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Only a few PNG header bytes are written for the photo and 4096 bytes for the video. The
        // gallery and upload need only the file paths and their contents.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Files.write(video.toPath(), new byte[4096]);
        // Reuses CreatePostTest's media-store provider under the authority media, listing the
        // photo first and the video second.
        CreatePostTest.Gallery.files = new java.io.File[]{photo, video};
        Robolectric.setupContentProvider(CreatePostTest.Gallery.class, "media");
        // Registers video/mp4 for the mp4 extension, because Robolectric's MimeTypeMap starts with
        // no mappings.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        UserChatActivity chat = openChat();

        // A text holding a host and path is stored as type 1, with only the link as its content.
        send(chat, "look at notes.test/page");
        Store.Message link = lastMessage();
        assertEquals(1, link.messageType);
        assertEquals("notes.test/page", link.content);
        RecyclerView list = chat.findViewById(R.id.rv_chats);
        // rowShowing finds a row whose link section is visible. Tapping its text starts the URL
        // screen, read back from the next started intent.
        rowShowing(list, R.id.ll_urlType).findViewById(R.id.tv_url_text).performClick();
        assertEquals(OpenUrlActivity.class.getName(), nextStarted());

        chat.findViewById(R.id.img_gallery).performClick();
        pass(800);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView photos = sheet.findViewById(R.id.rv_photos);
        // Waits for the sheet's grid to list both provider files.
        for (int i = 0; i < 40 && photos.getAdapter().getItemCount() < 2; i++) pass(50);
        assertEquals(2, photos.getAdapter().getItemCount());
        row(photos, 0).findViewById(R.id.image).performClick();
        row(photos, 1).findViewById(R.id.image).performClick();
        sheet.findViewById(R.id.btn_sent).performClick();
        // After both are picked and sent, this waits until the newest message has type 5. The
        // check below then needs types 4 and 5 both present in this room.
        for (int i = 0; i < 60 && lastMessage().messageType != 5; i++) pass(50);
        List<Integer> types = new ArrayList<>();
        // Filtering by the link message's chat id leaves out messages of other rooms.
        for (Store.Message m : server.store().messages.values()) if (m.chatId == link.chatId) types.add(m.messageType);
        assertTrue(types.toString(), types.contains(4) && types.contains(5));
        // the picture and the video are sent as the keys they were uploaded under
        for (Store.Message m : server.store().messages.values())
            if (m.chatId == link.chatId && m.messageType >= 4) assertTrue(m.content, m.content.startsWith("chat/"));

        // The image row opens the full-screen image activity.
        rowShowing(list, R.id.ll_imageType).findViewById(R.id.img_message).performClick();
        assertEquals(OpenImageActivity.class.getName(), nextStarted());
        // A long press on row 0 opens the message options as the chat's first fragment. Tapping
        // the name header then adds the chat details as the second.
        row(list, 0).performLongClick();
        pass(300);
        assertTrue(chat.getSupportFragmentManager().getFragments().get(0) instanceof MessageOptionsFragment);
        chat.findViewById(R.id.ll_uname).performClick();
        pass(300);
        assertTrue(chat.getSupportFragmentManager().getFragments().get(1) instanceof ChatDetailsFragment);

        // the next video's upload fails (the storage is gone): the user is told
        File s3 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "s3");
        // Renames the s3 folder in the app's files directory and puts a plain file at its old
        // path. Writing under that path then fails, not only finding it missing.
        assertTrue(s3.renameTo(new File(s3.getParentFile(), "s3-gone")) && s3.createNewFile());
        // Reset so that only a toast from this failed upload counts.
        ShadowToast.reset();
        chat.findViewById(R.id.img_gallery).performClick();
        pass(800);
        sheet = ShadowDialog.getLatestDialog();
        photos = sheet.findViewById(R.id.rv_photos);
        for (int i = 0; i < 40 && photos.getAdapter().getItemCount() < 2; i++) pass(50);
        // Only the second grid item, the video, is picked this time.
        row(photos, 1).findViewById(R.id.image).performClick();
        sheet.findViewById(R.id.btn_sent).performClick();
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) pass(50);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lays the list out first. A row may contain the section while hiding it, so only a visible
     * one counts. Throws AssertionError if no bound child shows the section.
     */
    private static View rowShowing(RecyclerView list, int sectionId) {
        row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View section = list.getChildAt(i).findViewById(sectionId);
            if (section != null && section.getVisibility() == View.VISIBLE) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + sectionId);
    }

    /**
     * Each call pops one recorded activity start from the application shadow. Returns null when
     * none is left.
     */
    private static String nextStarted() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }


    // ---------------------------------------------------------------- rules

    @Test
    public void emptyListShowsSuggestionsAndAnIncomingMessageUpdatesTheStoredRoom() throws Exception {
        Store.User me = signedIn("rule_me");
        Store.User bob = server.createUser("rule_bob", "Bob", false);
        // With this follow entry keyed by both ids and no rooms yet, the second user appears among
        // the suggestions.
        server.store().follows.put(me.id + ":" + bob.id, 1);

        Activity home = chatTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_chats).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_chats).getVisibility());
        RecyclerView suggestions = home.findViewById(R.id.rv_suggestions);
        assertEquals("rule_bob", text(row(suggestions, 0), R.id.tv_uname));

        server.sendChat(bob.id, me.id, "first");
        Peer bobDevice = new Peer(server.socketUrl(), bob.id);
        // outside any chat the app still answers bob's presence probe
        bobDevice.socket.emit("userStatus", new JSONObject().put("sender_id", bob.id).put("receiver_id", me.id));
        // The answer must carry the probe's sender id and status 1, even though no chat screen is
        // open.
        assertNotNull(bobDevice.await("userStatusResponse", "\"sender_id\":" + bob.id, "\"status\":1"));
        // The message sent above creates a room, and after the pull the list replaces the empty
        // view.
        pull(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_chats).getVisibility());
        home.findViewById(R.id.nav_home).performClick();                   // away and back: each message is still stored once
        pass(300);
        home.findViewById(R.id.nav_chat).performClick();
        pass(800);
        RecyclerView list = home.findViewById(R.id.rv_chat_list);
        row(list, 0).performClick();
        UserChatActivity chat = (UserChatActivity) AppRun.next(home, 2000);
        pass(800);

        // sendChat returns the stored message, and its chat id finds the local room.
        Store.Message m = server.sendChat(bob.id, me.id, "second");
        for (int i = 0; i < 40 && !AppRun.visibleTexts(chat).contains("second"); i++) pass(50);
        pass(300);
        // Messages are held newest first: index 0 is the live message and index 1 the first one.
        // The list row also shows the live text, so the stored room was updated rather than added
        // again.
        ChatRoom stored = ChatRepository.getInstance(home).getChat(m.chatId);
        assertEquals("second", stored.getMessages().get(0).getMessageText());
        assertEquals("first", stored.getMessages().get(1).getMessageText());
        assertEquals("second", text(row(list, 0), R.id.tv_message));
        bobDevice.socket.disconnect();
    }

    @Test
    public void suggestionsThatFailAfterTheAppIsClosedShowNothing() {
        signedIn("rule_me");
        Activity home = launch();
        // While this block holds the Store's monitor, server code that locks the Store waits. The
        // tap, the close and going offline all happen before the lock is released.
        synchronized (server.store()) {                  // the chat list comes in once the app is closed and offline
            home.findViewById(R.id.nav_chat).performClick();
            pass(300);
            AppRun.closeAll();
            AppRun.network(false);
        }
        ShadowToast.reset();
        // After release the held replies reach a closed, offline app, and no toast may appear.
        pass(800);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChatOpenedBeforeItsRoomIsStoredShowsItsMessagesAndTakesLiveEvents() throws Exception {
        Store.User me = signedIn("rule_new");
        Store.User bob = server.createUser("rule_newbob", "Bob", false);
        Activity home = launch();
        Store.Message hi = server.sendChat(bob.id, me.id, "hi there");    // a new room, opened from its push before it is stored
        // The extra key is spelled as the chat screen reads it. The room id comes from the server
        // message, and nothing has been stored in Realm for it yet.
        UserChatActivity chat = AppRun.start(UserChatActivity.class,
                new Intent(home, UserChatActivity.class).putExtra("coversation_id", hi.chatId));
        pass(800);
        assertTrue(AppRun.visibleTexts(chat).contains("hi there"));
        Peer bobDevice = new Peer(server.socketUrl(), bob.id);              // bob comes online
        // The peer's presence events must not clear the messages already shown.
        pass(800);
        assertTrue(AppRun.visibleTexts(chat).contains("hi there"));
        bobDevice.socket.disconnect();
    }

    @Test
    public void blankIsNotSentTypingGoesOnAndOffAndOnlineStatusIsAnswered() throws Exception {
        Store.User me = signedIn("typing_me");
        Store.User bob = server.createUser("typing_bob", "Bob", false);
        server.sendChat(bob.id, me.id, "hey");
        Peer bobDevice = new Peer(server.socketUrl(), bob.id);
        UserChatActivity chat = openChat();
        // The message count before the blank send, compared after it.
        int before = server.store().messages.size();

        // the chat's probe reaches bob; bob's answer shows "Online"
        String probe = bobDevice.await("userStatus ", "\"receiver_id\":" + bob.id);
        assertNotNull(probe);
        JSONObject answer = new JSONObject(probe.substring(probe.indexOf(' ') + 1)).put("status", 1);
        bobDevice.socket.emit("userStatusResponse", answer);
        for (int i = 0; i < 40 && !AppRun.visibleTexts(chat).contains("Online"); i++) pass(50);
        assertTrue(AppRun.visibleTexts(chat).contains("Online"));
        // bob's probe is answered by this device
        bobDevice.socket.emit("userStatus", new JSONObject().put("sender_id", bob.id).put("receiver_id", me.id));
        assertNotNull(bobDevice.await("userStatusResponse", "\"sender_id\":" + bob.id, "\"status\":1"));

        // typing: on at the first key, off 2 s after the last one
        type(chat, "h");
        assertNotNull(bobDevice.await("typing", "\"type\":1"));
        type(chat, "hi");
        // Moves the looper clock 1.9 s, just short of the 2 s off-timer. The real 300 ms sleep
        // lets any emitted event reach the peer, and no type 0 may have arrived.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        Thread.sleep(300);
        assertFalse(bobDevice.events.toString().contains("\"type\":0"));
        // The further 200 ms brings the time since the last keystroke to 2.1 s, so the off event
        // follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(bobDevice.await("typing", "\"type\":0"));

        // Whitespace only: the Store must hold the same number of messages afterwards.
        send(chat, "   ");
        assertEquals(before, server.store().messages.size());

        // bob typing shows and hides the indicator
        JSONObject typing = new JSONObject().put("chat_id", lastMessage().chatId).put("sender_id", bob.id)
                .put("receiver_id", me.id).put("type", 1);
        // The typing payload names the room of the latest message and addresses this user.
        bobDevice.socket.emit("typing", typing);
        for (int i = 0; i < 40 && chat.findViewById(R.id.view_typing).getVisibility() != View.VISIBLE; i++) pass(50);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.view_typing).getVisibility());
        // put changes the same object, so this sends type 0 for the same room.
        bobDevice.socket.emit("typing", typing.put("type", 0));
        for (int i = 0; i < 40 && chat.findViewById(R.id.view_typing).getVisibility() == View.VISIBLE; i++) pass(50);
        assertEquals(View.GONE, chat.findViewById(R.id.view_typing).getVisibility());
        bobDevice.socket.disconnect();
    }
}

/*
 * Tests the app's Firebase messaging service and its notification taps with Robolectric. `receive`
 * builds a RemoteMessage from a Bundle holding "click_action", one id extra and an optional
 * "gcm.n.body", then delivers it to a freshly created service. `posted` then reads the single
 * notification and its content intent. `fromTray` instead simulates a tap while the app is in the
 * background by starting SplashActivity with the same extras and following it to the next
 * activity. Because `posted` demands exactly one notification, a test that receives twice must
 * cancel in between.
 */
package com.pellelix.blufff;

import static com.pellelix.blufff.FeedTest.text;
import static com.pellelix.blufff.FeedTest.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ui.fragments.ProfileFragment;
import backend.BackendServer;
import backend.Store;

import com.google.firebase.messaging.RemoteMessage;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.SplashActivity;
import com.pellelix.blufff.Activity.UserChatActivity;
import com.pellelix.blufff.service.MyFirebaseMessagingService;

import io.realm.Realm;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A push message posts a local notification whose tap opens the profile (p) or the chat (m); new tokens reach the server. */
@Config(qualifiers = "w360dp-h1200dp")
public class PushTest extends AppTest {

    /**
     * Instead of starting a new activity, the tap intent is delivered through `performNewIntent`
     * on the running home activity. That activity must then switch to bob's profile.
     */
    @Test
    public void pushNotificationTapOpensTheProfileInTheRunningApp() {
        signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        Activity home = launch();

        receive("p", "uid", bob.id, "bob started following you");
        Notification n = posted();
        assertEquals("bob started following you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // CLEAR_TOP | SINGLE_TOP: the host hands the intent to the HomeActivity on top
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performNewIntent", ClassParameter.from(Intent.class, tap));
        AppRun.idle(800);
        assertEquals("Bob B", text(view(home, ProfileFragment.class, R.id.name)));
    }

    @Test
    public void launchedFromAPushPOpensTheProfileAndMTheChat() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        Store.Message hi = server.sendChat(bob.id, me.id, "hi there");

        // An action of "p" with a "uid" extra opens the profile, and the profile must survive
        // recreation. `closeAll` empties the activity stack so the "m" launch starts fresh.
        Activity home = fromTray("p", "uid", bob.id);
        assertTrue(home instanceof HomeActivity);
        assertEquals("Bob B", text(view(home, ProfileFragment.class, R.id.name)));
        home = AppRun.recreate(home);                                       // rotated: still bob's profile
        assertEquals("Bob B", text(view(home, ProfileFragment.class, R.id.name)));

        AppRun.closeAll();
        Activity chat = fromTray("m", "ci", hi.chatId);
        assertTrue(chat instanceof UserChatActivity);
        // The "ci" value travels as a string, but the chat activity must receive it as the int
        // extra "coversation_id".
        assertEquals(hi.chatId, chat.getIntent().getIntExtra("coversation_id", 0));
        assertTrue(AppRun.visibleTexts(chat).contains("bob"));

        // while the app runs, the chat notification opens the conversation itself
        receive("m", "ci", hi.chatId, "hi there");
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(UserChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(hi.chatId, tap.getIntExtra("coversation_id", 0));
    }

    /**
     * The tray launch refers to chat 1 before any chat exists. The chat list is requested while
     * the test holds the Store's monitor, so code that synchronizes on the same Store can only
     * answer after `closeAll`. No activity may be started by that late answer.
     */
    @Test
    public void aChatPushOpensNothingOnceTheAppIsClosed() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        Activity home = fromTray("m", "ci", 1);                             // the chat is not listed yet
        server.sendChat(bob.id, me.id, "hi there");
        home.findViewById(R.id.nav_home).performClick();
        AppRun.idle(300);
        synchronized (server.store()) {                                     // the list with it comes in once the app is closed
            home.findViewById(R.id.nav_chat).performClick();
            AppRun.idle(300);
            AppRun.closeAll();
        }
        AppRun.idle(800);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void otherActionsPostNothingAndANewTokenReachesTheServer() {
        Store.User me = signedIn("alice");
        // An unrecognised action posts no notification at all.
        receive("x", "uid", me.id, "ignored");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());

        // A new token must be saved on the user and in the "firebase_token" column of every
        // session belonging to that user.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-2");
        AppRun.idle(500);
        assertEquals("token-2", me.fcmToken);
        for (Store.Access a : server.store().sessions.values())
            if (a.userId == me.id) assertEquals("token-2", a.columns.get("firebase_token"));
    }

    @Test
    public void dataOnlyMessagesStillPostTheirNotifications() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        Store.Message hi = server.sendChat(bob.id, me.id, "hi there");
        // With no "gcm.n.body" the message is data-only, yet each action must still post a
        // notification. `cancelAll` clears the first one so that `posted` sees exactly one for the
        // second.
        receive("p", "uid", bob.id, null);
        assertEquals(bob.id, shadowOf(posted().contentIntent).getSavedIntent().getIntExtra("nUser_id", 0));
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        receive("m", "ci", hi.chatId, null);
        assertEquals(hi.chatId, shadowOf(posted().contentIntent).getSavedIntent().getIntExtra("coversation_id", 0));
    }

    // ---- helpers ----

    /** FCM delivers a message with data and, unless body is null, a notification block to the app's service. */
    private static void receive(String action, String key, int id, String body) {
        Bundle b = new Bundle();
        b.putString("click_action", action);
        // Ids are sent as strings, as FCM data values are strings.
        b.putString(key, String.valueOf(id));
        if (body != null) b.putString("gcm.n.body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    private static Notification posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Fails unless exactly one notification is active.
        assertEquals(1, shadowOf(nm).size());
        return shadowOf(nm).getNotification(0);
    }

    /** A tap on a tray notification (app in the background) starts the launcher with the message's data. */
    private static Activity fromTray(String action, String key, int id) {
        // The splash activity gets the push data as intent extras, and `AppRun.follow` returns the
        // activity it goes on to.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("click_action", action).putExtra(key, String.valueOf(id));
        Activity a = AppRun.follow(AppRun.start(SplashActivity.class, i), 4000);
        AppRun.idle(800);
        return a;
    }
}

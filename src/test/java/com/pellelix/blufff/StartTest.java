/*
 * Checks where the launcher sends a user, walks the onboarding pager, and covers the application's
 * start-up work. That work is caching professions and feelings from the server, sending the
 * messaging token for a signed-in user, and answering another client's presence probe over
 * socket.io.
 */
package com.pellelix.blufff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pellelix.blufff.Activity.GetStartedActivity;
import com.pellelix.blufff.Activity.OnBoardingScreen;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.utils.PrefsHelper;

import backend.Store;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The launcher's routing, the onboarding walkthrough and the application's start-up work. */
public class StartTest extends AppTest {

    @Test
    public void freshInstallWalksThroughOnboardingToGetStarted() {
        // With no onboarding flag set, launch opens the walkthrough.
        Activity screen = launch();
        assertTrue(screen instanceof OnBoardingScreen);
        TextView next = screen.findViewById(R.id.btn_submit);
        ViewPager pager = screen.findViewById(R.id.onBoardingVp);
        // Three clicks move the pager from page 0 to page 3. The flag is set only by the fourth
        // click, made on the last page.
        for (int page = 0; page < 3; page++) {
            next.performClick();
            AppRun.idle(100);
        }
        assertEquals(3, pager.getCurrentItem());
        assertFalse(PrefsHelper.getBoolean("is_on_boarding"));
        next.performClick();
        assertTrue(PrefsHelper.getBoolean("is_on_boarding"));
        assertTrue(AppRun.next(screen, 1000) instanceof GetStartedActivity);
    }

    @Test
    public void onboardedStartOpensGetStartedAndCreateAccountOpensPhoneNumber() {
        PrefsHelper.putBoolean("is_on_boarding", true);
        Activity screen = launch();
        assertTrue(screen instanceof GetStartedActivity);
        screen.findViewById(R.id.btnCreateAccount).performClick();
        assertTrue(AppRun.next(screen, 1000) instanceof PhoneNumberActivity);
    }

    @Test
    public void startCachesProfessionsAndFeelingsFromTheServer() {
        // Nothing is launched here, so the prefs can only be filled by the application's own
        // start-up requests.
        AppRun.idle(1500);
        assertTrue(PrefsHelper.getString("profession_data").contains(server.store().professions.get(0)));
        assertTrue(PrefsHelper.getString("felling_data").contains(server.store().feelings.get(0)));
    }

    @Test
    public void signedInStartSendsTheMessagingToken() {
        Store.User u = signedIn("tokenuser");
        // Restarting runs start-up again with the session already present, which is when the token
        // is sent.
        restartApp();
        AppRun.idle(1500);
        assertEquals(BluffApplication.getFirebaseToken(), server.store().users.get(u.id).fcmToken);
        assertFalse(u.fcmToken.isEmpty());
    }

    @Test
    public void presenceProbeFromAnotherUserIsAnswered() throws Exception {
        Store.User me = signedIn("presence");
        restartApp();
        // A second socket client acts as another user probing amy's presence.
        Socket other = IO.socket(server.socketUrl());
        CountDownLatch answered = new CountDownLatch(1);
        other.on("userStatusResponse", args -> answered.countDown());
        other.connect();
        AppRun.idle(1000);
        // The sender id is set to me.id + 1000 so it differs from the receiver, which is the
        // signed-in user.
        other.emit("userStatus", new JSONObject().put("sender_id", me.id + 1000).put("receiver_id", me.id));
        // Polls up to 50 times at 100 each so the app keeps processing while the answer is
        // awaited; the final await then allows one more second.
        for (int i = 0; i < 50 && answered.getCount() > 0; i++) AppRun.idle(100);
        other.disconnect();
        assertTrue(answered.await(1, TimeUnit.SECONDS));
    }
}

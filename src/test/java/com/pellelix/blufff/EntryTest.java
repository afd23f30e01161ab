/*
 * Covers guest mode, screens started directly rather than through navigation, and the maintenance
 * and minimum-version checks made when home opens. Tests set up state through the store,
 * PrefsHelper flags and signedIn, then launch or start an activity and click its views. Outcomes
 * are read from the next recorded activity intent, the latest toast, the fragment in a container,
 * or store fields. The maintenance and minimum-version flags on the store are restored in finally
 * blocks, so they are undone even when an assertion fails.
 */
package com.pellelix.blufff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.Store;

import com.pellelix.blufff.Activity.CreatePasswordActivity;
import com.pellelix.blufff.Activity.GetStartedActivity;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.InviteActivity;
import com.pellelix.blufff.Activity.LoginActivity;
import com.pellelix.blufff.Activity.MainActivity;
import com.pellelix.blufff.Activity.MaintanceActivity;
import com.pellelix.blufff.Activity.PhNumWelcomeActivity;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.Activity.RegSuccessActivity;
import com.pellelix.blufff.Activity.SubscriptionActivity;
import com.pellelix.blufff.utils.PrefsHelper;

import app.ui.fragments.HomeFragment;
import app.ui.fragments.MainFragment;
import app.ui.fragments.PrivacyPolicyFragment;
import app.ui.fragments.TermsConditionFragment;
import app.ui.fragments.UpdateDialogFragment;
import app.ui.fragments.VerificationCodeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Guest browsing, the screens nothing opens (password, legacy), the version / maintenance check. */
public class EntryTest extends AppTest {

    /** "Skip" lets a guest read the home feed; every gated action sends to sign-up instead. */
    @Test
    public void guestReadsFeedAndGatesOpenSignUp() {
        Store.User author = server.createUser("guest_feed_author", "Feed Author", false);
        addPost(author, "Sunset over the bay");
        // With this preference set, launch is expected to land on GetStartedActivity rather than
        // on an earlier screen.
        PrefsHelper.putBoolean("is_on_boarding", true);
        Activity start = launch();
        assertTrue(start instanceof GetStartedActivity);
        start.findViewById(R.id.btnSkip).performClick();
        Activity home = AppRun.next(start, 1000);
        assertTrue(home instanceof HomeActivity);
        AppRun.idle(1500);
        // Skip must record guest mode in preferences; the update test relies on the same flag to
        // enter as a guest.
        assertTrue(PrefsHelper.getBoolean("sp_guest_login"));
        assertTrue(AppRun.visibleTexts(home).contains("Sunset over the bay"));
        assertTrue(AppRun.visibleTexts(home).contains("guest_feed_author"));

        // Covers the feed row actions, the add button and four bottom tabs. Every one must send a
        // guest to PhoneNumberActivity.
        int[] gates = {R.id.iv_like, R.id.iv_comment, R.id.iv_save, R.id.iv_option, R.id.btn_add,
                R.id.nav_discover, R.id.nav_chat, R.id.nav_activity, R.id.nav_profile};
        for (int id : gates) {
            // nextStarted consumes one recorded intent per call, so each loop pass checks only its
            // own click.
            home.findViewById(id).performClick();
            AppRun.idle(100);
            assertEquals("gate " + home.getResources().getResourceEntryName(id),
                    PhoneNumberActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // Selecting page 0 as a guest must open sign-up and snap the pager back to page 1.
        HomeActivity.viewPager.setCurrentItem(0); // swipe to the camera page
        AppRun.idle(100);
        assertEquals(PhoneNumberActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, HomeActivity.viewPager.getCurrentItem());
    }

    /** The password screen (nothing opens it) stores the password (step 4) and opens home. */
    @Test
    public void createPassword() {
        Store.User u = signedIn("pass_maker");
        CreatePasswordActivity a = AppRun.start(CreatePasswordActivity.class);
        EditText pass = a.findViewById(R.id.et_pass), confirm = a.findViewById(R.id.et_conpass);
        pass.setText("sunrise42");
        confirm.setText("sunrise42");
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppRun.next(a, 2000) instanceof HomeActivity);
        // The password is checked on the store's user object, showing that the submit reached the
        // server.
        assertEquals("sunrise42", u.password);
    }

    /** Password rules: at least 8 characters, both fields equal; otherwise nothing is sent. */
    @Test
    public void passwordRules() {
        Store.User u = signedIn("pass_rules");
        CreatePasswordActivity a = AppRun.start(CreatePasswordActivity.class);
        EditText pass = a.findViewById(R.id.et_pass), confirm = a.findViewById(R.id.et_conpass);
        pass.setText("short");
        confirm.setText("short");
        // The error appears while typing, before any submit, and its text ends with a space.
        assertEquals("Password must have 8 characters ", String.valueOf(pass.getError()));
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Details..!", ShadowToast.getTextOfLatestToast());
        pass.setText("sunrise42");
        confirm.setText("sunrise43");
        // Nine characters clear the length error. The mismatch is then reported on the confirm
        // field.
        assertNull(pass.getError());
        assertEquals("Passwords does not match", String.valueOf(confirm.getError()));
        // Without the reset, the next assertion could read the toast left by the first submit.
        ShadowToast.reset();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Details..!", ShadowToast.getTextOfLatestToast());
        AppRun.idle(300);
        // The password is still the empty string, so neither rejected submit reached the store.
        assertEquals("", u.password);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The landing, welcome, password-login, reserved-name and subscription screens, each started. */
    @Test
    public void screensNothingOpensWorkWhenStarted() {
        MainActivity main = AppRun.start(MainActivity.class);
        main.findViewById(R.id.btn_create_account).performClick();
        assertEquals(PhoneNumberActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(PhoneNumberActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.tv_terms1).performClick();
        AppRun.idle(100);
        assertTrue(shown(main, R.id.fragment_content) instanceof TermsConditionFragment);
        // This static is cleared to stand for a process where no home screen has run. Recreation
        // must then cope with having no bar to hide.
        MainFragment.bottomNavigation = null;                              // no home screen has run yet in this process
        main = AppRun.recreate(main);                                       // rotated: the terms stay, with no bar to hide
        assertTrue(shown(main, R.id.fragment_content) instanceof TermsConditionFragment);
        main.onBackPressed();
        main.findViewById(R.id.tv_terms2).performClick();
        AppRun.idle(100);
        assertTrue(shown(main, R.id.fragment_content) instanceof PrivacyPolicyFragment);
        int records = PrefsHelper.getInt("Numberof_records");
        // Each synchronous broadcast adds one to the stored counter.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("NUMBER_OF_RECORDS"));
        assertEquals(records + 1, PrefsHelper.getInt("Numberof_records"));
        // After a pause and resume, one broadcast still adds exactly one, so the receiver is not
        // counted twice.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);  // counted again once resumed
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("NUMBER_OF_RECORDS"));
        assertEquals(records + 2, PrefsHelper.getInt("Numberof_records"));

        PhNumWelcomeActivity welcome = AppRun.start(PhNumWelcomeActivity.class);
        welcome.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(PhoneNumberActivity.class.getName(), nextStarted().getComponent().getClassName());
        welcome.findViewById(R.id.btn_get_verification).performClick();
        AppRun.idle(100);
        assertTrue(shown(welcome, R.id.fragment_content) instanceof VerificationCodeFragment);
        // Resend stays unclickable while the first countdown runs.
        assertFalse(welcome.findViewById(R.id.tv_resend).isClickable());   // locked while the first countdown runs
        // this screen opens the code step without a number: no code is sent, so verifying fails
        assertEquals("The format of the phone number provided is incorrect.", ShadowToast.getTextOfLatestToast());
        ((EditText) welcome.findViewById(R.id.etOtp)).setText("123456");
        // The lookup is scoped to fragment_content because btn_submit is also an id used on other
        // screens.
        welcome.findViewById(R.id.fragment_content).findViewById(R.id.btn_submit).performClick();
        assertEquals("Somthing is wrong, we will fix it soon...", ShadowToast.getTextOfLatestToast());
        welcome.findViewById(R.id.llLogin).performClick();
        Activity login = AppRun.next(welcome, 1000);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.username)).setText("anyone");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        Store.User u = signedIn("reserved_name");
        RegSuccessActivity reg = AppRun.start(RegSuccessActivity.class);
        AppRun.idle(500);
        assertTrue(text(reg, R.id.tv_uname).contains("@reserved_name"));
        // The live count shown must equal the size of the store's online collection.
        assertEquals(String.valueOf(server.store().online.size()), text(reg, R.id.tv_live_count));
        LocalBroadcastManager.getInstance(reg).sendBroadcastSync(new Intent("NUMBER_OF_RECORDS_2"));
        // The counter in preferences carries over from the two broadcasts above, so this third one
        // makes records + 3.
        assertEquals(String.valueOf(records + 3), text(reg, R.id.tv_count));
        reg.findViewById(R.id.btn_invite).performClick();
        assertEquals(InviteActivity.class.getName(), nextStarted().getComponent().getClassName());

        SubscriptionActivity sub = AppRun.start(SubscriptionActivity.class);
        assertTrue(text(sub, R.id.tv_terms).contains(sub.getString(R.string.subscription_text_3)));
    }

    /** The home screen asks public/status: maintenance closes it for MaintanceActivity. */
    @Test
    public void maintenanceOpensMaintenanceScreen() {
        signedIn("during_maintenance");
        // Set before launch so the status check made by the home screen sees it.
        server.store().maintenance = true;
        try {
            Activity a = launch();
            assertTrue(a instanceof MaintanceActivity);
            assertTrue(AppRun.visibleTexts(a).contains("Down for maintenance. Please come back later."));
        } finally {
            server.store().maintenance = false;
        }
    }

    /** An app older than the server's minimum gets the update prompt over the feed (guests too); else the feed. */
    @Test
    public void updateFlagShowsUpdatePrompt() {
        addPost(server.createUser("update_author", "Update Author", false), "Still here");
        PrefsHelper.putBoolean("sp_guest_login", true);
        // A minimum of "999.0" is above any real app version, so the prompt must appear even for a
        // guest.
        server.store().minAndroidVersion = "999.0";
        try {
            Activity home = launch();
            assertTrue(home instanceof HomeActivity);
            AppRun.idle(1000);
            HomeFragment feed = AppRun.fragment(home, HomeFragment.class);
            assertTrue(shown(feed.getChildFragmentManager(), R.id.child_content_home) instanceof UpdateDialogFragment);
            home.findViewById(R.id.btn_update).performClick();
            // The button opens a store listing URL ending in details?id= followed by this app's
            // package name.
            assertTrue(nextStarted().getData().toString().endsWith("details?id=" + home.getPackageName()));
        } finally {
            server.store().minAndroidVersion = "";
        }
        // Relaunching after the flag is reset must show no dialog in the child container, just the
        // feed.
        AppRun.closeAll();
        Activity again = launch();
        AppRun.idle(1000);
        HomeFragment feed = AppRun.fragment(again, HomeFragment.class);
        assertEquals(null, shown(feed.getChildFragmentManager(), R.id.child_content_home));
        assertTrue(AppRun.visibleTexts(again).contains("Still here"));
    }

    // ---- helpers ----

    private void addPost(Store.User author, String caption) {
        // Like DiscoverTest.post, but the media id reuses the post id, the path is
        // "posts/<id>.jpg" and no location is set.
        Store st = server.store();
        synchronized (st) {
            Store.Post p = new Store.Post();
            p.id = st.newId("posts");
            p.userId = author.id;
            p.description = caption;
            p.media.id = p.id;
            p.media.filePath = "posts/" + p.id + ".jpg";
            p.media.fileType = "image";
            st.posts.put(p.id, p);
        }
    }

    private static Intent nextStarted() {
        // Fails with "no screen opened" when no activity start was recorded since the last call.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", i);
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Fragment shown(FragmentActivity a, int container) {
        return shown(a.getSupportFragmentManager(), container);
    }

    /**
     * Returns whatever fragment currently occupies the container, or null when it is empty; the
     * update test asserts null for the empty case.
     */
    private static Fragment shown(FragmentManager fm, int container) {
        return fm.findFragmentById(container);
    }
}

/*
 * Drives the Get verified screen from the Profile tab: plan prices, verified friends, subscribing
 * through BillingClient, and closing when there are no plans. An unpaid subscribe attempt must
 * change nothing. A purchase recorded with BillingClient.recordPurchase must set
 * AppConfig.isVerified, save the plan on the server, mark the user verified and finish the
 * activity, after which a relaunch keeps the verified state. The click, text and relaunched
 * helpers come from SettingsTest.
 */
package com.pellelix.blufff;

import static com.pellelix.blufff.SettingsTest.click;
import static com.pellelix.blufff.SettingsTest.relaunched;
import static com.pellelix.blufff.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Store;

import com.android.billingclient.api.BillingClient;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.utils.AppConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.core.main.fragments.VerifyFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.ProfileFragment;

/** Get verified: plans, friends, the billing stand-in (unpaid), a purchase recorded by the test. */
public class SubscriptionTest extends AppTest {

    @Before
    @After
    public void freshDevice() {
        // Resetting both before and after each test keeps a purchase recorded in one test from
        // reaching another.
        BillingClient.reset();
    }

    @Test
    public void unpaidUserSubscribesAndTheFlowEndsCancelled() {
        Store.User me = signedIn("vera");
        // A verified friend whom vera follows, with one post, gives the feed content and the
        // verify screen a friend to show.
        Store.User friend = server.createUser("vic", "Vic V", false);
        friend.isVerified = 1;
        server.store().follows.put(me.id + ":" + friend.id, 1);
        Store.Post post = new Store.Post();
        post.id = server.store().newId("posts");
        post.userId = friend.id;
        post.media.filePath = "posts/" + post.id + ".jpg";
        server.store().posts.put(post.id, post);
        Activity a = launch();
        assertFalse(AppConfig.isVerified); // the start check: view_profile says 0, no purchase; the feed loads
        assertEquals(0, me.isVerified);
        assertTrue(((RecyclerView) AppRun.view(a, HomeFragment.class, R.id.rv_posts)).getAdapter().getItemCount() > 0);
        Activity v = openVerify(a);
        // Both packages show $1.99, the verified friend's image is visible, and the second package
        // starts selected.
        assertEquals("$1.99", text(AppRun.view(v, VerifyFragment.class, R.id.tv_package1)));
        assertEquals("$1.99", text(AppRun.view(v, VerifyFragment.class, R.id.tv_package2)));
        assertEquals(View.VISIBLE, AppRun.view(v, VerifyFragment.class, R.id.friend_img1).getVisibility());
        assertEquals(View.VISIBLE, AppRun.view(v, VerifyFragment.class, R.id.selected2).getVisibility());

        // Subscribing without a recorded purchase must leave every flag and the purchase store
        // unchanged, start no activity, and keep the verify fragment open.
        click(AppRun.view(v, VerifyFragment.class, R.id.btn_subscribe));
        assertFalse(AppConfig.isVerified);
        assertEquals(0, me.isVerified);
        assertNull(server.store().purchases.get(me.id));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(AppRun.fragment(v, VerifyFragment.class));
    }

    @Test
    public void aPurchaseRecordedByTheTestVerifiesSavesThePlanAndRestarts() {
        Store.User me = signedIn("walt");
        Activity a = openVerify(launch());
        // Tapping package 1 moves the selection to it.
        click(AppRun.view(a, VerifyFragment.class, R.id.li_package1));
        assertEquals(View.VISIBLE, AppRun.view(a, VerifyFragment.class, R.id.selected1).getVisibility());

        // The recorded product id is what the server saves as this user's purchase.
        BillingClient.recordPurchase(a.getPackageName(), "verified_monthly", BillingClient.ProductType.SUBS);
        AppRun.idle(800);
        assertTrue(AppConfig.isVerified);
        assertEquals(View.GONE, AppRun.view(a, ProfileFragment.class, R.id.li_getVerified).getVisibility()); // ISVERIFIED
        assertEquals("verified_monthly", server.store().purchases.get(me.id));
        assertEquals(1, me.isVerified);
        // Once verified, the activity finishes so the app can be relaunched.
        assertTrue(a.isFinishing());
        AppConfig.isVerified = false; // the restart's check finds the server's verified status
        // All activities are closed so that relaunched starts the app from scratch.
        AppRun.closeAll();
        assertTrue(relaunched(a) instanceof HomeActivity);
        assertTrue(AppConfig.isVerified);
    }

    @Test
    public void withoutPlansTheScreenCloses() {
        signedIn("xena");
        List<String> plans = server.store().planProductIds;
        // The live plan list is shared through the store, so a copy is kept and restored in
        // finally for later tests.
        List<String> saved = List.copyOf(plans);
        plans.clear();
        try {
            Activity a = launch();
            click(a.findViewById(R.id.nav_profile));
            click(AppRun.view(a, ProfileFragment.class, R.id.li_getVerified));
            AppRun.idle(500);
            // With no plans, the verify fragment must be gone after the wait.
            assertNull(AppRun.fragment(a, VerifyFragment.class));
        } finally {
            plans.addAll(saved);
        }
    }

    /**
     * Opens Get verified from the Profile tab and waits for it. It returns the same activity,
     * since Verify is a fragment inside it.
     */
    private static Activity openVerify(Activity a) {
        click(a.findViewById(R.id.nav_profile));
        click(AppRun.view(a, ProfileFragment.class, R.id.li_getVerified));
        AppRun.idle(500);
        return a;
    }

}

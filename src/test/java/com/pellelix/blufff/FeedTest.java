/*
 * Drives the home feed through Robolectric against the server object's store. Each test seeds
 * users, follows and posts straight into `server.store()`, launches the app, taps rows, and then
 * checks both the shown rows and the store's maps. App state lives in statics (`MainFragment`'s
 * fragments, `AppConfig` flags, `PrefsHelper` values), so a test that launches twice calls
 * `freshStart` between launches. The static helpers at the end are also imported by `PostTest` and
 * `NotificationTest`, so their contracts matter beyond this file.
 */
package com.pellelix.blufff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.Store;

import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.utils.AppConfig;
import com.pellelix.blufff.utils.PrefsHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ui.fragments.HomeFragment;
import app.ui.fragments.LikesFragment;
import app.ui.fragments.MainFragment;
import app.ui.fragments.NotificationFragment;

/** Home feed: feed pages, likes, saves, share, guests, quick add, review prompt, ad slots. */
@Config(qualifiers = "w360dp-h1200dp")
public class FeedTest extends AppTest {

    /**
     * Seeds 25 posts by a followed user so the feed needs more than one page. `top` keeps the last
     * post created, and row 0 must show it ("post 25"), so the feed lists newest first. The test
     * then checks like toggling, double-tap liking, save toggling, share, paging and refresh, in
     * that order.
     */
    @Test
    public void feedLikesSavesSharesPagesAndRefreshes() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        server.store().follows.put(me.id + ":" + bob.id, 1);
        Store.Post top = null;
        for (int i = 1; i <= 25; i++) top = post(server.store(), bob, "post " + i);
        Activity a = launch();
        RecyclerView rv = view(a, HomeFragment.class, R.id.rv_posts);
        assertEquals("bob", text(row(rv, 0, R.id.tv_username)));
        assertEquals("post 25", text(row(rv, 0, R.id.caption)));

        // The first tap adds alice's id to the post's `likes` map and the second removes it. The
        // assertions read `top.likes` itself, so the tap must change the stored object.
        row(rv, 0, R.id.iv_like).performClick();
        AppRun.idle(300);
        assertEquals("1 likes", text(row(rv, 0, R.id.tv_like_count)));
        assertTrue(top.likes.containsKey(me.id));
        row(rv, 0, R.id.iv_like).performClick();
        AppRun.idle(300);
        assertFalse(top.likes.containsKey(me.id));
        // After the unlike, a double tap on the image likes again: the count goes back to "1
        // likes" and alice's id is back in the map.
        doubleTap(row(rv, 0, R.id.iv_postimage));
        AppRun.idle(300);
        assertEquals("1 likes", text(row(rv, 0, R.id.tv_like_count)));
        assertTrue(top.likes.containsKey(me.id));

        row(rv, 0, R.id.iv_save).performClick();
        AppRun.idle(300);
        assertTrue(top.bookmarks.containsKey(me.id));
        row(rv, 0, R.id.iv_save).performClick();
        AppRun.idle(300);
        assertFalse(top.bookmarks.containsKey(me.id));

        // `sharedText` takes the next started activity, so nothing else may start an activity
        // between this click and that call.
        row(rv, 0, R.id.iv_share).performClick();
        assertEquals("Check out this app    https://share.example/app", sharedText());

        // `firstPage` is the item count before any paging. Scrolling to its last row has to load
        // the next page, so the count must grow past it.
        int firstPage = rv.getAdapter().getItemCount();
        rv.scrollToPosition(firstPage - 1);
        AppRun.idle(600);
        // After `AppRun.idle`, the main looper is moved on another 300 ms so delayed work posted
        // during paging runs before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(rv.getAdapter().getItemCount() > firstPage);
        // "post 1" is the oldest of the 25. It can only be shown once every page has loaded.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppRun.idle(0);
        assertTrue(AppRun.visibleTexts(a).contains("post 1"));

        // pull to refresh: the first page again, not added to the rows already shown
        SwipeRefreshLayout refresh = view(a, HomeFragment.class, R.id.refresh);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(a, HomeFragment.class)).onRefresh();
        AppRun.idle(800);
        // The count equals `firstPage` again, so refreshed rows replace the list rather than
        // adding to it. The refreshing flag must also be cleared.
        assertEquals(firstPage, rv.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Visits profile, home, activity, chat and then activity again, so the final checks run on a
     * second visit to the activity tab. The home tab is checked inside the loop for the seeded
     * post.
     */
    @Test
    public void tabsShowTheirScreensAgainOnASecondVisit() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        server.store().follows.put(me.id + ":" + bob.id, 1);
        post(server.store(), bob, "still here");
        Activity a = launch();
        for (int tab : new int[]{R.id.nav_profile, R.id.nav_home, R.id.nav_activity, R.id.nav_chat, R.id.nav_activity}) {
            a.findViewById(tab).performClick();
            AppRun.idle(500);
            if (tab == R.id.nav_home) assertTrue(AppRun.visibleTexts(a).contains("still here"));
        }
        // `fragment` returns only added fragments. So `null` means the tab's screen was not added
        // back, and `isShown` checks that its view is on screen.
        Fragment activityTab = fragment(a, NotificationFragment.class);
        assertTrue(activityTab != null && activityTab.getView().isShown());
    }

    /**
     * Two likes are put straight into `p.likes`, keyed by user id, without the API. The "2 likes"
     * label therefore comes only from the seeded data.
     */
    @Test
    public void likesListFiltersAndFollows() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        Store.User carol = server.createUser("carol", "Carol C", false);
        Store.User dave = server.createUser("dave", "Dave D", false);
        server.store().follows.put(me.id + ":" + bob.id, 1);
        Store.Post p = post(server.store(), bob, "liked");
        for (Store.User u : new Store.User[]{carol, dave}) {
            Store.Like l = new Store.Like();
            l.id = server.store().newId("likes");
            l.userId = u.id;
            p.likes.put(u.id, l);
        }
        Activity a = launch();
        RecyclerView rv = view(a, HomeFragment.class, R.id.rv_posts);
        assertEquals("2 likes", text(row(rv, 0, R.id.tv_like_count)));
        // Tapping the count opens the likes list. The title is checked only by its "2 " prefix, so
        // only the number is fixed.
        row(rv, 0, R.id.ll_like_count).performClick();
        AppRun.idle(600);
        assertTrue(text(view(a, LikesFragment.class, R.id.toolbar_title)).startsWith("2 "));
        RecyclerView likes = view(a, LikesFragment.class, R.id.rv_likes);
        assertEquals(2, likes.getAdapter().getItemCount());
        a = AppRun.recreate(a);                                             // rotated: the same post's likes again
        assertTrue(text(view(a, LikesFragment.class, R.id.toolbar_title)).startsWith("2 "));
        // After `recreate`, every view is looked up again from the new activity. The old
        // references belong to the destroyed one.
        likes = view(a, LikesFragment.class, R.id.rv_likes);
        assertEquals(2, likes.getAdapter().getItemCount());

        ((EditText) view(a, LikesFragment.class, R.id.etSearch)).setText("car");
        // The search filters after a delay, so 150 ms of looper time is run before counting. "car"
        // matches carol but not dave, which leaves one row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(1, likes.getAdapter().getItemCount());
        assertEquals("carol", text(row(likes, 0, R.id.tv_uname)));
        row(likes, 0, R.id.btn_follow).performClick();
        AppRun.idle(400);
        // `followState` 1 for alice to carol is the follow that the button tap stored.
        assertEquals(1, server.store().followState(me.id, carol.id));
        assertEquals(a.getString(R.string.label_following), text(row(likes, 0, R.id.btn_follow)));
        ((EditText) view(a, LikesFragment.class, R.id.etSearch)).setText("");   // the whole list again keeps the follow
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // With the filter cleared, both rows show in an order the test does not fix, so carol's
        // position is found rather than assumed.
        int at = text(row(likes, 0, R.id.tv_uname)).equals("carol") ? 0 : 1;
        assertEquals(a.getString(R.string.label_following), text(row(likes, at, R.id.btn_follow)));
    }

    /**
     * No one is signed in. The two prefs mark onboarding as done and a guest session as active.
     * Each of the five row controls must start `PhoneNumberActivity`. `getNextStartedActivity`
     * takes one intent off the queue per click, so each check sees the intent from its own click.
     */
    @Test
    public void guestsAreSentToSignUpAndEmptyFeedShowsQuickAdd() {
        Store.User bob = server.createUser("bob", "Bob B", false);
        Store.Post p = post(server.store(), bob, "public");
        PrefsHelper.putBoolean("is_on_boarding", true);
        PrefsHelper.putBoolean("sp_guest_login", true);
        Activity a = launch();
        RecyclerView rv = view(a, HomeFragment.class, R.id.rv_posts);
        assertEquals("public", text(row(rv, 0, R.id.caption)));
        for (int id : new int[]{R.id.iv_like, R.id.iv_comment, R.id.iv_save, R.id.iv_option, R.id.iv_share}) {
            row(rv, 0, id).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        }
        doubleTap(row(rv, 0, R.id.iv_postimage));
        AppRun.idle(300);
        // A guest's double tap must change nothing in the store: both likes and bookmarks stay
        // empty.
        assertTrue(p.likes.isEmpty() && p.bookmarks.isEmpty());

        // a signed-in user who follows nobody gets suggestions instead of a feed
        PrefsHelper.putBoolean("sp_guest_login", false);
        signedIn("alice");
        // `freshStart` replaces the static home fragment, so the second launch builds a new feed
        // instead of reusing the guest one. Alice follows no one, so bob shows up in the
        // suggestions.
        freshStart();
        Activity b = launch();
        assertEquals(View.VISIBLE, view(b, HomeFragment.class, R.id.ll_empty_data).getVisibility());
        assertTrue(AppRun.visibleTexts(b).contains(bob.username));
    }

    /**
     * With the store's `adInterval` at 5, `AppConfig.adInterval` reads 6 and the list holds 7
     * items for 6 posts. Traced: rows 0 to 4 are "mine 6" to "mine 2", row 5 is the hidden ad
     * slot, and row 6 is "mine 1". The second half marks alice verified on the server and
     * relaunches.
     */
    @Test
    public void verifiedStateDecidesCardAndAdSlots() {
        Store.User me = signedIn("alice");
        for (int i = 1; i <= 6; i++) post(server.store(), me, "mine " + i);
        server.store().adInterval = 5;
        Activity a = launch();
        RecyclerView rv = view(a, HomeFragment.class, R.id.rv_posts);
        // unpaid (billing stand-in has no purchase): the verify card on top, an ad slot after 5 posts, left empty
        assertFalse(AppConfig.isVerified);
        assertEquals(View.VISIBLE, row(rv, 0, R.id.verified_card).getVisibility());
        assertEquals(6, AppConfig.adInterval);
        assertEquals(7, rv.getAdapter().getItemCount());
        AppRun.idle(300);
        assertEquals(View.GONE, row(rv, 5, R.id.fl_native_ad_screen1_1).getVisibility());
        assertEquals("mine 1", text(row(rv, 6, R.id.caption)));

        // verified on the server: no card, no ad unit
        me.isVerified = 1;
        // `isVerified` is changed on the store's user object. `freshStart` plus a relaunch makes
        // the app read it again.
        freshStart();
        Activity b = launch();
        RecyclerView rv2 = view(b, HomeFragment.class, R.id.rv_posts);
        assertTrue(AppConfig.isVerified);
        assertEquals("0", PrefsHelper.getString("sp_native_ad_id"));
        assertEquals(View.GONE, row(rv2, 0, R.id.verified_card).getVisibility());
        // the ad settings answer may come after the verification: it gives no ad unit back
        fragment(b, HomeFragment.class).loadAdsCount();
        AppRun.idle(300);
        assertEquals("0", PrefsHelper.getString("sp_native_ad_id"));
    }

    @Test
    public void reviewPromptOnTheFourthStart() {
        signedIn("alice");
        PrefsHelper.putInt("review_popup_count", 4);
        launch();
        AppRun.idle(500);
        // no Play Store on this device: the review flow fails and the app asks itself
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(0);
        assertEquals(0, PrefsHelper.getInt("review_popup_count"));
    }

    // ---- helpers shared with PostTest ----

    /** A cold start within a test: the home tab's fragment is a static of MainFragment, so it is made afresh as a
     *  new process would. */
    static void freshStart() {
        // Both statics are set to the same new instance, so the current fragment and the home
        // fragment agree after the reset.
        MainFragment.homeFragment = new HomeFragment();
        MainFragment.currentFragment = MainFragment.homeFragment;
    }

    /**
     * Writes a post straight into the store, without the API. The id comes from `newId("posts")`
     * and the media path is built from it: id 7 gives "posts/7.jpg". The ratio is "1". The stored
     * object is returned, so tests can read its `likes`, `bookmarks` and `reports` afterwards.
     */
    static Store.Post post(Store store, Store.User owner, String caption) {
        Store.Post p = new Store.Post();
        p.id = store.newId("posts");
        p.userId = owner.id;
        p.description = caption;
        p.media.filePath = "posts/" + p.id + ".jpg";
        p.media.ratio = "1";
        store.posts.put(p.id, p);
        return p;
    }

    /**
     * Searches the activity's support fragment manager, then the child managers of added
     * fragments, depth first. It returns the first added instance of `c`, or `null`.
     */
    static <T extends Fragment> T fragment(Activity a, Class<T> c) {
        return find(((FragmentActivity) a).getSupportFragmentManager(), c);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            // Only added fragments match, and only their children are searched. A fragment that
            // has been removed is skipped along with everything under it.
            if (c.isInstance(f) && f.isAdded()) return c.cast(f);
            if (f.isAdded()) {
                T t = find(f.getChildFragmentManager(), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(Activity a, Class<? extends Fragment> c, int id) {
        Fragment f = fragment(a, c);
        assertNotNull(c.getSimpleName() + " not shown", f);
        return (V) f.getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V row(RecyclerView rv, int pos, int id) {
        rv.scrollToPosition(pos);
        AppRun.idle(0);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, h);
        return (V) h.itemView.findViewById(id);
    }

    /** The text of the share the app last started (through the system chooser). */
    static String sharedText() {
        // Expects the next started activity to be the chooser, with the share intent in
        // `EXTRA_INTENT`. The call removes that intent from the queue.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static String text(View v) {
        // Buttons are `TextView` subclasses, so this also reads follow-button labels.
        return ((TextView) v).getText().toString();
    }

    static void doubleTap(View v) {
        // Sends two taps at the same point (5,5): each tap lasts 50 ms and the second starts 150
        // ms after the first. All times count from the current uptime, so the view's touch
        // handling sees a double tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}

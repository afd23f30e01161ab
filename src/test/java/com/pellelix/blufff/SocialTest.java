/*
 * Exercises other users' profiles, follows and follow requests, the follower and following lists,
 * reporting, and blocking against the test server's Store. Each test calls start to sign in "amy",
 * set her privacy and open her Profile tab, then calls user to add accounts and seed follow edges
 * straight into Store.follows. Follow edges are keyed "follower:followed", with value 1 for
 * following and 2 for a pending request, as followState reads them back. Blocks are keyed
 * "blocker:blocked". Several tests change the store while a screen is open so that the server's
 * answer disagrees with what is shown, then check how the UI reacts.
 */
package com.pellelix.blufff;

import static com.pellelix.blufff.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.*;

import backend.Store;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Other profiles, follow requests, follower lists, reporting and blocking. */
@Config(qualifiers = "w360dp-h1200dp")
public class SocialTest extends AppTest {

    /**
     * db, me and own are set only by start, so every test must call start before using them or the
     * other helpers.
     */
    Store db;
    Store.User me;
    ProfileFragment own;

    /** Signs in, starts the app and opens the Profile tab. */
    ProfileFragment start(boolean privateAccount) {
        db = server.store();
        me = signedIn("amy");
        // Privacy value 2 makes the account private and 1 makes it public.
        me.accountPrivacy = privateAccount ? 2 : 1;
        // own is kept so that lists and later navigation can work from amy's profile.
        return own = openProfile(launch());
    }

    Store.User user(String name, boolean privateAccount, int followsMe) {
        Store.User u = server.createUser(name, name + " Name", privateAccount);
        // followsMe 0 adds no edge, 1 makes u follow amy, and 2 leaves a pending request from u to
        // amy.
        if (followsMe != 0) db.follows.put(u.id + ":" + me.id, followsMe);
        return u;
    }

    /** Opens the followers (0) or following (1) list from the profile's counters. */
    FollowTabsFragment lists(int page) {
        // Page 0 clicks the follower counter; any other value clicks the following counter.
        click(own, page == 0 ? R.id.clFollower : R.id.clFollowing);
        return find(own.getChildFragmentManager(), FollowTabsFragment.class);
    }

    static RecyclerView list(Fragment f) {
        // The two list fragments use different recycler ids, so the id is chosen by fragment type.
        return view(f, f instanceof FollowerFragment ? R.id.follower_view : R.id.following_view);
    }

    /**
     * Scans adapter positions in order and matches the row's name text exactly; returns -1 when no
     * row matches.
     */
    static int rowOf(RecyclerView rv, String username) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            if (((TextView) row(rv, i).findViewById(R.id.name)).getText().toString().equals(username)) return i;
        return -1;
    }

    /** Opens a user's profile from the followers list. */
    ProfileFragment profileFromFollowers(String username) {
        FollowTabsFragment tabs = lists(0);
        RecyclerView rv = list(find(tabs.getChildFragmentManager(), FollowerFragment.class));
        click(row(rv, rowOf(rv, username)));
        // The tapped user's profile opens inside the tabs fragment's child manager, not the
        // activity's.
        return find(tabs.getChildFragmentManager(), ProfileFragment.class);
    }

    @Test
    public void otherProfileFollowBackThenUnfollow() {
        start(false);
        // Bob follows amy but she does not follow him, hence the "Follow back" label.
        Store.User bob = user("bob", false, 1);
        bob.coverPhoto = "b.jpg";
        ProfileFragment p = profileFromFollowers("bob");
        assertEquals("bob Name", text(p, R.id.name));
        // Another user's cover opens in ChangeCoverActivity with its change option hidden.
        click(p, R.id.cover_image);                                    // full-screen cover, view only
        Activity cover = AppRun.next(p.requireActivity(), 2000);
        assertTrue(cover instanceof com.pellelix.blufff.Activity.ChangeCoverActivity);
        assertFalse(cover.findViewById(R.id.tv_change).isShown());
        cover.finish();
        assertEquals("Follow back", text(p, R.id.btn_requests));
        assertTrue(view(p, R.id.btnMessageNew).isShown());
        // Bob's account is public, so the private panel stays hidden.
        assertFalse(view(p, R.id.ll_private).isShown());
        // The first tap follows (state 1) and the second unfollows (state 0), and the label
        // changes back each time.
        click(p, R.id.btn_requests);
        assertEquals(1, db.followState(me.id, bob.id));
        assertEquals("Following", text(p, R.id.btn_requests));
        click(p, R.id.btn_requests);
        assertEquals(0, db.followState(me.id, bob.id));
        assertEquals("Follow back", text(p, R.id.btn_requests));
        // Tapping message creates a chat room between the two users before UserChatActivity
        // starts.
        click(p, R.id.btnMessageNew);
        assertNotNull(db.roomBetween(me.id, bob.id));
        assertEquals(com.pellelix.blufff.Activity.UserChatActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followRequestsAcceptedInListAndRejectedOnProfile() {
        // Amy is private, and both bob and cat have pending requests to her.
        start(true);
        Store.User bob = user("bob", false, 2), cat = user("cat", false, 2);
        Activity a = own.requireActivity();
        click(a.findViewById(R.id.nav_activity));
        NotificationFragment n = find(a, NotificationFragment.class);
        assertTrue(view(n, R.id.ll_requested_user).isShown());
        click(n, R.id.tv_viewall_request);
        FollowRequestFragment f = find(n.getChildFragmentManager(), FollowRequestFragment.class);
        RecyclerView rv = view(f, R.id.rv_request);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The test does not fix the request order, so bob's row is found by its name.
        int bobRow = ((TextView) row(rv, 0).findViewById(R.id.tv_uname)).getText().toString().equals("bob") ? 0 : 1;
        click(row(rv, bobRow).findViewById(R.id.btn_accept));
        // Accepting turns bob's request into following, and his row leaves the list.
        assertEquals(1, db.followState(bob.id, me.id));
        assertEquals(1, rv.getAdapter().getItemCount());

        // Only cat's request remains, at row 0.
        click(row(rv, 0).findViewById(R.id.ll_udetails));      // cat's name opens her profile
        ProfileFragment p = find(n.getChildFragmentManager(), ProfileFragment.class);
        assertEquals("cat", text(p, R.id.toolbar_title));
        assertTrue(view(p, R.id.llAcceptReject).isShown());
        // Rejecting removes cat's edge and hides the accept and reject buttons.
        click(p, R.id.btn_reject);
        assertEquals(0, db.followState(cat.id, me.id));
        assertFalse(view(p, R.id.llAcceptReject).isShown());
    }

    @Test
    public void followListsFilterFollowAndOpenProfile() {
        start(false);
        user("bob", false, 1);
        Store.User cat = user("cat", false, 1), dan = user("dan", false, 0);
        // Amy follows dan, who does not follow her, so her followers list holds only bob and cat.
        db.follows.put(me.id + ":" + dan.id, 1);
        FollowTabsFragment tabs = lists(0);
        FollowerFragment followers = find(tabs.getChildFragmentManager(), FollowerFragment.class);
        RecyclerView rv = list(followers);
        assertEquals(2, rv.getAdapter().getItemCount());
        ((EditText) view(followers, R.id.etSearch)).setText("ca");
        AppRun.idle(300);
        assertEquals(1, rv.getAdapter().getItemCount());
        TextView follow = row(rv, 0).findViewById(R.id.btn_follow);
        assertEquals("Follow back", follow.getText().toString());
        // Cat blocking amy makes the server refuse the follow. The row is read again after the
        // click and must still offer an enabled "Follow back".
        db.blocks.add(cat.id + ":" + me.id);                               // a refused follow leaves the row as it was
        click(follow);
        follow = row(rv, 0).findViewById(R.id.btn_follow);
        assertEquals("Follow back", follow.getText().toString());
        assertTrue(follow.isEnabled());
        db.blocks.remove(cat.id + ":" + me.id);
        // The search switches to "bo" without waiting, so the row is rebound to bob before the
        // follow reply arrives. Bob's button must stay enabled, which shows cat's pending state is
        // not carried onto the reused row.
        follow.performClick();                                             // while the answer is on its way, bob's row takes its place
        ((EditText) view(followers, R.id.etSearch)).setText("bo");
        assertTrue(SearchTest.layout(rv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_follow).isEnabled());
        AppRun.idle(400);
        ((EditText) view(followers, R.id.etSearch)).setText("ca");
        AppRun.idle(300);
        assertEquals(1, db.followState(me.id, cat.id));
        assertEquals("Following", ((TextView) row(rv, 0).findViewById(R.id.btn_follow)).getText().toString());
        click(row(rv, 0));
        assertEquals("cat Name", text(find(tabs.getChildFragmentManager(), ProfileFragment.class), R.id.name));
        // Going back pops cat's profile and returns to the lists.
        own.requireActivity().onBackPressed();
        AppRun.idle(500);

        click(((TabLayout) view(tabs, R.id.tab_layout)).getTabAt(1).view);
        FollowingFragment following = find(tabs.getChildFragmentManager(), FollowingFragment.class);
        // onRefresh reloads the following list so it includes cat, giving two rows: cat and dan.
        following.onRefresh();
        AppRun.idle(600);
        RecyclerView rv2 = list(following);
        assertEquals(2, rv2.getAdapter().getItemCount());
        TextView unfollow = row(rv2, rowOf(rv2, "dan")).findViewById(R.id.btn_follow);
        assertEquals("Following", unfollow.getText().toString());
        // Tapping "Following" unfollows dan at once on the server.
        click(unfollow);
        assertEquals(0, db.followState(me.id, dan.id));
    }

    @Test
    public void reportUserFromActionSheet() {
        start(false);
        Store.User bob = user("bob", false, 1);
        ProfileFragment p = profileFromFollowers("bob");
        click(p, R.id.btn_setting);
        // The settings button on another user's profile opens the action sheet as a child of that
        // profile.
        UserActionSheet sheet = find(p.getChildFragmentManager(), UserActionSheet.class);
        click(sheet, R.id.tvReportUser);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Why are you reporting this user ?", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        click(d.findViewById(R.id.btn_report));
        // A report is stored under "reporter:reported".
        assertTrue(db.userReports.containsKey(me.id + ":" + bob.id));
        assertEquals("User reported successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockFromProfileAndUnblockInBlockedList() {
        start(false);
        Store.User bob = user("bob", false, 1);
        ProfileFragment p = profileFromFollowers("bob");
        click(p, R.id.btn_setting);
        click(find(p.getChildFragmentManager(), UserActionSheet.class), R.id.tvBlockUser);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Block this user ?", ((TextView) d.findViewById(R.id.tv_description)).getText().toString());
        // Confirming the block also removes bob's follow of amy. His profile then shows "Unblock"
        // and hides its data section.
        click(d.findViewById(R.id.btnYes));
        assertTrue(db.blocked(me.id, bob.id));
        assertEquals(0, db.followState(bob.id, me.id));
        assertEquals("Unblock", text(p, R.id.btn_requests));
        assertFalse(view(p, R.id.ll_data).isShown());

        // Reaches the blocked list through amy's own settings, then privacy, then blocked users.
        click(own, R.id.btn_setting);
        click(find(own.getChildFragmentManager(), SettingsFragment.class), R.id.settings);
        click(find(own.getChildFragmentManager(), SettingsOptionsFragment.class), R.id.ll_privacy);
        click(find(own.getChildFragmentManager(), PrivacySafetyFragment.class), R.id.rl_blocked);
        RecyclerView rv = view(find(own.getChildFragmentManager(), BlockedFragment.class), R.id.rv_blocklist);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("bob", ((TextView) row(rv, 0).findViewById(R.id.tv_uname)).getText().toString());
        // The row's button unblocks bob and removes him from the list.
        click(row(rv, 0).findViewById(R.id.btn_follow));
        assertFalse(db.blocked(me.id, bob.id));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void privateAccountRequestBlockedByOtherAndRefusedAccept() {
        start(true);
        // Pia is a private follower, eve a public follower, and zed a pending requester.
        Store.User pia = user("pia", true, 1), eve = user("eve", false, 1), zed = user("zed", false, 2);
        FollowTabsFragment tabs = lists(0);
        RecyclerView rv = list(find(tabs.getChildFragmentManager(), FollowerFragment.class));
        click(row(rv, rowOf(rv, "pia")));
        ProfileFragment p = find(tabs.getChildFragmentManager(), ProfileFragment.class);
        // Pia is private and amy does not follow her, so the private panel shows. Following her
        // only sends a request (state 2) and leaves the panel in place.
        assertTrue(view(p, R.id.ll_private).isShown());                  // private and not followed
        click(p, R.id.btn_requests);
        assertEquals(2, db.followState(me.id, pia.id));
        assertEquals("Requested", text(p, R.id.btn_requests));
        assertTrue(view(p, R.id.ll_private).isShown());
        own.requireActivity().onBackPressed();
        AppRun.idle(500);

        // The block is added after the list loaded, so opening eve's profile meets the server's
        // refusal: a disabled "User Not Found" and no data section.
        db.blocks.add(eve.id + ":" + me.id);                               // eve blocks amy while the list is open
        click(row(rv, rowOf(rv, "eve")));
        p = find(tabs.getChildFragmentManager(), ProfileFragment.class);
        assertEquals("User Not Found", text(p, R.id.btn_requests));
        assertFalse(view(p, R.id.btn_requests).isEnabled());
        assertFalse(view(p, R.id.ll_data).isShown());
        db.blocks.remove(eve.id + ":" + me.id);                            // eve unblocks: after a refresh amy can follow
        // After eve unblocks, a refresh reloads her profile so the follow button works again.
        p.onRefresh();
        AppRun.idle(600);
        click(p, R.id.btn_requests);
        assertEquals(1, db.followState(me.id, eve.id));

        Activity a = own.requireActivity();                                 // a request withdrawn before it is accepted
        click(a.findViewById(R.id.nav_activity));
        NotificationFragment n = find(a, NotificationFragment.class);
        click(n, R.id.tv_viewall_request);
        RecyclerView requests = view(find(n.getChildFragmentManager(), FollowRequestFragment.class), R.id.rv_request);
        // Zed's request is deleted on the server while it is still listed, so accepting finds
        // nothing to accept. The edge stays absent and the row remains.
        db.follows.remove(zed.id + ":" + me.id);
        click(row(requests, 0).findViewById(R.id.btn_accept));
        assertEquals(0, db.followState(zed.id, me.id));
        assertEquals(1, requests.getAdapter().getItemCount());
    }
}

/*
 * Tests the activity tab, whose entries the server records when other users act. Most setup goes
 * through `as`, which posts form requests to the server's HTTP API with that user's bearer token.
 * That way the server writes the notifications itself, as it would for real app calls. The tab is
 * then opened from the bottom navigation, and rows are checked for text, order and how they bind.
 * Row, view and text helpers come from `FeedTest`.
 */
package com.pellelix.blufff;

import static com.pellelix.blufff.FeedTest.post;
import static com.pellelix.blufff.FeedTest.row;
import static com.pellelix.blufff.FeedTest.text;
import static com.pellelix.blufff.FeedTest.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.MainFragment;
import app.ui.fragments.NotificationFragment;
import app.ui.fragments.PostDetailFragment;
import app.ui.fragments.ProfileFragment;
import backend.Store;

import com.pellelix.blufff.utils.PrefsHelper;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The Activity tab — notifications the server records for other users' actions, paging, follow back, opening targets. */
@Config(qualifiers = "w360dp-h1200dp")
public class NotificationTest extends AppTest {

    /**
     * 23 fans like alice's post through the API, then bob follows her, which makes 24 entries. The
     * first page shows 20, newest first: bob's follow is row 0 and fan23 is row 1. After paging
     * there are 24, and fan1, the first like, is at row 23.
     */
    @Test
    public void activityTabPagesFollowsBackAndOpensTargets() {
        Store.User me = signedIn("alice");
        Store.Post p = post(server.store(), me, "my photo");
        for (int i = 1; i <= 23; i++) as(server.createUser("fan" + i, "Fan " + i, false), "post/like_unlike_post",
                "post_id", p.id, "status", 1, "owner_userid", me.id);
        Store.User bob = server.createUser("bob", "Bob B", false);
        as(bob, "user/follow_user", "followed_by", bob.id, "user_id", me.id);

        Activity a = launch();
        RecyclerView rv = activityTab(a);
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals("bob started following you.", text(row(rv, 0, R.id.tv_description)));
        assertEquals("fan23 liked your post.", text(row(rv, 1, R.id.tv_description)));
        assertEquals("Follow back", text(row(rv, 0, R.id.btn_follow)));
        // Follow back must store a follow from alice to bob (`followState` 1) and relabel the
        // button "Following".
        row(rv, 0, R.id.btn_follow).performClick();
        AppRun.idle(400);
        assertEquals(1, server.store().followState(me.id, bob.id));
        assertEquals("Following", text(row(rv, 0, R.id.btn_follow)));

        // more at the end of the list
        rv.smoothScrollToPosition(19);
        AppRun.idle(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.idle(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(24, rv.getAdapter().getItemCount());
        assertEquals("fan1 liked your post.", text(row(rv, 23, R.id.tv_description)));

        // a follow row opens the profile, a like row the post
        row(rv, 0, R.id.tv_description);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.idle(800);
        assertEquals("Bob B", text(view(a, ProfileFragment.class, R.id.name)));
        // Back must remove the profile screen, so the lookup returns `null` before the like row is
        // tried.
        a.onBackPressed();
        AppRun.idle(300);
        assertNull(AppRun.fragment(a, ProfileFragment.class));
        row(rv, 1, R.id.tv_description);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.idle(800);
        assertEquals("my photo", text(view(a, PostDetailFragment.class, R.id.caption)));
    }

    @Test
    public void rowsOfEachTypeTheServerRecordsAndQuickAddWhenEmpty() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        Store.Post p = post(server.store(), me, "my photo");
        as(bob, "post/like_unlike_post", "post_id", p.id, "status", 1);                        // 2001
        as(me, "post/save_comment", "post_id", p.id, "comment", "first");
        // `last` returns whatever `comments.values()` yields last. The test calls it right after
        // each save to refer to the comment just made.
        Store.Comment mine = last();
        as(bob, "post/like_unlike_comment", "post_id", p.id, "comment_id", mine.id, "status", 1); // 2003
        as(bob, "post/save_comment", "post_id", p.id, "comment", "hey");                        // 3001
        as(me, "post/save_subcomment", "post_id", p.id, "comment_id", last().id, "comment", "thanks");
        as(bob, "post/like_unlike_subcomment", "post_id", p.id, "sub_comment_id", last().id, "status", 1); // 2004
        as(bob, "post/save_subcomment", "post_id", p.id, "comment_id", mine.id, "comment", "welcome"); // 11001
        as(bob, "post/save_post", "description", "look @alice", "file_name", "posts/b.jpg");    // 6001
        as(bob, "post/save_comment", "post_id", p.id, "comment", "see @alice");                 // 3001 + 6002
        as(bob, "user/follow_user", "followed_by", bob.id, "user_id", me.id);                  // 10002
        as(me, "post/like_unlike_post", "post_id", p.id, "status", 1);                         // own: none

        Activity a = launch();
        RecyclerView rv = activityTab(a);
        String[] expected = {"bob started following you.", "bob mentioned you in a comment.",
                "bob commented on your post.", "bob mentioned you in a post.", "bob replied to your comment.",
                "bob liked your reply.", "bob commented on your post.", "bob liked your comment.", "bob liked your post."};
        assertEquals(expected.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], text(row(rv, i, R.id.tv_description)));
        // The comment text is checked on three rows: the comment mention, the liked reply
        // ("thanks") and the liked comment ("first").
        assertEquals("see @alice", text(row(rv, 1, R.id.tv_comment)));
        assertEquals("thanks", text(row(rv, 5, R.id.tv_comment)));
        assertEquals("first", text(row(rv, 7, R.id.tv_comment)));
        row(rv, 8, R.id.tv_comment);
        RecyclerView.ViewHolder reused = rv.findViewHolderForAdapterPosition(8);   // a post like's row, taken again for a comment or reply like
        // The holder of row 8, a post like, is bound to row 8 and then to row 7 or row 5 by
        // calling `onBindViewHolder` directly. `tv_comment` must be visible again each time, so
        // binding must reset that view's visibility both ways.
        for (int i : new int[]{7, 5}) {
            ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(reused, 8);
            ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(reused, i);
            assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.tv_comment).getVisibility());
        }
        // The follow button shows on the follow row and is gone on a like row.
        assertEquals(View.VISIBLE, row(rv, 0, R.id.btn_follow).getVisibility());
        assertEquals(View.GONE, row(rv, 8, R.id.btn_follow).getVisibility());
        // follow back from the row: the row bound again still shows it
        row(rv, 0, R.id.btn_follow).performClick();
        AppRun.idle(800);
        RecyclerView.ViewHolder followRow = rv.findViewHolderForAdapterPosition(0);
        RecyclerView.Adapter adapter = rv.getAdapter();
        adapter.onBindViewHolder(followRow, 0);
        assertEquals("Following", text(followRow.itemView.findViewById(R.id.btn_follow)));
        // the follow row's holder taken again for a reply and for a comment mention
        adapter.onBindViewHolder(followRow, 4);
        assertEquals(View.GONE, followRow.itemView.findViewById(R.id.btn_follow).getVisibility());
        assertEquals(View.VISIBLE, followRow.itemView.findViewById(R.id.iv_type).getVisibility());
        // Binding goes back to the follow row and then to the comment mention. The mention row's
        // image must come from `R.drawable.behance` and not be left over from the follow row.
        adapter.onBindViewHolder(followRow, 0);
        adapter.onBindViewHolder(followRow, 1);
        assertEquals(R.drawable.behance, shadowOf(((ImageView) followRow.itemView.findViewById(R.id.iv_pimage)).getDrawable()).getCreatedFromResId());

        // nobody has acted on carol yet: suggestions instead of a list
        AppRun.closeAll();
        signedIn("carol");
        Activity b = launch();
        activityTab(b);
        assertEquals(View.VISIBLE, view(b, NotificationFragment.class, R.id.ll_empty_data).getVisibility());
        assertEquals(View.GONE, view(b, NotificationFragment.class, R.id.rv_notification).getVisibility());
        RecyclerView quick = view(b, NotificationFragment.class, R.id.rv_quick_add);
        assertEquals(2, quick.getAdapter().getItemCount());

        // a private account with no connection: each call fails once, and the request row is not asked for again and again
        AppRun.closeAll();
        signedIn("dora");
        PrefsHelper.putInt("account_privacy", 2);                                 // as her profile stores it for a private account
        Activity c = launch();
        // The network is turned off after launch and the log is cleared, so only calls made while
        // opening the tab are counted. Lines tagged "SearchView" that start with "onFailure" must
        // number at most 3.
        AppRun.network(false);
        ShadowLog.clear();
        activityTab(c);
        AppRun.idle(1000);
        AppRun.network(true);
        long failed = ShadowLog.getLogsForTag("SearchView").stream().filter(l -> l.msg.startsWith("onFailure")).count();
        assertTrue(failed + " failed calls", failed <= 3);
    }

    /**
     * Scans every stored comment and keeps the last one yielded. It returns `null` if the store
     * has none.
     */
    private Store.Comment last() {
        Store.Comment c = null;
        for (Store.Comment x : server.store().comments.values()) c = x;
        return c;
    }

    // ---- helpers ----

    private static RecyclerView activityTab(Activity a) {
        // Opens the tab through `MainFragment`'s bottom navigation and waits 800 ms before
        // returning the notification list.
        view(a, MainFragment.class, R.id.bottom_navigation).findViewById(R.id.nav_activity).performClick();
        AppRun.idle(800);
        return view(a, NotificationFragment.class, R.id.rv_notification);
    }

    /** Another user acts through the server's API, as their own app would. */
    private void as(Store.User u, String path, Object... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add((String) kv[i], String.valueOf(kv[i + 1]));
        Request req = new Request.Builder().url(server.apiUrl() + path)
                .header("Authorization", "Bearer " + server.store().tokenOf(u.id)).post(form.build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            assertTrue(path, r.body().string().contains("\"success\":true"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

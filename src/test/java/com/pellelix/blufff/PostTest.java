/*
 * Covers comments and replies, the option sheets for one's own posts and other users' posts,
 * reporting, and the post detail screen. Data is seeded with `FeedTest.post` and the local
 * `comment` helper, and the UI is driven through feed row buttons, sheets and dialogs. Results are
 * checked in the store (comments, likes, reports, follows, blocks, posts) and in the shown lists.
 * `send` types into and submits the comment input of whichever screen is given. `only` finds the
 * single stored comment for a post and parent.
 */
package com.pellelix.blufff;

import static com.pellelix.blufff.FeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Store;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.fragments.CommentsFragment;
import app.ui.fragments.FollowBottomSheet;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.NotificationFragment;
import app.ui.fragments.PostDetailFragment;
import app.ui.fragments.PostOptionsSheet;
import app.ui.fragments.PostOptionsSheet2;
import app.ui.fragments.ReportOptionsSheet;
import app.ui.fragments.ReportPostSheet;

/** Post jobs (12, 13, 14, 33): comments and replies, own-post options, reporting, post detail. */
@Config(qualifiers = "w360dp-h1200dp")
public class PostTest extends AppTest {

    /**
     * Opens comments from the feed and posts one. It checks that comment after a recreate, then
     * replies, likes both, hides the replies and deletes the parent.
     */
    @Test
    public void commentReplyLikeShowRepliesAndDelete() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        server.store().follows.put(me.id + ":" + bob.id, 1);
        Store.Post p = post(server.store(), bob, "photo");
        Activity a = launch();
        RecyclerView feed = view(a, HomeFragment.class, R.id.rv_posts);
        row(feed, 0, R.id.iv_comment).performClick();
        AppRun.idle(500);
        RecyclerView list = send(a, "nice one");
        // A parent id of 0 selects the top-level comment. `only` also fails if more than one
        // exists.
        Store.Comment c = only(p.id, 0);
        assertEquals("nice one", c.text);
        assertEquals("nice one", text(row(list, 0, R.id.caption)));
        a = AppRun.recreate(a);                                             // rotated: the same post's comments
        AppRun.idle(500);
        list = view(a, CommentsFragment.class, R.id.rv_comments);
        assertEquals("nice one", text(row(list, 0, R.id.caption)));

        // Tapping reply makes the next send a reply under `c`, so `only(p.id, c.id)` finds it by
        // parent id.
        row(list, 0, R.id.tv_reply).performClick();
        send(a, "thanks @bob");
        Store.Comment reply = only(p.id, c.id);
        assertEquals(me.id, reply.userId);
        AppRun.idle(400);
        // The replies are a nested list inside row 0 of the comment list.
        RecyclerView replies = row(list, 0, R.id.rv_nested_comment);
        assertEquals(View.VISIBLE, replies.getVisibility());
        assertEquals("thanks @bob", text(row(replies, 0, R.id.caption)));

        row(list, 0, R.id.iv_like).performClick();
        row(replies, 0, R.id.iv_like).performClick();
        AppRun.idle(400);
        // Comment likes are checked with `contains`, unlike the `likes` map on a post. Both the
        // comment and the reply must hold alice's id.
        assertTrue(c.likes.contains(me.id) && reply.likes.contains(me.id));
        assertEquals("1 likes", text(row(list, 0, R.id.tv_likecount)));

        row(list, 0, R.id.tv_show).performClick(); // hide the replies
        assertEquals(View.GONE, replies.getVisibility());

        row(list, 0, R.id.iv_more).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to delete this Comment ?", text(d.findViewById(R.id.tv_message)));
        d.findViewById(R.id.btn_delete).performClick();
        AppRun.idle(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Deleting the top comment must also remove its reply from the store, and the list must
        // end up empty.
        assertFalse(server.store().comments.containsKey(c.id) || server.store().comments.containsKey(reply.id));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * The post `theirs` has alice's comment plus 35 of carol's, 36 in all. The first page shows
     * 30, and all 36 once the list scrolls to row 29. Newest first puts carol 35 at row 0 and
     * alice's "own words" at row 35, where the delete menu shows.
     */
    @Test
    public void commentRulesBlankInputDeleteRightsPagingAndFailure() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        Store.User carol = server.createUser("carol", "Carol C", false);
        server.store().follows.put(me.id + ":" + bob.id, 1);
        Store.Post mine = post(server.store(), me, "mine");
        Store.Post theirs = post(server.store(), bob, "theirs");
        comment(theirs, me, "own words");
        for (int i = 1; i <= 35; i++) comment(theirs, carol, "carol " + i);
        comment(mine, carol, "on my post");
        Activity a = launch();
        RecyclerView feed = view(a, HomeFragment.class, R.id.rv_posts);
        row(feed, 0, R.id.ll_comment_count).performClick();
        AppRun.idle(600);
        RecyclerView list = view(a, CommentsFragment.class, R.id.rv_comments);
        // the first 30, then the rest once scrolled to the end
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollToPosition(29);
        AppRun.idle(600);
        assertEquals(36, list.getAdapter().getItemCount());
        // someone else's comment on someone else's post: no delete menu; own comment: menu
        assertEquals(View.GONE, row(list, 0, R.id.iv_more).getVisibility());
        assertEquals(View.VISIBLE, row(list, 35, R.id.iv_more).getVisibility());

        int before = server.store().comments.size();
        // Input of only spaces must be refused: the store's comment count stays the same.
        send(a, "   ");
        assertEquals(before, server.store().comments.size());
        // the post is gone on the server: the comment is refused and no row is added
        server.store().posts.remove(theirs.id);
        send(a, "too late");
        assertEquals(before, server.store().comments.size());
        assertEquals(36, list.getAdapter().getItemCount());

        // Back on the feed, row 1 is alice's own post, which is older than bob's. As post owner
        // she sees the delete menu on carol's comment.
        a.onBackPressed();
        AppRun.idle(300);
        row(feed, 1, R.id.ll_comment_count).performClick();
        AppRun.idle(600);
        RecyclerView onMine = view(a, CommentsFragment.class, R.id.rv_comments);
        assertEquals(View.VISIBLE, row(onMine, 0, R.id.iv_more).getVisibility()); // post owner may delete
    }

    @Test
    public void ownPostShareCopyAndDeleteTheChosenRow() throws Exception {
        Store.User me = signedIn("alice");
        Store.Post p1 = post(server.store(), me, "first");
        Store.Post p2 = post(server.store(), me, "second");
        Store.Post p3 = post(server.store(), me, "third");
        Context app = RuntimeEnvironment.getApplication();
        // The file sits under the app's files directory at the post's own `media.filePath`, so it
        // is the file the delete must remove.
        File media = new File(app.getFilesDir(), "s3/example-media-bucket/" + p2.media.filePath);
        media.getParentFile().mkdirs();
        assertTrue(media.createNewFile());
        Activity a = launch();
        RecyclerView feed = view(a, HomeFragment.class, R.id.rv_posts);
        assertEquals("second", text(row(feed, 1, R.id.caption)));

        row(feed, 1, R.id.iv_option).performClick();
        AppRun.idle(200);
        view(a, PostOptionsSheet.class, R.id.ll_copy).performClick();
        assertEquals("Copy Link", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share-link.example/app", clip.getPrimaryClip().getItemAt(0).getText().toString());
        view(a, PostOptionsSheet.class, R.id.ll_share).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=de.hdodenhof.circleimageview", sharedText());

        AppRun.idle(200);
        row(feed, 1, R.id.iv_option).performClick();
        AppRun.idle(200);
        view(a, PostOptionsSheet.class, R.id.ll_delete).performClick();
        AppRun.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        AppRun.idle(500);
        assertEquals("Post deleted successfully .. !", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(server.store().posts.containsKey(p2.id));
        assertTrue(server.store().posts.containsKey(p1.id) && server.store().posts.containsKey(p3.id));
        assertFalse(media.exists());
        // With p2 gone, the feed holds 2 rows, still newest first.
        assertEquals(2, feed.getAdapter().getItemCount());
        assertEquals("third", text(row(feed, 0, R.id.caption)));
        assertEquals("first", text(row(feed, 1, R.id.caption)));
        row(feed, 0, R.id.iv_option).performClick();
        AppRun.idle(200);
        a = AppRun.recreate(a);                                             // rotated with the options open: they close
        assertNull(AppRun.fragment(a, PostOptionsSheet.class));
    }

    /**
     * Alice follows bob and dave, and bob's post is newer, so it is row 0. The test reports bob's
     * post and undoes the report. It then blocks bob from the follow sheet and unfollows dave from
     * his post's sheet. Both sheets are first tapped offline to check that the label does not
     * change.
     */
    @Test
    public void reportUndoBlockAndUnfollowFromTheSheets() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        Store.User dave = server.createUser("dave", "Dave D", false);
        server.store().follows.put(me.id + ":" + bob.id, 1);
        server.store().follows.put(me.id + ":" + dave.id, 1);
        post(server.store(), dave, "dave's");
        Store.Post p = post(server.store(), bob, "bob's");
        Activity a = launch();
        RecyclerView feed = view(a, HomeFragment.class, R.id.rv_posts);
        assertEquals("bob's", text(row(feed, 0, R.id.caption)));

        row(feed, 0, R.id.iv_option).performClick();
        AppRun.idle(200);
        assertEquals(a.getString(R.string.stopBelieving), text(view(a, PostOptionsSheet2.class, R.id.tv_follow)));
        a = AppRun.recreate(a);                                             // rotated with the options open: they close
        assertNull(AppRun.fragment(a, PostOptionsSheet2.class));
        feed = view(a, HomeFragment.class, R.id.rv_posts);
        row(feed, 0, R.id.iv_option).performClick();
        AppRun.idle(200);
        view(a, PostOptionsSheet2.class, R.id.ll_report).performClick();
        AppRun.idle(200);
        // The first reason's text is read before its row is tapped. The store must then hold
        // exactly that text under alice's id in `p.reports`.
        String reason = text(view(a, ReportPostSheet.class, R.id.tv1));
        view(a, ReportPostSheet.class, R.id.ll1).performClick();
        AppRun.idle(500);
        assertEquals(reason, p.reports.get(me.id));
        assertEquals("Thanks for reporting this post", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(feed, 0, R.id.ll_report).getVisibility());

        row(feed, 0, R.id.cancel_report).performClick(); // undo from the feed
        AppRun.idle(400);
        assertTrue(p.reports.isEmpty());
        assertEquals(View.GONE, row(feed, 0, R.id.ll_report).getVisibility());

        // `view` asserts that the report options sheet is still shown after the undo. Its next
        // button opens the follow sheet.
        view(a, ReportOptionsSheet.class, R.id.next).performClick();
        AppRun.idle(200);
        assertEquals(a.getString(R.string.stopBelieving), text(view(a, FollowBottomSheet.class, R.id.tv_follow)));
        a = AppRun.recreate(a);                                             // rotated with the sheet open: it stays
        feed = view(a, HomeFragment.class, R.id.rv_posts);
        assertEquals(a.getString(R.string.stopBelieving), text(view(a, FollowBottomSheet.class, R.id.tv_follow)));
        AppRun.network(false);                                             // no connection: the label shows the follow as it stands
        view(a, FollowBottomSheet.class, R.id.ll_follow).performClick();
        AppRun.idle(400);
        AppRun.network(true);
        assertEquals(a.getString(R.string.stopBelieving), text(view(a, FollowBottomSheet.class, R.id.tv_follow)));
        view(a, FollowBottomSheet.class, R.id.ll_block).performClick();
        AppRun.idle(400);
        // The block must be stored on the server side, checked with `store().blocked`.
        assertTrue(server.store().blocked(me.id, bob.id));
        assertEquals("User blocked", ShadowToast.getTextOfLatestToast());

        row(feed, 1, R.id.iv_option).performClick();
        AppRun.idle(200);
        AppRun.network(false);                                             // no connection: the label shows the follow as it stands
        view(a, PostOptionsSheet2.class, R.id.ll_stopBelieving).performClick();
        AppRun.idle(400);
        AppRun.network(true);
        assertEquals(a.getString(R.string.stopBelieving), text(view(a, PostOptionsSheet2.class, R.id.tv_follow)));
        // Online, the same tap stores no follow from alice to dave (`followState` 0).
        view(a, PostOptionsSheet2.class, R.id.ll_stopBelieving).performClick();
        AppRun.idle(400);
        assertEquals(0, server.store().followState(me.id, dave.id));
    }

    /**
     * A comment notification is written straight into the store with `notify`, carrying the post
     * and comment ids. Tapping that row opens the post detail screen, which must still show the
     * same post after a recreate. The test then likes, saves, replies, comments, shares and
     * deletes from that screen.
     */
    @Test
    public void postDetailFromANotification() {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        Store.Post p = post(server.store(), me, "my photo");
        Store.Comment c = comment(p, bob, "great");
        server.store().notify(me.id, bob.id, 3, 3001, p.id, c.id, 0, c.text);
        Activity a = launch();
        view(a, app.ui.fragments.MainFragment.class, R.id.bottom_navigation).findViewById(R.id.nav_activity).performClick();
        AppRun.idle(800);
        RecyclerView notes = view(a, NotificationFragment.class, R.id.rv_notification);
        notes.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.idle(500);
        assertEquals("my photo", text(view(a, PostDetailFragment.class, R.id.caption)));
        a = AppRun.recreate(a);                                             // rotated: the same post
        assertEquals("my photo", text(view(a, PostDetailFragment.class, R.id.caption)));

        view(a, PostDetailFragment.class, R.id.iv_like).performClick();
        view(a, PostDetailFragment.class, R.id.iv_save).performClick();
        AppRun.idle(400);
        assertTrue(p.likes.containsKey(me.id) && p.bookmarks.containsKey(me.id));
        assertEquals("1 likes", text(view(a, PostDetailFragment.class, R.id.tv_like_count)));

        RecyclerView list = view(a, PostDetailFragment.class, R.id.rv_comments);
        row(list, 0, R.id.tv_reply).performClick();
        send(a, PostDetailFragment.class, "thank you");
        assertEquals(me.id, only(p.id, c.id).userId);
        // After a reply has been sent, the next send is a top-level comment. Newest first, it
        // lands at row 0 above "great".
        send(a, PostDetailFragment.class, "more words");
        assertEquals("more words", text(row(list, 0, R.id.caption)));

        view(a, PostDetailFragment.class, R.id.iv_share).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", sharedText());
        view(a, PostDetailFragment.class, R.id.iv_option).performClick();
        AppRun.idle(200);
        view(a, PostOptionsSheet.class, R.id.ll_delete).performClick();
        AppRun.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        AppRun.idle(500);
        assertFalse(server.store().posts.containsKey(p.id));
    }

    // ---- helpers ----

    private RecyclerView send(Activity a, String text) {
        // Sends to the comments screen, the screen most tests use.
        return send(a, CommentsFragment.class, text);
    }

    /** Types the text into the screen's comment input and taps send. */
    private static RecyclerView send(Activity a, Class<? extends Fragment> screen, String text) {
        ((EditText) view(a, screen, R.id.ed_comment)).setText(text);
        // Taps send, waits 500 ms, then looks up the screen's comment list again so the caller
        // gets the current view.
        view(a, screen, R.id.iv_send).performClick();
        AppRun.idle(500);
        return view(a, screen, R.id.rv_comments);
    }


    private Store.Comment comment(Store.Post p, Store.User by, String text) {
        // Writes a comment straight into the store with an id from `newId("comments")` and does
        // not set `parentId`. The stored object is returned.
        Store.Comment c = new Store.Comment();
        c.id = server.store().newId("comments");
        c.postId = p.id;
        c.userId = by.id;
        c.text = text;
        server.store().comments.put(c.id, c);
        return c;
    }

    private Store.Comment only(int postId, int parentId) {
        // Scans every stored comment for a matching post and parent. It fails on a second match
        // and fails if there are none. For example, after a reply to `c`, `only(p.id, c.id)`
        // returns that reply.
        Store.Comment found = null;
        for (Store.Comment c : server.store().comments.values())
            if (c.postId == postId && c.parentId == parentId) {
                assertNull("one comment expected", found);
                found = c;
            }
        assertNotNull(found);
        return found;
    }
}

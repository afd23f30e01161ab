/*
 * Tests the Discover grid, hashtag pages and location pages end to end against the in-process
 * store. Each test first writes posts straight into the store with post, then signs in and opens
 * the Discover tab with discover, so the first load already includes them. It then drives the
 * screen with clicks, synthetic touch events and scrolls, and checks adapter item counts, visible
 * texts and store state. The grid helper must run again after any scroll so that view holders for
 * the new positions exist. The search, list and row helpers come from SearchTest's static members.
 */
package com.pellelix.blufff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.pellelix.blufff.SearchTest.*;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.Store;

import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Discover grid (paging, refresh, a tapped post opened as a list), the hashtag and location pages. */
public class DiscoverTest extends AppTest {

    /**
     * Builds an image post by the given user and puts it in the store's posts map under a fresh
     * id. The media id comes from a separate "media" sequence, and the file path embeds the post
     * id, so post 7 gets "post7.jpg". The store's monitor is held while the ids are taken and the
     * map is written, so code that synchronizes on the same store never sees the id without the
     * post.
     */
    static Store.Post post(Store db, Store.User by, String description, String location) {
        synchronized (db) {
            Store.Post p = new Store.Post();
            p.id = db.newId("posts");
            p.userId = by.id;
            p.description = description;
            p.location = location;
            p.media.id = db.newId("media");
            p.media.filePath = "post" + p.id + ".jpg";
            p.media.fileType = "image";
            db.posts.put(p.id, p);
            return p;
        }
    }

    /** Signs in, starts the app from its launcher (SplashActivity opens HomeActivity) and taps the Discover tab. */
    static Activity discover(AppTest t, String username) {
        t.signedIn(username);
        // The assertion below fails the test unless the activity that follows the launcher screen
        // is HomeActivity.
        Activity a = AppRun.next(AppRun.start(SplashActivity.class), 4000);
        assertTrue(a instanceof HomeActivity);
        a.findViewById(R.id.nav_discover).performClick();
        AppRun.idle(1000);
        return a;
    }

    /**
     * Forces an exact 720x1280 measure and layout so the RecyclerView creates its children.
     * Without this, findViewHolderForAdapterPosition can return null. Callers repeat it after a
     * scroll so that the rows added since then are bound.
     */
    static RecyclerView grid(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    /** A finger drag upwards on the list, released at the end. */
    static void swipeUp(RecyclerView rv) {
        // Presses at y 900, then moves from 850 up to 300 in steps of 50, which is twelve moves
        // timed t+50 to t+600. It releases at y 300 at t+2000. All events share down-time t, so
        // they form one gesture.
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 900, 0));
        for (int y = 850; y >= 300; y -= 50)
            rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900 - y, android.view.MotionEvent.ACTION_MOVE, 300, y, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, 300, 300, 0));
        AppRun.idle(1000);
    }

    /** Taps the grid cell at position and gives the texts of the list that opens. */
    static String openCell(Activity a, RecyclerView grid, int position) {
        // Throws if that position is not laid out, so call grid first. The click goes to
        // lay_relative inside the cell, not to the item root.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay_relative).performClick();
        AppRun.idle(1000);
        // Joining with "|" lets one contains check match any single visible text.
        return String.join("|", AppRun.visibleTexts(a));
    }

    @Test
    public void discoverGridOpensPostAsList() {
        Store.User poster = server.createUser("gridposter", "Grid Poster", false);
        post(server.store(), poster, "older grid post", "");
        // Created last, so it has the highest id; the assertion below expects it in cell 0.
        Store.Post newest = post(server.store(), poster, "newest grid post", "");
        Activity a = discover(this, "gridviewer");
        RecyclerView g = grid(a, R.id.recycler_view);
        // At least 2 rather than exactly 2, because the store may hold posts besides these two.
        assertTrue(g.getAdapter().getItemCount() >= 2);

        String list = openCell(a, g, 0);
        assertTrue(list, list.contains("Explore") && list.contains("newest grid post"));
        // the list rows carry the feed actions: a like reaches the server
        RecyclerView rows = a.findViewById(R.id.rv_posts);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_like).performClick();
        AppRun.idle(800);
        // The likes map is keyed by user id, so the viewer's id must be present after the tap.
        assertTrue(newest.likes.containsKey(server.store().userByName("gridviewer").id));
    }

    @Test
    public void discoverRefreshesOnTabTapAndPagesByTwenty() {
        Store.User poster = server.createUser("pagingposter", "Paging Poster", false);
        // 21 posts is one more than a page of 20, so a second page exists.
        for (int i = 0; i < 21; i++) post(server.store(), poster, "paged post " + i, "");
        Activity a = discover(this, "pagingviewer");

        // a post made meanwhile comes with a refresh: re-tapping the tab scrolls to the top, then refreshes there
        post(server.store(), poster, "fresh after refresh", "");
        // The first tap scrolls back to the top and the second refreshes there. Each gets its own
        // idle so the steps run in order.
        a.findViewById(R.id.nav_discover).performClick();
        AppRun.idle(500);
        a.findViewById(R.id.nav_discover).performClick();
        AppRun.idle(1500);

        // page 1 holds 20; scrolling to the end brings page 2
        int me = server.store().userByName("pagingviewer").id, visible = 0;
        // Counts only posts the viewer may see under canView, because hidden authors' posts never
        // reach the grid. Two pages cap the count at 40. With only this test's 22 posts all
        // visible, the expected count is 22.
        for (Store.Post p : server.store().posts.values())
            if (server.store().canView(me, server.store().users.get(p.userId))) visible++;
        RecyclerView g = grid(a, R.id.recycler_view);
        // Scrolling far past the content reaches the end, which triggers the next page. The grid
        // is laid out again afterwards so the adapter count reflects the appended rows.
        g.scrollBy(0, 10000);
        AppRun.idle(1000);
        g = grid(a, R.id.recycler_view);
        assertEquals(Math.min(visible, 40), g.getAdapter().getItemCount());
        g.scrollToPosition(0);
        assertTrue(openCell(a, grid(a, R.id.recycler_view), 0).contains("fresh after refresh"));
    }

    @Test
    public void hashtagPageShowsHeaderCountGridAndNextBatch() {
        Store.User poster = server.createUser("tagposter", "Tag Poster", false);
        // Twelve posts, which is more than the first batch of 10 on the tag page.
        for (int i = 0; i < 12; i++) post(server.store(), poster, "day " + i + " #hikingtrail", "");
        Activity a = discover(this, "tagsearcher");
        search(a, "hikingtr", 1);
        assertTrue(texts(a).contains("12 Posts"));
        a.findViewById(R.id.nav_home).performClick();                      // away and back: the tag is listed once
        AppRun.idle(500);
        a.findViewById(R.id.nav_discover).performClick();
        AppRun.idle(1200);
        // Leaving the tab and returning must not append the tag row a second time.
        assertEquals(1, tabList(a, R.id.rv_tag).getAdapter().getItemCount());
        tapRow(tabList(a, R.id.rv_tag), 0);
        String page = texts(a);
        assertTrue(page, page.contains("hikingtrail") && page.contains("12 posts") && page.contains("Created by @tagposter"));
        // Kind 1 marks a hashtag entry in the search history; the location test expects kind 2.
        assertEquals(1, history(a).get(0).getKind());
        assertEquals("hikingtrail", history(a).get(0).getKeyword());
        // the first batch is 10; the end of the grid brings the rest
        RecyclerView grid = list(a, R.id.rv_posts);
        assertEquals(10, grid.getAdapter().getItemCount());
        swipeUp(grid);
        assertEquals(12, grid.getAdapter().getItemCount());
        // a tap opens the posts as a list
        row(grid, 0).findViewById(R.id.lay_relative).performClick();
        AppRun.idle(1000);
        // "day 11" is the newest post, so it tops the list opened from cell 0.
        assertTrue(texts(a).contains("day 11 #hikingtrail"));
    }

    @Test
    public void locationPageShowsCountAndGrid() {
        Store.User poster = server.createUser("placeposter", "Place Poster", false);
        post(server.store(), poster, "lake view", "Lake Bledvale");
        post(server.store(), poster, "boat", "Lake Bledvale");
        Activity a = discover(this, "placesearcher");
        search(a, "bledval", 2);
        tapRow(tabList(a, R.id.rv_tag), 0);
        String page = texts(a);
        assertTrue(page, page.contains("Lake Bledvale") && page.contains("2 posts"));
        assertEquals(2, history(a).get(0).getKind());
        // After recreation the page must still show the same place and count, not reset.
        a = AppRun.recreate(a);                                             // rotated: the same place
        page = texts(a);
        assertTrue(page, page.contains("Lake Bledvale") && page.contains("2 posts"));
        RecyclerView grid = list(a, R.id.rv_posts);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Row 1 is the older "lake view" because "boat" is newer and sits at row 0.
        row(grid, 1).findViewById(R.id.lay_relative).performClick();
        AppRun.idle(1000);
        assertTrue(texts(a).contains("lake view"));

        SearchTest.back(a, 3);
        // Clears all posts, including those of other users, so the place has none when reopened.
        server.store().posts.clear();                                // the place has no posts now: its recent search still opens
        a.findViewById(R.id.tv_Search).performClick();
        AppRun.idle(800);
        tapRow(list(a, R.id.rv_recent), 0);
        assertEquals(0, list(a, R.id.rv_posts).getAdapter().getItemCount());
        // These posts arrive after the empty page has loaded, so only scrolling can bring them in.
        for (int i = 0; i < 12; i++) post(server.store(), poster, "shore " + i, "Lake Bledvale");
        grid = list(a, R.id.rv_posts);                               // the end reached twice before the answer: one page
        // Each scroll is stopped at once, so the end is reached twice before the first request
        // returns. The count of 10 proves that only one page was fetched, not two.
        for (int i = 0; i < 2; i++) {
            grid.smoothScrollBy(0, 100);
            grid.stopScroll();
        }
        AppRun.idle(800);
        assertEquals(10, grid.getAdapter().getItemCount());
    }
}

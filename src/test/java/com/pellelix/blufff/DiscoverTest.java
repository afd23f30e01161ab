package com.pellelix.blufff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.Store;

import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 15: the Discover grid, its paging and refresh, and a tapped post opened as a list. */
public class DiscoverTest extends AppTest {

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
        Activity a = AppRun.next(AppRun.start(SplashActivity.class), 4000);
        assertTrue(a instanceof HomeActivity);
        a.findViewById(R.id.nav_discover).performClick();
        AppRun.idle(1000);
        return a;
    }

    static RecyclerView grid(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    /** Taps the grid cell at position and gives the texts of the list that opens. */
    static String openCell(Activity a, RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay_relative).performClick();
        AppRun.idle(1000);
        return String.join("|", AppRun.visibleTexts(a));
    }

    /** A new start of the app process: MainFragment's static tabs are made anew. */
    @Before
    public void newProcess() {
        app.ui.fragments.MainFragment.discoverFragment = new app.ui.fragments.DiscoverFragment();
    }

    @After
    public void close() {
        AppRun.closeAll();
    }

    @Test
    public void discoverGridOpensPostAsList() {
        Store.User poster = server.createUser("gridposter", "Grid Poster", false);
        post(server.store(), poster, "older grid post", "");
        Store.Post newest = post(server.store(), poster, "newest grid post", "");
        Activity a = discover(this, "gridviewer");
        RecyclerView g = grid(a, R.id.recycler_view);
        assertTrue(g.getAdapter().getItemCount() >= 2);

        String list = openCell(a, g, 0);
        assertTrue(list, list.contains("Explore") && list.contains("newest grid post"));
        // the list rows carry the feed actions: a like reaches the server
        RecyclerView rows = a.findViewById(R.id.rv_posts);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_like).performClick();
        AppRun.idle(800);
        assertTrue(newest.likes.containsKey(server.store().userByName("gridviewer").id));
    }

    @Test
    public void discoverRefreshesOnTabTapAndPagesByTwenty() {
        Store.User poster = server.createUser("pagingposter", "Paging Poster", false);
        for (int i = 0; i < 21; i++) post(server.store(), poster, "paged post " + i, "");
        Activity a = discover(this, "pagingviewer");

        // a post made meanwhile comes with a refresh: re-tapping the tab scrolls to the top, then refreshes there
        post(server.store(), poster, "fresh after refresh", "");
        a.findViewById(R.id.nav_discover).performClick();
        AppRun.idle(500);
        a.findViewById(R.id.nav_discover).performClick();
        AppRun.idle(1500);

        // page 1 holds 20; scrolling to the end brings page 2
        int me = server.store().userByName("pagingviewer").id, visible = 0;
        for (Store.Post p : server.store().posts.values())
            if (server.store().canView(me, server.store().users.get(p.userId))) visible++;
        RecyclerView g = grid(a, R.id.recycler_view);
        g.scrollBy(0, 10000);
        AppRun.idle(1000);
        g = grid(a, R.id.recycler_view);
        assertEquals(Math.min(visible, 40), g.getAdapter().getItemCount());
        g.scrollToPosition(0);
        assertTrue(openCell(a, grid(a, R.id.recycler_view), 0).contains("fresh after refresh"));
    }
}

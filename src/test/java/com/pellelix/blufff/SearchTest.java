/*
 * Drives the search flows from the Discover screen under Robolectric. A query typed into the
 * search field is run on the people, tags or places tab, result rows are tapped, and the screen is
 * checked together with the recent-search list, the SearchHistoryCache behind it and the quick-add
 * follow buttons against the test server's store. The static helpers find views by walking the
 * visible view tree and force RecyclerViews through a fixed-size layout so their rows exist. They
 * pause with AppRun.idle after each tap before the screen is read again. In the follow checks the
 * store's followState reads 0 for none, 1 for following and 2 for requested.
 */
package com.pellelix.blufff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cache.SearchHistory;
import app.cache.SearchHistoryCache;
import backend.Store;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search people / tags / places with recent searches; quick add and its follow states. */
public class SearchTest extends AppTest {

    /** The last shown view with this id (the screen on top). */
    static <T extends View> T top(Activity a, int id) {
        // Depth-first walk from the window's decor view, where the one-slot array lets the
        // recursive find report back. The slot stays null when no visible view has the id, so the
        // result may be null, which the recent-list check relies on.
        View[] found = new View[1];
        find(a.getWindow().getDecorView(), id, found);
        @SuppressWarnings("unchecked") T t = (T) found[0];
        return t;
    }

    /**
     * Skips every subtree that is not VISIBLE, so views in hidden screens or gone sections are
     * never found. A later match overwrites an earlier one, so the last match in drawing order
     * wins, which is the copy stacked over Discover that the user sees.
     */
    private static void find(View v, int id, View[] found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found[0] = v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, found);
    }

    static RecyclerView list(Activity a, int id) {
        return layout(top(a, id));
    }

    /** The result list of the search tab on screen. */
    static RecyclerView tabList(Activity a, int id) {
        // The page fragment is reached through the adapter's instantiateItem for the current
        // position, and the list is looked up inside that page's view rather than the whole
        // window.
        ViewPager vp = top(a, R.id.viewPager);
        Fragment page = (Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
        return layout(page.getView().findViewById(id));
    }

    static RecyclerView layout(RecyclerView rv) {
        // Measures and lays out at an exact 720 by 2400 pixels. Without a layout pass a
        // RecyclerView creates no view holders, so findViewHolderForAdapterPosition would return
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2400);
        return rv;
    }

    static void tapRow(RecyclerView rv, int position) {
        // row first scrolls to the item and lays it out, so the click lands on a bound item view;
        // the idle lets the screen it opens appear.
        row(rv, position).performClick();
        AppRun.idle(1200);
    }

    static String texts(Activity a) {
        // Joins every visible text with '|' so a test can check with contains whether a string is
        // shown anywhere.
        return String.join("|", AppRun.visibleTexts(a));
    }

    /** From Discover, taps the search field and types the query; tab 0 people, 1 tags, 2 places. */
    static void search(Activity a, String query, int tab) {
        // Tapping the Discover search label opens the search screen; its field and tab layout are
        // then looked up with top so the copies on screen are used.
        a.findViewById(R.id.tv_Search).performClick();
        AppRun.idle(800);
        ((EditText) top(a, R.id.etSearch)).setText(query);
        AppRun.idle(300);
        ((com.google.android.material.tabs.TabLayout) top(a, R.id.tablayout)).getTabAt(tab).view.performClick();
        AppRun.idle(1200);
    }

    static List<SearchHistory> history(Activity a) {
        // The tests treat element 0 of this history as the newest entry.
        return SearchHistoryCache.getInstance(a.getApplication()).getHistory();
    }

    @Test
    public void searchPeopleOpensProfileAndRecordsIt() {
        Store.User found = server.createUser("findmeperson", "Findme Person", false);
        Activity a = DiscoverTest.discover(this, "peoplesearcher");
        search(a, "findmeper", 0);
        RecyclerView results = tabList(a, R.id.rv_search_view);
        assertTrue(texts(a).contains("findmeperson"));
        assertEquals(0, tabList(a, R.id.rv_add_frnd_view).getChildCount());     // no accounts to add: no rows
        tapRow(results, 1); // row 0 is the "People" header
        assertTrue(texts(a).contains("Findme Person"));
        // Opening a person records them: kind 0 marks a person, status holds their user id and
        // description their username.
        SearchHistory h = history(a).get(0);
        assertEquals(0, h.getKind());
        assertEquals(found.id, h.getStatus());
        assertEquals("findmeperson", h.getDescription());
    }

    @Test
    public void noResultFoundInEachTab() {
        Activity a = DiscoverTest.discover(this, "nomatchviewer");
        // Runs the same unmatched query on each of the three tabs. Each round goes back to
        // Discover so the next search starts from the same place.
        for (int tab = 0; tab < 3; tab++) {
            search(a, "qqzzxnomatch", tab);
            ViewPager vp = top(a, R.id.viewPager);
            // Takes the fragment for the tab just searched rather than relying on the pager's
            // current item, so each tab's own empty message is checked.
            Fragment page = (Fragment) vp.getAdapter().instantiateItem(vp, tab);
            TextView empty = page.getView().findViewById(R.id.tv_nopost);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals("No result found for 'qqzzxnomatch'", empty.getText().toString());
            a.onBackPressed();
            AppRun.idle(500);
        }
        // no connection: each tab stops loading and says so
        AppRun.network(false);
        for (int tab = 0; tab < 3; tab++) {
            // Reset each round so the latest toast can only come from this tab's search.
            ShadowToast.reset();
            search(a, "qqzzxoffline", tab);
            ViewPager vp = top(a, R.id.viewPager);
            Fragment page = (Fragment) vp.getAdapter().instantiateItem(vp, tab);
            // The shimmer placeholder must be gone after the failed request.
            assertEquals(View.GONE, page.getView().findViewById(R.id.shimmerLayout).getVisibility());
            assertNotNull(ShadowToast.getTextOfLatestToast());
            a.onBackPressed();
            AppRun.idle(500);
        }
    }

    @Test
    public void recentSearchesNewestFirstOnePerUserAndCleared() {
        Store.User pal = server.createUser("recentpal", "Recent Pal", false);
        // A post with a hashtag gives the tags tab something to find, and the tag page later names
        // the poster as its creator.
        DiscoverTest.post(server.store(), pal, "hello #recenttagx", "");
        Activity a = DiscoverTest.discover(this, "recentviewer");
        search(a, "recentpal", 0);
        tapRow(tabList(a, R.id.rv_search_view), 1);
        // Two backs leave the opened page and then the search screen, returning to Discover.
        back(a, 2);
        search(a, "recenttagx", 1);
        tapRow(tabList(a, R.id.rv_tag), 0);
        back(a, 2);
        search(a, "recentpal", 0); // the same user again: moved to the top, not listed twice
        tapRow(tabList(a, R.id.rv_search_view), 1);
        back(a, 2);

        a.findViewById(R.id.tv_Search).performClick();
        AppRun.idle(800);
        // With the field empty the recent list shows. The pal was opened last, so they come first,
        // and the tag, opened before, comes second.
        RecyclerView recent = list(a, R.id.rv_recent);
        assertEquals("recentpal", ((TextView) row(recent, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("recenttagx", ((TextView) row(recent, 1).findViewById(R.id.tv_title)).getText().toString());
        int entries = 0;
        // Three opens of two different items must leave the pal listed only once.
        for (SearchHistory h : history(a)) if (h.getKind() == 0 && h.getStatus() == pal.id) entries++;
        assertEquals(1, entries);
        tapRow(recent, 1); // a recent tag opens its page
        assertTrue(texts(a).contains("Created by @recentpal"));
        back(a, 1);

        top(a, R.id.tv_clear).performClick();
        AppRun.idle(300);
        // top returns null once ll_recent is hidden, because the tree walk skips non-visible
        // views, so null counts as GONE here.
        assertEquals(View.GONE, top(a, R.id.ll_recent) == null ? View.GONE : top(a, R.id.ll_recent).getVisibility());
        assertEquals(0, history(a).size());
    }

    static void back(Activity a, int times) {
        for (int i = 0; i < times; i++) {
            a.onBackPressed();
            AppRun.idle(500);
        }
    }

    /** Discover's search, then its quick-add row's "View all". */
    static RecyclerView quickAdd(Activity a) {
        a.findViewById(R.id.tv_Search).performClick();
        AppRun.idle(800);
        top(a, R.id.tv_viewall).performClick();
        AppRun.idle(1200);
        return list(a, R.id.rv_quick_add);
    }

    @Test
    public void quickAddPagesByExcludedIdsAndFollows() {
        for (int i = 0; i < 21; i++) server.createUser("quickfill" + i, "Quick Fill " + i, false);
        Store.User pub = server.createUser("quickpublic", "Quick Public", false);
        Activity a = DiscoverTest.discover(this, "quickviewer");
        RecyclerView rows = quickAdd(a);
        // the end of the list asks for more, leaving out the ids listed
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        rows.scrollBy(0, 10000);
        AppRun.idle(1000);
        rows = list(a, R.id.rv_quick_add);
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) names.add(username(rows, i));
        assertTrue(rows.getAdapter().getItemCount() > 20);
        // There are as many distinct usernames as rows, so the next page left out the users
        // already shown and none appears twice.
        assertEquals(rows.getAdapter().getItemCount(), names.size());

        int me = server.store().userByName("quickviewer").id;
        clickFollow(rows, position(rows, "quickpublic"));
        assertEquals(1, server.store().followState(me, pub.id));
        // the list is filtered while a follow is on its way: the answer still goes to the user it was for
        View tapped = row(rows, position(rows, "quickfill3"));
        tapped.findViewById(R.id.ll_clickbtn).performClick();
        ((EditText) top(a, R.id.etSearch)).setText("quickpublic");
        AppRun.idle(800);
        ((EditText) top(a, R.id.etSearch)).setText("");
        AppRun.idle(300);
        assertEquals(1, server.store().followState(me, server.store().userByName("quickfill3").id));
        assertEquals("Following", followLabel(rows, position(rows, "quickfill3")));
        assertEquals("Following", followLabel(rows, position(rows, "quickpublic")));
    }

    @Test
    public void followStatesForPublicPrivateAndFollowBack() {
        Store.User pub = server.createUser("statepublic", "State Public", false);
        Store.User priv = server.createUser("stateprivate", "State Private", true);
        Store.User fan = server.createUser("statefan", "State Fan", false);
        Activity a = DiscoverTest.discover(this, "stateviewer");
        int me = server.store().userByName("stateviewer").id;
        // Created after Discover opened, so this user can only appear among cards loaded later.
        Store.User fan2 = server.createUser("statefantwo", "State Fan Two", false);
        synchronized (server.store()) {
            // Keys are follower id, a colon, then followee id, with state 1. Both fans therefore
            // follow the viewer, and their rows offer Follow back.
            server.store().follows.put(fan.id + ":" + me, 1);
            server.store().follows.put(fan2.id + ":" + me, 1);
        }
        // the cards on the search page
        a.findViewById(R.id.tv_Search).performClick();
        AppRun.idle(800);
        RecyclerView cards = list(a, R.id.rv_quick_add);
        // position scrolls through the cards, and that scrolling asks for the later cards that
        // hold statefantwo.
        int at = position(cards, "statefantwo");
        AppRun.idle(800); // the next cards the scroll asked for
        View card = row(cards, at);
        assertEquals("Follow back", ((TextView) card.findViewById(R.id.btn_follow)).getText().toString());
        card.findViewById(R.id.ll_followview).performClick();
        AppRun.idle(800);
        assertEquals("Following", ((TextView) card.findViewById(R.id.btn_follow)).getText().toString());
        assertEquals(1, server.store().followState(me, fan2.id));
        // the "View all" list
        top(a, R.id.tv_viewall).performClick();
        AppRun.idle(1200);
        RecyclerView rows = list(a, R.id.rv_quick_add);

        // A follower the viewer does not follow reads Follow back; a stranger reads Follow.
        assertEquals("Follow back", followLabel(rows, position(rows, "statefan")));
        assertEquals("Follow", followLabel(rows, position(rows, "statepublic")));
        // public: following at once; private: a request
        assertEquals("Following", clickFollow(rows, position(rows, "statepublic")));
        assertEquals(1, server.store().followState(me, pub.id));
        assertEquals("Requested", clickFollow(rows, position(rows, "stateprivate")));
        assertEquals(2, server.store().followState(me, priv.id));
        // tapping again unfollows / withdraws
        assertEquals("Follow", clickFollow(rows, position(rows, "statepublic")));
        assertEquals(0, server.store().followState(me, pub.id));
        assertEquals("Follow", clickFollow(rows, position(rows, "stateprivate")));
        assertEquals(0, server.store().followState(me, priv.id));
    }

    /** Taps the row's follow button and gives the label then shown. */
    static String clickFollow(RecyclerView rows, int position) {
        // The label is read again after the idle, from the re-laid-out row rather than the view
        // tapped.
        row(rows, position).findViewById(R.id.ll_clickbtn).performClick();
        AppRun.idle(800);
        return followLabel(rows, position);
    }

    static String followLabel(RecyclerView rows, int position) {
        View row = row(rows, position);
        // A row shows one of two buttons: btn_follow while ll_follow is visible, otherwise
        // btn_following. The label is read from whichever is shown.
        int id = row.findViewById(R.id.ll_follow).getVisibility() == View.VISIBLE ? R.id.btn_follow : R.id.btn_following;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView rv, int i) {
        // Scrolls first so the layout that follows creates the holder for i; a position that still
        // has no holder fails with a NullPointerException.
        rv.scrollToPosition(i);
        return layout(rv).findViewHolderForAdapterPosition(i).itemView;
    }

    static String username(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.tv_uname)).getText().toString();
    }

    /**
     * Linear search over all adapter items, scrolling to each in turn. An absent user fails the
     * test with an AssertionError naming them.
     */
    static int position(RecyclerView rv, String username) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            if (username.equals(username(rv, i))) return i;
        throw new AssertionError(username + " not listed");
    }
}

/*
 * Robolectric tests that drive the signed-in user's profile screen against the in-process backend
 * and check both the views and the Store records the app writes. Each test seeds users, posts,
 * follows or links through `server` and `post`, launches the app, and opens the Profile tab with
 * `openProfile`. From there it walks nested fragments with `find`, `view`, `click` and `texts`.
 * Because `click` idles after every tap, steps can be chained without separate waits; direct
 * `onBackPressed` calls and gallery results are followed by explicit `AppRun.idle` calls instead.
 */
package com.pellelix.blufff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.*;

import backend.Store;

import com.google.android.material.tabs.TabLayout;
import com.pellelix.blufff.Activity.*;
import com.pellelix.blufff.utils.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The own profile, its grids and links, edit profile, cover/photo, username. */
@Config(qualifiers = "w360dp-h1200dp")
public class ProfileTest extends AppTest {

    /** The last added, shown fragment of the class anywhere in the activity. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        // Walks the fragment tree depth first. Each added fragment is first tested itself and then
        // searched through its child manager, and any later match replaces an earlier one. So a
        // match nested in a fragment listed later wins over one listed before it. A hidden
        // fragment is never returned, but its children are still searched. Fragments that are not
        // added are skipped together with their children.
        T found = null;
        for (Fragment f : fm.getFragments()) {
            if (!f.isAdded()) continue;
            if (c.isInstance(f) && !f.isHidden()) found = c.cast(f);
            T inner = find(f.getChildFragmentManager(), c);
            if (inner != null) found = inner;
        }
        return found;
    }

    /**
     * Starts the search at the activity's support fragment manager, so the activity must be a
     * FragmentActivity or the cast fails.
     */
    static <T extends Fragment> T find(Activity a, Class<T> c) { return find(((FragmentActivity) a).getSupportFragmentManager(), c); }
    /**
     * Unchecked cast to whatever view type the caller assigns to, so a wrong type surfaces as a
     * ClassCastException at the call site. `requireView` throws if the fragment has no view yet.
     */
    @SuppressWarnings("unchecked")
    static <V extends View> V view(Fragment f, int id) { return (V) f.requireView().findViewById(id); }
    static void click(Fragment f, int id) { click(view(f, id)); }
    static String text(Fragment f, int id) { return ((TextView) view(f, id)).getText().toString(); }

    /**
     * Every click through these helpers is followed by `AppRun.idle(700)`, so callers can assert
     * on the result straight after a click.
     */
    static void click(View v) {
        v.performClick();
        AppRun.idle(700);
    }

    /**
     * Collects non-empty texts from visible views only, parents before children in layout order. A
     * view that is not shown contributes nothing, and neither do its children. Duplicates are
     * kept, so `contains` checks still work when the same text appears twice.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static View row(RecyclerView rv, int i) {
        // Idles first so pending layout can place the rows. `findViewHolderForAdapterPosition`
        // yields a holder only for a row that is currently laid out, so `i` must be on screen.
        AppRun.idle(100);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Starts the app as a user who granted its permissions before, and opens the Profile tab. */
    static ProfileFragment openProfile(Activity a) {
        // Needs an already launched activity that has the `nav_profile` item. The fragment
        // returned is whichever `ProfileFragment` `find` picks after the tap.
        click(a.findViewById(R.id.nav_profile));
        return find(a, ProfileFragment.class);
    }

    static void tab(ProfileFragment p, int i) {
        // `i` is the zero-based tab index; the tests use 1 for links and 2 for saved posts.
        click(((TabLayout) view(p, R.id.tablayout)).getTabAt(i).view);
    }

    static Store.Post post(Store db, Store.User by, String text) {
        // Locks the Store so the insert cannot interleave with other code that synchronizes on the
        // same Store. An id of 7, for example, gives the media path "p7.jpg".
        synchronized (db) {
            Store.Post p = new Store.Post();
            p.id = db.newId("posts");
            p.userId = by.id;
            p.description = text;
            p.media.filePath = "p" + p.id + ".jpg";
            p.media.fileType = "image";
            db.posts.put(p.id, p);
            return p;
        }
    }

    /** An image in the device's storage, as the gallery would hand it back. */
    static Intent picked() throws Exception {
        // The PNG is written with the JVM's ImageIO into the app's files dir. The returned intent
        // carries it as a file Uri in `getData`, the shape an `ACTION_PICK` result has.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", f);
        return new Intent().setData(Uri.fromFile(f));
    }

    /**
     * The follows key is "follower:followed", so bob follows alice and her counts become 1
     * follower, 0 following and 0 posts. The stored birthdate "05/03/1998" is read day first,
     * which is why the screen is expected to show "Born 05 March 1998".
     */
    @Test
    public void ownProfileShowsDetailsCountsAndGetVerified() {
        Store.User me = signedIn("alice");
        me.bio = "Hello there";
        me.location = "Pune";
        me.birthdate = "05/03/1998";
        me.professionId = 2;
        Store.User bob = server.createUser("bob", "Bob B", false);
        server.store().follows.put(bob.id + ":" + me.id, 1);
        ProfileFragment p = openProfile(launch());
        List<String> t = texts(p.requireView());
        for (String s : new String[]{"alice", "alice Name", "Engineer", "Hello there", "Pune", "Born 05 March 1998", "Edit profile", "Get verified"})
            assertTrue(s + " in " + t, t.contains(s));
        assertEquals("1", text(p, R.id.tvNumberOfFollower));
        assertEquals("0", text(p, R.id.tvNumberOfFollowing));
        assertEquals("0", text(p, R.id.tvNumberOfpost));
        assertFalse(view(p, R.id.ivAcType).isShown());   // unpaid: no badge
        assertFalse(view(p, R.id.ll_private).isShown());
        // The add-photo prompt is expected on open, and "later" must remove it from the child
        // fragments entirely.
        AddPhotoDialog d = find(p.getChildFragmentManager(), AddPhotoDialog.class);
        assertEquals("Add profile and Cover Picture", text(d, R.id.tv_title));
        click(d, R.id.later);
        assertNull(find(p.getChildFragmentManager(), AddPhotoDialog.class));
        click(view(find(p.getChildFragmentManager(), UserPostsFragment.class), R.id.create_post));   // empty grid: create post
        assertNotNull(find(p.getChildFragmentManager(), PhotoPickerFragment.class));
        // Back closes the photo picker before the add button is tried, and the idle lets the pop
        // finish.
        p.requireActivity().onBackPressed();
        AppRun.idle(500);
        click(p, R.id.btn_add);
        assertNotNull(find(p.getChildFragmentManager(), CameraFragment2.class));
    }

    /**
     * Bob follows carol so that her follower list has exactly one row to open. Bob's post is
     * bookmarked by carol, so it belongs in her saved grid but not in her own posts grid.
     */
    @Test
    public void postsAndSavedGridsOpenAsLists() {
        Store.User me = signedIn("carol");
        Store.User bob = server.createUser("bobby", "Bob B", false);
        server.store().follows.put(bob.id + ":" + me.id, 1);
        post(server.store(), me, "my own post");
        post(server.store(), bob, "saved one").bookmarks.put(me.id, Store.now());
        ProfileFragment p = openProfile(launch());
        RecyclerView grid = view(find(p.getChildFragmentManager(), UserPostsFragment.class), R.id.rvPost);
        click(p, R.id.clFollower);                              // bob's profile and grid, then back to mine
        FollowTabsFragment tabs = find(p.getChildFragmentManager(), FollowTabsFragment.class);
        click(row(view(find(tabs.getChildFragmentManager(), FollowerFragment.class), R.id.follower_view), 0));
        assertEquals("Bob B", text(find(tabs.getChildFragmentManager(), ProfileFragment.class), R.id.name));
        // Bob's profile is nested inside the follow tabs. Its links fragment and empty-text view
        // are kept so they can be checked after both screens are popped.
        ProfileFragment bobs = find(tabs.getChildFragmentManager(), ProfileFragment.class);
        tab(bobs, 1);
        UserLinkFragment bobLinks = find(bobs.getChildFragmentManager(), UserLinkFragment.class);
        TextView noLinks = view(bobLinks, R.id.empty_test1);
        p.requireActivity().onBackPressed();
        AppRun.idle(300);
        p.requireActivity().onBackPressed();
        AppRun.idle(500);
        // Reloading the links of a fragment that is no longer on screen must not throw, and it
        // must still set the held empty-text view to `no_link`.
        bobLinks.loadUserLinks();                               // bob's links answered after the viewer has left his profile
        AppRun.idle(400);
        assertEquals(p.getString(R.string.no_link), noLinks.getText().toString());
        // One item, because only carol's own post belongs in her grid.
        assertEquals(1, grid.getAdapter().getItemCount());
        click(row(grid, 0).findViewById(R.id.lay_relative));
        assertTrue(texts(find(p.getChildFragmentManager(), PostListFragment.class).requireView()).contains("my own post"));
        p.requireActivity().onBackPressed();
        AppRun.idle(500);
        tab(p, 2);
        RecyclerView saved = view(find(p.getChildFragmentManager(), SavedPostFragment.class), R.id.rvPost);
        assertEquals(1, saved.getAdapter().getItemCount());
        click(row(saved, 0).findViewById(R.id.lay_relative));
        assertTrue(texts(find(p.getChildFragmentManager(), PostListFragment.class).requireView()).contains("saved one"));
    }

    /**
     * 45 posts, of which 40 are shown after opening. Scrolling to the last row while offline makes
     * the next page request fail. The expected count of 45 after leaving and returning means the
     * retried request brought in the remaining 5.
     */
    @Test
    public void postsGridAsksAgainForAPageThatFailed() {
        Store.User me = signedIn("gina");
        for (int i = 0; i < 45; i++) post(server.store(), me, "post " + i);
        Activity a = launch();
        ProfileFragment p = openProfile(a);
        RecyclerView grid = view(find(p.getChildFragmentManager(), UserPostsFragment.class), R.id.rvPost);
        assertEquals(40, grid.getAdapter().getItemCount());
        AppRun.network(false);                                  // no connection: the third page fails
        grid.scrollToPosition(39);
        AppRun.idle(500);
        AppRun.network(true);
        click(a.findViewById(R.id.nav_home));                   // away and back: the grid goes on from the third page
        click(a.findViewById(R.id.nav_profile));
        // The grid is looked up again because navigating away and back can rebuild the fragment's
        // views.
        grid = view(find(p.getChildFragmentManager(), UserPostsFragment.class), R.id.rvPost);
        assertEquals(45, grid.getAdapter().getItemCount());
    }

    @Test
    public void linksTabSavesAndOpensLinks() {
        Store.User me = signedIn("dave");
        ProfileFragment p = openProfile(launch());
        tab(p, 1);
        UserLinkFragment links = find(p.getChildFragmentManager(), UserLinkFragment.class);
        click(links, R.id.tv_add_link);
        SocialLinksFragment edit = find(p.getChildFragmentManager(), SocialLinksFragment.class);
        ((EditText) view(edit, R.id.websiteLink)).setText("example.org");
        ((EditText) view(edit, R.id.twitterLink)).setText("dave_t");
        click(edit, R.id.btn_save);
        assertEquals("example.org", server.store().links.get(me.id).get("own_url"));
        assertEquals("dave_t", server.store().links.get(me.id).get("twitter"));
        assertNull(find(p.getChildFragmentManager(), SocialLinksFragment.class));

        // The refresh rebuilds the tabs, so the links tab is selected again and its RecyclerView
        // is fetched anew.
        p.onRefresh();                                    // pull to refresh rebuilds the tabs
        AppRun.idle(800);
        tab(p, 1);
        RecyclerView tiles = view(find(p.getChildFragmentManager(), UserLinkFragment.class), R.id.rv_userlink);
        assertEquals(2, tiles.getAdapter().getItemCount());
        click(row(tiles, 0).findViewById(R.id.clMain));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://example.org", open.getDataString());
        // After recreation the restored links fragment must still show the owner's two links and
        // the manage button.
        p = find(AppRun.recreate(p.requireActivity()), ProfileFragment.class);    // rotated: still the owner's links
        links = find(p.getChildFragmentManager(), UserLinkFragment.class);
        assertEquals(2, ((RecyclerView) view(links, R.id.rv_userlink)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(links, R.id.btn_manage_link).getVisibility());
        // Recreation can restore more than one add-photo prompt, so every restored instance is
        // checked for its title.
        int prompts = 0;                                                    // and each photo prompt keeps its title
        for (Fragment f : p.getChildFragmentManager().getFragments())
            if (f instanceof AddPhotoDialog) {
                prompts++;
                assertEquals("Add profile and Cover Picture", text(f, R.id.tv_title));
            }
        assertTrue(prompts > 0);
    }

    /**
     * The date picker's month is zero-based, so `updateDate(1999, 0, 2)` is 2 January and appears
     * day first as "02/01/1999". The profession row at adapter position 2 ("Designer") is saved as
     * `professionId` 3.
     */
    @Test
    public void editProfileSavesNameBioAndCroppedPhoto() throws Exception {
        Store.User me = signedIn("erin");
        me.coverPhoto = "c.jpg";
        me.photo = "p.jpg";
        Activity home = launch();
        ProfileFragment p = openProfile(home);
        click(p, R.id.btn_edit_profile);
        Activity edit = AppRun.next(home, 2000);
        assertTrue(edit instanceof EditProfileActivity);
        AppRun.idle(600);
        EditText name = edit.findViewById(R.id.name);
        assertEquals("erin Name", name.getText().toString());
        name.setText("Erin New");
        ((EditText) edit.findViewById(R.id.bio)).setText("New bio");
        click(edit.findViewById(R.id.female));
        click(edit.findViewById(R.id.btn_profession));
        RecyclerView professions = ShadowDialog.getLatestDialog().findViewById(R.id.profession_view);
        click(row(professions, 2).findViewById(R.id.profession_name));
        assertEquals("Designer", ((EditText) edit.findViewById(R.id.btn_profession)).getText().toString());
        click(edit.findViewById(R.id.etbdate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1999, 0, 2);
        click(date.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("02/01/1999", ((EditText) edit.findViewById(R.id.etbdate)).getText().toString());

        click(edit.findViewById(R.id.editProfileImage));
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the gallery result back to the edit screen, which is expected to open the crop
        // fragment. `tv_nxt` must close that fragment.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, picked());
        AppRun.idle(500);
        Fragment crop = find(edit, CropProfileFragment.class);
        click(crop, R.id.tv_nxt);
        assertNull(find(edit, CropProfileFragment.class));

        click(edit.findViewById(R.id.tv_save));
        AppRun.idle(500);
        assertEquals("Erin New", me.fullname);
        assertEquals("New bio", me.bio);
        assertEquals("Female", me.gender);
        assertEquals(3, me.professionId);
        assertEquals("02/01/1999", me.birthdate);
        // A new photo is stored under the "profile/" key prefix and must exist at that key, while
        // the cover keeps its old value.
        assertTrue(me.photo, me.photo.startsWith("profile/") && uploaded(me.photo).exists());
        assertEquals("c.jpg", me.coverPhoto);
        assertTrue(edit.isFinishing());
        // Hands the edit screen's result to the home activity by hand so that the profile reloads
        // and shows the new name and bio.
        shadowOf(home).receiveResult(edit.getIntent(), Activity.RESULT_OK, new Intent());
        AppRun.idle(800);
        assertEquals("Erin New", text(p, R.id.name));
        assertEquals("New bio", text(p, R.id.description));
    }

    @Test
    public void coverChangesThroughCropAndUpload() throws Exception {
        Store.User me = signedIn("fran");
        me.coverPhoto = "old.jpg";
        me.photo = "p.jpg";
        Activity home = launch();
        ProfileFragment p = openProfile(home);
        click(p, R.id.cover_image);
        Activity cover = AppRun.next(home, 2000);
        assertTrue(cover instanceof ChangeCoverActivity);
        click(cover.findViewById(R.id.tv_change));
        Intent pick = shadowOf(cover).getNextStartedActivity();
        shadowOf(cover).receiveResult(pick, Activity.RESULT_OK, picked());
        AppRun.idle(500);
        // The activity is recreated mid-crop; the crop fragment must still be present to continue,
        // and the done button appears only after cropping.
        cover = AppRun.recreate(cover);                                     // rotated while cropping: the same picture
        click(find(cover, CropProfileFragment.class), R.id.tv_nxt);
        assertTrue(cover.findViewById(R.id.iv_done).isShown());
        click(cover.findViewById(R.id.iv_done));
        AppRun.idle(500);
        // Covers are stored under the "cover/" key prefix.
        assertTrue(me.coverPhoto, me.coverPhoto.startsWith("cover/") && uploaded(me.coverPhoto).exists());
        assertTrue(cover.isFinishing());
    }

    @Test
    public void usernameChangesFromAccountWithItsRules() {
        Store.User me = signedIn("gina");
        server.createUser("taken1", "T", false);
        ProfileFragment p = openProfile(launch());
        click(p, R.id.btn_setting);
        click(find(p.getChildFragmentManager(), SettingsFragment.class), R.id.settings);
        click(find(p.getChildFragmentManager(), SettingsOptionsFragment.class), R.id.ll_account);
        AccountFragment account = find(p.getChildFragmentManager(), AccountFragment.class);
        click(account, R.id.ll_username);
        Activity u = AppRun.next(p.requireActivity(), 2000);
        EditText field = u.findViewById(R.id.ed_uname);
        assertEquals("gina", field.getText().toString());

        // "Gi" breaks the character rule because of the capital letter. "g.1" passes that rule but
        // has only two letters or digits, which fails the minimum of three.
        field.setText("Gi");
        assertEquals("Username only contains numbers,lower case alphabets, underscore, dot and maximum 30 characters.",
                field.getError().toString());
        field.setText("g.1");
        assertEquals("Username must have 3 lowercase alphabets or numbers.", field.getError().toString());
        field.setText("taken1");
        // The idle gives the availability check time to answer; after a taken name, done must
        // leave the screen open.
        AppRun.idle(600);
        assertEquals("UserName already exist..!", ShadowToast.getTextOfLatestToast());
        click(u.findViewById(R.id.btn_done));
        assertFalse(u.isFinishing());

        field.setText("gina_new");
        AppRun.idle(600);
        click(u.findViewById(R.id.btn_done));
        assertEquals("gina_new", me.username);
        // A successful change updates both the server user and the stored login username.
        assertEquals("gina_new", PrefsHelper.getString("login_username"));
        assertTrue(u.isFinishing());
    }

    /**
     * An empty name is refused on the device with a toast and never reaches the server. A username
     * chosen in the username screen is relayed back by passing its result code and intent to the
     * edit screen.
     */
    @Test
    public void editProfileRefusesEmptyNameAndShowsServerRefusal() {
        Store.User me = signedIn("hana");
        Activity home = launch();
        click(openProfile(home), R.id.btn_edit_profile);
        Activity edit = AppRun.next(home, 2000);
        AppRun.idle(600);
        ((EditText) edit.findViewById(R.id.name)).setText("");
        click(edit.findViewById(R.id.tv_save));
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertEquals("hana Name", me.fullname);

        ((EditText) edit.findViewById(R.id.name)).setText("Hana");
        click(edit.findViewById(R.id.username));
        Activity u = AppRun.next(edit, 2000);
        ((EditText) u.findViewById(R.id.ed_uname)).setText("zed_1");
        AppRun.idle(600);
        click(u.findViewById(R.id.btn_done));
        shadowOf(edit).receiveResult(u.getIntent(), shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        assertEquals("zed_1", ((EditText) edit.findViewById(R.id.username)).getText().toString());
        // The name is taken after it was checked, so only the save itself can refuse it; the
        // username stays "hana" and the screen stays open.
        server.createUser("zed_1", "Z", false);            // taken meanwhile
        click(edit.findViewById(R.id.tv_save));
        assertEquals("Username already taken", ShadowToast.getTextOfLatestToast());
        assertEquals("hana", me.username);
        assertFalse(edit.isFinishing());
    }

    /** The object that the S3 stand-in stored under this key of the app's bucket. */
    private static File uploaded(String key) {
        // Maps a storage key to its file under the app's files dir, so tests can check that an
        // upload actually wrote the object.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "s3/example-media-bucket/" + key);
    }
}

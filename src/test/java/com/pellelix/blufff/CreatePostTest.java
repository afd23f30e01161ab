/*
 * Walks the post-creation flow against the in-process server. Images are generated as JPEG
 * gradients and exposed through the Gallery content provider. They are opened in the crop screen,
 * whose filter and upload fragments lead to a post that is checked in the server's Store and on
 * disk. Location comes from Robolectric's LocationManager shadow plus PlaceGeocoder, which answers
 * every lookup with one place. Helpers lay out RecyclerViews by hand so rows can be clicked.
 * waitFor polls a condition while idling the app and fails after about 10 s.
 */
package com.pellelix.blufff;

import static com.pellelix.blufff.AppRun.fragment;
import static com.pellelix.blufff.AppRun.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.Store;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.pellelix.blufff.Activity.CropImageActivity;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.utils.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.fragments.CameraFragment2;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.MainFragment;
import app.ui.fragments.PhotoFilterFragment;
import app.ui.fragments.PhotoPickerFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.UploadPostFragment;
import app.ui.fragments.UserPostsFragment;

/** Create a post: camera page / gallery sheet → crop → filter → caption, feeling, mentions, location → publish. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class CreatePostTest extends AppTest {

    @Test
    @Config(shadows = CreatePostTest.PlaceGeocoder.class)
    public void galleryCropFilterCaptionFeelingMentionLocationPost() throws Exception {
        Store.User me = signedIn("alice");
        Store.User bob = server.createUser("bob", "Bob B", false);
        // The follow entry makes the second user appear in the mention list.
        server.store().follows.put(me.id + ":" + bob.id, 1);
        gallery(image("beach.jpg", 600, 800));
        Context app = RuntimeEnvironment.getApplication();
        // Fine and coarse location are granted and a GPS fix is set at latitude 18.52. The
        // geocoder shadow turns that fix into the locality Pune, and the post stores both.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity home = launch();
        view(home, HomeFragment.class, R.id.btn_add).performClick();          // home "+" → the camera page
        AppRun.idle(500);
        // The plus button moves the home pager to page 0, the camera page. Publishing later
        // returns it to page 1.
        assertEquals(0, HomeActivity.viewPager.getCurrentItem());
        RecyclerView grid = view(home, CameraFragment2.class, R.id.rv_photos);
        assertEquals("All", text(view(home, CameraFragment2.class, R.id.selectedAlbum)));
        // Tapping the only photo in the grid opens the crop screen.
        row(grid, 0).findViewById(R.id.image).performClick();
        CropImageActivity crop = (CropImageActivity) AppRun.next(home, 1000);

        // On the 600×800 image, 1:1 crops to 600×600, which is the preview height and stored
        // resolution checked below.
        crop.findViewById(R.id.ratio11btn).performClick();
        crop.findViewById(R.id.tv_nxt).performClick();
        AppRun.idle(300);
        RecyclerView thumbs = view(crop, PhotoFilterFragment.class, R.id.recycler_view);
        waitFor(() -> thumbs.getAdapter().getItemCount() == 8);             // the original and 7 filters
        assertEquals(600, preview(crop).getHeight());
        // Samples the centre pixel before and after the filter at index 6. Red and blue within 12
        // of each other afterwards is the check that colour is gone.
        int before = preview(crop).getPixel(300, 300);
        row(thumbs, 6).findViewById(R.id.thumbnail).performClick();        // "Whisper": no colour
        AppRun.idle(300);
        int after = preview(crop).getPixel(300, 300);
        assertNotEquals(before, after);
        assertEquals(Color.red(after), Color.blue(after), 12);
        view(crop, PhotoFilterFragment.class, R.id.tv_nxt).performClick();
        waitFor(() -> fragment(crop, UploadPostFragment.class) != null);

        Class<UploadPostFragment> U = UploadPostFragment.class;
        assertEquals("alice", text(view(crop, U, R.id.tv_username)));
        type(view(crop, U, R.id.et_caption), "Sunset at the #beach");
        view(crop, U, R.id.ll_feeling).performClick();
        Dialog feelings = ShadowDialog.getLatestDialog();
        // Typing exc narrows the feeling list to one entry, Excited, which the post stores as
        // feeling id 2.
        type(feelings.findViewById(R.id.search_profession), "exc");
        RecyclerView feelingList = feelings.findViewById(R.id.profession_view);
        assertEquals(1, feelingList.getAdapter().getItemCount());
        row(feelingList, 0).performClick();
        // Choosing a feeling closes its dialog and shows the name on the form.
        assertFalse(feelings.isShowing());
        assertEquals("Excited", text(view(crop, U, R.id.tv_feeling)));

        view(crop, U, R.id.ll_mention).performClick();
        AppRun.idle(500);
        Dialog mentions = ShadowDialog.getLatestDialog();
        RecyclerView users = mentions.findViewById(R.id.rv_user);
        assertEquals("bob", text(row(users, 0).findViewById(R.id.username)));
        assertEquals("Bob B", text(row(users, 0).findViewById(R.id.name)));
        // Selecting the user and closing the dialog writes the username into the mention field.
        row(users, 0).performClick();
        mentions.findViewById(R.id.btn_close).performClick();
        assertEquals("bob", text(view(crop, U, R.id.tv_mention)));

        view(crop, U, R.id.tv_post).performClick();
        // Publishing finishes the crop screen. Then the toast, the pager page and the stored post
        // must reflect every choice made above.
        waitFor(() -> crop.isFinishing());
        assertEquals("Post uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HomeActivity.viewPager.getCurrentItem());
        Store.Post post = postsOf(me).get(0);
        assertEquals("Sunset at the #beach", post.description);
        assertEquals(2, post.feelingId);
        assertEquals(1, post.ratio);
        assertEquals(String.valueOf(bob.id), post.mentionUserIds);
        assertEquals("Pune", post.location);
        assertEquals("18.52", post.latitude);
        assertEquals("600*600", post.media.resolution);
        // The uploaded file must exist and be non-empty under the app's s3 folder, in the
        // example-media-bucket directory, at the post's file path.
        assertTrue(new File(app.getFilesDir(), "s3/example-media-bucket/" + post.media.filePath).length() > 0);

        ((SwipeRefreshLayout.OnRefreshListener) fragment(home, HomeFragment.class)).onRefresh();
        // The home fragment's refresh is called directly, so the feed reloads and shows the new
        // caption; the profile's post count then reads 1.
        AppRun.idle(600);
        assertTrue(AppRun.visibleTexts(home).contains("Sunset at the #beach"));
        home.findViewById(R.id.nav_profile).performClick();
        AppRun.idle(1000);
        ProfileFragment profile = fragment(home, ProfileFragment.class);
        assertEquals("1", text(profile.requireView().findViewById(R.id.tvNumberOfpost)));
    }

    @Test
    public void cropRatiosAndTooSmallImage() throws Exception {
        signedIn("carol");
        CropImageActivity crop = crop(image("tall.jpg", 600, 800));
        // Expected sizes for a 600×800 source: 1:1 gives 600×600, 3:4 keeps 600×800, and 16:9
        // gives 600 wide and 600×9/16 = 337.5, truncated to 337.
        int[][] expected = {{R.id.ratio11btn, 600, 600}, {R.id.ratio34btn, 600, 800}, {R.id.ratio169btn, 600, 337}};
        for (int[] e : expected) {
            crop.findViewById(e[0]).performClick();
            crop.findViewById(R.id.tv_nxt).performClick();
            waitFor(() -> fragment(crop, PhotoFilterFragment.class) != null);
            assertEquals(e[1] + "x" + e[2], preview(crop).getWidth() + "x" + preview(crop).getHeight());
            // Back removes the filter fragment, so each ratio starts from the crop screen. None is
            // left after the loop.
            view(crop, PhotoFilterFragment.class, R.id.btn_back).performClick();
            AppRun.idle(300);
        }
        assertNull(fragment(crop, PhotoFilterFragment.class));

        CropImageActivity small = crop(image("strip.jpg", 12, 4));          // under 16 wide and 9 high
        small.findViewById(R.id.ratio169btn).performClick();
        // At 12×4 the 16:9 ratio shows not Crop, while 1:1 fits and shows no toast.
        assertEquals("not Crop", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        small.findViewById(R.id.ratio11btn).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Points the crop screen at a file that was never written.
        CropImageActivity none = crop(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg"));
        none.findViewById(R.id.ratio11btn).performClick();                  // nothing decoded: no ratio fits
        assertEquals("not Crop", ShadowToast.getTextOfLatestToast());
        none.findViewById(R.id.tv_nxt).performClick();                      // no crop: stays here
        AppRun.idle(300);
        assertNull(fragment(none, PhotoFilterFragment.class));
    }

    @Test
    public void mentionSearchAndChipRemovalAndAFailedSave() throws Exception {
        Store.User me = signedIn("dave");
        Store.User amy = server.createUser("amy", "Amy A", false);
        Store.User ben = server.createUser("ben", "Ben B", false);
        server.store().follows.put(me.id + ":" + amy.id, 1);
        server.store().follows.put(me.id + ":" + ben.id, 1);
        File pic = image("pic.jpg", 300, 400);
        gallery(pic);
        launch();                                                            // the crop screen opens over the home screen
        CropImageActivity crop = crop(pic);
        crop.findViewById(R.id.tv_nxt).performClick();
        AppRun.idle(300);
        view(crop, PhotoFilterFragment.class, R.id.tv_nxt).performClick();
        waitFor(() -> fragment(crop, UploadPostFragment.class) != null);
        Class<UploadPostFragment> U = UploadPostFragment.class;

        view(crop, U, R.id.ll_mention).performClick();
        AppRun.idle(500);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView users = d.findViewById(R.id.rv_user);
        RecyclerView chips = d.findViewById(R.id.rv_selected);
        // Both followed users are listed. Searching Ben leaves one, and clearing the search brings
        // both back.
        assertEquals(2, users.getAdapter().getItemCount());
        type(d.findViewById(R.id.search_user), "Ben");
        assertEquals(1, users.getAdapter().getItemCount());
        type(d.findViewById(R.id.search_user), "");
        // After both are picked, two chips show and the first row's tick is visible.
        row(users, 0).performClick();
        row(users, 1).performClick();
        assertEquals(2, chips.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(users, 0).findViewById(R.id.iv_select).getVisibility());
        row(chips, 0).findViewById(R.id.close).performClick();              // remove amy's chip
        assertEquals(1, chips.getAdapter().getItemCount());
        assertEquals("ben", text(row(chips, 0).findViewById(R.id.username)));
        // Removing a chip also hides the tick on that user's row.
        assertEquals(View.GONE, row(users, 0).findViewById(R.id.iv_select).getVisibility());
        d.findViewById(R.id.btn_close).performClick();
        assertEquals("ben", text(view(crop, U, R.id.tv_mention)));

        PrefsHelper.putString("login_token", "expired");                     // the server refuses the save
        view(crop, U, R.id.tv_post).performClick();
        // A refused save still finishes the screen and shows the server's message, and no post is
        // stored.
        waitFor(() -> crop.isFinishing());
        assertEquals("Unauthorized: log in again", ShadowToast.getTextOfLatestToast());
        assertTrue(postsOf(me).isEmpty());
    }

    @Test
    public void profileEntriesCameraControlsAndPermissionPanel() throws Exception {
        signedIn("erin");
        // Storage is denied before the home screen builds its camera page.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity first = AppRun.start(HomeActivity.class);
        // storage not granted: the permission panel shows instead of the camera and gallery, and access is asked for
        CameraFragment2 camera = fragment(first, CameraFragment2.class);
        assertEquals(View.VISIBLE, camera.requireView().findViewById(R.id.ll_permission).getVisibility());
        assertEquals(View.GONE, camera.requireView().findViewById(R.id.ll_main).getVisibility());
        // The next started activity is the permission library's request screen.
        assertEquals("com.karumi.dexter.DexterActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Closes this screen before the normal launch below.
        AppRun.closeAll();

        // gallery grants storage again, so the camera page and picker have access.
        gallery(image("cat.jpg", 400, 400));
        Activity home = launch();
        home.findViewById(R.id.nav_profile).performClick();
        AppRun.idle(1000);
        ProfileFragment profile = fragment(home, ProfileFragment.class);
        // The posts tab's create button opens the photo picker and hides the bottom navigation.
        fragment(home, UserPostsFragment.class).requireView().findViewById(R.id.create_post).performClick();
        AppRun.idle(500);
        assertNotNull(fragment(home, PhotoPickerFragment.class));
        assertEquals(View.GONE, MainFragment.bottomNavigation.getVisibility());
        RecyclerView grid = view(home, PhotoPickerFragment.class, R.id.rv_photos);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());           // the only photo, no loading row after it
        row(grid, 0).findViewById(R.id.image).performClick();
        assertTrue(AppRun.next(home, 1000) instanceof CropImageActivity);
        // The picker's close button removes the picker fragment.
        view(home, PhotoPickerFragment.class, R.id.btnClose).performClick();
        AppRun.idle(500);
        assertNull(fragment(home, PhotoPickerFragment.class));

        profile.requireView().findViewById(R.id.btn_add).performClick();       // profile "+" → camera with a back button
        AppRun.idle(800);
        CameraFragment2 own = fragment(home, CameraFragment2.class);
        assertTrue(own.getParentFragment() instanceof ProfileFragment);
        assertEquals(View.VISIBLE, own.requireView().findViewById(R.id.ll_main).getVisibility());
        CameraView cv = own.requireView().findViewById(R.id.camera);
        // Each tap on rotate flips the camera between front and back.
        own.requireView().findViewById(R.id.iv_rotate).performClick();
        assertEquals(Facing.FRONT, cv.getFacing());
        own.requireView().findViewById(R.id.iv_rotate).performClick();
        assertEquals(Facing.BACK, cv.getFacing());
        own.requireView().findViewById(R.id.iv_capture).performClick();        // no camera frame on this host: nothing opens
        AppRun.idle(300);
        assertNull(AppRun.next(home, 200));
        // Closing the camera opened from the profile detaches that fragment.
        own.requireView().findViewById(R.id.btn_close).performClick();
        AppRun.idle(500);
        assertFalse(own.isAdded());
    }

    // ---------------------------------------------------------------- helpers

    /** Grants storage access and puts the image files in the device's media store. */
    private static void gallery(File... files) {
        // The provider is registered under the authority media and serves the given files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.files = files;
        // Registers the provider under the authority media, so the camera page and picker read the
        // files set just above.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** The crop screen opened on a file, as the gallery grid opens it. */
    private static CropImageActivity crop(File f) {
        // The intent passes the file's absolute path as a string under the ImageUri extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        return AppRun.start(CropImageActivity.class, i.putExtra("ImageUri", f.getAbsolutePath()));
    }

    /**
     * Throws if the preview holds a drawable other than a BitmapDrawable.
     */
    private static Bitmap preview(Activity a) {
        ImageView v = view(a, PhotoFilterFragment.class, R.id.imagePreview);
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private List<Store.Post> postsOf(Store.User u) {
        List<Store.Post> l = new java.util.ArrayList<>();
        for (Store.Post p : server.store().posts.values()) if (p.userId == u.id) l.add(p);
        return l;
    }

    /**
     * Texts are compared after trimming the surrounding whitespace.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString().trim();
    }

    private static void type(View v, String s) {
        ((EditText) v).setText(s);
    }

    /**
     * Checks up to 100 times with 100 ms of idling between tries, about 10 s. It then asserts the
     * condition once more, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier c) {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) AppRun.idle(100);
        assertTrue(c.getAsBoolean());
    }

    /**
     * Measures at 720 wide and at most 2000 high, then lays out at the measured height.
     * findViewHolderForAdapterPosition returns null for a position not laid out, which would throw
     * here.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A JPEG of a colour gradient. */
    private static File image(String name, int w, int h) throws Exception {
        // Red grows with x and green with y, from 0 toward 255, and blue stays at 60. For example,
        // w = 600 and x = 300 give red 300×255/600 = 127.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) b.setPixel(x, y, Color.rgb(x * 255 / w, y * 255 / h, 60));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG at quality 95, so decoded pixels differ slightly from the ones set.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** The device's geocoder service: every position is in Pune. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Ignores the position and maxResults and returns a single address with the locality Pune.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.getDefault());
            a.setLocality("Pune");
            return List.of(a);
        }
    }

    /** The device's media store: the files a test puts in it, in the album "Trips". */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so a test sets the files before the provider is created. ChatTest uses it too.
         * It starts empty.
         */
        static File[] files = {};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the requested columns: _data gets the file path, bucket_id
            // gets 11, bucket_display_name gets Trips, and any other column gets 0.
            MatrixCursor c = new MatrixCursor(projection);
            for (File f : files) {
                // With selection args, files are listed only when the first arg is 11, the album's
                // id here. With null args every file is returned.
                if (args != null && !args[0].equals("11")) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    row[i] = projection[i].equals("_data") ? f.getAbsolutePath() : projection[i].equals("bucket_id") ? "11"
                            : projection[i].equals("bucket_display_name") ? "Trips" : "0";
                c.addRow(row);
            }
            return c;
        }

        /**
         * Type lookup and writes do nothing. The provider serves only query.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}

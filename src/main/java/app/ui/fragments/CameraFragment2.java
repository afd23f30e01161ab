/*
 * Shows a camera preview with a bottom-sheet gallery of the device's images. A captured picture is
 * turned into a bitmap, mirrored when the front camera is used, saved, and its path is passed to
 * CropImageActivity. Once read and write storage permissions are granted, albums are queried from
 * MediaStore on a worker thread and come back through onValueChanged to fill a spinner. Picking an
 * album starts another thread that loads its photos, and setupPaging then shows them in a
 * four-column grid, PAGE_SIZE at a time. Worker results are posted to the UI thread before views
 * are touched, and the static sheetBehavior and cameraView are shared with the inner
 * SwipeListener.
 */
package app.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pellelix.blufff.Activity.CropImageActivity;
import com.pellelix.blufff.Activity.GalleryAdapter;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.Album;
import com.pellelix.blufff.models.SessionState;
import com.pellelix.blufff.utils.AppLog;
import com.pellelix.blufff.utils.AppUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;

import app.listener.EndlessScrollListener;
import app.listener.OnPositionListener;
import app.listener.ValueListener;
import app.ui.adapter.AlbumSpinnerAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the album-loading listener through onValueChanged and as the grid's click target
 * through onPositionSelected, which GalleryAdapter receives as CameraFragment2.this.
 */
public class CameraFragment2 extends Fragment implements View.OnTouchListener, ValueListener, OnPositionListener {
    View rootView;

    /**
     * Assigned in initViews and also driven by SwipeListener.onSwipeUp, so it refers to the sheet
     * of the most recently created view.
     */
    public static BottomSheetBehavior sheetBehavior;
    /**
     * Static, so every new view creation and every resume overwrites it. SwipeListener's double
     * tap uses whichever view was set last.
     */
    static CameraView cameraView;

    GestureDetector gestureDetector;
    View bottomOverlay;
    /**
     * Toggled by both the rotate button and the double tap, and read in onPictureTaken to decide
     * whether to mirror the result; starting false means the back camera is assumed.
     */
    boolean useFrontCamera = false;
    Spinner albumSpinner;
    /**
     * Filled by loadAlbums; when any image exists, index 0 is the synthetic album with bucket id
     * "-1" and the spinner positions index straight into this list.
     */
    List<Album> albums;
    /**
     * Holds the last non-empty photo result for the selected album; onPositionSelected indexes
     * into it, which works because photoList is copied from it in the same order.
     */
    List<SessionState> photos;
    RecyclerView photoRecycler;
    ProgressBar progressBar;
    TextView selectedAlbumText;
    LinearLayout selectedAlbumLayout, mainLayout, permissionLayout;
    TextView permissionText;
    ImageView captureButton, rotateButton, galleryButton;

    GalleryAdapter photoAdapter;
    /**
     * The full list that getPageItems cuts pages from; the grid adapter only ever holds a prefix
     * of it.
     */
    List<SessionState> photoList = new ArrayList<>();
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Number of extra pages after the first, computed in the album callback; with 100 photos and
     * PAGE_SIZE 40 it is 100/40 = 2.
     */
    private int TOTAL_PAGE = 0;
    /**
     * Incremented by each loadMore; paging ends when it is no longer below TOTAL_PAGE, so with
     * TOTAL_PAGE 2 the second loadNextPage sets isLastPage.
     */
    private int CURRENT_PAGE = 0;
    int PAGE_SIZE = 40;
    boolean showBackButton = false;
    /**
     * Registered on the CameraView in setupCamera; onPictureTaken is the only callback that adds
     * behaviour beyond the superclass.
     */
    CameraListener cameraCallback = new CameraListener() {
        @Override
        public void onCameraClosed() {
            super.onCameraClosed();

        }

        @Override
        public void onCameraError(CameraException result) {
            super.onCameraError(result);

        }

        @Override
        public void onPictureTaken(@NonNull PictureResult picture) {
            AppLog.info("CameraFragment", "capture Images");
            // Decoding happens asynchronously, and a null bitmap is dropped without saving
            // anything or opening the crop screen.
            picture.toBitmap(new com.otaliastudios.cameraview.BitmapCallback() {
                @Override
                public void onBitmapReady(@Nullable Bitmap bitmap) {
                    if (bitmap != null) {
                        Bitmap mBitmap1 = bitmap;
                        // Front camera pictures are mirrored back
                        if (useFrontCamera) {
                            mBitmap1 = mirrorBitmap(bitmap);
                        }

                        saveCapturedImage(mBitmap1);
                    }
                }
            });


        }

        @Override
        public void onVideoTaken(@NonNull VideoResult exception) {
            super.onVideoTaken(exception);
        }
    };

    /**
     * Used when the system recreates the fragment; showBackButton is then restored from the
     * argument Bundle in onCreate.
     */
    public CameraFragment2() {

    }

    public CameraFragment2(boolean showBackButton) {
        this.showBackButton = showBackButton;
        // The argument Bundle carries the flag so it survives recreation.
        Bundle args = new Bundle();
        args.putBoolean("show_back_button", showBackButton);
        setArguments(args);
    }

    /**
     * Saves and opens the crop screen only when write permission is granted; otherwise the
     * captured bitmap is discarded with no message.
     */
    private void saveCapturedImage(Bitmap mBitmap1) {
        if (mBitmap1 != null) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Four S letters give the milliseconds zero-padded to four digits, so two captures
                // within one second still get distinct names.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSSS").format(new Date());
                String imageFileName = "Image_" + timeStamp + ".JPEG";
                File file = AppUtils.saveBitmap(mBitmap1, getContext(), imageFileName);
                Intent in = new Intent(getActivity(), CropImageActivity.class);
                // The absolute file path travels under the "ImageUri" extra, the same key
                // onPositionSelected uses for gallery picks.
                in.putExtra("ImageUri", file.getAbsolutePath());
                startActivity(in);
            }
        }
    }

    /**
     * preScale(-1, 1) flips along the horizontal axis, and createBitmap returns a new bitmap of
     * the same size with filtering on; the input bitmap is left as it is.
     */
    public static Bitmap mirrorBitmap(Bitmap bmp) {
        Matrix sideInversion = new Matrix();
        sideInversion.preScale(-1, 1);
        Bitmap mirroredBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), sideInversion, true);

        return mirroredBmp;
    }


    /**
     * Called from onCreateView after rootView is inflated; every findViewById below depends on that. albums
     * stays null until the first album load finishes.
     */
    private void initViews() {
        // Runs first because it assigns the static cameraView that the capture and rotate
        // listeners below call into.
        setupCamera();
        bottomOverlay = rootView.findViewById(R.id.bView);
        if (showBackButton) {
            // Hides the shared bottom navigation only in back-button mode, where the close button
            // returns with onBackPressed.
            MainFragment.bottomNavigation.setVisibility(View.GONE);
        }
        LinearLayout bottom = rootView.findViewById(R.id.bottom_view);
        // BottomSheetBehavior.from requires the bottom_view layout params to carry a bottom-sheet
        // behavior, or it throws.
        sheetBehavior = BottomSheetBehavior.from(bottom);

        // The constructor installs itself as the touch listener of the camera view, so the
        // instance needs no field to stay reachable.
        new SwipeListener(getContext(), rootView.findViewById(R.id.camera));
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float v) {
            }

            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // 5: sheet hidden
                if (i == 5) {
                    bottomOverlay.setVisibility(View.GONE);
                } else {
                    bottomOverlay.setVisibility(View.VISIBLE);
                }
            }
        });
        // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the gallery sheet starts open over the
        // preview.
        sheetBehavior.setState(3);
        albumSpinner = rootView.findViewById(R.id.album_name);
        photoRecycler = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        selectedAlbumText = rootView.findViewById(R.id.selectedAlbum);
        selectedAlbumLayout = rootView.findViewById(R.id.ll_selectedAlbum);
        TextView tvPause = rootView.findViewById(R.id.tvNoData);
        mainLayout = rootView.findViewById(R.id.ll_main);
        permissionLayout = rootView.findViewById(R.id.ll_permission);
        captureButton = rootView.findViewById(R.id.iv_capture);
        rotateButton = rootView.findViewById(R.id.iv_rotate);
        galleryButton = rootView.findViewById(R.id.iv_gallery);
        permissionText = rootView.findViewById(R.id.tv_permission);
        photos = new ArrayList<>();
        // Albums are fetched only when both permissions are granted; otherwise the permission
        // layout is shown and a granted result later reloads through reloadAlbums.
        int permissionStatus0 = getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionStatus1 = getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionStatus0 == PackageManager.PERMISSION_GRANTED && permissionStatus1 == PackageManager.PERMISSION_GRANTED) {
            fetchAlbums(getActivity(), this);
            permissionLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            requestPermissions();
        }

        permissionText.setOnClickListener(v -> {
            requestPermissions();
        });
        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner only gets an adapter after albums are loaded, so albums is set by
                // the time a selection arrives, and selecting an entry typically fires once when
                // the adapter is attached, loading the first album automatically.
                selectedAlbumText.setText(albums.get(albumSpinner.getSelectedItemPosition()).getName());
                Log.e("ttt", albums.get(position).getBucketId());

                // The bucket id "-1" of the first entry makes loadPhotos query every image; the
                // result arrives on the worker thread and is moved to the UI thread below.
                fetchPhotos(getContext(), albums.get(position).getBucketId(), new ValueListener<List<SessionState>>() {
                    @Override
                    public void onValueChanged(List<SessionState> photos) {
                        final FragmentActivity activity = getActivity();
                        if (photos != null && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @SuppressLint("NotifyDataSetChanged")
                                @Override
                                public void run() {

                                    // For an empty result photoList ends up empty and setupPaging
                                    // is skipped, so the grid keeps whatever adapter it already
                                    // has.
                                    photoList.clear();
                                    photoList = new ArrayList<>();
                                    if (photos.size() != 0) {
                                        CameraFragment2.this.photos = photos;
                                        photoList.addAll(CameraFragment2.this.photos);
                                        int pages = 0;
                                        // Integer division counts only full extra pages: 41 photos
                                        // give 1 and exactly 40 give 0, so loadFirstPage marks the
                                        // last page at once.
                                        if (CameraFragment2.this.photos.size() > PAGE_SIZE) {
                                            pages = photoList.size() / PAGE_SIZE;
                                        }
                                        Log.e("ttt", "photoList sine" + photoList.size());
                                        Log.e("ttt", "TOTAL_PAGES..." + pages);
                                        CURRENT_PAGE = 0;
                                        TOTAL_PAGE = pages;
                                        isLastPage = false;
                                        // Each album change builds a fresh adapter and scroll
                                        // listener, with paging state reset just above.
                                        setupPaging();
                                    }


                                }
                            });
                        }
                    }
                });


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        selectedAlbumLayout.setOnClickListener(v -> {
            albumSpinner.performClick();
        });
        // In embedded mode the close button moves the home pager to page 1 instead of leaving the
        // screen.
        rootView.findViewById(R.id.btn_close).setOnClickListener(v -> {

            if (showBackButton) {
                getActivity().onBackPressed();
            } else {
                HomeActivity.viewPager.setCurrentItem(1);
            }
        });
        rootView.findViewById(R.id.ll_camera).setOnClickListener(v -> {
            // State 5 hides the sheet, and the sheet callback then hides bottomOverlay as well.
            sheetBehavior.setState(5);
        });
        captureButton.setOnClickListener(v -> {
            AppLog.debug("CameraFragment", "Capture");
            // Forces picture mode before capturing so that takePicture is issued in the mode it
            // needs.
            cameraView.setMode(Mode.PICTURE);
            cameraView.takePicture();
        });
        rotateButton.setOnClickListener(v -> {
            if (useFrontCamera) {
                useFrontCamera = false;
                cameraView.setFacing(Facing.BACK);
            } else {
                useFrontCamera = true;
                cameraView.setFacing(Facing.FRONT);
            }

        });
        galleryButton.setOnClickListener(v -> {
            sheetBehavior.setState(3);
        });

    }


    /**
     * Called from the fetchAlbums thread. Rows are sorted newest first, so each album's cover is
     * its most recent image and the synthetic all-images entry takes the newest image overall.
     * bucketIdList keeps each bucket id to a single entry.
     */
    private void loadAlbums(Context mContext, ValueListener valueListener) {
        albums = new ArrayList<>();
        // With no context, the listener receives the empty list, and onValueChanged then leaves
        // the spinner unchanged because albums has size 0.
        if (mContext == null) {
            if (valueListener != null) {
                valueListener.onValueChanged(albums);
            }
            return;
        }

        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = mContext.getContentResolver().query(imagesUri, projection, selection, selectionArgs, "datetaken DESC");

        int column_index_bucketId;
        int column_index_coverPath;
        int column_index_bucketName;

        ArrayList bucketIdList = new ArrayList();
        Album album;

        if (null != cursor) {
            // Bucket id uses getColumnIndexOrThrow, while name and path use getColumnIndex and
            // yield -1 if the column is absent.
            column_index_bucketId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
            column_index_bucketName = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            column_index_coverPath = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

            while (cursor.moveToNext()) {
                // A failure while reading one row is logged and skips only that row.
                try {
                    album = new Album();
                    album.setBucketId(cursor.getString(column_index_bucketId));

                    if (!bucketIdList.contains(album.getBucketId())) {
                        album.setName(cursor.getString(column_index_bucketName));
                        album.setCoverPath(cursor.getString(column_index_coverPath));

                        // The first entry is the "all" album
                        if (albums.size() == 0) {
                            // Added just before the first real album, so it always sits at index 0
                            // and shares that album's cover path.
                            albums.add(new Album("-1", mContext.getString(R.string.all), album.getCoverPath()));

                        }
                        albums.add(album);
                        bucketIdList.add(album.getBucketId());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }

        String[] projection1 = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID
        };
        // Repeats the pass over the same URI and order; because bucketIdList persists from the
        // first pass, only buckets not already seen are appended.
        Cursor cursor1 = mContext.getContentResolver().query(
                imagesUri,
                projection1,
                null,
                null,
                "datetaken DESC");

        int columnPath = cursor1.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        int columnName = cursor1.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        int columnFolder = cursor1.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);

        if (null != cursor1) {
            while (cursor1.moveToNext()) {

                try {
                    album = new Album();
                    album.setBucketId(cursor1.getString(columnFolder));

                    if (!bucketIdList.contains(album.getBucketId())) {
                        album.setName(cursor1.getString(columnName));
                        album.setCoverPath(cursor1.getString(columnPath));

                        if (albums.size() == 0) {
                            albums.add(new Album("-1", mContext.getString(R.string.all), album.getCoverPath()));

                        }
                        albums.add(album);
                        bucketIdList.add(album.getBucketId());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor1.close();
        }

        if (valueListener != null) {
            // The listener receives the albums field itself, the same list onValueChanged later
            // indexes.
            valueListener.onValueChanged(albums);
        }
    }

    /**
     * Runs on a worker thread started by fetchPhotos and builds a new photo list. Rows with a
     * null DATA path are skipped. The listener is called with the list even when it is empty.
     */
    private void loadPhotos(Context mContext, ValueListener valueListener, String ALBUM_ID) {
        // A local list that shadows the photos field; the field is only replaced in the album
        // callback when this list is non-empty.
        List<SessionState> photos = new ArrayList<>();

        if (mContext == null) {
            if (valueListener != null) {
                valueListener.onValueChanged(photos);
            }
            return;
        }

        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor;
        String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.WIDTH
        };
        String selection = null;
        String[] selectionArgs;

        // "-1" selects all albums
        if (ALBUM_ID.equals("-1")) {
            selection = null;
            selectionArgs = null;
        } else {
            // Binding the id as a selection argument keeps it out of the SQL text.
            selection = MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
            selectionArgs = new String[]{ALBUM_ID};
        }

        cursor = mContext.getContentResolver().query(imagesUri, projection, selection, selectionArgs, "datetaken DESC");

        int column_index_data;
        int column_index_height;
        int column_index_width;

        if (null != cursor) {
            column_index_data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            column_index_height = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
            column_index_width = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
            while (cursor.moveToNext()) {
                try {
                    SessionState album = new SessionState();
                    // Gets the current list size, which is the index the entry will have if kept:
                    // if row 0 is kept and row 1 is a gif, row 2 receives 1, so the values stay
                    // contiguous.
                    album.handleCount(photos.size());
                    album.setToken(cursor.getString(column_index_data));
                    // Height goes in through handleText and width through handleMessage, both read
                    // as strings.
                    album.handleText(cursor.getString(column_index_height));
                    album.handleMessage(cursor.getString(column_index_width));

                    if (album.getToken() != null) {
                        // Case-sensitive substring test: any path containing ".gif" anywhere is
                        // left out, while ".GIF" is kept.
                        if (!album.getToken().contains(".gif"))
                            photos.add(album);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }


        if (valueListener != null) {
            valueListener.onValueChanged(photos);
        }
    }

    /**
     * Runs 200 ms after setupPaging on a new adapter, so the start offset is the adapter's current
     * count, normally 0.
     */
    private void loadFirstPage() {
        Log.e("TAG", "loadFirstPage: ");

        // Takes at most PAGE_SIZE items starting at the adapter count.
        List<SessionState> items = getPageItems(photoAdapter.getItemCount());

        progressBar.setVisibility(View.GONE);
        photoAdapter.addItems(items);

        // check the current page if there any more
        if (CURRENT_PAGE < TOTAL_PAGE) {
            photoAdapter.showLoading();
        } else {
            isLastPage = true;
        }

    }

    /**
     * Posted by loadMore 500 ms after CURRENT_PAGE was already increased, so the log shows the
     * page being loaded.
     */
    private void loadNextPage() {
        Log.e("TAG", "loadNextPage: " + CURRENT_PAGE);


        // Calculate start to retrieve data
        int start = photoAdapter.getItemCount() - 1;

        List<SessionState> items = getPageItems(start);

        // Cleared before the new items are added so that the scroll listener can request the next
        // page after this one.
        isLoading = false;

        photoAdapter.hideLoading();

        photoAdapter.addItems(items);

        if (CURRENT_PAGE < TOTAL_PAGE) {
            photoAdapter.showLoading();
        } else {
            isLastPage = true;
        }
    }

    /**
     * Binding the view to this fragment's lifecycle lets CameraView follow the fragment's
     * lifecycle itself. Pinch is mapped to zoom and tap to auto focus.
     */
    private void setupCamera() {
        cameraView = (CameraView) rootView.findViewById(R.id.camera);
        cameraView.setLifecycleOwner(this);
        cameraView.setAutoFocusMarker(new com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker());
        cameraView.addCameraListener(cameraCallback);
        cameraView.mapGesture(com.otaliastudios.cameraview.gesture.Gesture.PINCH, com.otaliastudios.cameraview.gesture.GestureAction.ZOOM);
        cameraView.mapGesture(com.otaliastudios.cameraview.gesture.Gesture.TAP, com.otaliastudios.cameraview.gesture.GestureAction.AUTO_FOCUS);

    }

    /**
     * Runs before onCreateView, so initViews already sees the restored flag.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showBackButton = getArguments().getBoolean("show_back_button");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup oncontainer, Bundle container) {
        rootView = inflater.inflate(R.layout.fragment_camera, oncontainer, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Looks up this fragment's own view rather than the static field, which may already point
        // at another instance's camera.
        CameraView ownCameraView = rootView.findViewById(R.id.camera);
        if (ownCameraView != null) {
            ownCameraView.close();
            ownCameraView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes only when the static field still refers to this fragment's own camera view.
        if (cameraView != null && rootView != null && cameraView == rootView.findViewById(R.id.camera)) {
            cameraView.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes whichever camera the static field refers to at the time of pausing.
        if (cameraView != null) {
            cameraView.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the static field back at this fragment's camera, so capture, rotate and double
        // tap act on the visible instance.
        cameraView = rootView.findViewById(R.id.camera);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Returns up to min(PAGE_SIZE, photoList.size()) items from start; a start at or past the end
     * gives an empty list. With 100 photos and start 80, the loop covers 80 to 119 but only 80 to
     * 99 exist, so 20 items come back.
     */
    public List<SessionState> getPageItems(int start) {
        Log.e("ttt", "itemCount  : " + start);
        Log.e("ttt", "photoList.size() : " + photoList.size());
        List<SessionState> items = new ArrayList<>();
        int count = PAGE_SIZE;
        if (photoList.size() > PAGE_SIZE)
            count = PAGE_SIZE;
        else
            count = photoList.size();
        if (start < photoList.size()) {
            for (int i = start; i < count + start; i++) {
                if (i < photoList.size())
                    items.add(photoList.get(i));
            }
        }
        return items;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Receives the album list from loadAlbums; the size check reads the albums field, while the
     * adapter is built from the passed object cast to List<Album>.
     */
    @Override
    public void onValueChanged(Object o) {
        final FragmentActivity activity = getActivity();
        if (o != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void run() {
                    if (albums.size() > 0) {
                        // A new spinner adapter is set on every load, which resets the selection
                        // and fires onItemSelected again.
                        AlbumSpinnerAdapter adapter = new AlbumSpinnerAdapter(activity, R.layout.spinner_item, (List<Album>) o);
                        albumSpinner.setAdapter(adapter);
                        selectedAlbumText.setText(albums.get(albumSpinner.getSelectedItemPosition()).getName());
                    }
                }
            });

        }
    }

    public void fetchAlbums(Context context, ValueListener<List<Album>> valueListener) {
        // Each call starts its own plain thread, and the listener is called on that thread.
        new Thread(() -> loadAlbums(context, valueListener)).start();
    }

    public void fetchPhotos(Context context, String bucketId, ValueListener<List<SessionState>> valueListener) {
        new Thread(() -> loadPhotos(context, valueListener, bucketId)).start();
    }

    @Override
    public void onPositionSelected(int position) {
        Intent in = new Intent(getActivity(), CropImageActivity.class);
        in.putExtra("ImageUri", photos.get(position).getToken());
        startActivity(in);
    }

    /**
     * Dexter asks for both storage permissions together; the rationale callback just continues the
     * request, and if any is denied nothing changes and the permission text stays tappable to ask
     * again.
     */
    void requestPermissions() {
        Dexter.withContext(getContext())
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Only a full grant switches layouts and loads albums, and it loads them through
                // this fragment's onValueChanged just like the initial path.
                if (report.areAllPermissionsGranted()) {
                    permissionLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    reloadAlbums();
                }
            }

        }).check();
    }

    public void reloadAlbums() {
        fetchAlbums(getActivity(), CameraFragment2.this);
    }

    /**
     * Must run on the UI thread: the no-argument Handlers below attach to the calling thread's
     * Looper, and the album callback calls this from runOnUiThread.
     */
    public void setupPaging() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
        photoAdapter = new GalleryAdapter(getContext(), CameraFragment2.this);
        photoRecycler.setLayoutManager(mLayoutManager);
        photoRecycler.setAdapter(photoAdapter);
        photoRecycler.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public int getThreshold() {
                Log.e("tttt", " return TOTAL_PAGES..." + TOTAL_PAGE);
                // TOTAL_PAGE is handed to EndlessScrollListener as its threshold.
                return TOTAL_PAGE;
            }

            @Override
            public boolean isLoading() {
                return CameraFragment2.this.isLoading;
            }

            @Override
            public boolean isLastPage() {
                return CameraFragment2.this.isLastPage;
            }

            @Override
            protected void loadMore() {
                // isLoading is set before the delayed load, so repeated scroll events during the
                // 500 ms wait see a load already in progress.
                CameraFragment2.this.isLoading = true;
                CURRENT_PAGE += 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 500);
            }


        });

        // Init first page
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        }, 200);
    }

    /**
     * A non-static inner class, so the double tap can read and flip the fragment's useFrontCamera.
     */
    public class SwipeListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;
        Context context;

        SwipeListener(Context ctx, View v) {
            gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
            v.setOnTouchListener(this);
            this.context = ctx;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        void onSwipeLeft() {
            Toast.makeText(context, "Swiped Left", Toast.LENGTH_SHORT).show();
        }

        void onSwipeRight() {
            Toast.makeText(context, "Swiped Right", Toast.LENGTH_SHORT).show();
        }

        void onSwipeUp() {
            // An upward fling over the preview reopens the gallery sheet through the shared static
            // behavior.
            sheetBehavior.setState(3);
            Toast.makeText(context, "Swiped Up", Toast.LENGTH_SHORT).show();

        }

        void onSwipeDown() {
            Toast.makeText(context, "Swiped Down", Toast.LENGTH_SHORT).show();
        }

        public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The axis with the larger movement decides the direction, and both the distance
                // and the velocity on that axis must exceed 100: diffX -150 with diffY 30 and
                // velocityX -400 is a left swipe.
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                            result = true;
                        }
                    } else {
                        if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                            if (diffY > 0) {
                                onSwipeDown();
                            } else {
                                onSwipeUp();
                            }
                            result = true;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Does the same toggle as the rotate button, applied to the static cameraView,
                // which is the camera last set by a view creation or resume.
                if (useFrontCamera) {
                    useFrontCamera = false;
                    cameraView.setFacing(Facing.BACK);
                } else {
                    useFrontCamera = true;
                    cameraView.setFacing(Facing.FRONT);
                }
                return super.onDoubleTap(e);
            }

        }
    }
}

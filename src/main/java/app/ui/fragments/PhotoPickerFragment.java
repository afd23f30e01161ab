/*
 * Lets the user browse device images by album and pick one to crop. initViews starts a background
 * thread that reads MediaStore into an album list headed by an All entry with id "-1", and this
 * fragment receives that list and fills the spinner on the UI thread. Choosing an album starts
 * another thread that reads the album's images without GIFs; on the UI thread these are copied to
 * displayedPhotos and the grid is rebuilt. The grid adds 40 photos at a time through getPhotoPage,
 * driven by an endless-scroll listener and the page fields. Tapping a position opens
 * CropImageActivity with that image's path.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellelix.blufff.Activity.CropImageActivity;
import com.pellelix.blufff.Activity.GalleryAdapter;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.Album;
import com.pellelix.blufff.models.SessionState;

import app.listener.EndlessScrollListener;
import app.listener.OnPositionListener;
import app.listener.ValueListener;
import app.ui.adapter.AlbumSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the album listener through onValueChanged and as the grid's tap listener through
 * onPositionSelected.
 */
public class PhotoPickerFragment extends Fragment implements ValueListener, OnPositionListener {

    View rootView;
    Spinner albumSpinner;
    TextView selectedAlbumText;
    List<Album> albums;  // Store multiple albums
    LinearLayout selectedAlbumLayout;
    /**
     * Pages are cut from displayedPhotos, while photos holds the album's full list and is what a
     * tapped position indexes. Both are replaced each time an album loads.
     */
    List<SessionState> displayedPhotos = new ArrayList<>();
    GalleryAdapter adapter;
    RecyclerView photoRecycler;
    List<SessionState> photos;
    ProgressBar progressBar;
    ImageView closeButton;
    /**
     * When true, the bottom navigation is hidden and closing goes back. When false, closing
     * switches the home pager to page 1.
     */
    boolean isRoot = true;

    // Pagination variables
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * totalPages is the photo count divided by pageSize and rounded down, or 0 for 40 photos or
     * fewer; currentPage counts the pages added after the first.
     */
    private int totalPages = 0;
    private int currentPage = 0;
    int pageSize = 40;

    public PhotoPickerFragment() {
        // Required empty public constructor
    }

    public PhotoPickerFragment(boolean isRoot) {
        this.isRoot = isRoot;
        // The argument Bundle carries the flag so it survives recreation.
        Bundle args = new Bundle();
        args.putBoolean("is_root", isRoot);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isRoot = getArguments().getBoolean("is_root");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.fragment_gallery_new, null);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bitmaps Glide keeps in memory when the fragment is destroyed.
        Glide.get(getContext()).clearMemory();
    }

    private void initViews() {
        albumSpinner = (Spinner) rootView.findViewById(R.id.album_name);
        photoRecycler = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        selectedAlbumText = (TextView) rootView.findViewById(R.id.selectedAlbum);
        selectedAlbumLayout = (LinearLayout) rootView.findViewById(R.id.ll_selectedAlbum);
        closeButton = (ImageView) rootView.findViewById(R.id.btnClose);
        TextView tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);

        if (isRoot) {
            MainFragment.bottomNavigation.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRoot) {
                    getActivity().onBackPressed();
                } else {
                    HomeActivity.viewPager.setCurrentItem(1);
                }
            }
        });

        photos = new ArrayList<>();
        // The album list arrives later from a background thread through onValueChanged, which is
        // why this fragment is passed as the listener.
        loadAlbumsAsync(getActivity(), this);

        // Spinner item selection listener
        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Update the selected album name
                selectedAlbumText.setText(albums.get(albumSpinner.getSelectedItemPosition()).getName()); // Display album name

                // Load photos for the selected album
                Log.e("ttt", albums.get(position).getBucketId());
                // The position selects the album whose bucket id limits the query, and the All
                // entry's "-1" lifts the limit. The listener is called on the loading thread, so
                // the result is moved to the UI thread before any view is touched. An empty result
                // leaves the current grid as it is.
                loadPhotosAsync(getContext(), albums.get(position).getBucketId(), new ValueListener<List<SessionState>>() {
                    @Override
                    public void onValueChanged(List<SessionState> photoList) {
                        if (photoList != null && photoList.size() != 0) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    photos = photoList;
                                    displayedPhotos.clear();

                                    // Pages are counted only above pageSize: 100 photos give
                                    // 100/40 = 2, while 30 or 40 photos give 0. The page state is
                                    // reset so the new album starts from its first page.
                                    int TOTAL_PAGES = 0;
                                    displayedPhotos = new ArrayList<>();
                                    if (photos.size() != 0) {
                                        displayedPhotos.addAll(photos);
                                        if (photos.size() > pageSize)
                                            TOTAL_PAGES = displayedPhotos.size()/pageSize;
                                        Log.e("ttt", "photoList sine" + displayedPhotos.size());
                                        Log.e("ttt", "TOTAL_PAGES..." + TOTAL_PAGES);
                                        currentPage = 0;
                                        isLastPage = false;
                                        isLoading = false;
                                        totalPages = TOTAL_PAGES;
                                        // Builds a new adapter and scroll listener for this album,
                                        // replacing the previous ones.
                                        setupRecyclerView();
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        selectedAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label row opens the spinner's drop-down, so the row acts as the
                // spinner's visible face.
                albumSpinner.performClick();
            }
        });
    }

    private void loadAlbums(final Context context, ValueListener<List<Album>> valueListener) {
        // The field is replaced on the loading thread before the query runs, and this same list is
        // handed to the listener at the end.
        this.albums = new ArrayList<>();

        // Without a context the listener is still called, with the empty list, so the caller hears
        // back either way.
        if (context == null) {
            if (valueListener != null)
                valueListener.onValueChanged(albums);
            return;
        }

        // Set up the query for images in the gallery
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        // Query to get all images in the gallery
        ContentResolver contentResolver = context.getContentResolver();
        // Rows come newest first by date taken, so each album's stored path is that of its newest
        // image, and the All entry takes the path of the newest image overall.
        Cursor cursor = contentResolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // Set to keep track of folder IDs to avoid duplicates
        Set<String> folderIds = new HashSet<>();

        if (cursor != null) {
            int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            while (cursor.moveToNext()) {
                try {
                    // Create an Album object for each folder
                    Album folder = new Album();
                    folder.setBucketId(cursor.getString(bucketIdIndex));

                    // Ensure the folder hasn't already been added
                    if (!folderIds.contains(folder.getBucketId())) {
                        folder.setName(cursor.getString(bucketNameIndex));
                        folder.setPath(cursor.getString(pathIndex));

                        // Add the folder to the list and register the folder ID
                        if (albums.size() == 0)
                            albums.add(new Album("-1", context.getString(R.string.all), folder.getPath()));
                        albums.add(folder);
                        folderIds.add(folder.getBucketId());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            cursor.close();
        }


        projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID
        };

        // Query to get all images in the gallery
        cursor = contentResolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        if (cursor != null) {
            int pathColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketNameColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            while (cursor.moveToNext()) {
                try {
                    // Create an Album object for each folder
                    Album folder = new Album();
                    folder.setBucketId(cursor.getString(bucketIdColumnIndex));

                    // Ensure the folder hasn't already been added
                    if (!folderIds.contains(folder.getBucketId())) {
                        folder.setName(cursor.getString(bucketNameColumnIndex));
                        folder.setPath(cursor.getString(pathColumnIndex));

                        // Add the folder to the list and register the folder ID
                        if (albums.size() == 0)
                            albums.add(new Album("-1", context.getString(R.string.all), folder.getPath()));
                        albums.add(folder);
                        folderIds.add(folder.getBucketId());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            cursor.close();
        }

        // The listener runs on the calling thread, which is the background thread from
        // loadAlbumsAsync.
        if (valueListener != null)
            valueListener.onValueChanged(albums);
    }

    // Queries the photos of one album ("-1" stands for all albums)
    private void loadPhotos(final Context context, ValueListener<List<SessionState>> valueListener, String albumName) {
        List<SessionState> photos = new ArrayList<>();
        if (context == null) {
            if (valueListener != null)
                valueListener.onValueChanged(photos);
            return;
        }

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.WIDTH
        };

        // Match the selected album ID
        boolean isAll = albumName.equals("-1");
        // A null selection returns every image; otherwise the bucket id is bound to the
        // placeholder rather than joined into the SQL text.
        String selection = isAll ? null : MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
        String[] bucketId = isAll ? null : new String[]{ albumName };

        Cursor cursor = context.getContentResolver().query(uri, projection, selection, bucketId, "datetaken DESC");
        if (cursor != null) {
            int pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int heightColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
            int widthColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);

            while (cursor.moveToNext()) {
                try {
                    SessionState photo = new SessionState();
                    // handleCount gets the list size before the add, so each kept photo receives
                    // its own index in the list and a dropped row uses no number.
                    photo.handleCount(photos.size());
                    photo.setToken(cursor.getString(pathColumnIndex));
                    // The height column's text goes to handleText and the width column's text to
                    // handleMessage.
                    photo.handleText(cursor.getString(heightColumnIndex));
                    photo.handleMessage(cursor.getString(widthColumnIndex));

                    // Filter out GIF files (check if the file extension is .gif)
                    if (photo.getToken() != null && !photo.getToken().contains(".gif")) {
                        photos.add(photo);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            cursor.close();
        }

        if (valueListener != null)
            valueListener.onValueChanged(photos);
    }

    private void loadFirstPage() {
        Log.e("TAG", "loadFirstPage: ");
        // The first page starts at the adapter's current count, which is 0 on the fresh adapter
        // from setupRecyclerView.
        List<SessionState> photoList = getPhotoPage(adapter.getItemCount());

        progressBar.setVisibility(View.GONE);
        adapter.addItems(photoList);

        // With 100 photos totalPages is 2, so currentPage 0 shows the loading item. With 30 photos
        // totalPages is 0, and the list is marked as ended after one page.
        if (currentPage < totalPages)
            adapter.showLoading();
        else
            isLastPage = true;
    }

    private void loadNextPage() {
        Log.e("TAG", "loadNextPage: " + currentPage);
        // The start index is taken as one below the adapter's count, read before hideLoading runs.
        List<SessionState> photoList = getPhotoPage(adapter.getItemCount() - 1);
        adapter.hideLoading();
        isLoading = false;
        adapter.addItems(photoList);

        // With 100 photos, the first next-page load leaves currentPage at 1, below 2, so loading
        // continues; the second sets it to 2 and ends the list. Pages of 40, 40 and 20 appear.
        if (currentPage < totalPages)
            adapter.showLoading();
        else
            isLastPage = true;
    }

    /**
     * Returns up to pageSize photos from displayedPhotos, starting at itemCount and clipped at the
     * list's end. With 100 photos, itemCount 80 gives indices 80 to 99, which is 20 items, and an
     * itemCount at or past the size gives an empty list. With 30 photos dataSize is 30, so one
     * call from 0 returns them all.
     */
    public List<SessionState> getPhotoPage(int itemCount) {
        Log.e("ttt", "itemCount  : " + itemCount);
        Log.e("ttt", "photoList.size() : " + displayedPhotos.size());
        List<SessionState> photoList = new ArrayList<>();
        int dataSize = displayedPhotos.size();
        if (displayedPhotos.size() > pageSize)
            dataSize = pageSize;
        if (itemCount < displayedPhotos.size()) {
            for (int i = itemCount; i < dataSize + itemCount; i++) {
                if (i < displayedPhotos.size())
                    photoList.add(displayedPhotos.get(i));
            }
        }
        return photoList;
    }

    public void loadAlbumsAsync(Context context, ValueListener<List<Album>> listener) {
        // Each call starts a new plain thread, and the listener is called on that thread, not on
        // the UI thread.
        new Thread(() -> loadAlbums(context, listener)).start();
    }

    public void loadPhotosAsync(Context context, String albumName, ValueListener<List<SessionState>> listener) {
        new Thread(() -> loadPhotos(context, listener, albumName)).start();
    }

    @Override
    public void onValueChanged(Object value) {
        // Called by loadAlbums on its worker thread. The activity check drops a result that
        // arrives while the fragment has no activity.
        final Activity activity = getActivity();
        if (value != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Update the spinner adapter with the new album list
                    if (albums.size() > 0) {
                        AlbumSpinnerAdapter adapter = new AlbumSpinnerAdapter(activity, R.layout.spinner_item, (List<Album>) value);
                        albumSpinner.setAdapter(adapter);

                        // Update the selected album name after spinner adapter is set
                        selectedAlbumText.setText(albums.get(albumSpinner.getSelectedItemPosition()).getName()); // Ensure the first album name is displayed
                    }
                }
            });
        }
    }

    @Override
    public void onPositionSelected(int position) {
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        // The position indexes photos, the album's full list, which holds the same items in the
        // same order as displayedPhotos.
        intent.putExtra("ImageUri", photos.get(position).getToken());
        startActivity(intent);
    }

    public void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        adapter = new GalleryAdapter(getContext(), this);
        photoRecycler.setLayoutManager(gridLayoutManager);
        photoRecycler.hasFixedSize();
        photoRecycler.setAdapter(adapter);

        // Add scroll listener for pagination
        photoRecycler.clearOnScrollListeners();
        photoRecycler.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public int getThreshold() {
                Log.e("tttt", " return TOTAL_PAGES..." + totalPages);
                // totalPages is handed to the listener as its threshold.
                return totalPages;
            }

            @Override
            public boolean isLoading() {
                return isLastPage;
            }

            @Override
            public boolean isLastPage() {
                return isLoading;
            }

            @Override
            protected void loadMore() {
                // loadMore marks loading and moves to the next page at once, then adds that page
                // 500 ms later through a Handler on this thread.
                isLoading = true;
                currentPage++;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PhotoPickerFragment.this.loadNextPage();
                    }
                }, 500);
            }
        });

        // Load first page
        new Handler().postDelayed(new Runnable() {
            // Runs on the UI thread's looper because setupRecyclerView is called from
            // runOnUiThread, and it fills the new adapter from index 0 after the 200 ms delay.
            @Override
            public void run() {
                PhotoPickerFragment.this.loadFirstPage();
            }
        }, 200);
    }

}

/*
 * Lets the user pick images and videos from device media and send them into a chat, from a bottom
 * sheet. When the dialog is shown, setupViews wires a three-column grid and an album spinner, and
 * a worker thread reads the albums from MediaStore and hands them to onValueChanged, which fills
 * the spinner on the UI thread. Picking an album clears the static selectedPhotos list and starts
 * another worker thread that queries that bucket's files; the result is posted to the grid adapter
 * on the UI thread. The send button passes each selected path to UserChatActivity as an image or a
 * video, chosen by MIME type.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pellelix.blufff.Activity.UserChatActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.Album;
import com.pellelix.blufff.models.SessionState;
import com.pellelix.blufff.utils.AppUtils;

import app.listener.OnPositionListener;
import app.listener.ValueListener;
import app.ui.adapter.AlbumSpinnerAdapter;
import app.ui.adapter.ChatGalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as three listeners at once: clicks on the send button, selection callbacks from the grid
 * adapter (which receives this sheet), and the album list reported by loadAlbums.
 */
public class ChatGallerySheet extends BottomSheetDialogFragment implements
        View.OnClickListener, OnPositionListener, ValueListener<List<Album>> {
    View sheetView;
    ChatGalleryAdapter photoAdapter;
    RecyclerView photosRecycler;
    RelativeLayout senderLayout;
    GridLayoutManager photoGridManager;
    TextView selectedAlbumText, sendButton;
    Spinner albumSpinner;
    /**
     * The list the grid currently shows; each album load replaces it with a new list.
     */
    List<SessionState> photos;
    /**
     * Filled by loadAlbums on a worker thread. When any album exists, index 0 is the "all" entry
     * with id "-1", and spinner positions index straight into this list.
     */
    List<Album> albums;
    /**
     * Static, so it is shared by every instance. This class clears it in setupViews, when the
     * album changes and after sending, and reads it to send and to toggle the send bar.
     */
    public static List<SessionState> selectedPhotos = new ArrayList<>();

    /**
     * Runs on a worker thread started by loadPhotosAsync. It always builds a new photo list
     * and always reports it; the list is empty when context is null. Rows with no path, any
     * path containing ".gif", and MIME types other than image or video are dropped.
     */
    private void loadPhotos(Context context, ValueListener valueListener, String bucketId) {
        // A new list on every call. The caller swaps it into the adapter on the UI thread instead
        // of changing the list the adapter already holds.
        List<SessionState> photos = new ArrayList<>();
        if (context == null) {
            if (valueListener != null) {
                valueListener.onValueChanged(photos);
            }
            return;
        }
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection;
        String selectionArgs[];
        String projection[] = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.WIDTH};

        // The query goes to the Files table, not the Images table, so one query can return both
        // the images and the videos of a bucket.
        Uri queryUri = MediaStore.Files.getContentUri("external");

        // bucket id "-1" stands for all albums: no selection is applied
        if (bucketId.equals("-1")) {
            selection =
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                            + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                            + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                            + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                            + "bucket_id = " + bucketId;
            selectionArgs = null;
        } else {
            // A specific bucket is matched through a bound argument rather than by pasting the id
            // into the SQL.
            selection = "bucket_id = ?";
            selectionArgs = new String[]{bucketId};
        }

        // Newest first, by date taken.
        String sortByImage = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        // The selection is passed only when selectionArgs is set. The text built for "-1" is
        // therefore dropped, and that is how the all-albums case stays unfiltered.
        Cursor cursor = context.getContentResolver().query(queryUri, projection, selectionArgs == null ? null : selection, selectionArgs, sortByImage);

        if (cursor != null) {

            // The column indices are looked up once, before the loop, and reused for every row.
            int columnIndexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int columnIndexHeight = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
            int columnIndexWidth = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
            while (cursor.moveToNext()) {
                try {

                    SessionState photo = new SessionState();
                    // Gets photos.size() before the add, which is this row's index in the final
                    // list if the row is kept. Dropped rows don't advance it: after two rows are
                    // kept and one is dropped, the next row gets 2.
                    photo.handleCount((photos.size()));
                    // The token holds the file path. The filters below and the send in onClick
                    // read it back through getToken.
                    photo.setToken(cursor.getString(columnIndexData));
                    // Height and width are stored as strings, through handleText and
                    // handleMessage.
                    photo.handleText(cursor.getString(columnIndexHeight));
                    photo.handleMessage(cursor.getString(columnIndexWidth));

                    if (photo.getToken() == null) {
                        continue;
                    }

                    // The match is on the whole path, so a folder whose name contains ".gif" drops
                    // every file in it.
                    if (photo.getToken().contains(".gif")) {
                        continue;
                    }

                    // The type is derived from the path, not from the MIME_TYPE column. If
                    // getMimeType returns null, startsWith throws a NullPointerException, the
                    // catch below takes it, and the row is dropped.
                    String mimeType = AppUtils.getMimeType(photo.getToken());
                    if (mimeType.startsWith("image") || mimeType.startsWith("video")) {
                        if (mimeType.startsWith("image")) {
                            // The remembered flag is false for images and true for videos.
                            photo.setRemembered(false);
                        } else {
                            photo.setRemembered(true);
                        }
                        photos.add(photo);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // A failure on one row skips only that row; the loop goes on with the next.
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
     * Runs from the dialog's show listener, so sheetView and senderLayout already exist. The
     * static selection left over from an earlier showing is cleared first.
     */
    private void setupViews() {

        selectedPhotos.clear();
        albumSpinner = sheetView.findViewById(R.id.album_name);
        photosRecycler = sheetView.findViewById(R.id.rv_photos);
        selectedAlbumText = sheetView.findViewById(R.id.selectedAlbum);
        TextView noDataText = sheetView.findViewById(R.id.tvNoData);
        photoGridManager = new GridLayoutManager(getActivity(), 3);
        photosRecycler.setLayoutManager(photoGridManager);
        photosRecycler.setHasFixedSize(true);

        // The grid starts empty and is filled only when an album is selected in the spinner.
        photos = new ArrayList<>();
        photoAdapter = new ChatGalleryAdapter(getContext(), photos, this);
        photosRecycler.setAdapter(photoAdapter);

        // Albums are read off the UI thread. The spinner gets its adapter later, in
        // onValueChanged.
        loadAlbumsAsync(getActivity(), this);

        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Reads albums by the selected position. The spinner has items only after
                // onValueChanged, so albums is filled by then.
                selectedAlbumText.setText(albums.get(
                        albumSpinner.getSelectedItemPosition()).getName());

                // Changing the album drops the previous selection and hides the send bar, so a
                // photo from another album can't be sent.
                selectedPhotos.clear();
                senderLayout.setVisibility(View.GONE);

                photoAdapter.clearSelection();
                // For the "all" entry the id is "-1", which loadPhotos turns into an unfiltered
                // query.
                loadPhotosAsync(getContext(), albums.get(i).getId(), new ValueListener<List<SessionState>>() {
                    @Override
                    public void onValueChanged(List<SessionState> result) {
                        if (result == null) {
                            return;
                        }

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread. If the result is empty, the grid
                                    // keeps the items it already shows.
                                    photos = result;
                                    if (photos.size() != 0) {
                                        photoAdapter.setItems(photos);
                                        photosRecycler.scrollToPosition(0);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        selectedAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the album label opens the spinner's dropdown.
                albumSpinner.performClick();
            }
        });


        sendButton = sheetView.findViewById(R.id.btn_sent);
        sendButton.setOnClickListener(this);
    }

    /**
     * Runs on a worker thread. It merges image and video buckets so each bucket id appears once;
     * the first row seen for a bucket supplies its name and cover path. Example: images in buckets
     * A and B and videos in B and C give [all, A, B, C].
     */
    private void loadAlbums(Context context, ValueListener valueListener) {
        // Assigns the field itself; onValueChanged later reads this same list.
        albums = new ArrayList<>();
        Cursor cursor;
        Uri selectedImage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String projection[] = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        cursor = context.getContentResolver().query(selectedImage,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // Holds the ids already added across both queries, so a bucket that has both images and
        // videos is listed once.
        ArrayList<String> tempAlbumIds = new ArrayList<>();
        if (cursor != null) {
            int columnIndexBucketId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int columnIndexBucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columnIndexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                try {
                    Album album = new Album();
                    album.setId(cursor.getString(columnIndexBucketId));
                    if (tempAlbumIds.contains(album.getId())) {
                        continue;
                    }
                    album.setName(cursor.getString(columnIndexBucketName));
                    album.setPath(cursor.getString(columnIndexData));
                    // The "all" entry is added once, just before the first real album, and borrows
                    // that album's path as its cover.
                    if (albums.size() == 0) {
                        albums.add(new Album("-1", context.getString(R.string.all), album.getPath()));
                    }
                    albums.add(album);
                    tempAlbumIds.add(album.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            cursor.close();
        }

        // Second pass, over the video table, using the same dedup list and the same "all" rule.
        String projection2[] = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID};
        Cursor cursor2 = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection2, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        int column_index_data = cursor2.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        int column_index_folder_name = cursor2.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int column_index_bucket_id = cursor2.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID);
        if (cursor2 != null) {
            while (cursor2.moveToNext()) {
                try {
                    Album album = new Album();
                    album.setId(cursor2.getString(column_index_bucket_id));
                    if (tempAlbumIds.contains(album.getId())) {
                        continue;
                    }
                    album.setName(cursor2.getString(column_index_folder_name));
                    album.setPath(cursor2.getString(column_index_data));
                    if (albums.size() == 0) {
                        albums.add(new Album("-1", context.getString(R.string.all), album.getPath()));
                    }
                    albums.add(album);
                    tempAlbumIds.add(album.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor2.close();
        }
        // Reports the albums field itself, so the result and the field are the same list.
        if (valueListener != null) {
            valueListener.onValueChanged(albums);
        }
    }

    /**
     * Starts a plain new thread on each call. The listener runs on that thread, not on the UI
     * thread.
     */
    public void loadAlbumsAsync(Context context, ValueListener<List<Album>> valueListener) {


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadAlbums(context, valueListener);
            }
        });
        thread.start();
    }

    /**
     * Starts one new thread for each album change. The listener is called off the UI thread, so
     * callers must post any view work.
     */
    public void loadPhotosAsync(Context context, String abumId, ValueListener<List<SessionState>> valueListener) {


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadPhotos(context, valueListener, abumId);
            }
        });
        thread.start();
    }

    /**
     * Called on the loader thread. All view changes are posted to the UI thread.
     */
    @Override
    public void onValueChanged(List<Album> result) {
        if (result == null) {
            return;
        }

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checks the albums field, while the adapter is built from result; both are
                    // the same list, because loadAlbums reports its field.
                    if (albums.size() > 0) {
                        AlbumSpinnerAdapter spinnerAdapter = new AlbumSpinnerAdapter(getActivity(), R.layout.spinner_item, result);
                        albumSpinner.setAdapter(spinnerAdapter);
                        // Sets the label to the album at the spinner's current position.
                        selectedAlbumText.setText(
                                albums.get(albumSpinner.getSelectedItemPosition()).getName());
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle icicle) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(icicle);
        // The content is inflated here, but the views are wired only when the dialog is shown.
        sheetView = View.inflate(getContext(), R.layout.fragment_chat_gallery_sheet, null);
        bottomSheetDialog.setContentView(sheetView);
        // Looked up now, because onShow moves it out of the sheet.
        senderLayout = sheetView.findViewById(R.id.sender);
        LinearLayout mainLayout = sheetView.findViewById(R.id.root);

        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Runs on every show, so each showing starts with a cleared selection and a fresh
                // album load.
                setupViews();
                AppCompatDialog dialog = (BottomSheetDialog) dialogInterface;
                CoordinatorLayout coordinatorLayout = dialog.findViewById(com.karumi.dexter.R.id.coordinator);
                FrameLayout frameLayout = dialog.findViewById(com.karumi.dexter.R.id.container);
                // move the send bar out of the sheet so it stays pinned to the bottom of the dialog
                ((ViewGroup) senderLayout.getParent()).removeView(senderLayout);
                // The moved bar fills the width, wraps its height and sits at the bottom, with a
                // 20-pixel margin on the left, right and bottom (raw pixels, not dp).
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                lp.setMargins(20, 0, 20, 20);
                senderLayout.setLayoutParams(lp);
                // Added as the last child, so it draws above the sheet.
                frameLayout.addView(senderLayout, frameLayout.getChildCount());
                // Stays hidden until onPositionSelected sees a selection.
                senderLayout.setVisibility(View.GONE);

                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(
                        com.karumi.dexter.R.id.design_bottom_sheet
                );

                if (bottomSheet != null) {
                    // Clearing the container's background lets the inflated layout's own
                    // background show.
                    bottomSheet.setBackground(null);
                }
            }
        });
        BottomSheetBehavior.from((View) sheetView.getParent());
        return bottomSheetDialog;
    }


    @Override
    public void onClick(View view) {
        // Only the send button is handled; no other view uses this listener.
        if (view.getId() == R.id.btn_sent) {
            if (getActivity() instanceof UserChatActivity) {
                for (SessionState photo : selectedPhotos) {
                    File file = new File(photo.getToken());
                    // The type is read from the path again. Anything that isn't an image is sent
                    // as a video.
                    if (AppUtils.getMimeType(photo.getToken()).startsWith("image")) {
                        Log.d("ttt", "UplodpostPath: " + photo.getToken());
                        ((UserChatActivity) getActivity()).sendImage(photo.getToken());
                        // dismiss is called for each item, but the loop still goes on over the
                        // rest of the selected items.
                        dismiss();
                    } else {
                        ((UserChatActivity) getActivity()).sendVideo(photo.getToken());
                        dismiss();
                    }
                }
                // Clearing after sending stops the next showing from starting with these items.
                selectedPhotos.clear();
            }
        }
    }

    @Override
    public void onPositionSelected(int count) {
        // The count argument is ignored; the bar's visibility follows the size of the static list.
        if (selectedPhotos.size() > 0) {
            senderLayout.setVisibility(View.VISIBLE);
        } else {
            senderLayout.setVisibility(View.GONE);
        }
    }
}

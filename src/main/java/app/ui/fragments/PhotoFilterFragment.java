/*
 * Shows a chosen image, lets the user tap filter thumbnails to preview each filter on it, and on
 * Next saves the result and passes the saved file's path to the upload screen. Path, output name
 * and crop type arrive through arguments read in onCreate; onCreateView calls setupUi, which
 * decodes the preview, gives the adapter an empty list and starts buildThumbnails on a background
 * thread that fills that list. A tap reaches onFilterApplied through the adapter, which filters a
 * fresh copy of originalBitmap and refreshes exportBitmap, the bitmap that Next writes to disk.
 */
package app.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.pellelix.blufff.Activity.CropImageActivity;
import com.pellelix.blufff.Activity.ThumbnailAdapter;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.BitmapUtils;

import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoFilterFragment extends Fragment implements ThumbnailAdapter.FilterListener {


    View rootView;
    TextView nextButton;
    String imagePath;
    String outputName;
    List<ThumbnailItem> filterItems;
    ThumbnailAdapter filterAdapter;
    RecyclerView recyclerView;
    /**
     * Unfiltered decode of imagePath; no filter is run on it directly, so every filter starts from
     * the same pixels.
     */
    Bitmap originalBitmap;
    /**
     * Working copy that a filter is run on; replaced on every thumbnail tap.
     */
    Bitmap filteredBitmap;
    /**
     * The bitmap Next saves; it starts as an unfiltered copy, so pressing Next before any tap
     * saves the original image.
     */
    Bitmap exportBitmap;
    ImageView previewImage;
    /**
     * Handed to the adapter and later to the upload screen along with the saved path.
     */
    int cropType;

    public PhotoFilterFragment() {
    }

    public PhotoFilterFragment(String path, String output,  int cropType) {
        imagePath = path;
        outputName = output;
        this.cropType = cropType;
        // The argument Bundle carries all three so they survive recreation.
        Bundle args = new Bundle();
        args.putString("image_path", path);
        args.putString("output_name", output);
        args.putInt("crop_type", cropType);
        setArguments(args);
    }


    /**
     * Reads only the bounds first, since inJustDecodeBounds fills outWidth and outHeight without
     * allocating pixels, then decodes the whole file and scales it to those same dimensions.
     * imagePath must point to a decodable image, because decodeFile returns null otherwise and the
     * scaling step then fails.
     */
    private void loadPreview() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, o);

        int imageHeight = o.outHeight;
        int imageWidth = o.outWidth;
        Log.e("ttt", "imageWidth..- " + imageWidth + "  imageHeight....- " + imageHeight);

        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        Bitmap sizeBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);


        originalBitmap = sizeBitmap;
        // Both copies are mutable ARGB_8888 bitmaps, so a filter can write into them.
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        exportBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Replaces the preview's layout params with match-parent ones carrying the ratio below
        // before the bitmap is set.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.dimensionRatio = "1.1";
        previewImage.setLayoutParams(layoutParams);
        previewImage.setImageBitmap(originalBitmap);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores all three values that the three-argument constructor put into the arguments.
        if (getArguments() != null) {
            imagePath = getArguments().getString("image_path");
            outputName = getArguments().getString("output_name");
            cropType = getArguments().getInt("crop_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo_filters, container, false);
        setupUi();
        return rootView;
    }

    public void setupUi() {
        previewImage = rootView.findViewById(R.id.imagePreview);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        nextButton = rootView.findViewById(R.id.tv_nxt);

        // Must run before any thumbnail tap can reach onFilterApplied, which copies
        // originalBitmap.
        loadPreview();
        filterItems = new ArrayList<>();

        // The adapter keeps this same list instance; buildThumbnails clears and refills it in
        // place, so the field must not be reassigned.
        filterAdapter = new ThumbnailAdapter(getActivity(), filterItems, cropType, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recyclerView.setAdapter(filterAdapter);

        // Passing null makes buildThumbnails decode small thumbnails from imagePath instead of
        // scaling a given bitmap.
        buildThumbnails(null);

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is saved on the UI thread; the progress dialog then stays up for a
                // fixed 500 ms before the upload screen replaces this one.
                AppUtils.showProgressDialog(getActivity());
                File bit = AppUtils.saveBitmap(exportBitmap, getContext(), outputName);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.dismissProgressDialog();
                        ((CropImageActivity) getActivity()).showFragment(new UploadPostFragment(bit.getAbsolutePath(), cropType));
                    }
                }, 500);

            }
        });

    }

    /**
     * With a null argument, decodes imagePath downsampled towards 100x100; otherwise scales the
     * given bitmap to exactly 100x100. The resulting single thumbnail is shared by every item: the
     * first has no filter, then one item per filter in the pack, and the processed items are
     * appended to the adapter's list.
     */
    public void buildThumbnails(final Bitmap bitmap) {
        // Taken on the calling thread, so the thread below still has it if the user leaves.
        final android.app.Activity activity = getActivity();
        Runnable r = new Runnable() {
            public void run() {
                Bitmap thumbImage;
                int THUMBNAIL_WIDTH = 100;
                int THUMBNAIL_HEIGHT = 100;
                if (bitmap == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    // Calculate inSampleSize
                    options.inSampleSize = BitmapUtils.calculateInSampleSize(options, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
                    // Turned off so that the second decode returns pixels instead of only the
                    // bounds again.
                    options.inJustDecodeBounds = false;
                    thumbImage = BitmapFactory.decodeFile(imagePath, options);
                } else {
                    thumbImage = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, false);
                }

                // If the file cannot be decoded, the list stays as it was and the adapter shows
                // nothing new.
                if (thumbImage == null)
                    return;

                // ThumbnailsManager is used only through static calls, so its queued thumbs are
                // shared state; clearing it and the list first keeps a second call from adding
                // every item twice.
                ThumbnailsManager.clearThumbs();
                filterItems.clear();

                // unfiltered thumbnail first, then one per filter
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = thumbImage;
                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = com.zomato.photofilters.FilterPack.getFilterPack(activity);

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }

                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(activity);
                // The list is filled on this background thread; only the adapter refresh below is
                // posted to the UI thread.
                filterItems.addAll(thumbs);


                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // notifyDataSetChanged touches views, so it has to run on the UI thread.
                        filterAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        new Thread(r).start();
    }

    @Override
    public void onFilterApplied(Filter filter) {
        // Copying originalBitmap on each tap drops the previous filter, so tapping filter A and
        // then filter B shows only B.
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        previewImage.setImageBitmap(filter.processFilter(filteredBitmap));
        // exportBitmap is copied from filteredBitmap after processFilter has run on it, so Next
        // saves the bitmap of the latest tap.
        exportBitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}

/*
 * Lets the user crop an image whose file path arrives in the "ImageUri" intent extra, choosing
 * among three aspect ratios, then stores the crop and opens a filter screen on top of it. onCreate
 * inflates the layout and calls initViews, which binds the views, loads the image at 3:4 and wires
 * the listeners. Each ratio handler records a code in selectedRatio, applies the ratio when
 * hasEnoughSize allows it, and recolors the three buttons. The next button writes the cropped
 * bitmap with AppUtils.saveBitmap and hands its path, file name and selectedRatio to
 * PhotoFilterFragment through showFragment.
 */
package com.pellelix.blufff.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import app.ui.fragments.PhotoFilterFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropImageActivity extends AppCompatActivity {

    private ImageCropView cropView;
    LinearLayout ratio11Button, ratio34Button, ratio169Button;
    TextView nextText;
    /**
     * Ratio code sent to PhotoFilterFragment: 1 for 1:1, 2 for 3:4, 3 for 16:9. It starts at 2 to
     * match the 3:4 ratio and blue tint that initViews sets up.
     */
    int selectedRatio = 2;

    /**
     * Returns false when the view has no bitmap yet. Otherwise only one side has to reach its
     * ratio term, because of the OR. For example, asking for 16:9 on a 10x5 bitmap gives 10 >= 16
     * false and 5 >= 9 false, so the result is false.
     */
    private boolean hasEnoughSize(int ratioW, int ratioH) {
        Bitmap bitmap = cropView.getViewBitmap();
        if (bitmap == null) return false;

        int realW = bitmap.getWidth();
        int realH = bitmap.getHeight();

        return realW >= ratioW || realH >= ratioH;
    }

    private void onRatio11Clicked(View view) {
        Log.d("TAG", "click 1 : 1");
        // This is set before the size check, so it changes even when the toast branch runs and the
        // crop frame keeps its old ratio.
        selectedRatio = 1;
        if (hasEnoughSize(1, 1)) {
            cropView.setAspectRatio(1, 1);
        } else {
            Toast.makeText(this, "not Crop", Toast.LENGTH_SHORT).show();
        }
        // The chosen button is tinted blue and the other two are reset to the color for the
        // current night mode. If the night flag is neither YES nor NO, no case matches and the
        // other two keep their old tint.
        ratio11Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlue)));
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                ratio34Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_black)));
                ratio169Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_black)));
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                ratio34Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_white)));
                ratio169Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_white)));
                break;
        }
    }

    private void onRatio34Clicked(View view) {
        Log.d("TAG", "click 3 : 4");
        // Same pattern as the 1:1 handler: record code 2, try 3:4, then highlight this button and
        // reset the other two.
        selectedRatio = 2;
        if (hasEnoughSize(3, 4)) {
            cropView.setAspectRatio(3, 4);
        } else {
            Toast.makeText(this, "not Crop", Toast.LENGTH_SHORT).show();
        }
        ratio34Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlue)));
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                ratio11Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_black)));
                ratio169Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_black)));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                ratio11Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_white)));
                ratio169Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_white)));
                break;
        }
    }

    private void onRatio169Clicked(View view) {
        // Same pattern as the 1:1 handler: record code 3, try 16:9, then highlight this button and
        // reset the other two.
        selectedRatio = 3;
        Log.d("TAG", "click 16 : 9");
        if (hasEnoughSize(16, 9)) {
            cropView.setAspectRatio(16, 9);
        } else {
            Toast.makeText(this, "not Crop", Toast.LENGTH_SHORT).show();
        }

        ratio169Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlue)));
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                ratio34Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_black)));
                ratio11Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_black)));
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                ratio34Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_white)));
                ratio11Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.req_btn_white)));
                break;
        }
    }

    public void initViews() {
        cropView = findViewById(R.id.image);
        ratio11Button = findViewById(R.id.ratio11btn);
        ratio34Button = findViewById(R.id.ratio34btn);
        ratio169Button = findViewById(R.id.ratio169btn);
        nextText = findViewById(R.id.tv_nxt);

        Log.e("tttt", "crop image input: " + getIntent().getStringExtra("ImageUri"));
        // The extra is passed on as a file path, not parsed as a URI.
        cropView.setImageFilePath(getIntent().getStringExtra("ImageUri"));
        // This initial state must agree with selectedRatio's default of 2 and with the blue tint
        // applied to ratio34Button just below.
        cropView.setAspectRatio(3, 4);

        ratio34Button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlue)));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.ratio11btn).setOnClickListener(view -> onRatio11Clicked(view));

        findViewById(R.id.ratio34btn).setOnClickListener(view -> onRatio34Clicked(view));

        findViewById(R.id.ratio169btn).setOnClickListener(view -> onRatio169Clicked(view));
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cropping only happens while the view is not mid-scale. During a scale gesture
                // the user gets a toast instead.
                if (!cropView.isChangingScale()) {
                    Bitmap bitmap = cropView.getCroppedImage();
                    if (bitmap == null) {
                        return;
                    }
                    // Without write permission the tap does nothing: no file is written and no
                    // permission request is made.
                    if (ContextCompat.checkSelfPermission(CropImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Including milliseconds in the pattern keeps names distinct for saves
                        // made within the same second.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSSS").format(new Date());
                        // The enum constant's name becomes the extension, so the file name takes
                        // the form "Image_<stamp>.JPEG".
                        String file = "Image_" + timeStamp + "." + Bitmap.CompressFormat.JPEG;
                        final File saveFile = AppUtils.saveBitmap(bitmap, CropImageActivity.this, file);
                        // The fragment gets the saved file's absolute path, the bare file name and
                        // the ratio code.
                        showFragment(new PhotoFilterFragment(saveFile.getAbsolutePath(), file, selectedRatio));
                    }
                } else {
                    Toast.makeText(CropImageActivity.this, "fail_to_crop", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showFragment(Fragment fragment) {
        // The returned name is discarded, so this line has no effect.
        fragment.getClass().getName();

        // Reordering is allowed so that the fragment manager can optimize operations that run
        // close together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        // The four animations map to enter, exit, pop-enter and pop-exit, in that order.
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fadeout, R.anim.fadein, R.anim.slide_out);
        // The fragment is added over the crop views in frame_content rather than replacing them. A
        // fragment not yet added reports a null tag, so it is registered without one.
        transaction.add(R.id.frame_content, fragment,
                fragment.getTag());
        // Putting the transaction on the back stack makes the back button remove the fragment and
        // reveal the crop screen again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        AppUtils.applyNavigationBarColor(this);
        // This must run after setContentView, because initViews looks up views from the inflated
        // layout.
        initViews();
    }
}

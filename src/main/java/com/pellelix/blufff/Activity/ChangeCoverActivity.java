/*
 * Shows a user's cover or profile picture and lets the user replace it. initViews reads the image
 * path and two flags from the intent and loads the image. tv_change opens the gallery, and
 * onActivityResult passes the picked file's path to CropProfileFragment. The static showImage
 * displays a chosen image and reveals the done button. Done calls uploadImage, which compresses
 * and uploads the file, then asks the API to write the new path into the user's row. Views, flags
 * and the context are static fields shared with showImage, so they hold one screen's state at a
 * time.
 */
package com.pellelix.blufff.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.fragments.CropProfileFragment;

import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;
import com.shopgun.android.zoomlayout.ZoomLayout;

import app.api.RetrofitClient;

import java.io.File;
import java.util.HashMap;

import retrofit2.Response;

public class ChangeCoverActivity extends AppCompatActivity implements View.OnClickListener {
    static ImageView coverImageView;
    static ImageView profileImageView;
    static LinearLayout closeLayout;
    static LinearLayout doneLayout;
    /**
     * These are request codes for startActivityForResult. Only pickRequestCode is used to start an
     * activity in this class.
     */
    static int otherRequestCode = 1;
    static int pickRequestCode = 0;
    static String imagePath;
    /**
     * These boxed flags are set in initViews from intent extras. showImage, uploadImage and
     * onClick unbox them, so those must run after initViews.
     */
    static Boolean isOtherProfile;
    static Boolean isCoverPhoto;
    TextView changeText;
    /**
     * Holds the picked image: a content URI string after onActivityResult, or the path later given
     * to showImage. uploadImage compresses from this value.
     */
    private static String selectedImagePath;
    static Context activityContext;
    ZoomLayout coverZoomLayout, profileZoomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pellelix.blufff.R.layout.activity_change_cover);
        AppUtils.applyNavigationBarColor(ChangeCoverActivity.this);
        initViews();
    }

    /**
     * It is static, so it can be called without an activity reference. It depends on the static
     * views and context that initViews sets and onDestroy clears.
     */
    public static void showImage(String img_path) {
        selectedImagePath = img_path;
        doneLayout.setVisibility(View.VISIBLE);
        // Cover images load through the activity context, profile images through the application
        // context.
        if (isCoverPhoto)
            com.bumptech.glide.Glide.with(activityContext).load(img_path).placeholder(R.drawable.cover_dark).into(coverImageView);
        else
            com.bumptech.glide.Glide.with(BluffApplication.getAppContext()).load(img_path).placeholder(R.drawable.ic_avatar_placeholder).into(profileImageView);

    }

    public void initViews() {
        activityContext = this;
        closeLayout = findViewById(R.id.iv_close);
        coverImageView = findViewById(R.id.iv_image_cover);
        profileImageView = findViewById(R.id.iv_image_profile);
        changeText = findViewById(R.id.tv_change);
        doneLayout = findViewById(R.id.iv_done);
        coverZoomLayout = findViewById(R.id.zoomLayout1);
        profileZoomLayout = findViewById(R.id.zoomLayout2);

        coverImageView.setOnClickListener(this);
        changeText.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);

        doneLayout.setVisibility(View.GONE);
        // img_path is the image path before the CDN base is prefixed. isotherProfile true hides
        // tv_change. isCoverPhoto picks which zoom layout and image view are shown.
        imagePath = getIntent().getStringExtra("img_path");
        isOtherProfile = getIntent().getBooleanExtra("isotherProfile", false);
        isCoverPhoto = getIntent().getBooleanExtra("isCoverPhoto", false);
        if (isOtherProfile)
            changeText.setVisibility(View.GONE);
        else
            changeText.setVisibility(View.VISIBLE);
        if (isCoverPhoto) {
            profileZoomLayout.setVisibility(View.GONE);
            coverZoomLayout.setVisibility(View.VISIBLE);

            // The stored path is relative, so the CDN base is put in front before Glide loads it.
            // The placeholder shows until the image arrives.
            String imagePath_a = "https://cdn.example/" + imagePath;
            com.bumptech.glide.Glide.with(ChangeCoverActivity.this).load(imagePath_a).placeholder(R.drawable.cover_dark).into(coverImageView);
        } else {
            profileZoomLayout.setVisibility(View.VISIBLE);
            coverZoomLayout.setVisibility(View.GONE);
            String imagePath_p = "https://cdn.example/" + imagePath;
            com.bumptech.glide.Glide.with(ChangeCoverActivity.this).load(imagePath_p).placeholder(R.drawable.ic_avatar_placeholder).into(profileImageView);
        }
    }

    /**
     * Compresses selectedImagePath and uploads it with the cover or profile photo type. It then
     * sets column columnName of tbl_register_user for the row whose id is the saved user id,
     * authorized with the saved token as a bearer token.
     */
    public void uploadImage(String imageUri, String columnName) {
        AppUtils.showProgressDialog(this);

        String token = PrefsHelper.getString("login_token");
        String authToken = "Bearer " + token;
        int uId = PrefsHelper.getInt("login_user_id");
        String uploadImagePath = "";
        if (isCoverPhoto) {
            if (imageUri != null && imageUri.toString().length() != 0) {
                File selectedImageFile = AppUtils.compressImage(ChangeCoverActivity.this, selectedImagePath, "Cover");
                if (selectedImageFile != null) {
                    String imageName = selectedImageFile.getName();
                    uploadImagePath = BluffApplication.uploadFile(ChangeCoverActivity.activityContext, imageName, selectedImageFile, AppUtils.getCoverPhotoType());
                }
            }
        } else {
            if (selectedImagePath != null && selectedImagePath.toString().length() != 0) {
                File selectedImageFile = AppUtils.compressImage(ChangeCoverActivity.this, selectedImagePath, "Profile");
                if (selectedImageFile != null) {
                    String imageName = selectedImageFile.getName();
                    uploadImagePath = BluffApplication.uploadFile(ChangeCoverActivity.activityContext, imageName, selectedImageFile, AppUtils.getProfilePhotoType());
                }
            }
        }

        HashMap<String, Integer> whereMap = new HashMap<>();
        whereMap.put("id", uId);

        HashMap<String, String> params = new HashMap<>();
        params.put("table_name", "tbl_register_user");
        params.put("table_column", columnName);
        // If compression or upload gave no path, the column is written with the original imagePath
        // from the intent.
        if (uploadImagePath != null && uploadImagePath.length() != 0)
            params.put("table_column_value", uploadImagePath);
        else
            params.put("table_column_value", imagePath);

        RetrofitClient.getInstance().getApi().updateRecord(whereMap, params, authToken).enqueue(new retrofit2.Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(retrofit2.Call<FollowStatusResponse> call, Throwable t) {
                // The progress dialog opened at the start of uploadImage is dismissed on both
                // outcomes.
                AppUtils.dismissProgressDialog();
                Log.d("EditProfileFragment", "onFailure: " + t.getMessage());
                Toast.makeText(BluffApplication.getAppContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(retrofit2.Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                FollowStatusResponse headerBean = response.body();
                AppUtils.dismissProgressDialog();
                // A null body, as Retrofit returns for a non-2xx status, leaves the screen open
                // with no message.
                if (headerBean != null) {
                    if (headerBean.getSuccess()) {
                        // On success, the file at the original imagePath is deleted through
                        // BluffApplication and the screen closes. The server's message is toasted
                        // whether or not the update succeeded.
                        BluffApplication.deleteFile(BluffApplication.getAppContext(), imagePath);
                        finish();
                    }
                    Toast.makeText(BluffApplication.getAppContext(), headerBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adds the fragment over frame_content and uses its class name as both tag and back-stack
     * name. Back then pops it with the slide_out animation instead of closing the activity.
     */
    public void showFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fadeout, R.anim.fadein, R.anim.slide_out);
        transaction.add(R.id.frame_content, fragment, backStateName);
        transaction.addToBackStack(backStateName);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == otherRequestCode) {

            } else if (requestCode == pickRequestCode) {
                // The gallery returns a content URI. Its string form is kept in selectedImagePath,
                // while the resolved file path goes to CropProfileFragment together with the cover
                // flag.
                Uri selectedImage = data.getData();
                selectedImagePath = String.valueOf(selectedImage);

                String imagePath = AppUtils.getRealPathFromUri(Uri.parse(selectedImagePath));
                showFragment(new CropProfileFragment(imagePath, isCoverPhoto, 2));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the closing transition uses the slide-up animations.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static references only if this instance set them, so a newer instance that
        // already ran initViews keeps its views. It also stops the static fields from holding the
        // destroyed activity.
        if (activityContext == this) {
            activityContext = null;
            coverImageView = null;
            profileImageView = null;
            closeLayout = null;
            doneLayout = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.iv_done:
                // Cover pictures are written to column cover_photo, profile pictures to photo.
                if (isCoverPhoto)
                    uploadImage(selectedImagePath, "cover_photo");
                else
                    uploadImage(selectedImagePath, "photo");
                break;

            case R.id.tv_change:
                if (isCoverPhoto) {

                } else {

                }
                // Opens the gallery picker. The result comes back to onActivityResult under
                // pickRequestCode.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, pickRequestCode);
                break;
        }
    }
}

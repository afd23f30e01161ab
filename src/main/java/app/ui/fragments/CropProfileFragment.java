/*
 * Lets the user crop an image file at a fixed aspect ratio, 16:9 when isWideRatio is set and 1:1
 * otherwise, and hands the saved result back. The next button crops the image and saves it as a
 * timestamped JPEG through AppUtils.saveBitmap. With a crop target of 1 the path goes to
 * EditProfileActivity; with any other target it goes to ChangeCoverActivity.showImage. The path,
 * ratio and target are kept in the argument Bundle so a recreated fragment gets them back in
 * onCreate.
 */
package app.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pellelix.blufff.R;
import com.pellelix.blufff.Activity.ChangeCoverActivity;
import com.pellelix.blufff.Activity.EditProfileActivity;
import com.pellelix.blufff.utils.AppUtils;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 */
public class CropProfileFragment extends Fragment {

    View rootView;

    String imagePath;
    boolean isWideRatio;
    /**
     * 1 sends the result to the profile editor; any other value sends it to the cover screen.
     */
    int cropTarget;

    private ImageCropView cropView;
    TextView nextButton;

    public CropProfileFragment() {
        // Required empty public constructor
    }

    public CropProfileFragment(String croppedImagePath, boolean isWideRatio, int cropTarget) {
        imagePath = croppedImagePath;
        this.isWideRatio = isWideRatio;
        this.cropTarget = cropTarget;
        // The argument Bundle carries all three so they survive recreation.
        Bundle args = new Bundle();
        args.putString("image_path", croppedImagePath);
        args.putBoolean("is_wide_ratio", isWideRatio);
        args.putInt("crop_target", cropTarget);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the three-argument constructor sets arguments, so after the no-argument constructor
        // the fields keep their defaults.
        if (getArguments() != null) {
            imagePath = getArguments().getString("image_path");
            isWideRatio = getArguments().getBoolean("is_wide_ratio");
            cropTarget = getArguments().getInt("crop_target");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_crop_profile, container, false);
        setupViews();
        return rootView;
    }

    public void setupViews() {

        cropView = rootView.findViewById(com.karumi.dexter.R.id.image);
        nextButton = rootView.findViewById(R.id.tv_nxt);

        Log.e("tttt","crop image input: "+imagePath);
        cropView.setImageFilePath(imagePath);

        if (isWideRatio)
            cropView.setAspectRatio(16,9);
        else
            cropView.setAspectRatio(1,1);

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No crop is taken while a scale gesture is still settling; only that case shows
                // the toast. A null bitmap or a missing storage permission does nothing without
                // any message.
                if (!cropView.isChangingScale()) {
                    Bitmap b = cropView.getCroppedImage();
                    if (b != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // A timestamp down to the millisecond gives each saved crop its own file
                        // name.
                        @SuppressLint("SimpleDateFormat") String imageName = "Image_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSSS").format(new Date()) + ".JPEG";
                        File image = AppUtils.saveBitmap(b, getContext(), imageName);
                        if (image.getAbsolutePath() != null) {

                            // For the profile target the path is passed on before going back; for
                            // the cover target the screen goes back first and the static showImage
                            // gets the path afterwards.
                            if (cropTarget == 1) {
                                // If the host is not the profile editor, the path is dropped but
                                // the screen still goes back.
                                if (getActivity() instanceof EditProfileActivity) {
                                    EditProfileActivity editProfileActivity = (EditProfileActivity) getActivity();
                                    editProfileActivity.updateImageUrl(image.getAbsolutePath());
                                }
                                getActivity().onBackPressed();
                            } else {
                                getActivity().onBackPressed();
                                ChangeCoverActivity.showImage(image.getAbsolutePath());
                            }

                        }
                    }
                } else {
                    Toast.makeText(getContext(), "fail_to_crop", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

/*
 * Shows a bottom sheet that offers to add a profile picture, a cover picture or both, and on
 * Select opens the matching activity. The type enters through the constructor, travels in the
 * argument Bundle and is read back in onCreate, so setupViews, called from onCreateView, sees it
 * when it picks the title. onCreateView also colours the navigation bar to match night mode and,
 * once the dialog is shown, clears the bottom sheet container's background. Both buttons go
 * through onClick: Later only dismisses, while Select calls openSelection, which starts an
 * activity and then dismisses.
 */
package app.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pellelix.blufff.Activity.ChangeCoverActivity;
import com.pellelix.blufff.Activity.EditProfileActivity;
import com.pellelix.blufff.R;

public class AddPhotoDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; setupViews looks up all three text views inside it, so it can only
     * run after inflation.
     */
    View rootView;

    TextView laterView;
    TextView selectView;
    TextView titleView;

    // 1 = profile picture, 2 = cover picture, 3 = both
    int photoType;

    /**
     * photoType stays 0 here unless arguments carry it, so no title is set and Select only
     * dismisses the sheet.
     */
    public AddPhotoDialog() {

    }

    /**
     * Sets the field directly and also writes it to the arguments; onCreate reads the same value
     * back, so both paths agree.
     */
    public AddPhotoDialog(int type) {
        photoType = type;
        // The argument Bundle carries the type so it survives recreation.
        Bundle args = new Bundle();
        args.putInt("photo_type", type);
        setArguments(args);
    }
    private void setupViews(){
        laterView = rootView.findViewById(R.id.later);
        selectView = rootView.findViewById(R.id.select);
        titleView = rootView.findViewById(R.id.tv_title);


        // Both buttons share onClick, which tells them apart by view id.
        laterView.setOnClickListener(this::onClick);
        selectView.setOnClickListener(this::onClick);


        // Any type other than 3, 2 or 1 leaves the title text that the layout was inflated with.
        if (photoType == 3){
            titleView.setText("Add profile and Cover Picture");
        }else if (photoType == 2){
            titleView.setText("Add Cover picture");
        }else if (photoType == 1){
            titleView.setText("Add profile picture");

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the no-argument constructor was used and no Bundle was set
        // later; photoType then keeps 0.
        if (getArguments() != null) {
            photoType = getArguments().getInt("photo_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_option_addprofile, container, false);
        // Setting the navigation bar colour needs API 21, so older devices keep the window as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window =  getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Masking uiMode keeps only the night bits; if night mode is undefined, neither case
            // matches and the bar colour is not changed.
            int nightModeFlags = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    window.setNavigationBarColor(Color.BLACK);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    window.setNavigationBarColor(Color.WHITE);
                    break;
            }
        }
        setupViews();

        // The bottom sheet container exists only once the dialog is shown, so its background is
        // cleared in the show listener rather than here.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.karumi.dexter.R.id.design_bottom_sheet);

                // If the container id is not found, the default background is left in place.
                if (bottomSheet == null) return;
                bottomSheet.setBackground(null);
            }
        });


        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select:
                openSelection();
                break;
            case R.id.later:
                close();
                break;

        }
    }

    /**
     * Both the Later button and openSelection leave the sheet through this single dismiss path.
     */
    void close(){
        dismiss();
    }

    /**
     * Type 3 opens EditProfileActivity for result 100 to the profile. Types 2 and 1 open ChangeCoverActivity with
     * isCoverPhoto true or false. The sheet is dismissed in every case, including other type
     * values.
     */
    public void openSelection(){
        if (photoType == 3){
            Intent intent = new Intent(getActivity(), EditProfileActivity.class);
            // Started from the parent fragment so that its onActivityResult receives request code
            // 100; requireParentFragment throws if this dialog was not shown as a child fragment.
            requireParentFragment().startActivityForResult(intent, 100);
            // The slide animations apply to the hosting activity's transition into the newly
            // started one.
            requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        }else if (photoType == 2){
            Intent intent = new Intent(getContext(), ChangeCoverActivity.class);
            // Both single-picture cases pass isotherProfile false; only isCoverPhoto differs
            // between type 2 (true) and type 1 (false).
            intent.putExtra("isotherProfile", false);
            intent.putExtra("isCoverPhoto", true);
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }else if (photoType == 1){
            Intent intent = new Intent(getContext(), ChangeCoverActivity.class);
            intent.putExtra("isotherProfile", false);
            intent.putExtra("isCoverPhoto", false);
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }

        // Dismissed after the activity is started, so the sheet is already gone when the user
        // returns.
        close();
    }
}

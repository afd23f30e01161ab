/*
 * Shows a bottom sheet of message actions: forward, copy, unsend and delete. onCreateView inflates
 * the sheet layout and, on API 21 and later, colors the dialog's navigation bar black or white to
 * match night mode. It then routes clicks on all four action rows to this fragment's onClick. When
 * the dialog is shown, it clears the sheet container's background so the inflated layout's own
 * background shows.
 */
package app.ui.fragments;

import android.content.DialogInterface;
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
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pellelix.blufff.R;

public class MessageOptionsFragment extends BottomSheetDialogFragment implements View.OnClickListener{
    View rootView;

    LinearLayout forwardLayout,copyLayout,unsendLayout,deleteLayout;

    private void setupClickListeners(){
        forwardLayout = rootView.findViewById(R.id.ll_forward);
        copyLayout = rootView.findViewById(R.id.ll_copy);
        unsendLayout = rootView.findViewById(R.id.ll_unsend);
        deleteLayout = rootView.findViewById(R.id.ll_delete);

        deleteLayout.setOnClickListener(this);
        unsendLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        forwardLayout.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.layout_option_message, container, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // getDialog returns the dialog this fragment created before onCreateView, which
            // happens when the fragment is shown as a dialog.
            Window window = getDialog().getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits. An undefined mode
            // leaves the navigation bar color unchanged.
            int nightModeFlags = getContext().getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    window.setNavigationBarColor(Color.BLACK);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    window.setNavigationBarColor(Color.WHITE);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    //Do Nothing
                    break;
            }
        }

        setupClickListeners();

        // The show listener runs once the sheet's container view exists. If the lookup finds no
        // container, the background is left as it is.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(com.karumi.dexter.R.id.design_bottom_sheet);
                if (bottomSheet == null) return;
                bottomSheet.setBackground(null);
            }
        });

        return rootView;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }


}

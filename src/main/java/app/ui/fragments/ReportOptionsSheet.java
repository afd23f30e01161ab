/*
 * Shows a bottom sheet dialog that follows a report, with back and next buttons. onCreateView
 * inflates the layout, colors the navigation bar by night mode on Lollipop and later, wires both
 * buttons and clears the sheet container's background once the dialog shows. Next closes this
 * sheet and, when a reported item and a parent fragment were given to the two-argument
 * constructor, opens a FollowBottomSheet for that same item. With the no-argument constructor both
 * fields stay null, so next only closes the sheet.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.PostWithUser;

public class ReportOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    View contentView;
    PostWithUser reportedItem;
    Fragment parentFragment;

    /**
     * The system recreates fragments through this constructor, so after recreation reportedItem
     * and parentFragment are null.
     */
    public ReportOptionsSheet() {
    }

    public ReportOptionsSheet(PostWithUser reportedItem, Fragment parentFragment) {
        this.reportedItem = reportedItem;
        this.parentFragment = parentFragment;
    }

    private void setupButtons(){
        contentView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        contentView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first. If the item and parent are known, the follow-up sheet is
                // then shown on the parent fragment's child manager under the tag "Report".
                dismissSheet();
                if (parentFragment == null || reportedItem == null) {
                    return;
                }
                FollowBottomSheet followBottomSheet = new FollowBottomSheet(reportedItem,parentFragment);
                followBottomSheet.show(parentFragment.getChildFragmentManager(), "Report");
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_done_option_report, container,false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getDialog().getWindow();
            // setNavigationBarColor only takes effect while the window draws the system bar
            // backgrounds, so this flag is set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Masking uiMode keeps only the night bits; an undefined night value matches neither
            // case and leaves the navigation bar color unchanged.
            switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // set the dark theme...
                    window.setNavigationBarColor(Color.BLACK);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    // set the light theme...
                    window.setNavigationBarColor(Color.WHITE);
                    break;
            }
        }
        setupButtons();
        // The listener runs once the dialog is showing, when the sheet container can be found
        // inside it.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.karumi.dexter.R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }

                // Clearing the container's background leaves only the inflated layout's own
                // background drawn.
                bottomSheet.setBackground(null);
            }
        });
        return contentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
    /**
     * Both buttons close the sheet through this method.
     */
    void dismissSheet(){
        dismiss();
    }

}

/*
 * Bottom sheet offering close, report and block for the user in userId. setupViews hides report
 * and block when userId equals the logged-in id, and otherwise labels the block option from
 * isBlocked; clicks reach onClick, which forwards fixed codes to the listener. When the dialog
 * shows, the background of the sheet's container is cleared.
 */
package app.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.PrefsHelper;

import app.listener.OnPageListener;

public class UserActionSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    View rootView;
    LinearLayout closeLayout;
    TextView reportUserView, blockUserView;
    OnPageListener listener;
    int userId;
    boolean isBlocked;

    /**
     * An instance built this way has no listener and userId 0. Report and block clicks then just
     * dismiss the sheet.
     */
    public UserActionSheet() {
    }

    private void setupViews() {
        closeLayout = rootView.findViewById(R.id.llClose);
        reportUserView = rootView.findViewById(R.id.tvReportUser);
        blockUserView = rootView.findViewById(R.id.tvBlockUser);

        // No report/block actions on the user's own profile
        if (userId == PrefsHelper.getInt("login_user_id")) {
            reportUserView.setVisibility(View.GONE);
            blockUserView.setVisibility(View.GONE);
        } else {
            reportUserView.setVisibility(View.VISIBLE);
            blockUserView.setVisibility(View.VISIBLE);

            if (isBlocked) {
                blockUserView.setText(getResources().getString(R.string.unblocked));
            } else {
                blockUserView.setText(getResources().getString(R.string.blocked));
            }
        }

        closeLayout.setOnClickListener(this);
        reportUserView.setOnClickListener(this);
        blockUserView.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and wired before the dialog is shown, so the show listener below runs
        // with the content already in place.
        rootView = inflater.inflate(R.layout.layout_profile_setting, container, false);
        setupViews();
        // Runs when the dialog appears and the bottom sheet container exists; clearing its
        // background leaves only the inflated layout's own background visible. If the container is
        // not found, nothing changes.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(
                        com.karumi.dexter.R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }
                bottomSheet.setBackground(null);
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llClose || listener == null) {
            dismiss();
        }else if (id == R.id.tvReportUser) {
            // Report sends 8 and block sends 7. The sheet stays open for both; only close (or a
            // missing listener) dismisses it.
            listener.onPageSelected(8);
        }else if (id == R.id.tvBlockUser) {
            // 7 is sent whichever label is showing; the call carries no blocked state, only the
            // code.
            listener.onPageSelected(7);
        }
    }

    /**
     * These fields are not written to saved state, so a sheet the system recreates through the
     * empty constructor has the defaults described there.
     */
    public UserActionSheet(int userId, boolean isBlocked, OnPageListener listener) {
        this.listener = listener;
        this.userId = userId;
        this.isBlocked = isBlocked;
    }
}

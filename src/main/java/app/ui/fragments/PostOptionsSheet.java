/*
 * Presents a bottom sheet of actions on one post and routes every row tap through a single onClick
 * switch. The caller supplies the post, its list position and a PostActionListener. Sharing and
 * copying are handled here. Delete first closes the sheet, then asks for confirmation in a
 * separate dialog whose confirm button reports back to the listener.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.PostWithUser;

public class PostOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView and read by bindViews, so bindViews must run after inflation.
     */
    View rootView;
    /**
     * Post, listener and position come only from the four-argument constructor and are handed back
     * unchanged when deletion is confirmed.
     */
    PostWithUser post;
    PostActionListener listener;
    int postPosition;
    LinearLayout shareLayout, copyLayout, deleteLayout, editLayout, insightsLayout, promoteLayout, cancelLayout;

    /**
     * Used only when the system recreates the sheet. No listener can be restored, so onCreate
     * dismisses it.
     */
    public PostOptionsSheet() {
    }

    /**
     * Keeps the listener, position and post that the delete confirmation hands back to the caller.
     */
    public PostOptionsSheet(PostActionListener listener, boolean follow, int postPosition, PostWithUser post){
        this.listener = listener;
        this.postPosition = postPosition;
        this.post = post;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_option_mypost, container, false);
        // setNavigationBarColor exists only from Lollipop on, so older devices keep the default
        // bar colour. The system-bar flag lets the window draw the chosen colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Masking uiMode keeps only the night bits, so a night configuration yields
            // UI_MODE_NIGHT_YES whatever the other mode bits hold. Undefined leaves the theme's
            // colour.
            int nighMode= getContext().getResources().getConfiguration().uiMode&
                    Configuration.UI_MODE_NIGHT_MASK;

            switch (nighMode)
            {
                case Configuration.UI_MODE_NIGHT_UNDEFINED :
                    break;
                case Configuration.UI_MODE_NIGHT_NO :
                    window.setNavigationBarColor(Color.WHITE);
                    break;
                case Configuration.UI_MODE_NIGHT_YES :
                    window.setNavigationBarColor(Color.BLACK);

                    break;
            }

        }
        bindViews();
        // The sheet's container is reachable only once the dialog is shown, so its background is
        // cleared here. The null check covers a dialog without that id.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.karumi.dexter.R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }
                bottomSheet.setBackground(null);
            }
        });
        return rootView;
    }

    /**
     * Seven rows are looked up and this sheet listens to each of them. The switch in onClick
     * decides which taps act.
     */
    private void bindViews() {
        shareLayout = rootView.findViewById(R.id.ll_share);
        copyLayout = rootView.findViewById(R.id.ll_copy);
        deleteLayout = rootView.findViewById(R.id.ll_delete);
        editLayout = rootView.findViewById(R.id.ll_edit);
        insightsLayout = rootView.findViewById(R.id.ll_insights);
        promoteLayout = rootView.findViewById(R.id.ll_promote);
        cancelLayout = rootView.findViewById(R.id.ll_cancel);

        shareLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        insightsLayout.setOnClickListener(this);
        promoteLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    /**
     * Builds a plain, non-cancelable dialog, so only its two buttons close it. It is stretched to
     * full width at the bottom of the screen, with a transparent window background so the layout's
     * own shape shows.
     */
    public void showDeleteDialog(int postPosition) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(com.pellelix.blufff.R.layout.dialog_delete_post);
        dialog.setCancelable(false);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the dialog's other window settings while only
        // width and gravity are overridden.
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(wmlp);
        TextView delete = dialog.findViewById(com.pellelix.blufff.R.id.btn_delete);
        TextView cancel = dialog.findViewById(com.pellelix.blufff.R.id.btn_cancel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Action code 0 is what this sheet sends for a confirmed delete. The position is
                // the one passed to showDeleteDialog.
                listener.onPostAction(post, 0, postPosition);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Only share, copy, delete and cancel have cases, so taps on any other bound row do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_share:
                sharePost();
                break;

            case R.id.ll_copy:
                copyLink();
                break;

            case R.id.ll_delete:
                deletePost();
                break;

            case R.id.ll_cancel:
                cancel();
                break;
        }
    }

    void cancel() {
        dismiss();
    }

    void copyLink() {
        Context postContext= getActivity();

        Context context= BluffApplication.getAppContext();
        ClipboardManager clipboard= (ClipboardManager)postContext.getSystemService(context.CLIPBOARD_SERVICE);
        // The label names the clip for the system. The copied text is a fixed link, not one built
        // from the post.
        ClipData clip= ClipData.newPlainText("Copy Link","http://share-link.example/app");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), "Copy Link", Toast.LENGTH_LONG).show();
    }

    /**
     * The sheet is dismissed before the confirmation opens. The dialog has its own window on the
     * activity, so it stays up after the sheet is gone.
     */
    void deletePost() {
        dismiss();
        showDeleteDialog(postPosition);
    }

    /**
     * Sends a plain-text ACTION_SEND with the app name as subject and a fixed store link as body.
     * It is wrapped in a chooser, so the user picks the target app each time.
     */
    void sharePost() {
        dismiss();
        Intent sharingIntent= new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody= "https://play.google.com/store/apps/details?id=de.hdodenhof.circleimageview";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(com.karumi.dexter.R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        getActivity().startActivity(Intent.createChooser(sharingIntent, "choose one"));
    }

    /**
     * Implemented by the caller to act on a chosen post. The action is an int code, and this sheet
     * only sends 0.
     */
    public interface PostActionListener {
        void onPostAction(PostWithUser post, int action, int postPosition);
    }
}

/*
 * Bottom sheet of actions on another user's post: share, copy link, report, follow toggle and
 * cancel. initViews sets the follow label from the author's cached follow state. A tap on the
 * follow row sets an expected label, disables the button and calls the follow API. Success stores
 * the server's state, broadcasts it and closes the sheet; failure restores the label. Report opens
 * ReportPostSheet through the parent fragment, so a sheet recreated without one dismisses itself
 * in onCreate.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostOptionsSheet2 extends BottomSheetDialogFragment implements View.OnClickListener {

   View rootView;
    LinearLayout shareButton, copyButton, reportButton, stopBelievingButton, cancelButton;
    /**
     * Passed as followUser's position argument.
     */
    int sourceId;
    TextView followButton;
    /**
     * The post and its author; initViews reads the follow state here, and followUser writes the
     * server's new state back.
     */
    PostWithUser postInfo;




    private OptionsListener listener;
    /**
     * Needed by openReportDialog, whose report sheet is shown on this fragment's parent fragment
     * manager.
     */
    Fragment parentFragment;

    /**
     * Used only when the system recreates the sheet. No parent fragment can be restored, so
     * onCreate dismisses it.
     */
    public PostOptionsSheet2() {
    }

    /**
     * postInfo must be non-null, because initViews reads its user as soon as the view is created.
     */
    public PostOptionsSheet2(Fragment parentFragment, boolean isArchivePost, int sourceId, PostWithUser postInfo){

        this.listener = listener;
        this.sourceId = sourceId;
        this.postInfo = postInfo;
        this.parentFragment=parentFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (parentFragment == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_option_otherpost, container, false);

        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Match the navigation bar to the night mode
            switch (getActivity().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                // UI_MODE_NIGHT_UNDEFINED matches neither case and leaves the bar colour
                // unchanged.
                case Configuration.UI_MODE_NIGHT_YES: {
                    window.setNavigationBarColor(Color.BLACK);
                    break;
                }
                case Configuration.UI_MODE_NIGHT_NO: {
                    window.setNavigationBarColor(Color.WHITE);
                    break;
                }
            }
        }
        initViews();

        // On show, the material container's default background is removed, so only the inflated
        // layout's own background is visible.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // If the material container is not found, the dialog keeps its default look.
                if (bottomSheet == null) {
                    return;
                }
                bottomSheet.setBackground(null);
            }
        });

        return rootView;
    }

    /**
     * Binds views and listeners, and derives the follow label. followUser calls it again after a
     * failed request to show the cached state.
     */
    private void initViews()
    {
        shareButton = (LinearLayout) rootView.findViewById(R.id.ll_share);
        copyButton = (LinearLayout) rootView.findViewById(R.id.ll_copy);
        reportButton = (LinearLayout) rootView.findViewById(R.id.ll_report);
        stopBelievingButton = (LinearLayout) rootView.findViewById(R.id.ll_stopBelieving);
        cancelButton = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
        followButton = (TextView) rootView.findViewById(R.id.tv_follow);
        shareButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        stopBelievingButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Label rules: followingByYou 1 gives the stop-believing text and 2 gives requested. 0
        // with followByUser 1 gives follow back, for example followingByYou 0 and followByUser 1.
        // Every other combination gives follow.
        int followingByYou  = postInfo.getUser().getFollowingByYou();
        int followByUser  = postInfo.getUser().getFollowByUser();
        if(followingByYou == 1){
            followButton.setText(getActivity().getResources().getString(R.string.stopBelieving));
        }
        else if(followingByYou == 2){
            followButton.setText(getActivity().getResources().getString(R.string.label_requested));
        }
        else if(followByUser == 1 && followingByYou == 0){
            followButton.setText(getActivity().getResources().getString(R.string.label_follow_back));
        }
        else{
            followButton.setText(getActivity().getResources().getString(R.string.label_follow));
        }
    }

    @Override
    public void onClick(View v) {
        // The follow toggle is the ll_stopBelieving row; tv_follow only carries the label and has
        // no listener of its own.
        switch (v.getId()){

            case R.id.ll_share:
                shareApp();
                break;
            case R.id.ll_copy:
                copyLink();
                break;
            case R.id.ll_report:
                openReportDialog();
                break;
            case R.id.ll_stopBelieving:
                updateFollowState();
                break;
            case R.id.ll_cancel:
                closeSheet();
        }
    }

    /**
     * parentFragment is non-null here, because onCreate dismisses any sheet created without one.
     */
    private void openReportDialog()
    {
       dismiss();
        ReportPostSheet reportPostSheet = new ReportPostSheet(postInfo, parentFragment);
        reportPostSheet.show(parentFragment.getParentFragmentManager() , "Report");
    }

    /**
     * Shows the expected label before the server answers. Following (1) or requested (2) becomes
     * follow. Not following (0) becomes following for accountPrivacy 1 or requested for 2; for
     * example, 0 with privacy 2 shows requested.
     */
    public void updateFollowState()
    {
        {
            // The button stays disabled until the response re-enables it.
            followButton.setEnabled(false);
            if(postInfo.getUser().getFollowingByYou() == 1)
            {
                followButton.setText(getActivity().getString(R.string.label_follow));
            }
            else if(postInfo.getUser().getFollowingByYou() == 2)
            {
                followButton.setText(getActivity().getString(R.string.label_follow));
            }
            else if(postInfo.getUser().getFollowingByYou() == 0){
                if(postInfo.getUser().getUserInformation().getAccountPrivacy() == 1)
                    followButton.setText(getActivity().getString(R.string.label_following));
                else if(postInfo.getUser().getUserInformation().getAccountPrivacy() == 2){
                    followButton.setText(getActivity().getString(R.string.label_requested));
                }else{
                    Log.e("ttt","Account privacy undefine..");
                }
            }else{
                Log.e("ttt","Follow by you undefine..");
            }

            // The request is sent even when the cached values matched none of the cases above; the
            // target is the author's information id.
            followUser(postInfo.getUser().getUserInformation().getId(),sourceId);
        }
    }
    /**
     * Sends followed_by as the logged-in id and user_id as the target. Only a successful body
     * updates the cached state, broadcasts Follow with the server's new state and the user id, and
     * closes the sheet. Any other outcome shows the cached state again while the sheet is open.
     */
    private void followUser(int user_id, int position){

        HashMap<String, Integer> data = new HashMap<>();
        data.put("followed_by", PrefsHelper.getInt("login_user_id"));
        data.put("user_id", user_id);

        RetrofitClient.getInstance().getApi().followUser(
                data,
                "Bearer " + PrefsHelper.getString("login_token")
        ).enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.d("FollowAdapter", "onFailure: " + t.getMessage());
                // initViews uses getActivity() resources, so the label is rebuilt only while the
                // sheet is still attached.
                followButton.setEnabled(true);
                if (isAdded()) initViews();
            }

            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                AppUtils.dismissProgressDialog();
                FollowStatusResponse followResponse = response.body();
                if (followResponse != null && followResponse.getSuccess()) {


                    // Cached on the post's user, so a later initViews reflects the server's
                    // answer.
                    postInfo.getUser().setFollowingByYou(followResponse.getFollowingByYou());
                    followButton.setEnabled(true);

                    BroadcastSender sender = new BroadcastSender();
                    sender.sendFollowState(getActivity(), BroadcastAction.Follow,followResponse.getFollowingByYou(),user_id);

                    dismiss();
                } else {
                    followButton.setEnabled(true);
                    if (isAdded()) initViews();
                }
            }
        });
    }


    void closeSheet(){
        dismiss();
    }

    /**
     * dismiss only schedules removal, so requireActivity still resolves for the rest of this
     * method.
     */
    void shareApp() {
        dismiss();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getString(R.string.app_name));
        // The shared text is the fixed link below, not a link to this post.
        String shareMessage = "https://play.google.com/store/apps/details?id=de.hdodenhof.circleimageview";
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        requireActivity().startActivity(Intent.createChooser(sendIntent, "choose one"));
    }

    /**
     * The clipboard service is fetched from the activity; mContext only supplies the
     * CLIPBOARD_SERVICE constant. The sheet stays open after copying.
     */
    void copyLink(){
        Activity activity = requireActivity();
        Context mContext = BluffApplication.getAppContext();
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(mContext.CLIPBOARD_SERVICE);

        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Copy Link","http://share-link.example/app");

        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(),"Copy Link",Toast.LENGTH_LONG).show();
    }
    /**
     * Empty interface; it is only the type of the listener field.
     */
    public interface OptionsListener{

    }
}

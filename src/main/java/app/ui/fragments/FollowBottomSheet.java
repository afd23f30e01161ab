/*
 * Shows a bottom sheet that lets the current user follow, unfollow or block the profile held in
 * userProfile, and sends each choice to the backend through Retrofit. initViews reads the follow
 * codes from userProfile to label the follow row, and it wires the back, follow and block rows. A
 * follow tap goes to onFollowClicked, which relabels and disables the button at once, then to
 * followUser. Its response either stores the server's follow code, broadcasts it and closes the
 * sheet, or rerenders from the stored state. A block tap posts to the block endpoint and closes
 * the sheet only on a successful reply, and both requests take the logged-in id and bearer token
 * from PrefsHelper.
 */
package app.ui.fragments;

import android.content.DialogInterface;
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
import com.pellelix.blufff.models.BlockResponse;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.api.RetrofitClient;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom sheet with follow and block actions for the user in userProfile. userProfile must be set
 * before the view is created, because initViews and both actions dereference its user. Recreation
 * restores it from the arguments.
 */
public class FollowBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView, so initViews and both request callbacks can only run after the view
     * exists.
     */
    View rootView;
    LinearLayout followLayout;
    LinearLayout blockLayout;
    TextView followButton;
    /**
     * onCreate overwrites this with a copy deserialized from the JSON argument, so the sheet works
     * on that copy, not on the instance handed to the constructor.
     */
    PostWithUser userProfile;

    /**
     * The framework uses this no-argument constructor when it recreates the sheet, and userProfile
     * then comes only from the arguments read in onCreate.
     */
    public FollowBottomSheet() {}

    public FollowBottomSheet(PostWithUser userProfile, Fragment fragment) {
        this.userProfile = userProfile;
        // The argument Bundle carries the user as JSON so it survives recreation.
        Bundle args = new Bundle();
        args.putString("user_profile", new com.google.gson.Gson().toJson(userProfile));
        setArguments(args);
    }

    /**
     * Sends the follow request for userId, with the logged-in id as followed_by and the stored
     * token as a bearer header. The label set by onFollowClicked is only provisional; the server's
     * followingByYou value in the reply decides the final state.
     */
    private void followUser(int userId){
        HashMap<String, Integer> body = new HashMap<>();
        body.put("followed_by", PrefsHelper.getInt("login_user_id"));
        body.put("user_id", userId);

        String Token = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient.getInstance()
                .getApi()
                .followUser(body, Token)
                .enqueue(new Callback<FollowStatusResponse>() {
                    @Override
                    public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                        AppUtils.dismissProgressDialog();
                        FollowStatusResponse responseData = response.body();
                        // State changes only on a non-null, successful body. The user then takes
                        // the server's follow value, and that same value is broadcast with userId.
                        // Any other outcome shows the stored state again while the sheet is open.
                        if (responseData != null && responseData.getSuccess()) {
                            userProfile.getUser().setFollowingByYou(responseData.getFollowingByYou());
                            followButton.setEnabled(true);

                            BroadcastSender broadcastSender = new BroadcastSender();
                            // The broadcast carries the server's code and the target userId under
                            // the Follow action, and it goes out before the sheet is dismissed.
                            broadcastSender.sendFollowState(getContext(), BroadcastAction.Follow, responseData.getFollowingByYou(), userId);

                            dismiss();

                        } else {
                            followButton.setEnabled(true);
                            // initViews reads strings through getContext(), which needs an
                            // attached fragment, so a reply that arrives after the sheet has
                            // closed skips the rerender.
                            if (isAdded()) initViews();
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                        AppUtils.dismissProgressDialog();
                        Log.d("FollowAdapter", "onFailure: " + t.getMessage());
                        // A network failure takes the same path as an unsuccessful reply: the
                        // button is enabled again and the label is rebuilt from the unchanged
                        // stored code.
                        followButton.setEnabled(true);
                        if (isAdded()) initViews();
                    }
                });
    }

    /**
     * Looks up the rows and sets the label from the stored codes, so calling it again after a
     * failed request undoes the provisional label from onFollowClicked.
     */
    private void initViews() {
        blockLayout = rootView.findViewById(R.id.ll_block);
        followLayout = rootView.findViewById(R.id.ll_follow);
        followButton = rootView.findViewById(R.id.tv_follow);

        // Example: followByYou 0 with followsYou 1 gives follow back, and 0 with 0 gives follow.
        // Any code other than 1 or 2, such as 3, also gets plain follow, because follow back needs
        // followByYou to be exactly 0.
        int followByYou = userProfile.getUser().getFollowingByYou();
        int followsYou = userProfile.getUser().getFollowByUser();

        if (followByYou == 1) {
            followButton.setText(getContext().getResources().getString(R.string.stopBelieving));
        } else if (followByYou == 2) {
            followButton.setText(getContext().getResources().getString(R.string.label_requested));
        } else {
            if (followsYou == 1 && followByYou == 0) {
                followButton.setText(getContext().getResources().getString(R.string.label_follow_back));
            } else {
                followButton.setText(getContext().getResources().getString(R.string.label_follow));
            }
        }

        // Each call replaces these click listeners rather than adding to them, so rerendering does
        // not make one tap fire twice.
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSheet();
            }
        });

        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFollowClicked();
            }
        });

        blockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blockUser();
            }
        });



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userProfile = new com.google.gson.Gson().fromJson(getArguments().getString("user_profile"), PostWithUser.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_done_option2, container, false);
        // The navigation bar colour follows night mode, black for night and white for day, and any
        // other mode value leaves the bar as the theme set it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK){
                case Configuration.UI_MODE_NIGHT_YES:
                    window.setNavigationBarColor(Color.BLACK);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    window.setNavigationBarColor(Color.WHITE);
                    break;
            }
        }
        initViews();

        // When the dialog shows, the background of the sheet's container is cleared, so only the
        // inflated layout's own background is visible. If the container is not found, the sheet is
        // left as it is.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(com.karumi.dexter.R.id.design_bottom_sheet);
                if(bottomSheet == null){
                    return;
                }
                bottomSheet.setBackground(null);
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Blocks the profile's user, with the logged-in id as blocked_by. Success shows the server's
     * message only while an activity is attached, and then closes the sheet. An unsuccessful body
     * does nothing and a network failure is only logged, so the sheet stays open in both cases.
     */
    public void blockUser() {
        HashMap<String, Integer> body = new HashMap<>();
        body.put("blocked_by", PrefsHelper.getInt("login_user_id"));
        body.put("user_id", userProfile.getUser().getUserInformation().getId());
        String Token = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient.getInstance().getApi()
                .blockUnblockUser(body, Token).enqueue(new Callback<BlockResponse>() {
                    @Override
                    public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                        BlockResponse responseData = response.body();
                        if (responseData != null && responseData.getSuccess()) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), responseData.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<BlockResponse> call, Throwable t) {
                        Log.d("MessageProfileDetail", "onFailure: " + t.getMessage());
                    }
                });

    }

    /**
     * Used by the back row, and it closes the sheet without sending any request.
     */
    void closeSheet() {
        dismiss();
    }

    /**
     * The label changes before the request goes out. Codes 1 and 2 revert to follow. Code 0
     * becomes following for privacy 1 or requested for privacy 2. The button is disabled here, and
     * the response in followUser enables it again.
     */
    public void onFollowClicked(){

        followButton.setEnabled(false);

        //Check user already requested for public and private
        if (userProfile.getUser().getFollowingByYou() == 1) {
            followButton.setText(getContext().getString(R.string.label_follow));
        } else if (userProfile.getUser().getFollowingByYou() == 2){
            followButton.setText(getContext().getString(R.string.label_follow));
        } else if (userProfile.getUser().getFollowingByYou() == 0) {
            if (userProfile.getUser().getUserInformation().getAccountPrivacy() == 1) {
                followButton.setText(getContext().getString(R.string.label_following));
            } else if (userProfile.getUser().getUserInformation().getAccountPrivacy() == 2) {
                followButton.setText(getContext().getString(R.string.label_requested));
            } else{
                // With an unknown privacy code the label stays as it was, but the request below is
                // still sent.
                Log.e("ttt", "Account privacy undefine..");
            }
        } else {
            Log.e("ttt", "Follow by you undefine..");
        }
        // This is reached from every branch, including the ones that only log an undefined code,
        // so each tap sends exactly one follow request.
        followUser(userProfile.getUser().getUserInformation().getId());
    }
}

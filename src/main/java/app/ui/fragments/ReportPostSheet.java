/*
 * Lets the user report a post by tapping one of thirteen reason rows in a bottom sheet. Each row
 * sends the text of its paired label as the reason. The request also carries the logged-in user
 * id, the post id and a status of 1, and goes out through an asynchronous Retrofit call authorised
 * with the stored token. A progress dialog covers the call. On a successful reply the sheet hands
 * over to a follow-up sheet on the host fragment. On failure or an empty body it simply stays
 * open.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pellelix.blufff.R;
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

public class ReportPostSheet extends BottomSheetDialogFragment {
    /**
     * Each label's displayed text is the reason string sent to the server, so changing a label's
     * wording changes what is reported.
     */
    TextView reasonText1,reasonText2,reasonText3,reasonText4,reasonText5,
            reasonText6,reasonText7,reasonText8,reasonText9,reasonText10,
            reasonText11,reasonText12,reasonText13;

    View rootView;
    PostWithUser post;
    /**
     * Kept so the follow-up sheet can be shown through this fragment's manager after this sheet
     * has dismissed itself.
     */
    Fragment hostFragment;

    /**
     * Both arguments are needed for the report flow. The post supplies the id sent to the server.
     */
    public ReportPostSheet(PostWithUser post,Fragment hostFragment) {
        this.post = post;
        this.hostFragment = hostFragment;
    }

    /**
     * Used only when the system recreates the sheet. No host fragment can be restored, so
     * onCreate dismisses it.
     */
    public ReportPostSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hostFragment == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.pellelix.blufff.R.layout.layout_option_report, container, false);
        // setNavigationBarColor exists only from Lollipop on. The system-bar flag lets the window
        // draw the chosen colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Masking uiMode isolates the night bits, so only the undefined, no and yes values
            // reach the switch. Undefined leaves the theme's colour.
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
        // The sheet's container is reachable only once the dialog shows. Clearing its background
        // lets the inflated layout's own background show, and the null check skips a dialog
        // without that container.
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
     * Rows ll1 to ll13 are paired by number with labels tv1 to tv13. For example, a tap on ll4
     * reads reasonText4 at that moment and sends its text. The labels are bound above the
     * listeners, so they exist before any row can be tapped.
     */
    private void bindViews() {
        reasonText1 =(TextView) rootView.findViewById(R.id.tv1);
        reasonText2 =(TextView) rootView.findViewById(R.id.tv2);
        reasonText3 =(TextView) rootView.findViewById(R.id.tv3);
        reasonText4 =(TextView) rootView.findViewById(R.id.tv4);
        reasonText5 =(TextView) rootView.findViewById(R.id.tv5);
        reasonText6 =(TextView) rootView.findViewById(R.id.tv6);
        reasonText7 =(TextView) rootView.findViewById(R.id.tv7);
        reasonText8 =(TextView) rootView.findViewById(R.id.tv8);
        reasonText9 =(TextView) rootView.findViewById(R.id.tv9);
        reasonText10 =(TextView) rootView.findViewById(R.id.tv10);
        reasonText11 =(TextView) rootView.findViewById(R.id.tv11);
        reasonText12 =(TextView) rootView.findViewById(R.id.tv12);
        reasonText13 =(TextView) rootView.findViewById(R.id.tv13);

        rootView.findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText1.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText2.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText3.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText4.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText5.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText6.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText7.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText8.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText9.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText10.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText11.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText12.getText().toString());

            }
        });
        rootView.findViewById(R.id.ll13).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPost(reasonText13.getText().toString());

            }
        });
    }

    /**
     * Shows the progress dialog first. Each of the two callbacks dismisses it as its first step.
     */
    public void reportPost(String msg) {
        AppUtils.showProgressDialog(getContext());

        // Ids and status go in an Integer map and the reason in a String map, because the API call
        // takes them as two parameter maps with different value types.
        HashMap<String, Integer> paramUserID = new HashMap<>();
        // The user id and token are read from stored preferences at the moment of the tap, not
        // when the sheet was built.
        paramUserID.put("user_id", PrefsHelper.getInt("login_user_id"));
        paramUserID.put("post_id", post.getPost().getPostId());
        paramUserID.put("status", 1);

        HashMap<String, String> paramReason = new HashMap<>();
        paramReason.put("reason", msg);

        // The stored token is prefixed with Bearer before it is passed to the API call.
        String loginToken = "Bearer " + PrefsHelper.getString("login_token");
        Call<FollowStatusResponse> apiCall = RetrofitClient.getInstance()
                .getApi().reportPost(paramUserID, paramReason, loginToken);
        // enqueue runs the request off the main thread. On Android, Retrofit delivers both
        // callbacks on the main thread, so they may touch views and show toasts.
        apiCall.enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                // A network failure only hides the progress dialog. The sheet stays open, so the
                // user can tap a reason again.
                AppUtils.dismissProgressDialog();
            }
            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                AppUtils.dismissProgressDialog();
                FollowStatusResponse apiResponse = response.body();
                // Retrofit gives a null body for a non-success HTTP status, and the sheet then
                // stays open with no message shown.
                if (apiResponse == null) return;
                // On success, a ReportPost broadcast carries this post id and status 1. The server
                // message is shown, dismiss() is called, and ReportOptionsSheet is opened on the host
                // fragment's getParentFragmentManager() under the tag "Report".
                if (apiResponse.getSuccess()) {
                    BroadcastSender sender = new BroadcastSender();
                    sender.sendReport(getContext(), BroadcastAction.ReportPost, post.getPost().getPostId(), 1);
                    // The toast text comes from the server's message field, not from a local
                    // string.
                    Toast.makeText(getContext(), apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    dismiss();
                    ReportOptionsSheet sheet = new ReportOptionsSheet(post, hostFragment);
                    sheet.show(hostFragment.getParentFragmentManager(), "Report");
                }
            }
        });
    }
}

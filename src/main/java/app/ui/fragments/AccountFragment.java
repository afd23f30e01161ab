/*
 * Shows the signed-in user's account screen: a collapsing app bar titled with the Account string,
 * the stored username, and rows for editing the username, syncing contacts, the phone number and
 * logging out. onCreateView runs initViews, which binds views and reads prefs, before
 * setClickListeners, which uses the layouts bound there. App bar scrolling reaches
 * onOffsetChanged, which swaps the toolbar title and the top block through fadeView. Logout goes
 * through a confirmation dialog that calls logout() and then opens the phone number screen. The
 * username field is read by the dialog and the edit flow, and onActivityResult refreshes it.
 */
package app.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.Activity.UserName_2_Activity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.cache.SearchHistoryCache;
import app.chat.data.ChatRepository;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Inflated layout that initViews and setClickListeners search for their views.
     */
    View rootView;
    AppBarLayout appBar;
    Toolbar toolbar;
    TextView appBarTitle, toolbarTitle, usernameView;
    RelativeLayout topLayout, usernameLayout, logoutLayout, syncContactsLayout, phoneLayout;
    String username;
    /**
     * Last fade state, so onOffsetChanged starts animations only when the 80% threshold is
     * crossed, not on every offset event.
     */
    boolean isCollapsed = false;

    /**
     * Set in initViews; both logout callbacks sign out through it.
     */
    private FirebaseAuth firebaseAuth;

    // Fades the view in when offset is 0, out otherwise
    public static void fadeView(View v, long duration, int offset) {
        AlphaAnimation mAnimation = offset == 0 ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(duration);
        // Keeps the end alpha once the animation finishes; without it the view would snap back to
        // full opacity. Any non-zero offset fades out, and the callers pass View.INVISIBLE for
        // that.
        mAnimation.setFillAfter(true);
        v.startAnimation(mAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_account, container, false);

        // Must come before setClickListeners, which uses usernameLayout and phoneLayout assigned
        // here; in the other order those fields are still null.
        initViews();
        setClickListeners();

        return rootView;
    }

    /**
     * The prefs and the chat and search caches are cleared whether the request succeeds or
     * fails, so no local session data stays in place.
     */
    public void logout() {
        HashMap<String, Integer> params = new HashMap<>();
        // The stored access id goes to the server under the key "login_id".
        params.put("login_id", PrefsHelper.getInt("user_access_id"));

        // The request is asynchronous, so logout() returns before either callback runs and the
        // dialog's caller goes on to finish the activity meanwhile.
        RetrofitClient.getInstance().getApi()
                .logout(params)
                .enqueue(new Callback<FollowStatusResponse>() {
                    @Override
                    public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                        // A response without a body, such as an error status, is only skipped for
                        // logging; the local cleanup below still runs.
                        if (response.body() != null) {
                            Log.e("ttt", "Logout Data...." + response.body().getMessage());
                        }

                        // Local cleanup runs in the same order in both callbacks: Firebase
                        // sign-out, prefs wipe, then the chat repository and search cache are
                        // committed and closed.
                        firebaseAuth.signOut();
                        PrefsHelper.clearAll();
                        ChatRepository.getInstance(BluffApplication.getAppContext()).commitAndClose();
                        SearchHistoryCache.getInstance(BluffApplication.getAppContext()).commitAndClose();
                    }

                    @Override
                    public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                        Log.d("MessageProfileDetail", "onFailure: " + t.getMessage());

                        firebaseAuth.signOut();
                        PrefsHelper.clearAll();
                        ChatRepository.getInstance(BluffApplication.getAppContext()).commitAndClose();
                        SearchHistoryCache.getInstance(BluffApplication.getAppContext()).commitAndClose();
                    }
                });
    }

    public void initViews() {

        firebaseAuth = FirebaseAuth.getInstance();

        // Hides the shared bottom navigation of MainFragment while this screen is shown; this
        // class never sets it visible again.
        MainFragment.bottomNavigation.setVisibility(View.GONE);

        // Read once when the view is built; onActivityResult replaces it after an edit.
        username = PrefsHelper.getString("login_username");

        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.ll_top);
        usernameLayout = (RelativeLayout) rootView.findViewById(R.id.ll_username);
        usernameView = (TextView) rootView.findViewById(R.id.tv_username);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        appBarTitle = (TextView) rootView.findViewById(R.id.tv_appbarTitle);

        syncContactsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_syncContacts);
        logoutLayout = (RelativeLayout) rootView.findViewById(R.id.rl_logout);
        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_phone);

        // Only these two rows dispatch through this fragment's onClick switch; the other rows get
        // their own listeners in setClickListeners.
        syncContactsLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        // Makes every app bar scroll call onOffsetChanged, which drives the title fades.
        appBar.addOnOffsetChangedListener(this);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        // The same Account string goes to the collapsing layout, the toolbar title and the app bar
        // title, so whichever is visible after a fade reads the same.
        collapsingToolbarLayout.setTitle(getActivity().getResources().getString(R.string.Account));
        toolbarTitle.setText(getActivity().getResources().getString(R.string.Account));
        appBarTitle.setText(getActivity().getResources().getString(R.string.Account));
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.exp_toolbar_title);

        usernameView.setText(username);
    }

    void showLogoutDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_logout);
        // Starts from the dialog's current window attributes and widens them to full width; they
        // are applied just before show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        SquircleView avatar = (SquircleView) dialog.findViewById(R.id.avatar);
        TextView name = (TextView) dialog.findViewById(R.id.name);
        TextView logout = (TextView) dialog.findViewById(R.id.btn_logout);
        TextView back = (TextView) dialog.findViewById(R.id.no_thanks);

        // The stored profile picture path is appended to a fixed base; the placeholder shows while
        // the image loads.
        Glide.with(BluffApplication.getAppContext())
                .load("https://media.example/" + PrefsHelper.getString("UserProfilePic"))
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(avatar);

        name.setText(username);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: close the dialog, start the logout request, finish the host activity,
                // then open PhoneNumberActivity with CLEAR_TOP. The logout callbacks run later.
                dialog.dismiss();
                logout();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                Intent intent = new Intent(getActivity().getApplicationContext(), PhoneNumberActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        dialog.getWindow().setAttributes(lp);
        // Transparent window background so only the dialog layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fraction of the scroll range used: with a range of 400 px and an offset of -360,
        // percentage is 0.9, above 0.8, so the bar counts as collapsed.
        float percentage = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();

        if (percentage > 0.8f) {

            if (!isCollapsed) {
                // Collapsing fades the toolbar title in (offset 0) and the top block out
                // (View.INVISIBLE).
                fadeView(toolbarTitle, 100, 0);
                fadeView(topLayout, 100, View.INVISIBLE);
                isCollapsed = true;
            }
        } else {

            // Expanding back below 80% reverses both fades.
            if (isCollapsed) {
                fadeView(toolbarTitle, 100, View.INVISIBLE);
                fadeView(topLayout, 100, 0);
                isCollapsed = false;
            }
        }

    }

    public void setClickListeners(){
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        usernameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UserName_2_Activity.class);
                intent.putExtra("uname", username);
                intent.putExtra("isFromAccount", true);
                // Request code 100 is the one onActivityResult checks; the extras pass the current
                // name and mark the call as coming from this screen.
                startActivityForResult(intent, 100);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The phone row only shows a toast; the number cannot be changed here.
                Toast.makeText(getContext(), "Can't Edit Your Phone Number..!", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles only the logout and sync-contacts rows registered in initViews; other ids fall
        // through with no action.
        switch (view.getId()) {
            case R.id.rl_logout:
                showLogoutDialog();
                break;
            // The parent fragment must implement NavigationHost, or the cast throws.
            case R.id.rl_syncContacts:
                ((NavigationHost) getParentFragment())
                        .openFragment(new SyncContactsFragment());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    // If the result lacks the "userName" extra this is null, and both the label
                    // and the stored username take that null.
                    String newUsername = data.getStringExtra("userName");
                    // Both the label and the username field take the edited value, so the
                    // logout dialog and the next edit show it.
                    username = newUsername;
                    usernameView.setText(newUsername);
                }
            }
        }
    }
}

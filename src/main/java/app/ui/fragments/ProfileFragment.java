/*
 * Shows a profile screen for either the logged-in user or another user, chosen by comparing
 * otherUserId (from the argument bundle) with loginUserId (read from prefs). onCreateView binds
 * the views and calls loadOwnProfile or loadOtherProfile; their Retrofit callbacks hand the
 * AuthResponse to bindOwnProfile or bindOtherProfile, which fill texts, images and the badge and
 * rebuild the tabs through setupTabs. Follow, accept, reject and block requests call onRefresh on
 * success, so the screen is redrawn from the server's reply, while userProfile keeps the last
 * bound profile for the click handlers to read. The message button creates a conversation on the
 * server and hands its first room to ChatOpenRunnable, which stores it in Realm and opens the
 * chat. Settings, verification, camera and follower lists open as child fragments through
 * openFragment.
 */
package app.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.pellelix.blufff.Activity.ChangeCoverActivity;
import com.pellelix.blufff.Activity.EditProfileActivity;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.AuthResponse;
import com.pellelix.blufff.models.BlockResponse;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.ProfessionBasic;
import com.pellelix.blufff.models.ProfessionsResponse;
import com.pellelix.blufff.models.TextHolder;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppConfig;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;
import com.pellelix.blufff.utils.TextViewUtils;

import app.chat.model.ChatRoom;
import app.core.main.fragments.VerifyFragment;
import app.chat.model.ChatRoomResponse;
import app.ui.adapter.ProfileTabsAdapter;
import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.api.RetrofitClient;
import app.listener.OnPageListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, PullRefreshLayout.OnRefreshListener, View.OnClickListener, OnPageListener, NavigationHost {
    /**
     * Filled in onCreateView from the JSON kept under the "profession_data" pref. Both bind
     * methods scan it for the user's profession id. When that pref is empty the list stays empty
     * and professionText is never touched.
     */
    ArrayList<ProfessionBasic> professions = new ArrayList<>();
    /**
     * Last profile returned by the server; a reply without a user keeps the previous value. Click
     * handlers and the follow callbacks read it, so they rely on a profile having been bound
     * first.
     */
    public UserDetails2 userProfile;
    View rootView;
    ImageView backButton;
    ImageView accountTypeIcon,  settingsButton, addButton, locationIcon;
    TextView nameText, professionText, locationText, birthDateText;
    TextView followerCountText, followingCountText, postCountText;
    TextView descriptionText, editProfileButton, toolbarTitle;
    TextView followButton, messageButton, acceptButton, rejectButton;
    LinearLayout privateSection, dataSection, acceptRejectLayout, getVerifiedLayout;
    LinearLayout ownUserLayout, otherUserLayout, followerLayout, followingLayout;
    /**
     * loginUsername starts as the stored login name, but bindOtherProfile replaces it with the
     * viewed user's name, which is then passed to FollowTabsFragment.
     */
    String loginToken, professionData, loginUsername;
    /**
     * Whether these two ids are equal is the own-profile test used by binding, tab setup, clicks,
     * the verification receiver and onRefresh.
     */
    int otherUserId, loginUserId;
    ShapeableImageView coverImage;
    SquircleView avatarView;
    UserActionSheet bottomSheet;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    PullRefreshLayout refreshLayout;
    /**
     * Static, so every instance shares one adapter slot; setupTabs replaces it on each bind.
     */
    public static ProfileTabsAdapter pagerAdapter;
    /**
     * Written by the page listener that setupTabs adds and passed back as the start page, so a
     * refresh that rebuilds the tabs keeps the tab the user was on.
     */
    int selectedTabIndex = 0;
    /**
     * Reacts to the ISVERIFIED broadcast registered in onCreate, but only on the own profile.
     * Example: an intent with isVerified false shows the get-verified row and hides the badge;
     * true does the reverse.
     */
    private BroadcastReceiver verificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Bundle.getBoolean falls back to false when the key is missing, so a broadcast
            // without the extra is handled as unverified.
            Boolean isVerified = intent.getExtras().getBoolean("isVerified");
            if (otherUserId == loginUserId) {
                if (isVerified != null) {
                    if (!isVerified) {
                        getVerifiedLayout.setVisibility(View.VISIBLE);
                        accountTypeIcon.setVisibility(View.GONE);
                    } else {
                        getVerifiedLayout.setVisibility(View.GONE);
                        accountTypeIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    public ProfileFragment() {
    }

    /**
     * With the no-argument constructor and no arguments, otherUserId stays 0, and the screen is in
     * own-profile mode only if loginUserId is also 0.
     */
    public ProfileFragment(int userId) {
        this.otherUserId = userId;
        // The argument Bundle carries the user so it survives recreation.
        Bundle args = new Bundle();
        args.putInt("other_user_id", userId);
        setArguments(args);
    }


    /**
     * Binds the logged-in user's profile from a getProfile reply. It also writes the privacy and
     * photo prefs, rebuilds three tabs (post, link, saved) and may prompt for missing photos with
     * AddPhotoDialog. The back button shows only when the "isFromFollowFollowing" flag was set;
     * the flag is cleared here, so it affects a single bind.
     */
    private void bindOwnProfile(AuthResponse authResponse) {
        if (PrefsHelper.getBoolean("isFromFollowFollowing")) {
            PrefsHelper.putBoolean("isFromFollowFollowing", false);
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        if (authResponse.getUser() != null) {
            userProfile = authResponse.getUser();
        }
        // Without any received profile the field bindings are skipped, while the counts and tab
        // setup below still run.
        if (userProfile != null) {
            TextViewUtils.setTextOrHide(userProfile.getUser().getBio(), descriptionText);
            TextViewUtils.setTextOrHide(userProfile.getUser().getFullname(), nameText);
            TextViewUtils.setTextOrHide(userProfile.getUser().getUsername(), toolbarTitle);
            TextViewUtils.setTextOrHide(userProfile.getUser().getLocation(), locationText);
            // The pin icon is hidden exactly when the location string is empty; the text is passed
            // to setTextOrHide either way.
            if (userProfile.getUser().getLocation().equals("") || userProfile.getUser().getLocation().isEmpty()) {
                locationIcon.setVisibility(View.GONE);
            } else {
                locationIcon.setVisibility(View.VISIBLE);
            }
            // The first profession whose id matches wins. With no match, professionText keeps
            // whatever it showed before.
            for (int i = 0; i < professions.size(); i++) {
                if (professions.get(i).id == userProfile.getUser().getProfessionId()) {
                    professionText.setText(professions.get(i).name);
                    TextViewUtils.setTextOrHide(professions.get(i).name, professionText);
                    break;
                }
            }
            // The birthdate is read as day/month/year and shown with the full English month name;
            // for example "05/03/1990" becomes "Born 05 March 1990". An unparsable string is only
            // logged, so the birth date text keeps its previous state.
            String inputDate = userProfile.getUser().getBirthdate();
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
            Date date;
            try {
                date = inputFormat.parse(inputDate);
                TextViewUtils.setTextOrHide("Born " + outputFormat.format(date), birthDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Placeholders follow the night-mode bits of the current configuration. When those
            // bits are neither yes nor no (undefined), neither image is loaded. Cover and photo
            // are stored as names that are appended to a fixed base path.
            switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    Glide.with(BluffApplication.getAppContext()).load("https://media.example/" + userProfile.getUser().getCoverPhoto())
                            .centerCrop().placeholder(R.drawable.cover_dark).into(coverImage);
                    Glide.with(BluffApplication.getAppContext()).load("https://media.example/" + userProfile.getUser().getPhoto())
                            .centerCrop().placeholder(R.drawable.profile_black).into(avatarView);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    Glide.with(BluffApplication.getAppContext()).load("https://media.example/" + userProfile.getUser().getCoverPhoto())
                            .centerCrop().placeholder(R.drawable.cover_light).into(coverImage);
                    Glide.with(BluffApplication.getAppContext()).load("https://media.example/" + userProfile.getUser().getPhoto())
                            .centerCrop().placeholder(R.drawable.profile_white).into(avatarView);
                    break;
            }
            // Privacy value 1 stores IS_Private_Account as false; any other value, not only 2,
            // stores true.
            PrefsHelper.putInt("account_privacy", userProfile.getUser().getAccountPrivacy());
            if (userProfile.getUser().getAccountPrivacy() == 1) {  // public account
                PrefsHelper.putBoolean("IS_Private_Account", false);

            } else {  // private account
                PrefsHelper.putBoolean("IS_Private_Account", true);
            }
            // On the own profile the badge follows AppConfig.isVerified rather than the server's
            // isVerified field, which matches what verificationReceiver does on a later broadcast.
            if (otherUserId == loginUserId) {
                if (AppConfig.isVerified) {
                    getVerifiedLayout.setVisibility(View.GONE);
                    accountTypeIcon.setVisibility(View.VISIBLE);
                } else {
                    getVerifiedLayout.setVisibility(View.VISIBLE);
                    accountTypeIcon.setVisibility(View.GONE);
                }
            } else {
                // Values 1 and 2 show the icon with whatever image it already holds, 3 and 4
                // switch it to the golden or red tick, and any other value hides it. Because 1 and
                // 2 don't reset the image, a bind with 3 followed by a bind with 1 still shows the
                // golden tick.
                switch (userProfile.getUser().getIsVerified()) {
                    case 1 ->
                            accountTypeIcon.setVisibility(View.VISIBLE);
                    case 2 ->
                            accountTypeIcon.setVisibility(View.VISIBLE);
                    case 3 -> {
                        accountTypeIcon.setVisibility(View.VISIBLE);
                        accountTypeIcon.setImageResource(R.drawable.ic_golden_tick);
                    }
                    case 4 -> {
                        accountTypeIcon.setVisibility(View.VISIBLE);
                        accountTypeIcon.setImageResource(R.drawable.ic_red_tick);
                    }
                    default -> accountTypeIcon.setVisibility(View.GONE);
                }
            }
        }
        // Counts become strings by concatenation. Without the others block the counters keep their
        // old text, and the tabs get a post count of 0.
        if (authResponse.getOthers() != null) {
            TextViewUtils.setTextOrHide(authResponse.getOthers().followers + "", followerCountText);
            TextViewUtils.setTextOrHide(authResponse.getOthers().following + "", followingCountText);
            TextViewUtils.setTextOrHide(authResponse.getOthers().posts + "", postCountText);
        }
        // Entry order here sets both tab order and icon order: post, link, saved.
        ArrayList<TextHolder> list = new ArrayList<>();
        list.add(new TextHolder("post"));
        list.add(new TextHolder("link"));
        list.add(new TextHolder("saved"));
        setupTabs(selectedTabIndex, 3, authResponse.getOthers() != null ? authResponse.getOthers().posts : 0, list);

        // The stored UserProfilePic is refreshed from the bound profile on every own-profile bind.
        PrefsHelper.putString("UserProfilePic", userProfile.getUser().getPhoto());
        // The dialog argument is 3 when both cover and photo are empty, 2 when only the cover is
        // empty, and 1 when only the photo is empty. With both set, no dialog appears.
        if (userProfile.getUser().getCoverPhoto().equals("") && userProfile.getUser().getPhoto().equals("")) {
            AddPhotoDialog addPhotoDialog = new AddPhotoDialog(3);
            addPhotoDialog.show(getChildFragmentManager(), "Add Profile   ");
        } else if (userProfile.getUser().getCoverPhoto().equals("")) {
            AddPhotoDialog addPhotoDialog = new AddPhotoDialog(2);
            addPhotoDialog.show(getChildFragmentManager(), "Add Profile   ");

        } else if (userProfile.getUser().getPhoto().equals("")) {
            AddPhotoDialog addPhotoDialog = new AddPhotoDialog(1);
            addPhotoDialog.show(getChildFragmentManager(), "Add Profile   ");
        }
    }

    /**
     * Binds another user's profile from a viewOtherProfile reply: texts and images, the
     * accept/reject row, the badge from the server field, and then one of two layouts depending on
     * block state. Tabs are built only for a public or followed account, with two entries (post,
     * link). A private, unfollowed account shows privateSection instead and leaves the previous
     * adapter in place.
     */
    private void bindOtherProfile(AuthResponse authResponse) {

        // Clears the one-shot back-button flag so a later own-profile bind does not pick it up.
        PrefsHelper.putBoolean("isFromFollowFollowing", false);
        if (authResponse != null && authResponse.getUser() != null) {
            userProfile = authResponse.getUser();
        }

        if (userProfile != null) {
            TextViewUtils.setTextOrHide(userProfile.getUser().getUsername(), toolbarTitle);
            TextViewUtils.setTextOrHide(userProfile.getUser().getFullname(), nameText);
            if (userProfile.getUser().getLocation().equals("") || userProfile.getUser().getLocation().isEmpty()) {
                locationIcon.setVisibility(View.GONE);
                TextViewUtils.setTextOrHide(userProfile.getUser().getLocation(), locationText);
            } else {
                locationIcon.setVisibility(View.VISIBLE);
                TextViewUtils.setTextOrHide(userProfile.getUser().getLocation(), locationText);
            }
            // A followByUser value of 2 shows the accept/reject row, whose buttons send
            // updateRequestStatus with 1 or 0.
            if (userProfile.getFollowByUser() == 2) {
                acceptRejectLayout.setVisibility(View.VISIBLE);
            } else {
                acceptRejectLayout.setVisibility(View.GONE);
            }
            // From here on loginUsername holds the viewed user's name, and that name is what the
            // follower and following lists receive.
            loginUsername = userProfile.getUser().getUsername();
            TextViewUtils.setTextOrHide(userProfile.getUser().getBio(), descriptionText);
            String inputDate = userProfile.getUser().getBirthdate();
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
            Date date;
            try {
                date = inputFormat.parse(inputDate);
                TextViewUtils.setTextOrHide("Born " + outputFormat.format(date), birthDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    Glide.with(BluffApplication.getAppContext()).load("https://media.example/" + userProfile.getUser().getCoverPhoto())
                            .centerCrop().placeholder(R.drawable.cover_dark).into(coverImage);
                    Glide.with(BluffApplication.getAppContext()).load("https://media.example/" + userProfile.getUser().getPhoto())
                            .centerCrop().placeholder(R.drawable.profile_black).into(avatarView);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    Glide.with(BluffApplication.getAppContext())
                            .load("https://media.example/" + userProfile.getUser().getCoverPhoto())
                            .centerCrop().placeholder(R.drawable.cover_light)
                            .into(coverImage);

                    Glide.with(BluffApplication.getAppContext())
                            .load("https://media.example/" + userProfile.getUser().getPhoto())
                            .centerCrop().placeholder(R.drawable.profile_white)
                            .into(avatarView);
                    break;
            }
            // Unlike the own-profile path, the name is set directly, so an empty name is shown
            // rather than hidden.
            for (int i = 0; i < professions.size(); i++) {
                if (professions.get(i).id == userProfile.getUser().getProfessionId()) {
                    professionText.setText(professions.get(i).name);
                    break;
                }
            }
            // Same badge mapping as the other-user branch of bindOwnProfile: 1 and 2 keep the
            // current image, 3 shows the golden tick, 4 the red tick, and any other value hides
            // the icon.
            switch (userProfile.getUser().getIsVerified()) {
                case 1 -> accountTypeIcon.setVisibility(View.VISIBLE);
                case 2 -> accountTypeIcon.setVisibility(View.VISIBLE);
                case 3 -> {
                    accountTypeIcon.setVisibility(View.VISIBLE);
                    accountTypeIcon.setImageResource(R.drawable.ic_golden_tick);
                }
                case 4 -> {
                    accountTypeIcon.setVisibility(View.VISIBLE);
                    accountTypeIcon.setImageResource(R.drawable.ic_red_tick);
                }
                default -> accountTypeIcon.setVisibility(View.GONE);
            }
        }
        if (authResponse.getOthers() != null) {
            TextViewUtils.setTextOrHide(authResponse.getOthers().followers + "", followerCountText);
            TextViewUtils.setTextOrHide(authResponse.getOthers().following + "", followingCountText);
            TextViewUtils.setTextOrHide(authResponse.getOthers().posts + "", postCountText);
        }


        // Accounts you blocked, or that blocked you, hide the data section and tabs, and no tabs
        // are built. The follow button then reads as unblock, or is disabled with a fixed label
        // when the account has blocked you (it shows as not found).
        if (userProfile.getBlockedByYou() || userProfile.getBlocked()) {
            // Clearing the filter drops any accent tint left by updateFollowButton, because the
            // blocked states never call that method.
            followButton.getBackground().clearColorFilter();
            dataSection.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            // Your own block is checked first, so with both flags set the button reads as unblock
            // rather than User Not Found.
            if (userProfile.getBlockedByYou()) {
                followButton.setText(getResources().getString(R.string.unblocked));
            } else if (userProfile.getBlocked()) {
                followButton.setText("User Not Found");
                followButton.getBackground().clearColorFilter();
                // While the other account blocks you, the button is disabled and has no listener;
                // the not-blocked branch below restores both.
                followButton.setEnabled(false);
                followButton.setOnClickListener(null);
            }else {
                followButton.setEnabled(true);
                followButton.setOnClickListener(this);
                if (userProfile.getUser().getAccountPrivacy() == 1 || userProfile.getFollowingByYou() == 1) {
                    privateSection.setVisibility(View.GONE);
                    if (!userProfile.getBlockedByYou()) {
                        ArrayList<TextHolder> list = new ArrayList<>();
                        list.add(new TextHolder("post"));
                        list.add(new TextHolder("link"));
                        setupTabs(selectedTabIndex, 2, authResponse.getOthers() != null ? authResponse.getOthers().posts : 0, list);
                    }
                } else {
                    privateSection.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Not blocked: the sections and tab strip come back, and the button is re-enabled with
            // its listener before updateFollowButton sets the label.
            dataSection.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            followButton.setEnabled(true);
            followButton.setOnClickListener(this);
            updateFollowButton(userProfile.getFollowingByYou(), userProfile.getFollowByUser());
            // Content shows when privacy is 1 (public) or followingByYou is 1. Example: privacy 2
            // with followingByYou 2 shows privateSection and builds no tabs.
            if (userProfile.getUser().getAccountPrivacy() == 1 || userProfile.getFollowingByYou() == 1) {
                privateSection.setVisibility(View.GONE);
                if (!userProfile.getBlockedByYou()) {
                    ArrayList<TextHolder> list = new ArrayList<>();
                    list.add(new TextHolder("post"));
                    list.add(new TextHolder("link"));
                    setupTabs(selectedTabIndex, 2, authResponse.getOthers() != null ? authResponse.getOthers().posts : 0, list);
                }
            } else {
                privateSection.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new adapter on every call from the child fragment manager, selects currentPage and
     * links the tab strip, which recreates the tabs from the adapter before icons are set. For
     * another user a third tab, if one exists, is removed and two pages are kept offscreen; the
     * own profile keeps three. The added listener only records the selected page in
     * selectedTabIndex.
     */
    private void setupTabs(int currentPage,int mode,int totalPostCount,ArrayList<TextHolder> list) {
        pagerAdapter = new ProfileTabsAdapter(getChildFragmentManager());
        pagerAdapter.setup(getChildFragmentManager(),otherUserId,mode,totalPostCount,list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons(list);
        // Index 2 is the saved entry in the own-profile list order; other users' lists have no
        // saved entry.
        TabLayout.Tab tab = tabLayout.getTabAt(2);
        if (loginUserId != otherUserId) {
            if (tab != null) {
                viewPager.setOffscreenPageLimit(2);
                tabLayout.removeTab(tab);
            }
        } else {
            viewPager.setOffscreenPageLimit(3);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTabIndex = position;
            }
        });
    }

    /**
     * preparing the list of tab icons
     */
    private void setupTabIcons(ArrayList<TextHolder> list) {
        // Icons are collected in list order and unknown values are skipped, so icon j goes to tab
        // j. The tab strip needs at least as many tabs as there are icons.
        ArrayList<Integer> mIcons = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getValue().equals("post")) {
                mIcons.add(R.drawable.ic_post_profile);
            } else if (list.get(i).getValue().equals("link")) {
                mIcons.add(R.drawable.ic_link_profile);
            } else if (list.get(i).getValue().equals("saved")) {
                mIcons.add(R.drawable.ic_savedpost_profile);
            }
        }
        if (tabLayout != null) {
            for (int j = 0; j < mIcons.size(); j++) {
                tabLayout.getTabAt(j).setIcon(mIcons.get(j));
            }
        }
    }

    /**
     * Reports otherUserId as reported by the stored login user, with status 1 and an empty reason.
     * The toast shows only on success and when getActivity() is non-null.
     */
    public void reportUser() {
        // Integer fields go in one map and text fields in another. Both are passed to the API call
        // together with a bearer token built from the stored login token.
        HashMap<String, Integer> realmParams = new HashMap<>();
        realmParams.put("reported_by", PrefsHelper.getInt("login_user_id"));
        realmParams.put("user_id", otherUserId);
        realmParams.put("status", 1);

        HashMap<String, String> params = new HashMap<>();
        params.put("reason", "");

        String token = "Bearer " + PrefsHelper.getString("login_token");

        Call<FollowStatusResponse> call = RetrofitClient.getInstance().getApi().reportUser(realmParams, params, token);
        call.enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                // Failures are only logged; the user gets no message.
                Log.d("MessageProfileDetail", "onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                FollowStatusResponse followStatusResponse = response.body();
                // A toast needs both a body with success true and an attached activity; a reply
                // with success false stays silent.
                if (followStatusResponse != null && followStatusResponse.getSuccess()) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), followStatusResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Asks the server for a conversation between the logged-in user and otherUserId, sending the
     * login id as both user_id and user_1. Only the first room of a non-empty data list is used;
     * saveAndOpenChat then stores it in Realm and opens the chat. An empty list or a failed call
     * leaves the screen unchanged.
     */
    public void sendMessage() {
        HashMap<String, Integer> realmParams = new HashMap<>();
        realmParams.put("user_id", loginUserId);
        realmParams.put("user_1", loginUserId);
        realmParams.put("user_2", otherUserId);

        String token = "Bearer " + PrefsHelper.getString("login_token");
        Call<ChatRoomResponse> call = RetrofitClient.getInstance().getApi().createConversation(realmParams, token);
        call.enqueue(new Callback<ChatRoomResponse>() {
            @Override
            public void onFailure(Call<ChatRoomResponse> call, Throwable t) {
                Log.d("MessageProfileDetail", "onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<ChatRoomResponse> call, Response<ChatRoomResponse> response) {
                if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    saveAndOpenChat(response.body().getData().get(0));
                }
            }
        });
    }

    /**
     * Answers a follow request from the viewed user; onClick sends status 1 for accept and 0 for
     * reject. The parameter shadows the field of the same name. Both outcomes dismiss the progress
     * dialog. A failure shows the error message as a toast.
     */
    private void updateRequestStatus(int status, int otherUserId) {
        HashMap<String, Integer> realmParams = new HashMap<>();
        realmParams.put("user_id", PrefsHelper.getInt("login_user_id"));
        realmParams.put("other_user_id", otherUserId);
        realmParams.put("status", status);

        HashMap<String, String> params = new HashMap<>();
        params.put("username", PrefsHelper.getString("login_username"));

        String token = "Bearer " + PrefsHelper.getString("login_token");

        Call<FollowStatusResponse> call = RetrofitClient.getInstance().getApi().acceptRejectRequest(realmParams, params, token);
        call.enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());

                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                AppUtils.dismissProgressDialog();
                FollowStatusResponse followStatusResponse = response.body();
                if (followStatusResponse != null) {
                    // Only a body with success true reloads the profile, which hides the
                    // accept/reject row once the server stops reporting followByUser 2. A false
                    // flag leaves the screen as it is.
                    if (followStatusResponse.getSuccess()) {
                        onRefresh();
                    }
                }
            }
        });
    }

    /**
     * Sent both to block and to unblock; showBlockDialog words its prompt from
     * userProfile.getBlockedByYou(). On success the spinner starts and the profile reloads, so the new
     * state is read back from the server.
     */
    public void blockUser() {
        HashMap<String, Integer> realmParams = new HashMap<>();

        Log.e("tttt", "blocked_by = "+loginUserId );
        Log.e("tttt", "otherUserId = "+otherUserId );

        realmParams.put("blocked_by", loginUserId);
        realmParams.put("user_id", otherUserId);

        String token = "Bearer " + PrefsHelper.getString("login_token");

        Call<BlockResponse> call = RetrofitClient.getInstance().getApi().blockUnblockUser(realmParams, token);
        call.enqueue(new Callback<BlockResponse>() {
            @Override
            public void onFailure(Call<BlockResponse> call, Throwable t) {
                Log.d("MessageProfileDetail", "onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                BlockResponse blockUserResponse = response.body();
                if (blockUserResponse != null && blockUserResponse.getSuccess()) {
                    if (getActivity() != null) {
                        // The spinner starts only while attached, but onRefresh runs in both
                        // cases. The reload lands in bindOtherProfile, which picks the blocked or
                        // normal layout from the new flags.
                        refreshLayout.setRefreshing(true);
                    }
                    onRefresh();
                    Toast.makeText(getActivity(), blockUserResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * followed_by is read from prefs, not taken from the loginUserId argument. onClick disabled
     * the button before this call; it is enabled again when the request ends. On success
     * onRefresh redraws the real state; otherwise the previous state is shown again.
     */
    private void followUser(int otherUserId, int loginUserId) {
        HashMap<String, Integer> realmParams = new HashMap<>();
        // user_id is the viewed user and followed_by is the stored login id. The same call is sent
        // whatever the current state; onClick has already shown the label it expects.
        realmParams.put("user_id", otherUserId);
        realmParams.put("followed_by", PrefsHelper.getInt("login_user_id"));

        String token = "Bearer " + PrefsHelper.getString("login_token");

        Call<FollowStatusResponse> call = RetrofitClient.getInstance().getApi().followUser(realmParams, token);
        call.enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                Log.d("ProfileFragment", "onFailure: " + t.getMessage());
                followButton.setEnabled(true);
                if (getActivity() != null) {
                    updateFollowButton(userProfile.getFollowingByYou(), userProfile.getFollowByUser());
                }
            }

            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                FollowStatusResponse followStatusResponse = response.body();
                // The button is re-enabled before the success check, so any reply ends the
                // disabled state that onClick set.
                followButton.setEnabled(true);
                if (followStatusResponse != null && followStatusResponse.getSuccess()) {
                    onRefresh();
                } else if (getActivity() != null) {
                    updateFollowButton(userProfile.getFollowingByYou(), userProfile.getFollowByUser());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                // The own profile opens SettingsFragment. Otherwise a UserActionSheet gets the id,
                // the blocked-by-you flag and this fragment, and onPageSelected later dismisses
                // that same sheet.
                if (otherUserId == loginUserId) {
                    SettingsFragment fragment = new SettingsFragment();
                    openFragment(fragment);
                } else {
                    bottomSheet = new UserActionSheet(otherUserId, userProfile.getBlockedByYou(), this);
                    bottomSheet.show(getChildFragmentManager(), "");
                }
                break;
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.btnMessageNew:
                sendMessage();
                break;
            case R.id.li_getVerified:
                openFragment(new VerifyFragment(true));
                break;
            case R.id.cover_image:
                // Opens the image viewer only when the account has not blocked you and a cover
                // name exists; isotherProfile is true unless the viewer is the owner. The fade
                // transition is applied even when no activity was started.
                if(! userProfile.getBlocked()) {
                    Intent ui = new Intent(getContext(), ChangeCoverActivity.class);
                    if (userProfile.getUser().getCoverPhoto() != null && !userProfile.getUser().getCoverPhoto().equals("")) {
                        ui.putExtra("img_path", userProfile.getUser().getCoverPhoto());
                        if (otherUserId == loginUserId) {
                            ui.putExtra("isotherProfile", false);
                        } else {
                            ui.putExtra("isotherProfile", true);
                        }
                        ui.putExtra("isCoverPhoto", true);
                        startActivity(ui);
                    }
                    requireActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
                break;
            case R.id.avatar:
                // Same flow as the cover image, for the profile photo, with isCoverPhoto set to
                // false.
                if(! userProfile.getBlocked()) {
                    Intent ui = new Intent(getContext(), ChangeCoverActivity.class);
                    if (userProfile.getUser().getPhoto() != null && !userProfile.getUser().getPhoto().equals("")) {
                        ui.putExtra("img_path", userProfile.getUser().getPhoto());
                        if (otherUserId == loginUserId) {
                            ui.putExtra("isotherProfile", false);
                        } else {
                            ui.putExtra("isotherProfile", true);
                        }
                        ui.putExtra("isCoverPhoto", false);
                        startActivity(ui);
                    }
                    requireActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
                break;
            case R.id.btn_add:
                openFragment(new CameraFragment2(true));
                break;
            case R.id.btn_accept:
                updateRequestStatus(1, otherUserId);
                break;
            case R.id.btn_reject:
                updateRequestStatus(0, otherUserId);
                break;
            case R.id.clFollower:
                // The followers list opens for the own profile, a followed account (followingByYou
                // 1) or a public one (privacy 1); otherwise the tap does nothing. The first
                // FollowTabsFragment argument is 0 here and 1 for following.
                if(otherUserId==loginUserId ||  userProfile.getFollowingByYou()==1 || userProfile.getUser().getAccountPrivacy()==1 ){
                    FollowTabsFragment fragment2 = new FollowTabsFragment(0,loginUsername,otherUserId,loginUserId);
                    openFragment(fragment2);
                }
                break;
            case R.id.clFollowing:
                if(otherUserId==loginUserId ||  userProfile.getFollowingByYou()==1 || userProfile.getUser().getAccountPrivacy()==1 ) {
                    FollowTabsFragment fragment2 = new FollowTabsFragment(1, loginUsername, otherUserId,loginUserId);
                    openFragment(fragment2);
                }
                break;
            case R.id.btn_requests:
                // While you block this user, the button acts as unblock and opens the confirmation
                // dialog instead of following.
                if(userProfile.getBlockedByYou()){
                    showBlockDialog();
                    break;
                }
                // The button is disabled and relabelled at once, before the request returns.
                // Following (1) or requested (2) switches to the follow label with a blue tint.
                // Not following (0) switches to following on a public account (1) or to requested
                // on a private one (2). Other values only log.
                followButton.setEnabled(false);
                if (userProfile.getFollowingByYou() == 1) {
                    followButton.setText(getString(R.string.label_follow));
                    followButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlue)));
                } else if (userProfile.getFollowingByYou() == 2) {
                    followButton.setText(getString(R.string.label_follow));
                    followButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBlue)));
                } else if (userProfile.getFollowingByYou() == 0) {
                    if (userProfile.getUser().getAccountPrivacy()==1) {                                   // privacy==Public
                        followButton.setText(getString(R.string.label_following));
                        followButton.getBackground().clearColorFilter();
                    } else if (userProfile.getUser().getAccountPrivacy()==2) {                            // privacy==Private
                        followButton.setText(getString(R.string.label_requested));
                        followButton.getBackground().clearColorFilter();
                    }else{
                        Log.e("ttt","Account privacy undefine..");
                    }
                }
                else{
                    Log.e("ttt","Follow by you undefine..");
                }
                followUser(otherUserId, loginUserId);
                break;

            case R.id.btn_edit_profile:
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                // Request code 100 is matched in onActivityResult, which reloads the profile after
                // a successful edit.
                startActivityForResult(intent, 100);
                requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
        }
    }

    /**
     * Reuses the dialog_story_delete layout as a block confirmation whose wording follows
     * getBlockedByYou. Only the btnYes view runs blockUser; btnNo and the view found as btn_cancel
     * just dismiss. The full-width params copied from the window are applied before show.
     */
    private void showBlockDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_story_delete);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        Button btnYes = (MaterialButton) dialog.findViewById(R.id.btn_cancel);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_description);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.btnYes);
        TextView noBtn = (TextView) dialog.findViewById(R.id.btnNo);
        textView.setText("Do you want to block this user ?");
        if (userProfile.getBlockedByYou()) {
            textView.setText("Do you want to unblock this user ?");
        }else{
            textView.setText("Do you want to Block this user ?");
        }
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockUser();
                dialog.dismiss();
            }

        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Builds a new ChatRoom with each listed field set from the given room; ChatInsertTransaction
     * writes this copy in both its insert and its update branch. Any field not listed here is not
     * carried over.
     */
    public ChatRoom copyConversation(ChatRoom conversation) {
        ChatRoom ch = new ChatRoom();
        ch.setId(conversation.getId());
        ch.setUser2(conversation.getUser2());
        ch.setUser1(conversation.getUser1());
        ch.setChatId(conversation.getChatId());
        ch.setRoomId(conversation.getRoomId());
        ch.setCreatedUser(conversation.getCreatedUser());
        ch.setCreatedDate(conversation.getCreatedDate());
        ch.setNotificationUser1(conversation.getNotificationUser1());
        ch.setNotificationUser2(conversation.getNotificationUser2());
        ch.setIsRequested(conversation.getIsRequested());
        ch.setArchiveUser1(conversation.getArchiveUser1());
        ch.setArchiveUser2(conversation.getArchiveUser2());
        ch.setType(conversation.getType());
        ch.setUser(conversation.getUser());
        ch.setMessages(conversation.getMessages());
        return ch;
    }

    /**
     * pops the whole child back stack unless coming from the theme screen
     */
    public void clearBackStack() {
        if (isAdded() && !PrefsHelper.getBoolean("IsFromTheme") && getChildFragmentManager() != null) {
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name it pops every
            // entry on the child back stack.
            getChildFragmentManager().popBackStack(null, 1);
        }
    }

    /**
     * open chat window
     */
    public void saveAndOpenChat(final ChatRoom conversation) {
        // The runnable is queued on the main looper, so the Realm write and the activity start
        // happen after the current network callback returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ChatOpenRunnable( this,conversation));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            otherUserId = getArguments().getInt("other_user_id");
        }
        // Registered once for the fragment's life, not on every view creation.
        BroadcastSender.registerReceiver(getContext() ,BroadcastAction.ISVERIFIED, verificationReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so broadcasts stop reaching this
        // fragment once it is destroyed.
        BroadcastSender.unregisterReceiver(getContext(), verificationReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // The login name, token, profession JSON and login id are read from prefs on every view
        // creation, before initViews and the first load.
        loginUsername = PrefsHelper.getString("login_username");
        PrefsHelper.getString("login_password");
        loginToken = PrefsHelper.getString("login_token");
        professionData = PrefsHelper.getString("profession_data");
        loginUserId = PrefsHelper.getInt("login_user_id");
        Log.e("tttt", "userId = " + loginUserId);
        initViews();
        // The stored JSON is parsed with Gson into a ProfessionsResponse, and its entries are
        // appended to professions.
        if (!professionData.isEmpty()) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            ProfessionsResponse professionsResponse = gson.fromJson(professionData, ProfessionsResponse.class);
            professions.addAll(Arrays.asList(professionsResponse.getProfessions()));
        }
        // Own profile: the add button is shown, and back and accept/reject are hidden. Another
        // user: the settings icon becomes the more-options icon and back is shown. Either way a
        // load starts, and binding happens when its reply arrives.
        if (otherUserId == loginUserId) {
            ownUserLayout.setVisibility(View.VISIBLE);
            otherUserLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            acceptRejectLayout.setVisibility(View.GONE);
            loadOwnProfile();
        } else {
            ownUserLayout.setVisibility(View.GONE);
            otherUserLayout.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            settingsButton.setImageDrawable(ContextCompat.getDrawable(BluffApplication.getAppContext(), R.drawable.ic_more_opt));
            backButton.setVisibility(View.VISIBLE);
            loadOtherProfile();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Called by pull-to-refresh and after a successful follow, block, accept, reject or edit. It
     * repeats the onCreateView branch without touching the add and back buttons.
     */
    @Override
    public void onRefresh() {
        if (otherUserId == loginUserId) {
            ownUserLayout.setVisibility(View.VISIBLE);
            otherUserLayout.setVisibility(View.GONE);
            acceptRejectLayout.setVisibility(View.GONE);
            loadOwnProfile();
        } else {
            ownUserLayout.setVisibility(View.GONE);
            otherUserLayout.setVisibility(View.VISIBLE);
            settingsButton.setImageDrawable(ContextCompat.getDrawable(BluffApplication.getAppContext(), R.drawable.ic_more_opt));
            loadOtherProfile();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh works only when the app bar is fully expanded (offset 0); partial and
        // full collapse both disable it.
        if (verticalOffset == 0) {
            refreshLayout.setEnabled(true);
            Log.d("STATE   ", "EXPANDED");
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Dismisses bottomSheet, which onClick created for another user's profile. Position 8
        // opens the report dialog, 7 opens the block dialog, and any other position only closes
        // the sheet.
        bottomSheet.dismiss();
        if (position == 8) {
            showReportDialog();
        } else if (position == 7) {
            showBlockDialog();
        }
    }

    /**
     * Sends the login id and the viewed id. A failed call starts the same request again at once.
     * Any response stops the refresh spinner, and only a non-null body is bound.
     */
    public void loadOtherProfile() {
        HashMap<String, Integer> realmParams = new HashMap<>();
        realmParams.put("user_id", loginUserId);
        realmParams.put("other_user_id", otherUserId);

        String token = "Bearer " + PrefsHelper.getString("login_token");

        Call<AuthResponse> call = RetrofitClient.getInstance().getApi().viewOtherProfile(realmParams, token);
        call.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                Log.d("View User Profile", "onFailure: " + t.getMessage());
                loadOtherProfile();
            }

            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                AuthResponse authResponse = response.body();
                refreshLayout.setRefreshing(false);
                if (authResponse != null) {
                    bindOtherProfile(authResponse);
                }
            }
        });
    }

    public void loadOwnProfile() {
        HashMap<String, Integer> requestMap = new HashMap<>();
        requestMap.put("user_id", loginUserId);

        HashMap<String, String> queryMap = new HashMap<>();

        String token = "Bearer " + PrefsHelper.getString("login_token");
        // Nothing is sent while the network is reported unavailable. On failure the progress
        // dialog is dismissed and the request starts again. On a response the photo pref is
        // updated before binding, and binding is skipped once the fragment has no context.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            Call<AuthResponse> call = RetrofitClient.getInstance().getApi().getProfile(requestMap, queryMap, token);
            call.enqueue(new Callback<AuthResponse>() {
                @Override
                public void onFailure(Call<AuthResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    Log.d("ttt", "onFailure: " + t.getMessage());
                    loadOwnProfile();
                }

                @Override
                public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                    AuthResponse authResponse = response.body();
                    refreshLayout.setRefreshing(false);
                    if (authResponse != null) {

                        if (authResponse.getUser() != null) {
                            PrefsHelper.putString("UserProfilePic", authResponse.getUser().getUser().getPhoto());
                        }
                        if (getContext() != null) {
                            bindOwnProfile(authResponse);
                        }
                    }
                }
            });
        }
    }


    public void initViews() {
        // Paging on HomeActivity's static pager is switched off each time the profile views are
        // created.
        HomeActivity.viewPager.setPagingEnabled(false);
        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        settingsButton = rootView.findViewById(R.id.btn_setting);
        getVerifiedLayout = rootView.findViewById(R.id.li_getVerified);
        settingsButton.setOnClickListener(this);
        coverImage = rootView.findViewById(R.id.cover_image);
        coverImage.setOnClickListener(this);
        avatarView = rootView.findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        ownUserLayout = rootView.findViewById(R.id.ll_user);
        otherUserLayout = rootView.findViewById(R.id.ll_other_user);
        nameText = rootView.findViewById(R.id.name);
        professionText = rootView.findViewById(R.id.profession);
        locationText = rootView.findViewById(R.id.location);
        locationIcon = rootView.findViewById(R.id.iv_loction);
        birthDateText = rootView.findViewById(R.id.brith_date);
        addButton = rootView.findViewById(R.id.btn_add);
        accountTypeIcon = rootView.findViewById(R.id.ivAcType);
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tablayout);
        followingLayout=rootView.findViewById(R.id.clFollowing);
        followerLayout=rootView.findViewById(R.id.clFollower);

        privateSection = rootView.findViewById(R.id.ll_private);
        dataSection = rootView.findViewById(R.id.ll_data);
        acceptRejectLayout = rootView.findViewById(R.id.llAcceptReject);
        acceptButton = rootView.findViewById(R.id.btn_accept);
        rejectButton = rootView.findViewById(R.id.btn_reject);
        followerLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        followerCountText = rootView.findViewById(R.id.tvNumberOfFollower);
        followingCountText = rootView.findViewById(R.id.tvNumberOfFollowing);
        postCountText = rootView.findViewById(R.id.tvNumberOfpost);
        descriptionText = rootView.findViewById(R.id.description);
        editProfileButton = rootView.findViewById(R.id.btn_edit_profile);
        editProfileButton.setOnClickListener(this);
        followButton = rootView.findViewById(R.id.btn_requests);
        followButton.setOnClickListener(this);
        messageButton = rootView.findViewById(R.id.btnMessageNew);
        messageButton.setOnClickListener(this);
        getVerifiedLayout.setOnClickListener(this);
        appBarLayout = rootView.findViewById(R.id.appbar);
        viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setNestedScrollingEnabled(false);
        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        toolbar = rootView.findViewById(R.id.toolbar);
        // The toolbar becomes the action bar only when the host is HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setSupportActionBar(toolbar);
        }
    }

    /**
     * Maps the two follow values to the button. followByYou 1 shows following and 2 shows
     * requested, both untinted. Otherwise followByUser 1 shows follow back and anything else shows
     * follow, both with the accent tint and white text. Example: (0, 1) gives follow back; (0, 2)
     * gives follow. The untinted branches do not reset the text color.
     */
    void updateFollowButton(int followByYou,int followByUser) {
        followButton.setVisibility(View.VISIBLE);
        if (followByYou == 1) {
            followButton.setText(getActivity().getResources().getString(R.string.label_following));
            followButton.getBackground().clearColorFilter();
        } else if (followByYou == 2) {
            followButton.setText(getActivity().getResources().getString(R.string.label_requested));
            followButton.getBackground().clearColorFilter();
        } else if (followByUser == 1 && followByYou == 0) {
            followButton.setText(getActivity().getResources().getString(R.string.label_follow_back));
            followButton.getBackground().setColorFilter(ContextCompat.getColor(BluffApplication.getAppContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            followButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            followButton.setText(getActivity().getResources().getString(R.string.label_follow));
            followButton.getBackground().setColorFilter(ContextCompat.getColor(BluffApplication.getAppContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            followButton.setTextColor(getResources().getColor(R.color.white));
        }

    }

    /**
     * The dialog is non-cancelable, so only report or cancel close it. Report dismisses first and
     * then calls reportUser, which sends an empty reason; the prompt text is fixed.
     */
    public void showReportDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_report_post);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        TextView textView = (TextView) dialog.findViewById(R.id.tv_message);
        Button btnReport = (Button) dialog.findViewById(R.id.btn_report);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        textView.setText("Why are you reporting this user ?");

        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportUser();
            }

        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Adds the fragment over child_frame_content in the child fragment manager, without replacing
     * anything, and records the step on the back stack so back removes it. A fragment that has not
     * been added yet has a null tag, so it is added without one.
     */
    public void openFragment(Fragment fragment) {
        fragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fadeout, R.anim.fadein, R.anim.slide_out);
        transaction.add(R.id.child_frame_content, fragment, fragment.getTag());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 (edit profile) with RESULT_OK and non-null data reloads the profile.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        onRefresh();
                    }
                    break;
            }
        }
    }
}

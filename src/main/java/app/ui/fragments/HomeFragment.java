/*
 * Runs the home feed screen: it inflates the layout, sets up a vertical list of paged posts and a
 * horizontal strip of suggested users, and fills both from Retrofit calls whose callbacks update
 * fields and adapters. Startup goes through initViews, which checks the app version and then calls
 * checkVerification. The profile answer either marks the user verified or falls through to a
 * subscription query on the billing client, and each successful path ends in loadPosts. Paging
 * state in currentPage, pageIndex and hasReachedEnd is shared by loadPosts, loadMorePosts,
 * onRefresh and the endless scroll listener. Two broadcast receivers registered in onCreate either
 * reload the feed or update reported flags, until onDestroy removes them.
 */
package app.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.MaintanceActivity;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.AdsResponse;
import com.pellelix.blufff.models.AppVersionResponse;
import com.pellelix.blufff.models.PostPageResponse;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.models.UserSearchResponse;
import com.pellelix.blufff.models.profile.ProfileResponse;
import com.pellelix.blufff.utils.AppConfig;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.EndlessScrollListener;
import com.pellelix.blufff.utils.PrefsHelper;

import app.ui.adapter.FollowAdapter;
import app.ui.adapter.HomeFeedAdapter;
import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.api.RetrofitClient;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks, pull-to-refresh and the NavigationHost role, and is passed as this to
 * both list adapters.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NavigationHost {

    /**
     * Holds the client built by the latest checkPurchases call; each call builds and stores a new
     * one.
     */
    private BillingClient billingClient;
    ImageView addButton,messageButton;
    AppBarLayout appBarLayout;
    TextView viewAllText,contactText;
    ScrollView emptyDataScroll;

    SwipeRefreshLayout refreshLayout;
    RecyclerView postsRecycler;
    LinearLayoutManager postsLayoutManager;
    HomeFeedAdapter postsAdapter;
    RecyclerView quickAddRecycler;
    LinearLayoutManager quickAddLayoutManager;
    FollowAdapter quickAddAdapter;
    ShimmerFrameLayout shimmerLayout;
    private ReviewManager reviewManager;
    /**
     * Read from preferences in initViews before any request that sends it, so the requests depend
     * on that order.
     */
    int userId;
    /**
     * Starts at 1 but after any successful feed response holds the server's total page count, not
     * the page last shown.
     */
    int currentPage = 1;
    /**
     * Last page number requested from the feed; 0 means nothing has been requested since the last
     * reset.
     */
    int pageIndex = 0;
    int pageSize = 20;
    /**
     * Set once pageIndex has caught up with the total page count; cleared only by onRefresh or a
     * failed first-page load.
     */
    boolean hasReachedEnd = false;
    EndlessScrollListener endlessScrollListener;
    ArrayList<UserDetails2> quickAddList = new ArrayList<>();
    /**
     * Replaced by a new list in showPosts and onRefresh, while loadMorePosts appends to whichever
     * list is current.
     */
    ArrayList<PostWithUser> postList = new ArrayList<>();
    View rootView;

    /**
     * Any Follow broadcast triggers a full reload through onRefresh, which also resets paging.
     */
    private BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("UserTypingReciever", "Notification Center" + intent.getStringExtra("notifyType"));
            onRefresh();
        }
    };

    /**
     * Copies the reported flag from a ReportPost broadcast onto the matching post; missing extras
     * read as 0.
     */
    private BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("ReportedValue","post_id = "+intent.getIntExtra("post_id",0));
            Log.e("ReportedValue","ReportedValue = "+intent.getIntExtra("ReportedValue",0));
            int postId = intent.getIntExtra("post_id",0);
            int reportedValue = intent.getIntExtra("ReportedValue",0);
            // Scans the whole list instead of stopping at the first hit, so every entry with that
            // post id is updated.
            for(int i =0;i<postList.size();i++){
                if(postList.get(i).getPost().getPostId() == postId){
                    postList.get(i).getPost().setReported(reportedValue);
                }
            }
            // The changed positions are not tracked, so the whole list is redrawn.
            postsAdapter.notifyDataSetChanged();
        }
    };


    public HomeFragment() {
    }

    /**
     * Launches the in-app review when the request succeeded and, once the flow finishes in any
     * way, stores 5 so the count no longer equals the 4 that initViews checks. A failed request
     * falls back to the custom rating dialog.
     */
    private void onReviewInfoReady(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(getActivity(), reviewInfo);
            flow.addOnCompleteListener(result -> {
                PrefsHelper.putInt("review_popup_count", 5);
            });
        } else {
            showRatingDialog();
        }
    }
    private void onRateAccepted(DialogInterface dialog, int which) {
        openPlayStore();
    }
    /**
     * "Review" opens the store listing, and both other buttons reset the stored count to 0.
     * Dismissing the dialog leaves the count as it was.
     */
    private void showRatingDialog() {
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle("Rate App")
                .setPositiveButton("Review", (dialog, which) -> onRateAccepted(dialog, which))
                .setNegativeButton("Not now", (dialog, which) -> {
                    PrefsHelper.putInt("review_popup_count", 0);
                }).setNeutralButton("remind me later", (dialog, which) -> {
                    PrefsHelper.putInt("review_popup_count", 0);
                }).setOnCancelListener(dialog -> {
                }).show();
    }
    /**
     * Guests are sent to phone-number sign-in instead. Everyone else gets the fragment added over
     * child_content_home in the child manager, so it stays inside this fragment. The back-stack
     * entry lets Back return to the feed. Using add rather than replace keeps the feed's views
     * alive underneath.
     */
    public void openFragment(Fragment fragment) {
        if (PrefsHelper.getBoolean("sp_guest_login")) {
            openPhoneNumber();
        } else {
            String backStateName = fragment.getClass().getName();

            FragmentTransaction supportFragmentManager =getChildFragmentManager().beginTransaction();
            supportFragmentManager.setReorderingAllowed(true);
            supportFragmentManager.setCustomAnimations(R.anim.slide_in, R.anim.fadeout,R.anim.fadein, R.anim.slide_out);
            supportFragmentManager.add(R.id.child_content_home, fragment, fragment.getTag());
            supportFragmentManager.addToBackStack(null);
            supportFragmentManager.commit();
        }
    }

    /**
     * Loads a fresh first view of the feed. On success it hides the shimmer and spinner, records
     * the total page count and hands the posts to showPosts. On failure it resets paging so the
     * next load starts again from page 1.
     */
    private void loadPosts(int index) {
        HashMap<String, Integer> request = new HashMap<>();
        if (!PrefsHelper.getBoolean("sp_guest_login"))
            request.put("user_id", userId);
        request.put("post_type", 0);
        request.put("page_size", pageSize);
        // Advance the page until the last page is reached
        if (!hasReachedEnd && currentPage != pageIndex) {
            pageIndex++;
        } else {
            hasReachedEnd = true;
        }
        //Call Api Request
        request.put("page", pageIndex);
        String strToken = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().getFeed(request, strToken).enqueue(new Callback<PostPageResponse>() {
            @Override
            public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                PostPageResponse resp = response.body();
                postsAdapter.hideLoadingMore();
                refreshLayout.setRefreshing(false);
                if (resp != null) {
                    if (resp.getSuccess()) {
                        // Stores total pages into currentPage, which both the advance rule above
                        // and the scroll listener compare against.
                        currentPage = resp.getPagination().getTotalPages();
                        if (resp.getPosts() != null) {
                            showPosts(resp);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PostPageResponse> call, Throwable throwable) {
                Log.d("SecurityFragment", "onFailure: " + throwable.getMessage());
                currentPage = 1;
                pageIndex = 0;
                hasReachedEnd = false;
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Appends the next page below the current posts. pageIndex is saved first, so a failed call
     * can roll it back.
     */
    private void loadMorePosts(int index) {
        // Shows the adapter's loading footer while the request runs.
        postsAdapter.showLoadingMore();
        final int previousIndex = pageIndex;
        HashMap<String, Integer> request = new HashMap<>();
        if (!PrefsHelper.getBoolean("sp_guest_login"))
            request.put("user_id", userId);
        request.put("post_type", 0);
        request.put("page_size", pageSize);
        // Advance the page until the last page is reached
        if (!hasReachedEnd && currentPage != pageIndex) {
            pageIndex++;
        } else {
            hasReachedEnd = true;
        }
        //Call Api Request
        request.put("page", pageIndex);
        String strToken = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().getFeed(request, strToken).enqueue(new Callback<PostPageResponse>() {
            @Override
            public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                PostPageResponse resp = response.body();
                if (resp != null) {
                    if (resp.getSuccess()) {
                        currentPage = resp.getPagination().getTotalPages();

                        if (resp.getPosts() != null) {
                            if (resp.getPosts().size() != 0) {
                                // New posts are added to the accumulated postList, not shown on
                                // their own.
                                postList.addAll(resp.getPosts());
                                refreshLayout.setRefreshing(false);

                                // After 200 ms the adapter is emptied and refilled with the whole
                                // accumulated postList, so its contents match postList exactly.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        postsAdapter.clearPosts();
                                        postsAdapter.hideLoadingMore();
                                        postsAdapter.addPosts(postList);
                                    }
                                }, 200);

                            }
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<PostPageResponse> call, Throwable throwable) {
                Log.d("SecurityFragment", "onFailure: " + throwable.getMessage());
                postsAdapter.hideLoadingMore();
                postsAdapter.notifyDataSetChanged();
                // Restores the page counter so the next scroll asks for the same page again;
                // hasReachedEnd is left as the advance step set it.
                pageIndex = previousIndex;
            }
        });


    }

    /**
     * Fetches ad settings only when a network is available. The interval is the server count plus
     * one: for example, a count of 4 stores 5.
     */
    public void loadAdsCount() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            RetrofitClient.getInstance().getApi().getAdsCount().enqueue(new Callback<AdsResponse>() {
                @Override
                public void onFailure(Call<AdsResponse> call, Throwable throwable) {
                    Log.e("getAdsCount>1111", "" + throwable.getMessage());
                    Log.e("getAdsCount>1111", "" + call.request().url());
                }

                @Override
                public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                    AdsResponse resp = response.body();
                    if (resp == null) return;
                    AppConfig.adInterval = resp.getData().getAdsCount() + 1;
                    if (!AppConfig.isVerified) // an answer after checkVerification keeps a verified user's "0"
                        PrefsHelper.putString("sp_native_ad_id", resp.getData().getAdsId());

                }
            });
        }

    }


    /**
     * Fetches the user's own profile, since other_user_id is also userId, to decide verification
     * before any posts load. Guests send only other_user_id. When offline nothing is requested, so
     * no feed load starts from this method.
     */
    public void checkVerification() {
        HashMap<String, Integer> request = new HashMap<>();
        if (!PrefsHelper.getBoolean("sp_guest_login"))
            request.put("user_id", userId);
        request.put("other_user_id", userId);

        String strToken = "Bearer " + PrefsHelper.getString("login_token");

        if (AppUtils.isNetworkAvailable(getActivity())) {
            RetrofitClient.getInstance().getApi().viewProfile(request, strToken).enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                    ProfileResponse resp = response.body();
                    // An empty body still loads the feed, treating the user as unverified without
                    // checking subscriptions.
                    if (resp == null) {
                        loadPosts(1);
                        return;
                    }
                    Log.e("discharge>1111", "" + resp.getUser().getUserInformation().getId());
                    Log.e("discharge>2222", "" + call.request().url());
                    Log.e("discharge>2222", "" + response.body().getMessage());
                    Log.e("discharge>2222", "" + response.code());
                    Log.e("discharge>2222", "" + resp.getUser().getUserInformation().getIsVerified());

                    // Status 1 or 2 counts as verified. Those users get the native ad id "0" and a
                    // broadcast of the status. Any other value defers the decision to the
                    // subscription check.
                    if (resp.getUser().getUserInformation().getIsVerified() == 1 || resp.getUser().getUserInformation().getIsVerified() == 2) {
                        AppConfig.isVerified = true;
                        PrefsHelper.putString("sp_native_ad_id", "0");
                        BroadcastSender.sendVerifiedStatus(getActivity(), BroadcastAction.ISVERIFIED, AppConfig.isVerified);
                        loadPosts(0);
                    } else {
                        checkPurchases();
                    }


                }

                @Override
                public void onFailure(Call<ProfileResponse> call, Throwable throwable) {
                    // Signed-in users only get the loading indicators stopped and no feed request.
                    // Guests still load posts.
                    if (!PrefsHelper.getBoolean("sp_guest_login")) {
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    } else {
                        loadPosts(1);
                    }
                    Log.e("discharge>2222LLL", "" + throwable.getMessage());
                    Log.e("discharge>2222LLL", "" + call.request().url());
                }
            });
        }
    }

    /**
     * Fills the quick-add strip when the feed is empty. Results are appended to quickAddList
     * rather than replacing it, and the adapter already holds that list, so a notify is enough.
     */
    private void loadSuggestedUsers(String userIds) {
        HashMap<String, Integer> request = new HashMap<>();
        request.put("user_id", userId);

        HashMap<String, String> body = new HashMap<>();
        // The exclusion list is passed as one string; showPosts sends it empty.
        body.put("exclude_user_ids", userIds);


        String strToken = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient.getInstance().getApi().getRandomUsers(request, body,strToken).enqueue(new Callback<UserSearchResponse>() {
            @Override
            public void onResponse(Call<UserSearchResponse> call, Response<UserSearchResponse> response) {
                UserSearchResponse resp = response.body();

                if (resp != null) {

                    if (resp.getData() != null) {
                        quickAddList.addAll(resp.getData());
                        quickAddAdapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onFailure(Call<UserSearchResponse> call, Throwable throwable) {
                Log.d("SecurityFragment", "onFailure: " + throwable.getMessage());
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once for the fragment's life, not on every view creation.
        BroadcastSender.registerReceiver(getContext(), BroadcastAction.Follow, followReceiver);
        BroadcastSender.registerReceiver(getContext(), BroadcastAction.ReportPost, reportReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view creation runs the ad count request and initViews again, so all startup
        // requests repeat when the view is recreated.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);


        loadAdsCount();
        initViews();
        return rootView;
    }

    /**
     * Removes the receivers registered in onCreate at the matching lifecycle point, then drops
     * Glide's in-memory image cache.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastSender.unregisterReceiver(getContext(), followReceiver);
        BroadcastSender.unregisterReceiver(getContext(), reportReceiver);
        Glide.get(getContext()).clearMemory();

    }

    /**
     * Pull-to-refresh and the follow broadcast both land here. Paging state and the scroll
     * listener's own counters are reset, then the whole verification chain reruns, and it ends in
     * loadPosts.
     */
    @Override
    public void onRefresh() {
        postList.clear();
        postList = new ArrayList<>();
        currentPage = 1;
        pageIndex = 0;
        hasReachedEnd = false; // Reset for later loads
        if (endlessScrollListener != null)
            endlessScrollListener.resetState();
        checkVerification();
    }

    /**
     * Order matters here. Shimmer starts before any request, userId is read before
     * checkVerification sends it, and both adapters exist before any callback can touch them. That
     * is why checkVerification runs last.
     */
    public void initViews() {
        checkAppVersion();
        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();
        reviewManager = ReviewManagerFactory.create(getContext());
        userId = PrefsHelper.getInt("login_user_id");
        Log.e("Useriid>>>", ""+userId);
        postsRecycler = rootView.findViewById(R.id.rv_posts);
        appBarLayout = rootView.findViewById(R.id.appbar1);
        messageButton = rootView.findViewById(R.id.btn_message);
        addButton = rootView.findViewById(R.id.btn_add);
        viewAllText = rootView.findViewById(R.id.tv_viewall);
        emptyDataScroll = rootView.findViewById(R.id.ll_empty_data);
        ConstraintLayout postData = rootView.findViewById(R.id.ll_postdata);
        refreshLayout = rootView.findViewById(R.id.refresh);
        contactText = rootView.findViewById(R.id.tv_contact);
        refreshLayout.setOnRefreshListener(this);
        addButton.setOnClickListener(this);
        viewAllText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        postsLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        postsLayoutManager.setItemPrefetchEnabled(true);
        postsRecycler.setLayoutManager(postsLayoutManager);
        // This call only reads the fixed-size flag; it does not set it.
        postsRecycler.hasFixedSize();
        postsRecycler.setItemViewCacheSize(30);
        postsRecycler.setDrawingCacheEnabled(true);
        postsRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        quickAddRecycler = rootView.findViewById(R.id.rv_quick_add);
        quickAddLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        quickAddRecycler.setLayoutManager(quickAddLayoutManager);

        quickAddAdapter = new FollowAdapter(getContext(), quickAddList,this);
        quickAddRecycler.setHasFixedSize(true);
        quickAddRecycler.setAdapter(quickAddAdapter);
        postsAdapter = new HomeFeedAdapter(getActivity(), postList,this,true);

        postsRecycler.setAdapter(postsAdapter);

        // Loading more is only forwarded when the listener's page number differs from currentPage,
        // which holds the total page count.
        endlessScrollListener =new EndlessScrollListener(postsLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (currentPage != page) {
                    loadMorePosts(page);
                }
            }
        };
        postsRecycler.addOnScrollListener(endlessScrollListener);

        // The review prompt appears only when the stored count is exactly 4. Both the completed
        // review flow (5) and the dialog buttons (0) move it away from 4.
        if(PrefsHelper.getInt("review_popup_count")==4)
        {
            requestReview();
            Log.e("ttt","Review Count "+PrefsHelper.getInt("review_popup_count"));
        }
        checkVerification();
    }

    /**
     * Contacts and view-all open child screens through openFragment. The add button sends guests
     * to sign-in and otherwise switches HomeActivity's pager to its first page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact: {
                openFragment(new SyncContactsFragment());
            }
            break;
            case R.id.btn_add:
                if (PrefsHelper.getBoolean("sp_guest_login")) {
                    startActivity(new Intent(getContext(), PhoneNumberActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    HomeActivity.viewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv_viewall: {
                openFragment(new QuickAddFragment());
            }
        }
    }

    /**
     * Sends the OS code 2 and the installed versionName as a header. versionName stays null if the
     * package lookup fails. Only the first entry of the response data is read.
     */
    private void checkAppVersion() {
        PackageInfo packageInfo = null;
        String versionName = null;
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HashMap<String, Integer> os_type = new HashMap<>();
        os_type.put("os", 2);
        HashMap<String, String> header = new HashMap<>();
        header.put("version", versionName);
        RetrofitClient.getInstance().getApi().getPublicStatus(os_type, header).enqueue(new Callback<AppVersionResponse>() {
            @Override
            public void onResponse(Call<AppVersionResponse> call, Response<AppVersionResponse> response) {
                AppVersionResponse resp = response.body();
                if (resp != null) {
                    if (resp.getData() != null) {
                        // Maintenance takes precedence: it starts the maintenance screen and
                        // finishes the host activity, so the update prompt is only considered when
                        // maintenance is off.
                        if (resp.getData().get(0).getMaintenanceInAndroid() == 1) {
                            startActivity(new Intent(getContext(), MaintanceActivity.class));
                            getActivity().finish();
                        } else if(resp.getData().get(0).getIsDownload()) {
                            // The update prompt is added into the same child container and back
                            // stack that openFragment uses.
                            getChildFragmentManager().beginTransaction().add(R.id.child_content_home, new UpdateDialogFragment()).addToBackStack(null).commit();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<AppVersionResponse> call, Throwable throwable) {
                Log.d("TAG", "onFailure: " + throwable.getMessage());
            }
        });
    }

    /**
     * Tries the market: scheme first. If no installed app can handle it, the same listing opens as
     * a web page.
     */
    public void openPlayStore() {
        String appPackageName = getActivity().getPackageName();

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Queries existing subscriptions to decide verification for users the profile did not mark
     * verified. The purchase-update listener is empty because only already-owned subscriptions are
     * checked. Only a successful setup goes on to query, and so only then are posts loaded.
     */
    void checkPurchases() {
        BillingClient.Builder builder = BillingClient.newBuilder(requireActivity());
        builder.enablePendingPurchases();
        builder.setListener((billingResult, purchases) -> {
        });
        BillingClient client = builder.build();
        billingClient = client;

        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 0 is the OK response code
                if (billingResult.getResponseCode() == 0) {

                    QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
                    // Limits the query to subscription products.
                    paramsBuilder.setProductType("subs");
                    client.queryPurchasesAsync(paramsBuilder.build(),
                            (BillingResult billingResult1, List<Purchase> list) -> handlePurchases(billingResult1, list));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }
    /**
     * Does nothing unless the query returned OK. Any owned subscription marks the user verified,
     * zeroes the native ad id, broadcasts the status, reports 1 to the server and loads posts.
     * With none, posts load, false is broadcast on the UI thread and 0 is reported.
     */
    private void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {
            if (purchases.size() > 0) {

                AppConfig.isVerified = true;
                PrefsHelper.putString("sp_native_ad_id","0");
                BroadcastSender.sendVerifiedStatus(getContext(), BroadcastAction.ISVERIFIED, AppConfig.isVerified);
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < purchases.size(); i++) {
                    Log.e("TAG","Product id "+purchases.get(i).getProducts()+" will active here");
                    // Collects every product id from every purchase into a comma-separated string.
                    for (String productId : purchases.get(i).getProducts()) {
                        builder.append(productId).append(", ");
                    }

                }
                updateVerification(1);
                loadPosts(2);
            } else {
                Log.e("TAG","Nothing found to Active package");
                loadPosts(3);
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppConfig.isVerified = false;
                        BroadcastSender.sendVerifiedStatus(getActivity(), BroadcastAction.ISVERIFIED, AppConfig.isVerified);
                    }
                });
                updateVerification(0);
            }
        }
    }

    /**
     * Reports the verification result to the server with both values sent as strings. The reply
     * body is only logged, and a failed call is ignored.
     */
    void updateVerification(int status) {
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("user_id", String.valueOf(userId));
        requestBody.put("is_verified", String.valueOf(status));

        String strToken = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient.getInstance().getApi().updateVerifiedStatus(requestBody, strToken)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.body() != null)
                                Log.e("data", "" + response.body().string());
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {

                    }
                });
    }


    /**
     * A non-empty page replaces both postList and the adapter's contents with exactly this
     * response. An empty page shows the empty-state view and asks for suggested users with nothing
     * excluded.
     */
    public void showPosts(PostPageResponse response) {
        if (response.getPosts().size() != 0) {
            emptyDataScroll.setVisibility(View.GONE);
            postsRecycler.setVisibility(View.VISIBLE);
            postsAdapter.clearPosts();
            postList = new ArrayList<>();
            postList.addAll(response.getPosts());
            postsAdapter.addPosts(response.getPosts());
        } else {
            loadSuggestedUsers("");
            emptyDataScroll.setVisibility(View.VISIBLE);
            postsRecycler.setVisibility(View.GONE);


        }
    }

    /**
     * Pops the child back stack first, so screens added by openFragment or checkAppVersion close
     * before the feed is used. If the first post is already visible it reloads the feed. Otherwise
     * it jumps to the top and expands the app bar.
     */
    public void scrollToTopOrRefresh() {
        // 1 pops the back stack inclusively
        getChildFragmentManager().popBackStack(null, 1);
        if (postsRecycler != null) {
            if (postsLayoutManager.findFirstVisibleItemPosition() == 0) {
                onRefresh();
            } else {
                postsRecycler.scrollToPosition(0);
                appBarLayout.setExpanded(true, true);
            }
        }
    }


    /**
     * Opens phone-number sign-in with the same slide animations as the guest path in onClick.
     */
    public void openPhoneNumber() {
        startActivity(new Intent(getContext(), PhoneNumberActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }


    /**
     * Requests review info asynchronously; the result is handled in onReviewInfoReady, which
     * either launches the flow or falls back to the dialog.
     */
    public void requestReview() {

        reviewManager.requestReviewFlow().addOnCompleteListener(task -> onReviewInfoReady(task));
    }


}

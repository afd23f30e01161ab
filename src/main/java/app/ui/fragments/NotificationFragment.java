/*
 * Shows the user's notification feed, pending follow requests and, when the feed is empty,
 * suggested users to follow. All three are loaded over Retrofit using the user id and bearer token
 * kept in PrefsHelper. initViews builds three RecyclerViews whose adapters receive this fragment's
 * lists and the fragment itself, then starts the first feed and request loads; onRefresh clears
 * the lists and repeats both loads. When the feed is scrolled to its end and comes to rest,
 * loadMoreNotifications is called with the ids already shown, and isLoading blocks another page
 * request until the current one answers. Child screens open inside this fragment through
 * openFragment.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.NotificationDetail;
import com.pellelix.blufff.models.NotificationListResponse;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.models.UserSearchResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.ui.adapter.FollowAdapter;
import app.ui.adapter.NotificationAdapter;
import app.ui.adapter.RequestedAccountsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements PullRefreshLayout.OnRefreshListener, NavigationHost {

    View rootView;
    RecyclerView requestRecyclerView,notificationRecyclerView,quickAddRecyclerView;
    LinearLayoutManager quickAddLayoutManager;
    RequestedAccountsAdapter requestAdapter;
    LinearLayoutManager requestLayoutManager,notificationLayoutManager;
    FollowAdapter quickAddAdapter;
    ArrayList<UserDetails2> quickAddList = new ArrayList<>();
    ArrayList<UserDetails2> requestList = new ArrayList<>();
    ArrayList<NotificationDetail> notificationList = new ArrayList<>();
    NotificationAdapter notificationAdapter;
    TextView viewAllQuickAddText,viewAllRequestText,requestCountText;
    PullRefreshLayout refreshLayout;
    /**
     * Set by loadMoreNotifications and cleared when its request answers or fails; a
     * loadNotifications response also clears it.
     */
    boolean isLoading;
    ImageView settingButton,addFriendButton;
    LinearLayout emptyDataLayout,requestedUserLayout;
    ShimmerFrameLayout shimmerLayout;
    /**
     * With targetType 1, initViews opens a ProfileFragment for targetId as soon as the screen is
     * built; other types are ignored.
     */
    boolean shouldOpenTarget = false;
    int targetId;int targetType;

    public NotificationFragment() {
    }

    /**
     * These values are not put into arguments, so an instance re-created through the empty
     * constructor has shouldOpenTarget false.
     */
    public NotificationFragment(int targetId, int targetType, boolean shouldOpenTarget) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.shouldOpenTarget = shouldOpenTarget;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        initViews();
        setupClickListeners();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Empties the lists that the adapters were given before reloading; once data arrives,
        // loadNotifications puts a fresh list into notificationList.
        requestList.clear();
        notificationList.clear();
        notificationList = new ArrayList<>();
        quickAddList.clear();
        quickAddAdapter.notifyDataSetChanged();
        loadNotifications();
        updateRequestSection();
    }

    public void updateRequestSection() {
        // Follow requests are fetched only when the stored account_privacy value is 2; any other
        // value hides the request strip.
        if(PrefsHelper.getInt("account_privacy") == 2) {
            loadRequests();
        } else {
            requestedUserLayout.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        shimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmerLayout);
        // The shimmer placeholder runs until the first feed or request response stops it and hides
        // it.
        shimmerLayout.startShimmer();

        viewAllRequestText = (TextView)rootView. findViewById(R.id.tv_viewall_request);
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(false);
        requestRecyclerView = rootView.findViewById(R.id.rv_request);
        settingButton = rootView.findViewById(R.id.btn_setting);
        addFriendButton = rootView.findViewById(R.id.btn_add_friend);
        emptyDataLayout = rootView.findViewById(R.id.ll_empty_data);
        viewAllQuickAddText = rootView.findViewById(R.id.tv_viewall_quick_add);
        LinearLayout dataLayout = rootView.findViewById(R.id.ll_data);
        requestedUserLayout = rootView.findViewById(R.id.ll_requested_user);
        requestCountText = rootView.findViewById(R.id.tv_req_count);
        // The request and quick-add strips scroll horizontally; the feed scrolls vertically.
        requestLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        requestRecyclerView.setLayoutManager(requestLayoutManager);
        requestAdapter = new RequestedAccountsAdapter(getContext(),requestList,this);
        requestRecyclerView.setAdapter(requestAdapter);
        notificationRecyclerView = rootView.findViewById(R.id.rv_notification);
        notificationLayoutManager = new LinearLayoutManager(getContext());
        notificationRecyclerView.setLayoutManager(notificationLayoutManager);
        notificationRecyclerView.hasFixedSize();
        // Keeps up to 30 off-screen item views bound, so scrolling back over them does not rebind
        // them.
        notificationRecyclerView.setItemViewCacheSize(30);
        notificationAdapter = new NotificationAdapter(getContext(),notificationList,this);
        notificationRecyclerView.setAdapter(notificationAdapter);
        // Both loads start before quickAddAdapter is created below. Retrofit delivers their
        // callbacks on the main thread after initViews returns, so the adapter is set by the time
        // loadQuickAdd can run.
        loadNotifications();
        updateRequestSection();
        quickAddRecyclerView = rootView.findViewById(R.id.rv_quick_add);
        quickAddLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        quickAddRecyclerView.setLayoutManager(quickAddLayoutManager);
        quickAddAdapter = new FollowAdapter(getContext(),quickAddList,this);
        quickAddRecyclerView.setAdapter(quickAddAdapter);

        AppBarLayout appBarLayout = (AppBarLayout)rootView.findViewById(R.id.appbar1);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0);
                // at full collapse or anywhere in between it is disabled. When the bar has no
                // scroll range, an offset of 0 equals that range, so the first branch matches and
                // refresh is disabled.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    refreshLayout.setEnabled(false);
                } else if (verticalOffset == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });


        notificationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                      @Override
                                      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                          super.onScrollStateChanged(recyclerView, newState);

                                          // While the request strip is hidden, refresh also
                                          // depends on the feed: it is enabled only when item 0 is
                                          // the first visible row.
                                          if(requestedUserLayout.getVisibility() == View.GONE) {
                                              int scrollPostion = notificationLayoutManager.findFirstVisibleItemPosition();
                                              if(scrollPostion == 0) {
                                                  refreshLayout.setEnabled(true);
                                              } else {
                                                  refreshLayout.setEnabled(false);
                                              }

                                          }

                                          // A page load starts once the list cannot scroll further
                                          // down, has come to rest and no page request is pending.
                                          if (!isLoading && !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                                              //End of list
                                              Log.e("ttt","...end ...");
                                              // Joins the ids of every loaded notification with
                                              // commas, for example 12,9,7, and sends them as
                                              // exclude_ids.
                                              StringBuilder stringBuilder = new StringBuilder();
                                              for (int i = 0; i < notificationList.size(); i++) {
                                                  if (i != 0) {
                                                      stringBuilder.append(",");
                                                  }
                                                  stringBuilder.append(notificationList.get(i).getNotification().getId());
                                              }
                                              Log.e("ttt", "notification exclude_ids: " + stringBuilder.toString());
                                              loadMoreNotifications(stringBuilder.toString());
                                          }
                                      }
                                  }
        );

        if(shouldOpenTarget) {
            // Only type 1 has a target screen; the profile opens as a child fragment over the
            // feed.
            if(targetType == 1) {
                openFragment(new ProfileFragment(targetId));
            }
        }

    }
    public void setupClickListeners() {
        viewAllQuickAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new QuickAddFragment());
            }
        });
        viewAllRequestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new FollowRequestFragment());
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new QuickAddFragment());
            }
        });
    }

    /**
     * Runs when the feed comes back empty. It swaps the feed for the empty-data layout and appends
     * random users to the quick-add strip. The users are appended to the existing list rather than
     * replacing it, so the clear in onRefresh keeps a reload from doubling the list.
     */
    public void loadQuickAdd() {
        emptyDataLayout.setVisibility(View.VISIBLE);
        notificationRecyclerView.setVisibility(View.GONE);
        HashMap<String, Integer> jsonBody = new HashMap<>();
        jsonBody.put("user_id", PrefsHelper.getInt("login_user_id"));
        HashMap<String, String> jsonBody2 = new HashMap<>();
        jsonBody2.put("exclude_user_ids", "");
        String token = "Bearer " + PrefsHelper.getString("login_token");
        Call<UserSearchResponse> call = RetrofitClient.getInstance().getApi().getRandomUsers(jsonBody, jsonBody2, token);
        call.enqueue(new Callback<UserSearchResponse>() {
            @Override
            public void onResponse(Call<UserSearchResponse> call, Response<UserSearchResponse> response) {
                UserSearchResponse model = response.body();
                refreshLayout.setRefreshing(false);
                if (model != null && model.getUser() != null) {
                    quickAddList.addAll(model.getUser());
                    quickAddAdapter.notifyDataSetChanged();
                }
            }

            // A failure is only logged; the empty-data layout stays visible with whatever the
            // strip already holds.
            @Override
            public void onFailure(Call<UserSearchResponse> call, Throwable t) {
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Adds the fragment on top of child_content_notification through this fragment's child manager
     * and records it on the back stack, so Back removes it and shows the feed again. The four
     * animations cover enter, exit, pop-enter and pop-exit, and the tag passed is whatever the
     * fragment already carries, null for a new instance.
     */
    public void openFragment(Fragment fragment) {
        fragment.getClass().getName();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setReorderingAllowed(true);
        ft.setCustomAnimations(R.anim.slide_in,R.anim.fadeout,R.anim.fadein,R.anim.slide_out);
        ft.add(R.id.child_content_notification,
                fragment, fragment.getTag());
        ft.addToBackStack(null);
        ft.commit();
    }


    /**
     * Fetches up to 100 follow requests, orderby 1. The badge shows the server's count, which can
     * be larger than the number of rows listed. A failure is only logged; the next refresh asks
     * again.
     */
    private void loadRequests() {
        String token = "Bearer " +
                PrefsHelper.getString("login_token");
        HashMap<String, Integer> jsonBody = new HashMap<>();
        jsonBody.put("user_id", PrefsHelper.getInt("login_user_id"));
        jsonBody.put("limit", 100);
        jsonBody.put("orderby", 1);

        HashMap<String, String> jsonBody2 = new HashMap<>();
        jsonBody2.put("exclude_ids", "");
        Call<UserSearchResponse> call = RetrofitClient.getInstance().getApi()
                .getRequestedUsers(jsonBody, jsonBody2, token);
        call.enqueue(new Callback<UserSearchResponse>() {
            @Override
            public void onResponse(Call<UserSearchResponse> call, Response<UserSearchResponse> response) {
                // Whichever of the request and feed loads answers first stops the shimmer and
                // reveals the screen.
                refreshLayout.setEnabled(true);
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                UserSearchResponse listModel = response.body();
                if (listModel != null) {
                    if (listModel.getSuccess()) {
                        if (listModel.getData().size() != 0) {
                            requestedUserLayout.setVisibility(View.VISIBLE);
                            requestCountText.setText(String.valueOf(listModel.getCount()));
                            // Rows are appended to the list the adapter holds; the count shown in
                            // the badge comes separately from getCount.
                            requestList.addAll(listModel.getData());
                            requestAdapter.notifyDataSetChanged();
                        } else {
                            requestedUserLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSearchResponse> call, Throwable t) {
                Log.d("SearchView", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Fetches the newest 20 notifications with orderby 0 and replaces the feed with them, sorted
     * newest first. A successful but empty answer switches to the quick-add suggestions instead. A
     * null or unsuccessful body changes only the loading visuals.
     */
    private void loadNotifications() {
        HashMap<String, Integer> jsonBody = new HashMap<>();
        jsonBody.put("user_id", PrefsHelper.getInt("login_user_id"));
        jsonBody.put("orderby", 0);
        jsonBody.put("limit", 20);
        String token = "Bearer " +
                PrefsHelper.getString("login_token");
        Call<NotificationListResponse> call = RetrofitClient.getInstance().getApi().getNotificationsSimple(jsonBody, token);
        call.enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                isLoading = false;
                refreshLayout.setEnabled(true);
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                NotificationListResponse listModel = response.body();
                refreshLayout.setRefreshing(false);
                if(listModel != null) {
                    if(listModel.getSuccess()) {
                        if(listModel.getData().size() != 0) {
                            emptyDataLayout.setVisibility(View.GONE);
                            notificationRecyclerView.setVisibility(View.VISIBLE);
                            // A new list is assigned here, so notificationList is no longer the
                            // list given to the adapter in initViews; the adapter is refilled
                            // through clearItems and addItems instead.
                            notificationList.clear();
                            notificationList = new ArrayList<>();
                            notificationList.addAll(listModel.getData());
                            notificationAdapter.clearItems();
                            // Compares y2 against y1, so the largest getCreatedAt value comes
                            // first.
                            Collections.sort(notificationList, new Comparator<NotificationDetail>() {
                                @Override
                                public int compare(NotificationDetail y1, NotificationDetail y2) {
                                    return y2.getNotification().getCreatedAt().compareTo(y1.getNotification().getCreatedAt());
                                }
                            });
                            notificationAdapter.addItems(notificationList);
                        } else {
                            loadQuickAdd();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                Log.d("SearchView", "onFailure: " + t.getMessage());
                refreshLayout.setRefreshing(false);
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the next 10 notifications, skipping the ids in excludeIds. isLoading and the
     * adapter's loading row are set first, so the scroll listener cannot start a second page while
     * this one is pending.
     */
    private void loadMoreNotifications(String excludeIds) {
        isLoading = true;
        notificationAdapter.showLoading();
        HashMap<String, Integer> jsonBody = new HashMap<>();
        jsonBody.put("user_id", PrefsHelper.getInt("login_user_id"));
        jsonBody.put("orderby", 0);
        jsonBody.put("limit", 10);
        HashMap<String, String>  jsonBody2 = new HashMap<>();
        jsonBody2.put("exclude_ids", excludeIds);
        String token = "Bearer " +
                PrefsHelper.getString("login_token");
        Call<NotificationListResponse> call = RetrofitClient.getInstance().getApi().getNotifications(jsonBody,jsonBody2, token);
        call.enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                NotificationListResponse listModel = response.body();
                refreshLayout.setRefreshing(false);
                // A null or unsuccessful body ends the page load here; the success branch below
                // clears isLoading itself.
                if(listModel == null || !listModel.getSuccess()) {
                    isLoading = false;
                    notificationAdapter.hideLoading();
                }
                if(listModel != null) {
                    if(listModel.getSuccess()) {
                        isLoading = false;
                        if(listModel.getData().size() != 0) {
                            // The page goes into notificationList unsorted, so the next exclude
                            // list covers it, while a sorted copy goes to the adapter. Each page
                            // is sorted only within itself and is not merged with earlier pages.
                            notificationList.addAll(listModel.getData());
                            ArrayList<NotificationDetail> newList = new ArrayList<>();
                            newList.clear();
                            newList.addAll(listModel.getData());
                            Collections.sort(newList, new Comparator<NotificationDetail>() {
                                @Override
                                public int compare(NotificationDetail y1, NotificationDetail y2) {
                                    return y2.getNotification().getCreatedAt().compareTo(y1.getNotification().getCreatedAt());
                                }
                            });
                            // new Handler() binds to the looper of the current thread, which is
                            // the main thread where Retrofit delivers callbacks. After 200 ms it
                            // swaps the loading row for the new items.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notificationAdapter.hideLoading();
                                    notificationAdapter.addItems(newList);
                                }
                            },200);
                        }  else {
                            // An empty page only removes the loading row; isLoading is already
                            // false, so reaching the end again asks once more.
                            notificationAdapter.hideLoading();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                Log.d("SearchView", "onFailure: " + t.getMessage());
                isLoading = false;
                notificationAdapter.hideLoading();
            }
        });
    }
}

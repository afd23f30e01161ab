/*
 * Shows the users that a given account follows, fetched from the API ten at a time, and filters
 * them locally as the user types. initViews wires the views, reads the login token and id from
 * preferences and requests the first page. loadFollowing's callback then replaces or extends the
 * shared users list and hands it to the adapter. A pull-to-refresh asks for the first page again,
 * while scrolling to the last row asks for the next page by sending the ids already loaded as
 * exclusions. The loading flag keeps scroll loads from overlapping, and tapping a row opens that
 * user's profile inside the parent tab fragment.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserListResponse;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.listener.OnPositionListener;
import app.ui.adapter.FollowingAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingFragment extends Fragment implements PullRefreshLayout.OnRefreshListener, OnPositionListener {
    View rootView;
    RecyclerView followingList;
    PullRefreshLayout refreshLayout;
    FollowingAdapter adapter;
    ArrayList<UserDetails2> users;
    String token;
    int userId;
    /**
     * Set on the first onCreateView so that later calls return the same view, keeping the loaded
     * list and not requesting it again.
     */
    boolean initialized = false;
    int totalItemCount = 0;
    /**
     * True while a scroll-triggered page is in flight; it is cleared on failure, on a null or
     * unsuccessful body, or when a non-empty page arrives.
     */
    boolean loading = false;
    int lastVisibleItem, otherUserId;
    boolean endReached = false;
    LinearLayoutManager layoutManager;

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // With ten rows loaded the last index is 9, so the next page is requested once row 9
            // is visible; on an empty list findLastVisibleItemPosition gives -1, which also equals
            // 0 - 1.
            totalItemCount = layoutManager.getItemCount();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Reached the last item: load the next page, excluding users already shown
            if (!loading && !endReached && lastVisibleItem == totalItemCount - 1) {
                loading = true;
                // The ids of every loaded user are joined with commas, so ids 4, 9 and 12 give
                // "4,9,12" and the server skips rows already shown.
                StringBuilder excludeIds = new StringBuilder();
                for (int i = 0; i < users.size(); i++) {
                    if (i != 0) excludeIds.append(",");
                    excludeIds.append(users.get(i).getUserInformation().getId());
                }
                loadFollowing(excludeIds.toString());
            }
        }
    };
    EditText searchInput;

    /**
     * otherUserId is the account whose follow list is shown; it is saved in onSaveInstanceState
     * and read back in onCreate, because a recreated fragment is built with the no-argument
     * constructor.
     */
    public FollowingFragment(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    public FollowingFragment() {

    }

    @Override
    public void onRefresh() {
        // An empty exclusion string marks a fresh load, so a non-empty reply replaces the list
        // instead of being appended.
        loadFollowing("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("userId", otherUserId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            otherUserId = savedInstanceState.getInt("userId");
        }
    }

    /**
     * Keeps users whose username or full name contains the keyword, ignoring case; an empty
     * keyword matches everyone and so restores the full list. The users list itself is left
     * untouched, and only the adapter receives the subset.
     */
    private void filterUsers(String keyword) {
        ArrayList<UserDetails2> searchResultList = new ArrayList<>();
        for (UserDetails2 userItem : users) {
            if (userItem.getUserInformation().getUsername().toLowerCase().contains(keyword.toLowerCase()) ||
                    userItem.getUserInformation().getFullname().toLowerCase().contains(keyword.toLowerCase())) {
                searchResultList.add(userItem);
            }
        }
        adapter.updateItems(searchResultList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!initialized) {
            initialized = true;
            rootView = inflater.inflate(R.layout.fragment_following, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        followingList = rootView.findViewById(R.id.following_view);
        refreshLayout = rootView.findViewById(R.id.refresh);
        searchInput = rootView.findViewById(R.id.etSearch);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterUsers(s.toString());
            }
        });
        PrefsHelper.getString("login_password");
        // The token is read once here for the adapter, while loadFollowing reads it again from
        // preferences on every request.
        this.token = PrefsHelper.getString("login_token");
        this.userId = PrefsHelper.getInt("login_user_id");
        refreshLayout.setOnRefreshListener(this);
        // The request is only enqueued here; its callback is delivered later on the main thread,
        // after users and the adapter below have been assigned.
        loadFollowing("");
        users = new ArrayList<>();
        adapter = new FollowingAdapter(getActivity(), users, this, token);
        layoutManager = new LinearLayoutManager(getActivity());
        followingList.setLayoutManager(layoutManager);
        followingList.setHasFixedSize(true);
        followingList.setAdapter(adapter);
        followingList.setOnScrollListener(scrollListener);
    }

    private void loadFollowing(String excludeIds) {
        HashMap<String, Integer> params = new HashMap<>();
        // user_id is the signed-in account and other_user_id is the profile being viewed; limit
        // caps each page at ten users.
        params.put("user_id", this.userId);
        params.put("other_user_id", this.otherUserId);
        params.put("limit", 10);
        HashMap<String, String> excludes = new HashMap<>();
        excludes.put("exclude_id", excludeIds);
        String accessToken = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().getFollowingList(params, excludes, accessToken).enqueue(new Callback<UserListResponse>() {
            @Override
            public void onFailure(Call<UserListResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                refreshLayout.setRefreshing(false);
                loading = false;
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {

                AppUtils.dismissProgressDialog();
                UserListResponse responseData = response.body();
                refreshLayout.setRefreshing(false);
                if (responseData == null || !responseData.getSuccess()) loading = false;
                if (responseData != null) {
                    if (responseData.getSuccess()) {
                        // A null or empty page leaves the current list as it is, but the adapter
                        // is still updated. A non-empty page replaces the list on a refresh and is
                        // appended on a scroll load.
                        if (responseData.getData() != null && responseData.getData().size() > 0) {
                            // Only a load with no exclusions clears the list first, so a scroll
                            // page is appended after the existing rows.
                            if (excludeIds.isEmpty()) users.clear();
                            users.addAll(responseData.getData());
                            loading = false;
                        }
                        adapter.updateItems(users);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPositionSelected(int position) {
        PrefsHelper.putBoolean("isFromFollowFollowing", true);
        // The position is resolved against adapter.items rather than users, because after
        // filterUsers the adapter was given the filtered list.
        int userId = adapter.items.get(position).getUserInformation().getId();
        ((FollowTabsFragment) getParentFragment()).showChildFragment(new ProfileFragment(userId));
    }

}

/*
 * Lists the followers of the user given by otherUserId, with pull-to-refresh, more pages on
 * scroll, and text filtering done on the device. initViews reads the logged-in user id and token
 * from PrefsHelper, requests the first page and builds the adapter over the followers list. The
 * scroll listener asks for more pages by sending the ids already loaded. onRefresh sends an empty
 * exclusion string, which the callback takes as a signal to replace the list. The search box
 * filters the rows already loaded without a new request, and tapping a row opens a ProfileFragment
 * through the parent FollowTabsFragment. viewCreated keeps one root view and its state across
 * repeated onCreateView calls.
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

import app.api.RetrofitClient;
import app.listener.OnPositionListener;
import app.ui.adapter.FollowerAdapter;

import com.baoyz.widget.PullRefreshLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.models.UserListResponse;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class FollowerFragment extends Fragment implements PullRefreshLayout.OnRefreshListener, OnPositionListener {

    View rootView;
    RecyclerView followerList;
    PullRefreshLayout refreshLayout;
    FollowerAdapter adapter;
    /**
     * Created in initViews right after the first loadFollowers call is enqueued. The asynchronous
     * callback only touches it later, when the response arrives.
     */
    ArrayList<UserDetails2> followers;
    EditText searchInput;
    /**
     * This raw token, without "Bearer ", is passed to the adapter. loadFollowers reads the token
     * again from PrefsHelper itself.
     */
    String token;
    int userId;
    int otherUserId;
    /**
     * Once set, later onCreateView calls skip inflation and initViews. They return the earlier
     * rootView, with followers and the adapter unchanged, and no new first-page request is made.
     */
    boolean viewCreated = false;
    LinearLayoutManager layoutManager;
    int lastVisibleItem;
    int totalItemCount = 0;

    boolean loading = false;
    boolean endReached = false;

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loads only when findLastVisibleItemPosition() equals getItemCount() minus one and loading is false. loading is set
            // before the request is sent.
            super.onScrolled(recyclerView, dx, dy);
            totalItemCount = layoutManager.getItemCount();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            if (!loading && !endReached && lastVisibleItem == totalItemCount - 1) {
                loading = true;
                // Same join as in the other list screens: followers with ids 5, 9 and 2 give
                // "5,9,2".
                int newsSize = followers.size();
                //comma separated ids of already loaded followers
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < newsSize; i++) {
                    if (i != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(followers.get(i).getUser().getId());
                }

                // A non-empty exclusion string makes onResponse append the new rows instead of
                // clearing the list first.
                loadFollowers(stringBuilder.toString());
            }
        }
    };

    /**
     * The framework recreates fragments through the no-argument constructor. In that case
     * otherUserId comes only from the bundle read in onCreate.
     */
    public FollowerFragment() {
    }

    /**
     * otherUserId is set only here or from the saved value read in onCreate. The no-argument constructor
     * leaves it 0.
     */
    public FollowerFragment(int uid) {
        this.otherUserId = uid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "userId" key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            otherUserId = savedInstanceState.getInt("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initViews run once per instance. Every later call hands back the same
        // view.
        if (!viewCreated) {
            viewCreated = true;
            rootView = inflater.inflate(R.layout.fragment_follower, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Passing the empty string is what tells the callback this is a refresh. This path does
        // not touch the loading flag.
        loadFollowers("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same "userId" key that onCreate reads back, so recreation keeps the
        // profile being viewed.
        outState.putInt("userId", otherUserId);
    }

    @Override
    public void onPositionSelected(int position) {
        // The flag is stored before the switch. The cast throws ClassCastException when getParentFragment() is not
        // a FollowTabsFragment.
        PrefsHelper.putBoolean("isFromFollowFollowing", true);
        ((FollowTabsFragment) getParentFragment()).showChildFragment(new ProfileFragment(adapter.items.get(position).getUser().getId()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void filterFollowers(String query) {
        ArrayList<UserDetails2> filteredFollowers = new ArrayList<>();

        for (UserDetails2 follower : followers) {
            // The match is a case-insensitive substring test on username or full name, so "an"
            // matches "Dana". An empty query matches every row, because every string contains "".
            if (follower.getUser().getUsername().toLowerCase().contains(query.toLowerCase()) ||
                    follower.getUser().getFullname().toLowerCase().contains(query.toLowerCase())) {
                filteredFollowers.add(follower);
            }
        }

        // The adapter gets a new list and followers is left untouched. onPositionSelected reads
        // adapter.items, so a tapped position refers to the filtered row.
        adapter.updateItems(filteredFollowers);
    }

    private void loadFollowers(String nextLoadingExcludeIds) {
        HashMap<String, Integer> data = new HashMap<>();
        // user_id is the logged-in user from PrefsHelper. other_user_id is the profile whose
        // followers are listed, and 0 if it was never set.
        data.put("user_id", userId);
        data.put("other_user_id", otherUserId);
        data.put("limit", 10);
        HashMap<String, String> strings = new HashMap<>();
        strings.put("exclude_id", nextLoadingExcludeIds);
        String tokenWithType = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().getFollowerList(data, strings, tokenWithType).enqueue(new Callback<UserListResponse>() {
            @Override
            public void onFailure(Call<UserListResponse> call, Throwable t) {
                // Both callbacks dismiss the progress dialog and stop the refresh spinner, whether
                // the load came from initViews, a refresh or a scroll.
                AppUtils.dismissProgressDialog();
                FollowerFragment.this.refreshLayout.setRefreshing(false);
                loading = false;
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // instead of being given a null context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {
                AppUtils.dismissProgressDialog();
                UserListResponse joinedRes = response.body();
                FollowerFragment.this.refreshLayout.setRefreshing(false);
                // loading is cleared here for a missing body or a false success flag, and below
                // only when rows arrive. A successful empty page leaves it set, and after that the
                // scroll listener sends no more requests.
                if (joinedRes == null || !joinedRes.getSuccess()) loading = false;
                if (joinedRes != null) {
                    if (joinedRes.getSuccess()) {
                        // A non-empty result replaces the whole list on a refresh and is appended
                        // on a scroll load. An empty result keeps the current rows.
                        if (joinedRes.getData() != null && joinedRes.getData().size() > 0) {
                            if (nextLoadingExcludeIds.isEmpty()) followers.clear();
                            followers.addAll(joinedRes.getData());
                            loading = false;
                        }
                        // This runs on every successful response, even an empty one. It hands the
                        // adapter the full followers list, so any filter from the search box stops
                        // applying until the text changes again.
                        adapter.updateItems(FollowerFragment.this.followers);
                    }
                }
            }
        });
    }

    private void initViews() {

        followerList = rootView.findViewById(R.id.follower_view);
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
                String query = s.toString();
                filterFollowers(query);
            }
        });


        PrefsHelper.getString("login_password");
        token = PrefsHelper.getString("login_token");
        userId = PrefsHelper.getInt("login_user_id");
        refreshLayout.setOnRefreshListener(this);
        // The request is enqueued before followers and the adapter exist. That works only because
        // the callback runs later, after the lines below have set them.
        loadFollowers("");
        followers = new ArrayList<>();
        adapter = new FollowerAdapter(getActivity(), followers, this, token);
        layoutManager = new LinearLayoutManager(getActivity());
        followerList.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size,
        // so it can skip re-measuring itself.
        followerList.setHasFixedSize(true);
        // The scroll listener reads layoutManager and followers, and both are set above before any
        // scrolling can happen.
        followerList.setOnScrollListener(scrollListener);
        followerList.setAdapter(adapter);
    }

}

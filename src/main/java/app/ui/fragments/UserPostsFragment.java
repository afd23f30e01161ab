/*
 * Shows one user's posts in a three-column grid, fetched page by page as the list scrolls.
 * loadPosts drives paging through the shared counters totalPages, currentPage, lastPageReached and
 * isLoading. It appends each successful page to posts and refreshes the adapter. A view mode of 0
 * skips loading and shows an empty state, which offers a create-post button only on the logged-in
 * user's own profile. A follow broadcast, registered for the fragment's whole life, updates the
 * follow flag on listed posts by the affected user.
 */
package app.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.PostPageResponse;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.utils.EndlessScrollListener;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.listener.OnCountListener;
import app.ui.adapter.FeedAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPostsFragment extends Fragment  implements View.OnClickListener {

    /**
     * Each instance has its own posts and adapter. The two-argument constructor starts with an
     * empty list.
     */
    ArrayList<PostWithUser> posts = new ArrayList<>();
    View rootView;
    RecyclerView postsRecycler;
    FeedAdapter adapter;

    ProgressBar progressBar;
    LinearLayout emptyLayout;
    GridLayoutManager layoutManager;
    TextView emptyText1,emptyText2, createPostButton;
    EndlessScrollListener scrollListener;
    ShimmerFrameLayout shimmerLayout;
    /**
     * Starting at totalPages 1 and currentPage 0 makes the first loadPosts call request page 1.
     * Each request asks for pageSize posts.
     */
    int totalPages = 1, currentPage = 0, pageSize = 20;
    boolean lastPageReached = false;
    /** Set while a page request runs, so no second request asks for the same page meanwhile. */
    boolean isLoading = false;
    /**
     * 0 shows the empty state without any request. Every other value loads posts.
     */
    int viewMode;
    /**
     * Owner of the listed posts. It is compared with the stored login id to tell the user's own
     * profile from someone else's.
     */
    int otherUserId;

    int userId;
    /**
     * With no arguments the ids stay 0 until onCreate reads them from the argument Bundle, if one
     * exists.
     */
    public UserPostsFragment() {
    }

    public static UserPostsFragment newInstance(int otherUserID, int viewMode) {
        return new UserPostsFragment(otherUserID, viewMode);
    }

    public UserPostsFragment(int otherUserID, int viewMode) {
        this.posts = new ArrayList<>();
        this.otherUserId = otherUserID;
        this.viewMode = viewMode;
        // The argument Bundle carries both values so they survive recreation.
        Bundle args = new Bundle();
        args.putInt("other_user_id", otherUserID);
        args.putInt("view_mode", viewMode);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument values replace the constructor's, so a recreated fragment regains the same user
        // and mode.
        if (getArguments() != null) {
            otherUserId = getArguments().getInt("other_user_id");
            viewMode = getArguments().getInt("view_mode");
        }
        // Registered once for the fragment's life, not on every view creation.
        BroadcastSender.registerReceiver(getContext(), BroadcastAction.Follow, followReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not stay registered after
        // the fragment is destroyed.
        BroadcastSender.unregisterReceiver(getContext(), followReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_allpost, container, false);

        setupViews();
        return rootView;
    }

    private void setupViews() {

        // Read here rather than in the constructor, so loads use the login id stored when the view
        // is built.
        userId = PrefsHelper.getInt("login_user_id");

        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();

        emptyLayout = rootView.findViewById(R.id.ll_empty_data);
        createPostButton = rootView.findViewById(R.id.create_post);
        emptyText1 = rootView.findViewById(R.id.empty_test1);
        emptyText2 = rootView.findViewById(R.id.empty_test2);
        progressBar = rootView.findViewById(R.id.progressbar);
        postsRecycler = rootView.findViewById(R.id.rvPost);
        layoutManager = new GridLayoutManager(getContext(), 3);
        postsRecycler.setLayoutManager(layoutManager);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // When the page number from the scroll listener equals totalPages, no load starts.
                // Otherwise loadPosts still applies its own lastPageReached and isLoading checks.
                if (totalPages != page) {
                    loadPosts();
                }
            }
        };
        postsRecycler.addOnScrollListener(scrollListener);

        // A tap opens PostListFragment with the shared list and the current paging state, but only
        // when getParentFragment() is a ProfileFragment.
        adapter = new FeedAdapter(getActivity(),
                posts,
                new OnCountListener() {
                    @Override
                    public void onCountChanged(int position) {
                        if (getParentFragment() instanceof ProfileFragment) {
                            ProfileFragment profileFragment = (ProfileFragment) getParentFragment();
                            profileFragment.openFragment(
                                    new PostListFragment(posts, position, 2,
                                            otherUserId, totalPages, currentPage, lastPageReached));
                        }
                    }
                }
        );
        postsRecycler.setAdapter(adapter);

        // Mode 0 never calls loadPosts, so the grid stays hidden and the shimmer is stopped at
        // once.
        if (viewMode == 0) {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            postsRecycler.setVisibility(View.GONE);
            // On one's own profile the create button and second line are shown. For another user
            // the first line shows the no-post text and the rest is hidden.
            if (PrefsHelper.getInt("login_user_id") == otherUserId) {
                createPostButton.setVisibility(View.VISIBLE);
                emptyText2.setVisibility(View.VISIBLE);
            } else {
                createPostButton.setVisibility(View.GONE);
                emptyText1.setText(getContext().getResources().getString(R.string.no_post));
                emptyText2.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            postsRecycler.setVisibility(View.VISIBLE);
            // Any other mode shows the grid and starts the first page load. The shimmer keeps
            // running until a successful response stops it.
            loadPosts();
        }

        createPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires getParentFragment() to be a ProfileFragment, or the cast throws ClassCastException.
                ProfileFragment profileFragment = (ProfileFragment) getParentFragment();
                profileFragment.openFragment(new PhotoPickerFragment(true));
            }
        });
    }

    private void loadPosts() {
        HashMap<String, Integer> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("other_user_id", otherUserId);
        // Example: totalPages 3, currentPage 1 requests page 2 with page_size 20. Once
        // lastPageReached is set, or while a page is on its way, no further request is made.
        if (!lastPageReached && !isLoading) {
            isLoading = true;
            // If currentPage already equals totalPages, the counter stays put and lastPageReached
            // is set. This request then repeats the current page, and no later one is made.
            if (totalPages != currentPage) {
                currentPage++;
            } else {
                lastPageReached = true;
            }
            param.put("page",currentPage);
            param.put("page_size",pageSize);

            String loginToken = "Bearer " + PrefsHelper.getString("login_token");
            Call<PostPageResponse> call = RetrofitClient.getInstance().getApi().getUserPost(param, loginToken);
            call.enqueue(new Callback<PostPageResponse>() {
                @Override
                public void onFailure(Call<PostPageResponse> call, Throwable t) {
                    isLoading = false;
                    Log.d("SecurityFragment", "onFailure: " + t.getMessage());
                    // Paging steps back one page, so the next load asks for the failed page again.
                    currentPage--;
                    // Cleared because the branch above may have set it before the failed request.
                    lastPageReached = false;
                }
                @Override
                public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                    // Cleared first, so an unsuccessful or empty response still allows the next
                    // load.
                    isLoading = false;
                    PostPageResponse apiResponse = response.body();
                    if (apiResponse != null && apiResponse.getSuccess()) {
                        // The server's page count replaces the starting value of 1 on each
                        // successful response.
                        totalPages = apiResponse.getPagination().getTotalPages();

                        // Example: with totalPages 2, the response for page 2 sets
                        // lastPageReached, so scrolling further sends nothing.
                        if (totalPages == currentPage)
                            lastPageReached = true;

                        if (apiResponse.getPosts() != null) {
                            int postCount = apiResponse.getPosts().size();
                            // New posts are appended after earlier pages. The list is not cleared
                            // here, so each page adds to what is shown.
                            posts.addAll(apiResponse.getPosts());
                        }

                        adapter.notifyDataSetChanged();
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                    }
                    // The progress bar is hidden after any response, successful or not.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button id is handled, and it defers to the activity's back handling.
        switch (v.getId()){
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Updates the follow state of every listed post whose author id matches the broadcast's
     * otheruserID extra, so several posts by one user change together. Missing extras read as 0.
     * The local otherUserId shadows the field and is not the profile owner.
     */
    private BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int otherUserId = intent.getIntExtra("otheruserID", 0);
            int followStatus = intent.getIntExtra("getFollowing_by_you", 0);

            for (int i = 0; i < posts.size(); i++) {
                if (posts.get(i).getUser().getProfile().getId() == otherUserId) {
                    posts.get(i).getUser().setFollowingByYou(followStatus);
                }
            }

            adapter.notifyDataSetChanged();
        }
    };
}

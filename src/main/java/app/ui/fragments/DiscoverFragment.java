/*
 * Shows explore posts in a three-column grid, fetched page by page from the explore endpoint with
 * the saved login user id and bearer token. The static users list holds every loaded post and is
 * the list the adapter is built from; the follow and report receivers patch entries in it and
 * rebind the adapter. Paging lives in totalPages, currentPage and reachedLastPage: onRefresh
 * resets them and calls reloadFirstPage, which replaces the list, while the endless scroll
 * listener calls loadNextPage, which appends. Tapped posts and the search field open fragments
 * stacked in the child container frame_content2.
 */
package app.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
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

public class DiscoverFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, NavigationHost {

    View rootView;
    RecyclerView recyclerView;
    AppBarLayout appBar;
    int userId;

    TextView searchField;
    /**
     * Static, so it is one field for all instances of this fragment; the receivers and callbacks
     * reach whichever adapter setupViews built last.
     */
    static FeedAdapter adapter;
    EndlessScrollListener endlessScrollListener;
    GridLayoutManager gridLayoutManager;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Static and handed to PostListFragment through its constructor; onRefresh and reloadFirstPage
     * assign a new ArrayList to it rather than only clearing it.
     */
    static ArrayList<PostWithUser> users = new ArrayList<>();
    /**
     * Starts at 1 and is overwritten from the pagination of each successful response; currentPage
     * is the last page requested, 0 before any request.
     */
    int totalPages = 1;
    int currentPage = 0;
    int pageSize = 20;
    /**
     * Set once currentPage has reached totalPages; after that neither load method advances
     * currentPage until onRefresh or a failed reload clears the flag.
     */
    boolean reachedLastPage = false;
    ShimmerFrameLayout shimmerLayout;

    // Updates the follow state of the matching user's posts
    private BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("getFollowing_by_you", "getFollowing_by_you = "+intent.getIntExtra("getFollowing_by_you",0));
            Log.e("otheruserID", "otheruserID = "+intent.getIntExtra("otheruserID",0));

            // A missing extra reads as 0, so such an intent only touches users whose id is 0.
            // Every matching post is updated, since one user can author several posts in the list.
            int otheruserID = intent.getIntExtra("otheruserID",0);
            int getFollowing_by_you = intent.getIntExtra("getFollowing_by_you",0);
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUser().getUserInformation().getId() == otheruserID) {
                    users.get(i).getUser().setFollowingByYou(getFollowing_by_you);
                }
            }
            // A full rebind, because the loop does not record which positions changed.
            adapter.notifyDataSetChanged();
        }
    };

    // Updates the reported state of the matching post
    private BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("ReportedValue", "post_id = "+intent.getIntExtra("post_id",0));
            Log.e("ReportedValue", "ReportedValue = "+intent.getIntExtra("ReportedValue",0));

            // Same pattern keyed on post id; if the same post id appears more than once, each copy
            // is updated.
            int post_id = intent.getIntExtra("post_id",0);
            int ReportedValue = intent.getIntExtra("ReportedValue",0);
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getPost().getPostId() == post_id) {
                    users.get(i).getPost().setReported(ReportedValue);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Fetches the next explore page and appends it; the scroll listener calls it only when the
     * page it reports differs from totalPages.
     */
    private void loadNextPage() {

        HashMap<String, Integer> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("type", 0);
        body.put("page_size", pageSize);

        // Advance the page until the last page has been reached
        if (!reachedLastPage) {
            // Example: with totalPages 3 and currentPage 1 the request asks for page 2; when
            // currentPage already equals 3, reachedLastPage is set and the body keeps page 3.
            if (totalPages != currentPage) {
                currentPage += 1;
            } else {
                reachedLastPage = true;
            }
        }

        body.put("page", currentPage);
        String bearerToken = "Bearer " + PrefsHelper.getString("login_token");

        Call<PostPageResponse> request =
                RetrofitClient.getInstance().getApi().getExplore(body, bearerToken);

        request.enqueue(new Callback<PostPageResponse>() {
            @Override
            public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                PostPageResponse result = response.body();
                if (result != null && result.getSuccess()) {

                    // Refreshed on every successful response, so a feed that grows or shrinks
                    // moves the point where paging stops.
                    totalPages = result.getPagination().getTotalPages();
                    // An empty or missing page leaves the list, the adapter and the refresh
                    // spinner untouched.
                    if (result.getPosts() != null && result.getPosts().size() != 0) {
                        // users gets the posts at once, while the adapter's addItems call runs 300
                        // ms later, so for that span users holds posts the grid does not show yet.
                        users.addAll(result.getPosts());
                        swipeRefresh.setRefreshing(false);

                        Handler refershHandler = new Handler();
                        refershHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addItems(result.getPosts());
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onFailure(Call<PostPageResponse> call, Throwable t) {
                // Failure is only logged; currentPage keeps the value it was advanced to.
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
            }
        });
    }


    /**
     * Runs the same advance step as loadNextPage but, on success, replaces the list instead of
     * appending. After onRefresh has reset currentPage to 0, and on a fresh instance, the advance
     * makes the request ask for page 1.
     */
    private void reloadFirstPage() {

        HashMap<String, Integer> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("type", 0);
        body.put("page_size", pageSize);

        if (!reachedLastPage) {
            if (totalPages != currentPage) {
                currentPage += 1;
            } else {
                reachedLastPage = true;
            }
        }

        body.put("page", currentPage);
        String bearerToken = "Bearer " + PrefsHelper.getString("login_token");

        Call<PostPageResponse> request =
                RetrofitClient.getInstance().getApi().getExplore(body, bearerToken);

        request.enqueue(new Callback<PostPageResponse>() {
            @Override
            public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                PostPageResponse result = response.body();

                // The spinner stops for any response, including an unsuccessful body, unlike
                // loadNextPage which stops it only for a non-empty page.
                swipeRefresh.setRefreshing(false);
                if (result != null && result.getSuccess()) {
                    // adapter.clear runs before the null check, so a success with null posts still
                    // empties the adapter and hides the shimmer.
                    adapter.clear();

                    totalPages = result.getPagination().getTotalPages();
                    if (result.getPosts() != null) {
                        users.clear();
                        users = new ArrayList<>();
                        users.addAll(result.getPosts());
                        adapter.addItems(result.getPosts());
                    }
                    // The shimmer only stops here, on a successful response; after a failure or an
                    // unsuccessful body it keeps running.
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PostPageResponse> call, Throwable t) {
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());

                // Reset paging so the next refresh starts again from the first page
                totalPages = 1;
                currentPage = 0;
                reachedLastPage = false;
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once for the fragment's life, not on every view creation.
        BroadcastSender.registerReceiver(getContext(), BroadcastAction.Follow, followReceiver);
        BroadcastSender.registerReceiver(getContext(), BroadcastAction.ReportPost, reportReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate, so both receivers live as long as the
        // fragment, across view recreations.
        BroadcastSender.unregisterReceiver(getContext(), followReceiver);
        BroadcastSender.unregisterReceiver(getContext(), reportReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        setupViews();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops Glide's in-memory image cache when the grid's view goes away; Glide's disk cache
        // is left alone.
        Glide.get(getContext()).clearMemory();
    }



    @Override
    public void onRefresh() {
        // Paging is reset before reloadFirstPage so its advance step requests page 1.
        users.clear();
        users = new ArrayList<>();
        totalPages = 1;
        currentPage = 0;
        reachedLastPage = false;
        if (endlessScrollListener != null){
            endlessScrollListener.resetState();
        }
        reloadFirstPage();
    }

    public void setupViews() {
        // Read each time the view is built; every request from this fragment sends this id.
        userId = PrefsHelper.getInt("login_user_id");

        shimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();
        searchField = rootView.findViewById(R.id.tv_Search);
        appBar = rootView.findViewById(R.id.appbar1);
        swipeRefresh = rootView.findViewById(R.id.refresh);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FeedAdapter(getActivity(), users, new OnCountListener() {
            @Override
            public void onCountChanged(int position) {
                // Passes the shared list, the tapped position and the current paging values to the
                // post list screen.
                Fragment fragment = new PostListFragment(users, position, 1, userId, totalPages, currentPage, reachedLastPage);
                openFragment(fragment);
            }
        });
        recyclerView.setAdapter(adapter);

        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SearchFragment();
                openFragment(fragment);
            }
        });

        // The page number from onLoadMore only gates the call; loadNextPage sends its own
        // currentPage, not this value.
        endlessScrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (totalPages != page) {
                    loadNextPage();
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
        // Initial load; its success also stops the shimmer started above.
        reloadFirstPage();
    }

    public void scrollToTopOrRefresh() {
        // getChildFragmentManager throws IllegalStateException when the fragment is not attached,
        // hence the early return.
        if (!isAdded()) {
            return;
        }

        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, removing all fragments
        // stacked through openFragment.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (recyclerView != null) {
            // Position 0 fully visible means the list is already at the top, so it refreshes; any
            // other value, including -1 when no item is fully visible, scrolls back and expands
            // the app bar with animation.
            int pos = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (pos == 0) {
                onRefresh();
            } else {
                recyclerView.scrollToPosition(0);
                appBar.setExpanded(true, true);
            }
        }
    }

    /**
     * add rather than replace keeps this grid underneath the new fragment, and addToBackStack lets
     * back remove it again. fragment.getTag() is null for a fragment that has not been added yet.
     */
    public void openFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.setReorderingAllowed(true);
        ft.setCustomAnimations(R.anim.slide_in, R.anim.fadeout, R.anim.fadein, R.anim.slide_out);
        ft.add(R.id.frame_content2, fragment, fragment.getTag());
        ft.addToBackStack(null);
        ft.commit();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

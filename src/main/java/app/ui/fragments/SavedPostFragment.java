/*
 * Shows the logged-in user's bookmarked posts in a three-column grid and loads them one page at a
 * time. initViews reads the user id, starts the shimmer placeholder, attaches an
 * EndlessScrollListener and a FeedAdapter over savedPosts, then loads the first page. loadPosts
 * moves currentPage forward only while pages remain. Its callback stores totalPages from the
 * server's pagination and either appends posts or shows the empty view. Tapping a post opens
 * PostListFragment in the parent ProfileFragment, passing the loaded list along with totalPages,
 * currentPage and lastPageReached.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.RetrofitClient;
import app.listener.OnCountListener;
import app.ui.adapter.FeedAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.PostPageResponse;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.utils.EndlessScrollListener;
import com.pellelix.blufff.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedPostFragment extends Fragment implements View.OnClickListener {


    /**
     * Each instance keeps its own list and adapter. Both constructors start with an empty list.
     */
    ArrayList<PostWithUser> savedPosts = new ArrayList<>();
    FeedAdapter savedPostAdapter;
    View rootView;
    RecyclerView postList;
    /**
     * totalPages starts at 1 and is overwritten by every successful response. currentPage 0 means
     * no page has been requested yet, so the first loadPosts asks for page 1.
     */
    int totalPages = 1;
    int currentPage = 0;
    int pageSize = 20;
    boolean lastPageReached = false;
    GridLayoutManager gridLayoutManager;
    ShimmerFrameLayout shimmerLayout;
    LinearLayout emptyView;
    int userId;
    int category;
    EndlessScrollListener scrollListener;

    public SavedPostFragment(int category) {
        savedPosts = new ArrayList<>();
        this.category = category;
    }

    public SavedPostFragment() {
    }

    private void loadPosts() {

        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        // Trace: with totalPages 1 and currentPage 0, advanced is true and page 1 is sent. If the
        // response reports 3 pages, later calls send 2 and then 3. At currentPage 3, which equals
        // totalPages, advanced is false, page 3 is sent again, and lastPageReached stays true from
        // then on.
        final boolean advanced = !lastPageReached && totalPages != currentPage;
        if (advanced) {
            currentPage += 1;
        } else {
            lastPageReached = true;
        }
        hashMap.put("page", currentPage);
        hashMap.put("page_size", pageSize);

        String token = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient.getInstance().getApi().getBookmarkPost(hashMap, token).enqueue(new Callback<PostPageResponse>() {
            @Override
            public void onFailure(Call<PostPageResponse> call, Throwable t) {
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
                // The failed page is requested again by the next load.
                // savedPosts keeps the posts already added.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                // Only a call that moved currentPage forward undoes the step, so a failure never
                // lowers the page below the last one that succeeded.
                if (advanced) {
                    currentPage -= 1;
                }
            }

            @Override
            public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                PostPageResponse postResponse = response.body();
                if (postResponse != null && postResponse.getSuccess() && postResponse.getPosts() != null) {
                    // Set before the size check, so even an empty page updates the page count that
                    // onLoadMore and loadPosts compare against.
                    totalPages = postResponse.getPagination().getTotalPages();
                    // A non-empty page shows the grid and refreshes the adapter. An empty page
                    // switches to the empty view and hides the grid.
                    if (postResponse.getPosts().size() != 0) {
                        savedPosts.addAll(postResponse.getPosts());
                        emptyView.setVisibility(View.GONE);
                        postList.setVisibility(View.VISIBLE);
                        savedPostAdapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        postList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initViews() {
        userId = PrefsHelper.getInt("login_user_id");
        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();
        emptyView = rootView.findViewById(R.id.ll_empty_data);
        ProgressBar progressBar = rootView.findViewById(R.id.progressbar);
        postList = rootView.findViewById(R.id.rvPost);
        // A grid of three columns.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        postList.setLayoutManager(gridLayoutManager);
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // The request is skipped when the page number reported by the listener equals
                // totalPages. Otherwise loadPosts decides for itself which page to fetch.
                if (totalPages != page) {
                    loadPosts();
                }
            }
        };

        postList.addOnScrollListener(scrollListener);
        savedPostAdapter = new FeedAdapter(getActivity(), savedPosts, new OnCountListener() {
            @Override
            public void onCountChanged(int position) {
                // Without a ProfileFragment as parent, a tap on a post does nothing.
                if (getParentFragment() instanceof ProfileFragment) {
                    ((ProfileFragment) getParentFragment()).openFragment(new PostListFragment(savedPosts, position,3, category, totalPages, currentPage, lastPageReached));
                }
            }
        });
        postList.setAdapter(savedPostAdapter);
        // The first page is requested once the adapter is attached, so the callback's
        // notifyDataSetChanged has an adapter in place.
        loadPosts();
    }

    /**
     * The argument Bundle carries the category so it survives recreation.
     */
    public static SavedPostFragment newInstance(int category) {
        SavedPostFragment fragment = new SavedPostFragment(category);
        Bundle args = new Bundle();
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The constructor value is used as the default, so a missing "category" key leaves the
            // category unchanged.
            category = getArguments().getInt("category", category);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_saved_post, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is handled. Any other id falls through the switch and does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

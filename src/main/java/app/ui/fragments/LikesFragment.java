/*
 * Lists the users who liked one post, fetched from the server in pages and shown through
 * FollowAdapter2. The post id and total count arrive in the argument Bundle and are read back in
 * onCreate. initViews sets the title from the count, attaches the adapter and calls loadLikes with
 * an empty exclusion string for the first page. When the list is scrolled to the bottom, loadLikes
 * runs again with the profile ids already held. Typed search text goes to the adapter's filter
 * after a short delay.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.LikeListResponse;
import com.pellelix.blufff.models.LikeWithUser;
import com.pellelix.blufff.utils.AppLog;
import com.pellelix.blufff.utils.PrefsHelper;

import app.ui.adapter.FollowAdapter2;
import app.api.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LikesFragment extends Fragment {
    View rootView;
    TextView toolbarTitle;
    EditText searchInput;
    RecyclerView likesList;
    FollowAdapter2 adapter;
    LinearLayoutManager layoutManager;
    /**
     * This list is handed to the adapter at construction; the scroll listener reads profile ids
     * from it to build the exclusion string.
     */
    ArrayList<LikeWithUser> likes = new ArrayList<>();
    int postId;
    int totalCount;

    /**
     * The framework uses this constructor when it recreates the fragment; the values then come
     * only from the arguments read in onCreate.
     */
    public LikesFragment() {
    }
    ShimmerFrameLayout shimmerLayout;

    /**
     * Requests the users who liked postId for the signed-in user, with orderby fixed at 0 and the
     * ids in excludeIds skipped, and appends what comes back to the adapter.
     */
    private void loadLikes(String excludeIds) {
        int userId = PrefsHelper.getInt("login_user_id");
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("post_id", postId);
        params.put("orderby", 0);

        HashMap<String, String> exParams = new HashMap<>();
        exParams.put("exclude_ids", excludeIds); // Be sure to pass the correct query key

        String token = "Bearer " + PrefsHelper.getString("login_token");

        Call<LikeListResponse> call = RetrofitClient.getInstance().getApi().getPostLikedUsers(params, exParams, token);
        // enqueue sends the request in the background, and Retrofit on Android delivers the
        // callbacks on the main thread, so the views can be changed in onResponse.
        call.enqueue(new retrofit2.Callback<LikeListResponse>() {
            @Override
            public void onResponse(Call<LikeListResponse> call, Response<LikeListResponse> response) {
                LikeListResponse status = response.body();
                // Only a non-null body with non-null data stops the shimmer and adds rows; an
                // error response has no body, so the shimmer keeps running.
                if (status != null) {
                    List<LikeWithUser> data = status.getData();
                    if (data != null) {
                        shimmerLayout.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                         adapter.addUsers(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<LikeListResponse> call, Throwable t) {
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a Bundle, postId and totalCount keep their default of 0.
        if (getArguments() != null) {
            postId = getArguments().getInt("post_id");
            totalCount = getArguments().getInt("total_count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_likes, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        shimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmerLayout);
        // The shimmer runs until the first page with data arrives in loadLikes.
        shimmerLayout.startShimmer();
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(AppLog.formatCount(totalCount) + " " + getResources().getString(R.string.Likes));
        searchInput = (EditText) rootView.findViewById(R.id.etSearch);
        likesList = (RecyclerView) rootView.findViewById(R.id.rv_likes);
        layoutManager = new LinearLayoutManager(getContext());
        likesList.setLayoutManager(layoutManager);
        likesList.setHasFixedSize(true);
        adapter = new FollowAdapter2(getContext(), likes,getParentFragment());
        likesList.setAdapter(adapter);

        loadLikes("");
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Each edit posts its own 100 ms delayed filter, and earlier posts are not
                // cancelled; the Editable is read when the runnable runs, so each run uses the
                // text at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.filter(editable.toString());
                    }
                }, 100);
            }
        });

        likesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More is loaded only when the list cannot scroll further down and has come to
                // rest, so one fling that ends at the bottom triggers one request rather than one
                // per scroll event.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.e("ttt", "...end...");

                    // Joins the profile id of every held like with commas: ids 4, 9 and 12 give
                    // "4,9,12". With no likes the string is empty, as on the first load.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < likes.size(); i++) {
                        if (i != 0) {
                            builder.append(",");
                        }
                        Log.e("ttt", "exclude_ids : " + likes.get(i).getUser().getProfile().getId());
                        builder.append(likes.get(i).getUser().getProfile().getId());
                    }

                    Log.e("ttt", "exclude_ids: " + builder.toString());
                    loadLikes(builder.toString());
                }
            }
        });
        rootView.findViewById(R.id.btn_back).setOnClickListener(v -> getActivity().onBackPressed());
    }

    public LikesFragment(int postId, int totalCount) {
        this.postId = postId;
        this.totalCount = totalCount;
        // The argument Bundle carries both values so they survive recreation.
        Bundle args = new Bundle();
        args.putInt("post_id", postId);
        args.putInt("total_count", totalCount);
        setArguments(args);
    }
}

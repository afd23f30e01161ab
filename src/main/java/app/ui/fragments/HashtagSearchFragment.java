/*
 * Shows a list of post groups for a query, taken from either the hashtag search or the location
 * search depending on isSearch. onCreateView calls initViews, which wires a RecyclerView to a
 * TagSearchAdapter built over the shared tags list, clears that list and sends the first request.
 * Each request's callback stops the shimmer, then appends any returned groups to tags and
 * refreshes the adapter, or shows an empty message naming the query. The mode, query and parent
 * come from the constructor, or from the argument Bundle and getParentFragment when the framework
 * recreates the fragment.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.PostGroup;
import com.pellelix.blufff.models.PostGroupListResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.ui.adapter.TagSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HashtagSearchFragment extends Fragment {

    View rootView;
    boolean isSearch;
    String query;
    RecyclerView recyclerView;
    TagSearchAdapter adapter;
    TextView emptyText;
    ShimmerFrameLayout shimmerLayout;
    LinearLayoutManager layoutManager;
    Fragment parentFragment;
    /**
     * This fragment owns the list and hands the same object to the adapter, so appending here and
     * then calling notifyDataSetChanged is how new results reach the screen.
     */
    List<PostGroup> tags = new ArrayList<>();
    int currentPage = 0;
    boolean isLoading = false, isRefreshing = false;

    public HashtagSearchFragment(Boolean isSearch, String query, Fragment parentFragment) {
        this.isSearch = isSearch;
        this.query = query;
        this.parentFragment = parentFragment;
        // The argument Bundle carries the mode and query so they survive recreation. The parent
        // is then the fragment that hosts the pager.
        Bundle args = new Bundle();
        args.putBoolean("is_search", isSearch);
        args.putString("query", query);
        setArguments(args);
    }

    public HashtagSearchFragment() {
    }

    /**
     * Goes through the three-argument constructor, so the fields are set at once and are also
     * stored as arguments.
     */
    public static HashtagSearchFragment newInstance(Boolean isSearch, String query, Fragment parentFragment) {
        HashtagSearchFragment fragment = new HashtagSearchFragment(isSearch, query, parentFragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null parent marks a fragment rebuilt through the empty constructor, whose fields are
        // empty and must be read back from the arguments. A fragment made through the
        // three-argument constructor keeps the parent it was given.
        if (parentFragment == null && getArguments() != null) {
            isSearch = getArguments().getBoolean("is_search");
            query = getArguments().getString("query");
            parentFragment = getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_tag, container, false);
        initViews();

        return rootView;
    }

    /**
     * Search variant. A null posts list counts as no results and shows the empty message; a failed
     * call ends the shimmer and shows the error.
     */
    public void searchHashtags(String lastItemId, String query) {

        // Integer and string parameters go in two separate maps, matching the two map arguments of
        // the API call. The limit asks for 15 groups per request.
        HashMap<String, Integer> params1 = new HashMap<>();
        params1.put("user_id", PrefsHelper.getInt("login_user_id"));
        params1.put("limit", 15);

        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", query);
        // exclude_id takes lastItemId as given; initViews passes an empty one for the first
        // request.
        params.put("exclude_id", lastItemId);

        // The token saved at login is sent as a bearer value in the header argument.
        String authHeader = "Bearer " + PrefsHelper.getString("login_token");
        Call<PostGroupListResponse> call = RetrofitClient.getInstance().getApi().searchHashtag(params1, params, authHeader);
        call.enqueue(new Callback<PostGroupListResponse>() {
            @Override
            public void onFailure(Call<PostGroupListResponse> call, Throwable t) {
                Log.d("LocatioPostDetail", "onFailure: " + t.getMessage());
                // On failure the shimmer is hidden and stopped and the throwable's message is
                // shown as a toast; the list is left as it was.
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                Toast.makeText(rootView.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<PostGroupListResponse> call, Response<PostGroupListResponse> response) {
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                // Retrofit gives a null body for an error status, so such a response only ends the
                // shimmer.
                if (response != null && response.body() != null) {
                    Log.e("ttt", "callSearchHashtag  Data.." + String.valueOf(response.body().getPosts()));

                    isLoading = false;
                    if (response.body().getPosts() != null && response.body().getPosts().size() != 0) {
                        // Results are appended rather than replacing what is there, so repeated
                        // calls grow the list.
                        tags.addAll(response.body().getPosts());
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("No result found for '" + query + "'");
                    }
                }
            }
        });

    }

    /**
     * Same request shape as searchHashtags, sent to searchLocation for the places tab. Unlike
     * search, a null posts list is ignored: no empty message, but the shimmer ends.
     */
    public void loadHashtags(String lastItemId, String query) {
        HashMap<String, Integer> params1 = new HashMap<>();
        params1.put("user_id", PrefsHelper.getInt("login_user_id"));
        params1.put("limit", 15);

        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", query);
        params.put("exclude_id", lastItemId);

        String authHeader = "Bearer " + PrefsHelper.getString("login_token");
        Call<PostGroupListResponse> call = RetrofitClient.getInstance().getApi().searchLocation(params1, params, authHeader);
        call.enqueue(new Callback<PostGroupListResponse>() {
            @Override
            public void onFailure(Call<PostGroupListResponse> call, Throwable t) {
                Log.d("LocatioPostDetail", "onFailure: " + t.getMessage());
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                Toast.makeText(rootView.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<PostGroupListResponse> call, Response<PostGroupListResponse> response) {
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                // This outer test already requires a non-null posts list, so the inner null test
                // always passes and only an empty list reaches the empty message.
                if (response.body() != null && response.body().getPosts() != null) {
                    isLoading = false;
                    if (response.body().getPosts() != null && response.body().getPosts().size() != 0) {
                        tags.addAll(response.body().getPosts());
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("No result found for '" + query + "'");
                    }
                }
            }
        });

    }

    public void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_tag);
        emptyText = rootView.findViewById(R.id.tv_nopost);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();
        // The adapter is built over tags before the clear below. Because it holds the same list
        // object, the clear changes what it shows.
        adapter = new TagSearchAdapter(getContext(), tags, isSearch, parentFragment);
        recyclerView.setAdapter(adapter);

        // The first request passes an empty lastItemId. A view made again starts from an empty list.
        tags.clear();
        // isSearch picks the endpoint: true calls the hashtag search and false the location
        // search, both starting with an empty lastItemId.
        if (isSearch)
            searchHashtags("", query);
        else
            loadHashtags("", query);

    }
}

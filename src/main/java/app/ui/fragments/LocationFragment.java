/*
 * Shows the posts tagged with one location: a collapsing header with a cover image and a post
 * count, above a three-column grid of posts paged from the server. initViews wires the views and
 * starts two Retrofit calls, one for the header and one for the first page. Later pages are
 * requested when the grid settles at its bottom, and the IDs of every loaded post are sent as
 * exclude_post_ids. The scroll listener and the callbacks share posts, isLoading and the adapter,
 * and onOffsetChanged swaps the large header for a compact toolbar title as the app bar collapses.
 */
package app.ui.fragments;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.models.PostGroup;
import com.pellelix.blufff.models.PostGroupListResponse;
import com.pellelix.blufff.models.PostPageResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.listener.OnCountListener;
import app.ui.adapter.FeedAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also listens to the app bar's offset, to switch between the expanded and the collapsed look.
 */
public class LocationFragment extends Fragment implements
        AppBarLayout.OnOffsetChangedListener {

    View rootView;
    /**
     * The location keyword: shown as the title and sent as the keyword in both requests.
     */
    String title = "";
    TextView titleText;
    TextView totalText, locationTitleText;
    ImageView headerImage, backButton;
    int userId;
    LinearLayout topLayout;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    /**
     * Remembers the current look, so the fades run once per crossing of the threshold rather than
     * on every offset event.
     */
    boolean collapsed = false;
    RecyclerView postsRecycler;
    /**
     * Grows with each page and is never cleared here. It feeds the exclude list and the post
     * viewer.
     */
    ArrayList<PostWithUser> posts = new ArrayList<>();
    GridLayoutManager gridManager;
    FeedAdapter postAdapter;
    /** Set while a page request runs, so the bottom of the list asks for no second page meanwhile. */
    boolean isLoading = false;

    /**
     * Used when the fragment is recreated; the title then comes from the arguments in onCreate.
     */
    public LocationFragment() {
    }

    public LocationFragment(String title) {
        this.title = title;
        // The argument Bundle carries the title so it survives recreation.
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    // style 0 fades the view in, any other value fades it out
    public static void fadeView(View view, long duration, int style) {

        AlphaAnimation alphaAnimation = null;
        if (style == 0)
            alphaAnimation = new AlphaAnimation(0f, 1f);
        else
            alphaAnimation = new AlphaAnimation(1f, 0f);
        // setFillAfter keeps the final alpha after the animation ends, so a faded-out view stays
        // invisible while it still takes its space in the layout.
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Restores the title from the arguments, which the one-argument constructor sets.
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle icicle) {
        rootView = inflater.inflate(R.layout.fragment_view_location,
                container, false);

        // Turns off swiping in the home pager while this page is open.
        HomeActivity.viewPager.setPagingEnabled(false);

        initViews();

        return rootView;
    }

    public void loadHeader(int userId, String keyWord) {
        // The user id goes in a map of integer parameters and the keyword in a map of string
        // queries, with a bearer token built from the stored login token.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", userId);

        HashMap<String, String> queries = new HashMap<>();
        queries.put("keyword", keyWord);

        String accessToken = "Bearer " + PrefsHelper.getString("login_token");

        Call<PostGroupListResponse> call = RetrofitClient.getInstance().getApi().searchLocation(
                params, queries, accessToken);
        // Retrofit runs these callbacks on the Android main thread, so the views can be changed in
        // them.
        call.enqueue(new Callback<PostGroupListResponse>() {
            @Override
            public void onFailure(Call<PostGroupListResponse> call, Throwable t) {
                Log.d("LocatioPostDetail", "onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<PostGroupListResponse> call, Response<PostGroupListResponse> response) {
                if (response != null && response.body() != null && !response.body().getPosts().isEmpty()) {
                    // The header is built from the first group in the response only. With no
                    // group, the header keeps its layout text.
                    PostGroup group = response.body().getPosts().get(0);
                    bindHeader(group);
                }
            }
        });
    }

    public void loadPosts(int userId, String keyWord, String excludeIds) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("post_type", 0);
        // Asks for ten posts of type 0 per page.
        params.put("limit", 10);

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("keyword", keyWord);
        // A comma-separated list of ids; the first page sends an empty string.
        params2.put("exclude_post_ids", excludeIds);

        Log.e("ttt", "exclude_post_ids  " + excludeIds);
        // Set before the request is sent, so the scroll listener holds off until a callback clears
        // it.
        isLoading = true;

        String accessToken = "Bearer " + PrefsHelper.getString("login_token");
        Call<PostPageResponse> call = RetrofitClient.getInstance().getApi().getLocationPosts(
                params, params2, accessToken);
        call.enqueue(new Callback<PostPageResponse>() {
            @Override
            public void onFailure(Call<PostPageResponse> call, Throwable t) {
                // Cleared on failure too, so the next time the grid settles at the bottom the
                // request is tried again.
                isLoading = false;
                Log.d("LocatioPostDetail", "onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                isLoading = false;
                if (response != null && response.body() != null) {
                    // New posts are appended in the order they arrive, and the whole grid is
                    // redrawn.
                    posts.addAll(response.body().getPosts());
                    if (postAdapter != null)
                        postAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    public void initViews() {
        userId = PrefsHelper.getInt("login_user_id");

        titleText = rootView.findViewById(R.id.tvTitle);
        locationTitleText = rootView.findViewById(R.id.tv_title_location);
        appBarLayout = rootView.findViewById(R.id.appbar);

        topLayout = rootView.findViewById(R.id.ll_top);

        titleText = rootView.findViewById(R.id.tvTitle);
        totalText = rootView.findViewById(R.id.tv_total);
        headerImage = rootView.findViewById(com.karumi.dexter.R.id.image);
        backButton = rootView.findViewById(R.id.btn_back);

        // The method reference registers this fragment's onOffsetChanged with the app bar.
        appBarLayout.addOnOffsetChangedListener(LocationFragment.this::onOffsetChanged);

        toolbar = rootView.findViewById(R.id.toolbar);
        // The toolbar becomes the action bar only when the host is HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setSupportActionBar(toolbar);
        }


        titleText.setText(title);
        locationTitleText.setText(title);
        CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);

        // The collapsing toolbar shows the same title, with its own text styles for the collapsed
        // and expanded states.
        collapsingToolbar.setTitle(title);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.exp_toolbar_title);


        postsRecycler = rootView.findViewById(R.id.rv_posts);
        gridManager = new GridLayoutManager(getContext(), 3);
        postsRecycler.setLayoutManager(gridManager);
        // A tap opens PostListFragment with the whole loaded list and the tapped position, through
        // the parent fragment that hosts this page.
        postAdapter = new FeedAdapter(getActivity(), posts, new OnCountListener() {
            @Override
            public void onCountChanged(int position) {
                // If the parent isn't a NavigationHost, the tap does nothing.
                if (getParentFragment() instanceof NavigationHost) {
                    ((NavigationHost) getParentFragment()).openFragment(new PostListFragment(posts, position, 0, userId, 1, 0, false));
                }
            }
        });

        postsRecycler.setAdapter(postAdapter);
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Both requests start at once and don't depend on each other.
        loadHeader(userId, title);
        loadPosts(userId, title, "");

        postsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // reached the bottom: load the next page, excluding the posts already shown
                if (!recyclerView.canScrollVertically(1)) {
                    // Both conditions must hold: the list cannot scroll further down, and the
                    // scroll has settled. A fling that ends at the bottom therefore sends one
                    // request, not one per scroll event, and none while a page is on its way.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                        Log.e("ttt", "...end...");

                        StringBuilder excludeIdStr = new StringBuilder();

                        // Joins the ids with commas and no spaces: posts with ids 12, 15 and 20
                        // give "12,15,20".
                        for (int i = 0; i < posts.size(); i++) {
                            if (i != 0) {
                                excludeIdStr.append(",");
                            }
                            Log.e("ttt", "exclude_ids : " + posts.get(i).getPost().getPostId());
                            excludeIdStr.append(posts.get(i).getPost().getPostId());
                        }
                        Log.e("ttt", "exclude_ids: " + excludeIdStr.toString());
                        // Reads the user id from preferences again instead of using the userId
                        // field.
                        loadPosts(PrefsHelper.getInt("login_user_id"), title, excludeIdStr.toString());
                    }
                }
            }
        });
    }

    /**
     * Expects the group to hold at least one post with at least one content item; the cover image
     * comes from the first content file of the first post.
     */
    public void bindHeader(PostGroup group) {
        Glide.with(BluffApplication.getAppContext())
                .load("https://media.example/" + group.getPosts().get(0).getPost().getPostContent().get(0).getFilePath())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headerImage);

        // A total of 42 shows as "42 posts".
        totalText.setText(group.getTotal() + " posts");
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is 0 when fully expanded and minus the scroll range when fully collapsed.
        // Example: with a range of 300, an offset of -280 gives 0.93, which is above 0.9, so the
        // bar counts as collapsed.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        if (percentage > 0.9f) {
            if (!collapsed) {
                fadeView(titleText, 200, 0);
                // Style 4, like any value but 0, fades out.
                fadeView(topLayout, 200, 4);
                collapsed = true;

                int nightModeFlags = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // Toolbar and arrow colors follow night mode. An undefined night mode leaves them
                // unchanged.
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        toolbar.setBackgroundColor(getResources().getColor(R.color.black));
                        backButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                        backButton.setImageTintList(ColorStateList.valueOf(Color.BLACK));
                        break;
                }
            }
        } else {

            // Expanding again always restores a transparent toolbar and a white back arrow,
            // whatever the night mode.
            if (collapsed) {
                fadeView(titleText, 200, 4);
                fadeView(topLayout, 200, 0);
                toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                collapsed = false;
                backButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            }
        }
    }


    public void showFragment(Fragment fragment) {
        // The class name serves as both the fragment tag and the back-stack name, so going back
        // pops this transaction.
        String backStateName = fragment.getClass().getName();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frame_content, fragment,
                backStateName);
        ft.addToBackStack(backStateName);
        ft.commit();
    }
}

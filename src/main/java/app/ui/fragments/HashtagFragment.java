/*
 * Shows one hashtag's page: a collapsing header with the tag, its creator and post count, above a
 * three-column grid of posts that grows as the user reaches the bottom. initViews binds the views,
 * builds the adapter over the posts list, then starts two separate requests: loadHashtagInfo fills
 * the header through bindHeader, and loadPosts appends pages of posts. Reaching the end of the
 * grid sends the IDs of all loaded posts back so the server leaves them out of the next page.
 * onOffsetChanged switches the header and toolbar look as the app bar collapses. Tapped posts open
 * through the parent fragment, and the creator's name opens a profile in this fragment's child
 * container.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.PostGroup;
import com.pellelix.blufff.models.PostGroupListResponse;
import com.pellelix.blufff.models.PostPageResponse;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.ui.adapter.FeedAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HashtagFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {
    TextView titleView, tagView, usernameView, postCountView;
    AppBarLayout appBar;
    View rootView;
    ImageView backButton, avatarView;
    Toolbar toolbar;
    RecyclerView postsRecycler;
    LinearLayout topLayout;

    /**
     * Passed to the adapter and to each PostListFragment that is opened; loadPosts appends to it
     * and then notifies the adapter.
     */
    ArrayList<PostWithUser> posts = new ArrayList<>();
    /**
     * True once the app bar has passed the collapse threshold in onOffsetChanged, so the fades run
     * only when the state changes rather than on every offset event.
     */
    boolean collapsed = false;
    FeedAdapter adapter;
    GridLayoutManager gridManager;
    boolean loading;

    /**
     * The tag being shown; set by the one-argument constructor, or read back from saved state when
     * the fragment is recreated through the empty constructor.
     */
    String keyword;
    /**
     * Logged-in user's ID, read in initViews and passed on to PostListFragment.
     */
    int userId;

    public HashtagFragment() {

    }

    public HashtagFragment(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Opens the post list at the tapped grid position, passing the whole loaded list so it starts
     * at that post. The parent's type decides which method shows it; if the parent is none of
     * these six types, nothing opens.
     */
    private void openPostDetail(int postPos) {
        if(getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).openFragment(new PostListFragment(posts,
                                            postPos, 0, userId, 1, 0, false));
        } else if(getParentFragment() instanceof ProfileFragment) {
            ((ProfileFragment) getParentFragment()).openFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        } else if(getParentFragment() instanceof DiscoverFragment) {
            ((DiscoverFragment) getParentFragment()).openFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        } else if(getParentFragment() instanceof HashtagFragment) {
            ((HashtagFragment) getParentFragment()).replaceFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        } else if(getParentFragment() instanceof LocationFragment) {
            ((LocationFragment) getParentFragment()).showFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        } else if(getParentFragment() instanceof SearchFragment) {
            ((SearchFragment) getParentFragment()).openFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        }
    }

    /**
     * Mode 0 fades from transparent to opaque and any other value fades out, so callers pass 4 for
     * a fade-out. Fill-after keeps the final alpha once the animation ends, but visibility is not
     * changed, so a faded-out view still takes its space.
     */
    public static void fadeView(View v, long duration, int mode){
        AlphaAnimation fadeAnimation;
        if(mode == 0){
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        }
        else{
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        }

        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);
        v.startAnimation(fadeAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // A fragment rebuilt by the system goes through the empty constructor, so keyword is null
        // then and has to come from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null && keyword == null) {
            keyword = savedInstanceState.getString("keyword");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_view_tag, container, false);

        // Turns off paging on the activity's static view pager when this page's view is created.
        HomeActivity.viewPager.setPagingEnabled(false);
        initViews();

        return rootView;
    }

    /**
     * Sends the user ID in the body and the keyword as a parameter, with the stored login token as
     * bearer auth. Only the first group of a non-empty result reaches bindHeader; failures are
     * only logged and empty results are ignored, so the header keeps its layout defaults.
     */
    public void loadHashtagInfo(int userId, String keyword){

        HashMap<String, Integer> body = new HashMap<>();
        body.put("user_id", userId);

        HashMap<String, String> param = new HashMap<>();
        param.put("keyword", keyword);

        String auth = "Bearer "+PrefsHelper.getString("login_token");

        Call<PostGroupListResponse> call = RetrofitClient
                .getInstance()
                .getApi()
                .searchHashtag(body, param, auth);

        call.enqueue(new Callback<PostGroupListResponse>() {
            @Override
            public void onFailure(Call<PostGroupListResponse> call, Throwable t) {
                Log.d("LocatioPostDetail", "onFailure: "+t.getMessage());
            }

            @Override
            public void onResponse(Call<PostGroupListResponse> call, Response<PostGroupListResponse> response) {
                if(response != null && response.body() != null &&
                        response.body().getPosts() != null && response.body().getPosts().size() != 0){
                    if(response.body().getPosts().get(0) != null) {
                        Log.e("ttt", "callSearchHashtag  Data.." + response.body().getPosts().toString());


                        bindHeader(response.body().getPosts().get(0));
                    }
                }
            }
        });
    }

    /**
     * Requests one page of up to 10 posts of type 0 for the keyword, leaving out the IDs in
     * excludePostId, which is a comma-separated list or an empty string for the first page. The
     * adapter is notified only if it already exists.
     */
    public void loadPosts(int userId, String keyword, String excludePostId){

        HashMap<String, Integer> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("post_type", 0);
        body.put("limit", 10);

        HashMap<String, String> param = new HashMap<>();
        param.put("keyword", keyword);
        param.put("exclude_post_ids", excludePostId);
        Log.e("ttt", "exclude_post_ids  "+param.get("exclude_post_ids"));

        String auth = "Bearer "+PrefsHelper.getString("login_token");

        Call<PostPageResponse> call = RetrofitClient
                .getInstance()
                .getApi()
                .getHashtagPost(body, param, auth);

        call.enqueue(new Callback<PostPageResponse>() {
            @Override
            public void onFailure(Call<PostPageResponse> call, Throwable t) {
                Log.d("MessageProfileDetail", "onFailure: "+t.getMessage());
            }

            @Override
            public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                if(response != null && response.body() != null){
                    loading = false;
                    // Pages are appended and never replace what is loaded, which is why each later
                    // request has to exclude every ID already in the list.
                    posts.addAll(response.body().getPosts());
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it. The adapter and
     * header views are set up before either request starts, because the callbacks write into them.
     */
    public void initViews() {
        userId = PrefsHelper.getInt("login_user_id");
        titleView = rootView.findViewById(R.id.tvTitle);
        appBar = rootView.findViewById(R.id.appbar);
        topLayout = rootView.findViewById(R.id.ll_top);
        tagView = rootView.findViewById(R.id.tv_tag);
        usernameView = rootView.findViewById(R.id.tv_username);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        postCountView = rootView.findViewById(R.id.tv_total);
        avatarView = rootView.findViewById(com.karumi.dexter.R.id.image);
        backButton = rootView.findViewById(R.id.btn_back);

        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setSupportActionBar(toolbar);
        }

        // The keyword appears in three places: the collapsed toolbar title, the large tag label
        // and the collapsing toolbar's own title.
        titleView.setText(keyword);
        tagView.setText(keyword);
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(keyword);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.exp_toolbar_title);

        postsRecycler = rootView.findViewById(R.id.rv_posts);
        // Three posts per row.
        gridManager = new GridLayoutManager(getContext(), 3);
        postsRecycler.setLayoutManager(gridManager);

        adapter = new FeedAdapter(getActivity(), posts, new FeedAdapter.DiscoverItemCallback() {
            @Override
            public void onClickDiscoverItem(int pos) {
                openPostDetail(pos);
            }
        });
        postsRecycler.setAdapter(adapter);

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        loadHashtagInfo(PrefsHelper.getInt("login_user_id"), keyword);
        // When the view is rebuilt while posts already holds data, the first page is not fetched
        // again; the header request runs every time.
        if (posts.isEmpty()) {
            loadPosts(PrefsHelper.getInt("login_user_id"), keyword, "");
        }

        postsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list cannot move further down, and the
                // idle check makes this run after the scroll stops rather than on every scroll
                // frame.
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.e("ttt", "...end...");
                    // Joins the IDs of all loaded posts with commas and no comma before the first;
                    // for posts with IDs 5, 9 and 12 the result is "5,9,12".
                    StringBuilder excludeIds = new StringBuilder();
                    for(int i = 0; i < posts.size(); i++){
                        if (i != 0) {
                            excludeIds.append(",");
                        }
                        Log.e("ttt", "exclude_ids : "+posts.get(i).getPost().getPostId());
                        excludeIds.append(posts.get(i).getPost().getPostId());
                    }
                    Log.e("ttt", "exclude_ids: "+excludeIds.toString());
                    loadPosts(PrefsHelper.getInt("login_user_id"), keyword, excludeIds.toString());
                }
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBar, int offset) {
        // The offset runs from 0 when fully expanded down to minus the total scroll range when
        // fully collapsed, so percentage goes from 0 to 1. With a range of 200, an offset of -190
        // gives 0.95, which is above 0.9, so the header switches to its collapsed look.
        int maxScroll = appBar.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        if(percentage > 0.9f) {
            if(!collapsed) {
                fadeView(titleView, 200, 0);
                fadeView(topLayout, 200, 4);
                collapsed = true;

                // Only explicit night or day modes change the toolbar; any other night-mode value
                // leaves its background and the back button tint as they were.
                switch (getContext().getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) {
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
            // Dropping back below the threshold restores the expanded look: a transparent toolbar
            // and a white back arrow over the header.
            if(collapsed) {
                fadeView(titleView, 200, 4);
                fadeView(topLayout, 200, 0);

                toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                backButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                collapsed = false;
            }
        }
    }

    /**
     * Fills the header from the first post of the group: its first content file becomes the image,
     * its author the creator, and the group's total the count. The context check returns early
     * when the response arrives after the fragment has been detached.
     */
    public void bindHeader(PostGroup postGroup) {
        if (getContext() == null) {
            return;
        }
        com.bumptech.glide.Glide.with(getContext())
                .load("https://media.example/" + postGroup.getPosts()
                        .get(0).getPost().getPostContent().get(0).getFilePath())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(avatarView);

        usernameView.setText("Created by @"+postGroup.getPosts()
                .get(0).getUser().getProfile().getUsername());
        postCountView.setText(postGroup.getTotal()+" posts");


        usernameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets a flag in preferences before the profile opens; the profile's ID comes from
                // the same first post shown in the header.
                PrefsHelper.putBoolean("isFromFollowFollowing", true);
                replaceFragment(new ProfileFragment(postGroup.getPosts()
                        .get(0).getUser().getProfile().getId()));
            }
        });
    }

    /**
     * Shows a fragment in this fragment's frame_content container through the child fragment
     * manager. The class name serves as both tag and back-stack name, so a back press pops the
     * transaction.
     */
    public void replaceFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getName();

        androidx.fragment.app.FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.frame_content, fragment, backStateName);
        fragmentManager.addToBackStack(backStateName);
        fragmentManager.commit();
    }
}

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

import com.bumptech.glide.load.n.j_2;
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

import n.b_2;
import n.d_2;
import n.r;

public class HashtagFragment extends Fragment implements AppBarLayout.h_2 {
    TextView titleView, tagView, usernameView, postCountView;
    AppBarLayout appBar;
    View rootView;
    ImageView backButton, avatarView;
    Toolbar toolbar;
    RecyclerView postsRecycler;
    LinearLayout topLayout;

    ArrayList<PostWithUser> posts = new ArrayList<>();
    boolean collapsed = false;
    FeedAdapter adapter;
    GridLayoutManager gridManager;
    boolean loading;

    String keyword;
    int userId;

    public HashtagFragment() {

    }

    public HashtagFragment(String keyword) {
        this.keyword = keyword;
    }

    private void openPostDetail(int postPos) {
        // Detail opens through whichever parent hosts this fragment; under any other parent the
        // tap does nothing.
        if(S() instanceof HomeFragment) {
            ((HomeFragment) S()).openFragment(new PostListFragment(posts,
                                            postPos, 0, userId, 1, 0, false));
        } else if(S() instanceof ProfileFragment) {
            ((ProfileFragment) S()).openFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        } else if(S() instanceof DiscoverFragment) {
            ((DiscoverFragment) S()).openFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        } else if(S() instanceof HashtagFragment) {
            ((HashtagFragment) S()).replaceFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        } else if(S() instanceof LocationPostsFragment) {
            ((SearchFragment) S()).openFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        } else if(S() instanceof SearchFragment) {
            ((SearchFragment) S()).openFragment(new PostListFragment(posts,
                    postPos, 0, userId, 1, 0, false));
        }
    }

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
    public void E0(Bundle savedInstanceState) {
        super.E0(savedInstanceState);
        C();
    }

    @Override
    public View I0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_view_tag, container, false);

        // Paging on the home pager is turned off while this screen is built, so swipes scroll the
        // grid instead of switching pages.
        HomeActivity.viewPager.setPagingEnabled(false);
        initViews();

        return rootView;
    }

    public void loadHashtagInfo(int userId, String keyword){

        HashMap<String, Integer> body = new HashMap<>();
        body.put("user_id", userId);

        HashMap<String, String> param = new HashMap<>();
        param.put("keyword", keyword);

        String auth = "Bearer "+PrefsHelper.getString("login_token");

        b_2<PostGroupListResponse> call = RetrofitClient
                .getInstance()
                .getApi()
                .searchHashtag(body, param, auth);

        call.A(new d_2<PostGroupListResponse>() {
            @Override
            public void a(b_2<PostGroupListResponse> call, Throwable t) {
                Log.d("LocatioPostDetail", "onFailure: "+t.getMessage());
            }

            @Override
            public void b(b_2<PostGroupListResponse> call, r<PostGroupListResponse> response) {
                // Only the first group in the response drives the header; an empty or null reply
                // leaves the header unbound.
                if(response != null && response.a() != null &&
                        response.a().getData() != null && response.a().getData().size() != 0){
                    if(response.a().getData().get(0) != null) {
                        Log.e("ttt", "callSearchHashtag  Data.." + response.a().getData().toString());


                        bindHeader(response.a().getData().get(0));
                    }
                }
            }
        });
    }

    public void loadPosts(int userId, String keyword, String excludePostId){

        HashMap<String, Integer> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("post_type", 0);
        // Each page asks for at most 10 posts of type 0.
        body.put("limit", 10);

        HashMap<String, String> param = new HashMap<>();
        param.put("keyword", keyword);
        param.put("exclude_post_ids", excludePostId);
        Log.e("ttt", "exclude_post_ids  "+param.get("exclude_post_ids"));

        String auth = "Bearer "+PrefsHelper.getString("login_token");

        b_2<PostPageResponse> call = RetrofitClient
                .getInstance()
                .getApi()
                .getHashtagPosts(body, param, auth);

        call.A(new d_2<PostPageResponse>() {
            @Override
            public void a(b_2<PostPageResponse> call, Throwable t) {
                Log.d("MessageProfileDetail", "onFailure: "+t.getMessage());
            }

            @Override
            public void b(b_2<PostPageResponse> call, r<PostPageResponse> response) {
                if(response != null && response.a() != null){
                    loading = false;
                    // New posts are appended to the same list the adapter holds, so the adapter
                    // only needs to be told the data changed.
                    posts.addAll(response.a().getPosts());
                    if(adapter != null) {
                        adapter.l();
                    }
                }
            }
        });
    }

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

        appBar.d((AppBarLayout.h_2) this::f);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        if (x() instanceof HomeActivity) {
            ((HomeActivity) x()).Z(toolbar);
        }

        titleView.setText(keyword);
        tagView.setText(keyword);
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(keyword);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.exp_toolbar_title);

        postsRecycler = rootView.findViewById(R.id.rv_posts);
        // The grid shows three posts per row.
        gridManager = new GridLayoutManager(E(), 3);
        postsRecycler.setLayoutManager(gridManager);

        adapter = new FeedAdapter(x(), posts, new FeedAdapter.DiscoverItemCallback() {
            @Override
            public void onClickDiscoverItem(int pos) {
                openPostDetail(pos);
            }
        });
        postsRecycler.setAdapter(adapter);

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                x().onBackPressed();
            }
        });

        loadHashtagInfo(PrefsHelper.getInt("login_user_id"), keyword);
        loadPosts(PrefsHelper.getInt("login_user_id"), keyword, "");

        postsRecycler.l(new RecyclerView.u() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);

                // Fires only once scrolling has stopped and the list cannot move further down, so
                // each stop at the bottom requests one more page.
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.e("ttt", "...end...");
                    StringBuilder excludeIds = new StringBuilder();
                    // This builds a comma-joined list of every loaded post id, for example
                    // "12,15,20", so the next page leaves out posts already shown. The first load
                    // passes an empty string.
                    for(int i = 0; i < posts.size(); i++){
                        if (i != 0) {
                            excludeIds.append(",");
                        }
                        Log.e("ttt", "exclude_ids : "+posts.get(i).getPost().getId());
                        excludeIds.append(posts.get(i).getPost().getId());
                    }
                    Log.e("ttt", "exclude_ids: "+excludeIds.toString());
                    loadPosts(PrefsHelper.getInt("login_user_id"), keyword, excludeIds.toString());
                }
            }
        });
    }

    @Override
    public void f(AppBarLayout appBar, int offset) {
        int maxScroll = appBar.getTotalScrollRange();
        // The title swaps at 0.9 of the scroll range. For example, a range of 300 and an offset of
        // -280 give about 0.93, which counts as collapsed.
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        if(percentage > 0.9f) {
            if(!collapsed) {
                fadeView(titleView, 200, 0);
                fadeView(topLayout, 200, 4);
                collapsed = true;

                // When collapsed, the toolbar and back icon follow the current night mode; a mode
                // that is neither yes nor no leaves them unchanged.
                switch (E().getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        toolbar.setBackgroundColor(Z().getColor(R.color.black));
                        backButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        toolbar.setBackgroundColor(Z().getColor(R.color.white));
                        backButton.setImageTintList(ColorStateList.valueOf(Color.BLACK));
                        break;
                }
            }
        } else {
            if(collapsed) {
                fadeView(titleView, 200, 4);
                fadeView(topLayout, 200, 0);

                // When expanded, the toolbar goes transparent with a white back icon regardless of
                // night mode.
                toolbar.setBackgroundColor(Z().getColor(android.R.color.transparent));
                backButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                collapsed = false;
            }
        }
    }

    /**
     * Expects the group's first post to carry at least one media item and a user profile; its
     * first media path becomes the header image.
     */
    public void bindHeader(PostGroup postGroup) {
        com.bumptech.glide.b_2.u(E())
                .t("https://media.example/" + postGroup.getPosts()
                        .get(0).getPost().getMedia().get(0).getPath())
                .k0(false)
                .i(j_2.a_4)
                .B0(avatarView);

        usernameView.setText("Created by @"+postGroup.getPosts()
                .get(0).getUser().getProfile().getUsername());
        postCountView.setText(postGroup.getTotal()+" posts");


        usernameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.putBoolean("isFromFollowFollowing", true);
                replaceFragment(new ProfileFragment(postGroup.getPosts()
                        .get(0).getUser().getProfile().getUserId()));
            }
        });
    }

    public void replaceFragment(Fragment fragment) {

        // The class name serves as both tag and back stack name, so back returns to this screen.
        String backStateName = fragment.getClass().getName();

        androidx.fragment.app.x fragmentManager = D().l();
        fragmentManager.s(R.id.frame_content, fragment, backStateName);
        fragmentManager.g(backStateName);
        fragmentManager.i();
    }
}

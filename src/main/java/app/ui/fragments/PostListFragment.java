/*
 * Shows a vertical list of posts, seeded through the constructor with an already-loaded list, a
 * scroll position and paging state, and extends it as the user scrolls. initViews builds the
 * RecyclerView, a HomeFeedAdapter over the posts list and an EndlessScrollListener whose
 * onLoadMore picks one of three loaders by feedType. Each loader advances currentPage, calls the
 * API with a bearer token, appends the returned posts and updates totalPages and reachedEnd.
 * Receivers registered in onCreate and removed in onDestroy take follow and report broadcasts; the
 * report receiver marks matching posts and refreshes the adapter.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.PostPageResponse;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.utils.AppConfig;
import com.pellelix.blufff.utils.EndlessScrollListener;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.ui.adapter.HomeFeedAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostListFragment extends Fragment {

    View rootView ;

    /**
     * Loaders and the report receiver change this list and then call notifyDataSetChanged on the
     * adapter built over it.
     */
    ArrayList<PostWithUser> posts = new ArrayList<>();
    HomeFeedAdapter postsAdapter ;
    EndlessScrollListener scrollListener ;
    RecyclerView postsList ;
    TextView titleView ;

    LinearLayoutManager layoutManager ;

    /**
     * Index in posts to show first; initViews shifts it before scrolling.
     */
    int scrollPosition ;
    /**
     * Selects the loader in onLoadMore: 1, 2 or 3; it also decides whether the title is set.
     */
    int feedType ;
    int otherUserId ;
    /**
     * Read from prefs in initViews and sent as user_id in every request.
     */
    int userId ;

    /**
     * Paging state: currentPage is the last page requested, totalPages comes from the server,
     * reachedEnd stops further loads. With the defaults 1 and 0 the first load asks for page 1.
     */
    int totalPages = 1 ;
    int currentPage = 0 ;
    /**
     * Sent as page_size by the explore and saved-post loaders; the other-user loader does not send
     * it.
     */
    int pageSize = 20 ;

    boolean reachedEnd = false ;

    /**
     * The framework uses this constructor when it recreates a fragment, so such an instance starts
     * with an empty list and feedType 0, for which onLoadMore loads nothing.
     */
    public PostListFragment()
    {
    }

    public PostListFragment(ArrayList<PostWithUser> posts, int scrollPosition, int feedType, int otherUserId, int totalPages, int currentPage, boolean reachedEnd)
    {
        this.posts = new ArrayList<PostWithUser>();
        // The caller's list object itself is kept, so pages appended here also appear in the
        // caller's list.
        this.posts = posts ;
        this.scrollPosition = scrollPosition ;
        this.feedType = feedType ;
        this.otherUserId = otherUserId ;
        this.totalPages = totalPages ;
        this.currentPage = currentPage ;
        this.reachedEnd = reachedEnd ;
    }

    private BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("getFollowing_by_you","getFollowing_by_you = "+intent.getIntExtra("getFollowing_by_you",0)) ;
            Log.e("otheruserID","otheruserID = "+intent.getIntExtra("otheruserID",0)) ;

            int otherUserId = intent.getIntExtra("otheruserID",0) ;
            int followStatus = intent.getIntExtra("getFollowing_by_you",0) ;
        }
    };
    private BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("ReportedValue","post_id = "+intent.getIntExtra("post_id",0)) ;
            Log.e("ReportedValue","ReportedValue = "+intent.getIntExtra("ReportedValue",0)) ;


            int post_id = intent.getIntExtra("post_id",0) ;

            int ReportedValue = intent.getIntExtra("ReportedValue",0) ;

            // Every post with a matching id is updated, so duplicates all change; a missing
            // post_id extra reads as 0.
            for(int i= 0; i<posts.size(); i++){
                if (posts.get(i).getPost().getPostId().intValue() == post_id) {
                    posts.get(i).getPost().setReported(ReportedValue) ;
                }
            }
            // Refreshes the whole list even when no post matched.
            postsAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Loads the user's saved posts. Trace from the defaults: totalPages 1 and currentPage 0
     * differ, so page 1 is requested; if the server reports 3 pages, later calls ask for 2 and 3,
     * and the reply to page 3 sets reachedEnd.
     */
    private void loadUserFeedPage() {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", userId);

        if(!reachedEnd)
        {
            // When the last known page was already requested, the end is marked and no request is
            // sent.
            if(totalPages != currentPage)
            {
                currentPage += 1 ;
            }
            else
            {
                reachedEnd = true ;
                return ;
            }

            params.put("page", currentPage);
            params.put("page_size", pageSize);

            String loginToken = "Bearer " + PrefsHelper.getString("login_token");
            RetrofitClient.getInstance().getApi()
                    .getBookmarkPost(params, loginToken)
                    .enqueue(new Callback<PostPageResponse>() {
                        @Override
                        public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                            PostPageResponse res = response.body();

                            // A missing body or an unsuccessful result adds nothing but leaves
                            // currentPage advanced, so the next load asks for the page after it.
                            if (res != null && res.getSuccess())
                            {
                                // Replaced from every successful reply, so a changed total on the
                                // server takes effect for the next load.
                                totalPages = res.getPagination().getTotalPages() ;
                                if(totalPages == currentPage)
                                {
                                    reachedEnd = true ;
                                }

                                if(res.getPosts() != null)
                                {
                                    int postsCount = res.getPosts().size() ;
                                    posts.addAll(res.getPosts());
                                }

                                postsAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<PostPageResponse> call, Throwable t) {
                            Log.d("SecurityFragment", "onFailure: " + t.getMessage());

                            // A failure steps the page counter back, so the next load asks for the
                            // same page again. Posts already appended stay in the list.
                            currentPage -= 1 ;
                            reachedEnd = false ;
                        }
                    });
        }
    }

    /**
     * Loads the explore feed with type 0; paging works the same as in loadUserFeedPage.
     */
    private void loadPostsPage() {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("type", 0);
        params.put("page_size", pageSize);

        if(!reachedEnd)
        {
            if(totalPages != currentPage)
            {
                currentPage += 1 ;
            }
            else
            {
                reachedEnd = true ;
                return ;
            }

            params.put("page", currentPage);

            String loginToken = "Bearer " + PrefsHelper.getString("login_token");
            RetrofitClient.getInstance().getApi()
                    .getExplore(params, loginToken)
                    .enqueue(new Callback<PostPageResponse>() {
                        @Override
                        public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                            PostPageResponse res = response.body();

                            if (res != null && res.getSuccess())
                            {
                                totalPages = res.getPagination().getTotalPages() ;
                                if(totalPages == currentPage)
                                {
                                    reachedEnd = true ;
                                }

                                if(res.getPosts() != null)
                                {
                                    int postsCount = res.getPosts().size() ;
                                    posts.addAll(res.getPosts());
                                }

                                postsAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<PostPageResponse> call, Throwable t) {
                            Log.d("SecurityFragment", "onFailure: " + t.getMessage());

                            // Same rollback as in loadUserFeedPage: the failed page is asked for
                            // again next time.
                            currentPage -= 1 ;
                            reachedEnd = false ;
                        }
                    });
        }
    }

    /**
     * Loads otherUserId's posts; paging is the same as the other loaders, but page_size is not
     * sent.
     */
    private void loadFollowingPage() {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("other_user_id", otherUserId);

        if(!reachedEnd)
        {
            if(totalPages != currentPage)
            {
                currentPage += 1 ;
            }
            else
            {
                reachedEnd = true ;
                return ;
            }
            
            params.put("page", currentPage);

            String loginToken = "Bearer " + PrefsHelper.getString("login_token");
            RetrofitClient.getInstance().getApi()
                    .getUserPost(params, loginToken)
                    .enqueue(new Callback<PostPageResponse>() {
                        @Override
                        public void onResponse(Call<PostPageResponse> call, Response<PostPageResponse> response) {
                            PostPageResponse res = response.body();

                            if (res != null && res.getSuccess())
                            {
                                totalPages = res.getPagination().getTotalPages() ;
                                if(totalPages == currentPage)
                                {
                                    reachedEnd = true ;
                                }

                                if(res.getPosts() != null)
                                {
                                    int postsCount = res.getPosts().size() ;
                                    posts.addAll(res.getPosts());
                                }

                                postsAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<PostPageResponse> call, Throwable t) {
                            Log.d("SecurityFragment", "onFailure: " + t.getMessage());

                            currentPage -= 1 ;
                            reachedEnd = false ;
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once for the fragment's life, not on every view creation.
        BroadcastSender.registerReceiver(getContext(), BroadcastAction.Follow, followReceiver);
        BroadcastSender.registerReceiver(getContext(), BroadcastAction.ReportPost, reportReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations in onCreate, so the receivers stop once the fragment is
        // destroyed.
        BroadcastSender.unregisterReceiver(getContext(), followReceiver);
        BroadcastSender.unregisterReceiver(getContext(), reportReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_open_post, container, false);

        initViews();

        return rootView;
    }

    public void initViews()
    {
        userId = PrefsHelper.getInt("login_user_id");
        postsList = (RecyclerView) rootView.findViewById(R.id.rv_posts);
        titleView = (TextView) rootView.findViewById(R.id.toolbar_title) ;

        layoutManager = new LinearLayoutManager(getContext());
        postsList.setLayoutManager(layoutManager);
        // Adapter changes do not alter the RecyclerView's own size, so item updates skip a full
        // layout of it.
        postsList.setHasFixedSize(true);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // feedType picks the source: 1 is explore, 2 is getOtherUserPosts for otherUserId,
                // and 3 is the user's saved posts. Any other value never loads more.
                if(totalPages != page) {
                    if (feedType == 1) {
                        loadPostsPage();
                    } else if (feedType == 2) {
                        loadFollowingPage();
                    } else if (feedType == 3) {
                        loadUserFeedPage();
                    }
                }
            }
        };

        postsList.addOnScrollListener(scrollListener);

        // Only the explore feed sets the title; other feeds keep the layout's text.
        if(feedType == 1)
        {
            String exploreString = getResources().getString(R.string.explore) ;
            titleView.setText(exploreString);
        }

        postsAdapter = new HomeFeedAdapter(getActivity(), posts, getParentFragment(), false);
        postsList.setAdapter(postsAdapter);

        // Shift the position by one for every (PAGE_SIZE - 1) posts before it
        if(AppConfig.PAGE_SIZE > 1)
        {
            // Worked example with a PAGE_SIZE of 10: position 20 becomes 20 + 20/9 = 22 with
            // integer division, while positions up to 9 are used unchanged.
            if(scrollPosition > (AppConfig.PAGE_SIZE-1))
            {
                int trueScrollPosition = scrollPosition + (scrollPosition/(AppConfig.PAGE_SIZE-1)) ;
                postsList.scrollToPosition(trueScrollPosition);
            }
            else
            {
                postsList.scrollToPosition(scrollPosition);
            }
        }
        else
        {
            // A PAGE_SIZE of 1 or less uses the position as given, which also keeps the division
            // above from dividing by zero.
            postsList.scrollToPosition(scrollPosition);
        }

        // Back follows the host activity's normal back handling.
        rootView.findViewById(R.id.btn_back).setOnClickListener(v -> onBackClicked(v));

    }

    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }
}

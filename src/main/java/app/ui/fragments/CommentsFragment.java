/*
 * Shows one post's header (author avatar, username, verification tick and text) above a paged list
 * of its comments, and sends new comments or replies to an existing comment. The post, caption and
 * focus flag come from the four-argument constructor or, after recreation, from the argument
 * Bundle read in onCreate. onCreateView runs setupViews before bindData, because bindData fills
 * the views that setupViews finds. All comments sit in one list shared with the adapter:
 * loadComments appends server pages and re-sorts newest first, postComment inserts at the top, and
 * postReply raises a comment's reply count. onRangeChanged, the listener handed to the adapter,
 * puts the send button into reply mode for one comment.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.CommentItem;
import com.pellelix.blufff.models.CommentListResponse;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.listener.OnRangeChangedListener;
import app.ui.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsFragment extends Fragment implements OnRangeChangedListener {
    View rootView;


    CommentAdapter adapter;
    /**
     * Handed to the adapter in bindData. Each change made here is followed by a notify call on the
     * adapter so the list redraws.
     */
    ArrayList<CommentItem> comments = new ArrayList<>();
    RecyclerView commentsList;
    LinearLayoutManager layoutManager;

    /**
     * Scroll bookkeeping. isLoading stops the bottom-of-list check from firing again; it is
     * cleared when a fetch returns or fails. isEndReached is never set in this class, so it
     * stays false.
     */
    int lastVisiblePosition, totalItemCount = 0;
    boolean isLoading = false, isEndReached = false;

    //views
    SquircleView avatar;
    TextView usernameView, dataView, captionView;
    ImageView tickIcon;


    PostWithUser postData;
    String caption;
    Fragment parentFragment;
    /**
     * When true, setupViews requests focus on the comment input so the user can type at once.
     */
    boolean focusCommentInput;
    EditText commentInput;
    ImageView sendButton;

    /**
     * Reply state set by onRangeChanged. isReplying makes the send button call postReply instead
     * of postComment, and only a successful reply clears it. commentIndex is the position given
     * with the request and is the fallback of indexOfComment when the id is not found.
     */
    boolean isReplying = false;
    int commentId;
    int commentIndex;

    /**
     * Needed when the framework recreates the fragment; onCreate then reads the fields back from
     * the argument Bundle.
     */
    public CommentsFragment() {
    }

    /**
     * The argument Bundle carries the post as JSON, the caption and the focus flag, so they survive
     * recreation. The parent is then the fragment that hosts this one.
     */
    public CommentsFragment(PostWithUser postData, String caption, Fragment parentFragment, boolean focusCommentInput) {
        this.postData = postData;
        this.caption = caption;
        this.parentFragment = parentFragment;
        this.focusCommentInput = focusCommentInput;
        Bundle args = new Bundle();
        args.putString("post_data", new com.google.gson.Gson().toJson(postData));
        args.putString("caption", caption);
        args.putBoolean("focus_comment_input", focusCommentInput);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parentFragment is null only after the no-argument constructor ran (or if null was
        // passed), so the Bundle is read only then, and the hosting fragment takes the place of
        // the lost parent reference.
        if (parentFragment == null && getArguments() != null) {
            postData = new com.google.gson.Gson().fromJson(getArguments().getString("post_data"), PostWithUser.class);
            caption = getArguments().getString("caption");
            focusCommentInput = getArguments().getBoolean("focus_comment_input");
            parentFragment = getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window above the keyboard so the input and list stay visible;
        // onDestroyView sets ADJUST_PAN again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(R.layout.fragment_comments, container, false);
        // Hides the static bottom navigation of MainFragment while this screen is shown.
        MainFragment.bottomNavigation.setVisibility(View.GONE);
        setupViews();
        bindData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    public void setupViews() {
        HomeActivity.viewPager.setPagingEnabled(false);
        tickIcon = rootView.findViewById(R.id.tick_icon);
        avatar = rootView.findViewById(R.id.avatar);
        commentInput = rootView.findViewById(R.id.ed_comment);
        usernameView = rootView.findViewById(R.id.tv_username);
        captionView = rootView.findViewById(R.id.caption);
        commentsList = rootView.findViewById(R.id.rv_comments);
        dataView = rootView.findViewById(R.id.tv_data);
        sendButton = rootView.findViewById(R.id.iv_send);


        // The scroll listener reads this same layout manager to decide when to fetch the next
        // page.
        layoutManager = new LinearLayoutManager(getContext());
        commentsList.setLayoutManager(layoutManager);
        commentsList.setOnScrollListener(scrollListener);
        if (focusCommentInput)
            commentInput.requestFocus();
    }

    public void bindData() {
        //set profile pic
        switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                Glide.with(BluffApplication.getAppContext()).load("https://media.example/" + postData.getUser().getProfile().getPhoto()).centerCrop().placeholder(R.drawable.profile_white).into(avatar);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                Glide.with(BluffApplication.getAppContext()).load("https://media.example/" + postData.getUser().getProfile().getPhoto()).centerCrop().placeholder(R.drawable.profile_black).into(avatar);
                break;
        }
        // dataView shows the caption passed in, while captionView below shows the description of
        // the first post info entry.
        dataView.setText(caption);
        //set verification
        switch (postData.getUser().getProfile().getIsVerified()) {
            case 1:
                tickIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                tickIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                tickIcon.setVisibility(View.VISIBLE);
                tickIcon.setImageResource(R.drawable.ic_golden_tick);
                break;
            case 4:
                tickIcon.setVisibility(View.VISIBLE);
                tickIcon.setImageResource(R.drawable.ic_red_tick);
                break;
            default:
                tickIcon.setVisibility(View.GONE);
                break;
        }
        //set username
        usernameView.setText(postData.getUser().getProfile().getUsername());

        // Only the first entry of getPostInfo is read; a null or empty description hides the
        // caption view.
        if (postData.getPost().getPostInfo().get(0).getDescription() == null || postData.getPost().getPostInfo().get(0).getDescription().length() == 0) {
            captionView.setVisibility(View.GONE);
        } else {
            captionView.setText(postData.getPost().getPostInfo().get(0).getDescription());
            captionView.setVisibility(View.VISIBLE);

        }
        // Passes this fragment as the listener that onRangeChanged is reached through, so the list
        // can start a reply.
        adapter = new CommentAdapter(getContext(), comments, postData.getUser().getProfile().getUsername(), postData.getUser().getProfile().getId(), parentFragment, postData.getPost().getPostId(), false, this);
        commentsList.setAdapter(adapter);
        // The empty exclusion string asks for the first page; later pages are requested by the
        // scroll listener.
        loadComments(PrefsHelper.getInt("login_user_id"), postData.getPost().getPostId(), "");
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed blank input sends nothing. The field is cleared before the request, so a
                // quick second tap finds it empty and sends nothing.
                if (!commentInput.getText().toString().trim().isEmpty()) {
                    String comment = commentInput.getText().toString().trim();
                    //clear comment text
                    commentInput.setText("");
                    commentInput.clearFocus();
                    // Reply mode posts under the chosen comment; otherwise a top-level comment is
                    // posted.
                    if (isReplying)
                        postReply(PrefsHelper.getInt("login_user_id"), postData.getPost().getPostId(), commentId, comment);
                    else
                        postComment(PrefsHelper.getInt("login_user_id"), postData.getPost().getPostId(), comment);
                }
            }
        });

    }

    /**
     * Posts a top-level comment with the author's id and username as owner fields. Only a
     * successful response with a comment in its first data item changes the list: that item is put
     * at the top and the keyboard is hidden. Any other response leaves the screen as it was.
     */
    public void postComment(int userId, int postId, String comment) {
        HashMap<String, Integer> intParams = new HashMap<>();
        intParams.put("user_id", userId);
        intParams.put("post_id", postId);
        intParams.put("owner_userid", postData.getUser().getProfile().getId());
        HashMap<String, String> stringParams = new HashMap<>();
        stringParams.put("comment", comment);
        stringParams.put("owner_username", postData.getUser().getProfile().getUsername());
        stringParams.put("username", PrefsHelper.getString("login_username"));
        String token = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().saveComment(intParams, stringParams, token).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                AppUtils.dismissProgressDialog();
                CommentListResponse resp = response.body();
                if (resp != null && resp.getSuccess() && resp.getData().get(0).getComment() != null) {
                    // Index 0 because the list is kept newest first, so the new comment sits where
                    // a later sort would put it.
                    comments.add(0, resp.getData().get(0));
                    commentsList.scrollToPosition(0);
                    adapter.notifyDataSetChanged();
                    Activity activity = getActivity();
                    if (activity != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Linear search by comment id. For ids [9, 7, 4], id 7 gives 1; id 5 is not found and the
     * stored commentIndex is returned unchanged.
     */
    private int indexOfComment(int id) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getComment().getId() == id)
                return i;
        }
        return commentIndex;
    }

    /**
     * Posts a reply to comment commentId. The owner fields name the post's author, while
     * post_userid and post_username name the author of the comment being answered. The reply
     * itself is not added to the list; on success only the parent comment's row is updated.
     */
    public void postReply(int userId, int postId, int commentId, String comment) {
        HashMap<String, Integer> intParams = new HashMap<>();
        intParams.put("user_id", userId);
        intParams.put("post_id", postId);
        intParams.put("comment_id", commentId);
        intParams.put("owner_userid", postData.getUser().getProfile().getId());
        // A load that adds and re-sorts comments shifts positions, so commentIndex is looked up
        // again from the comment id.
        commentIndex = indexOfComment(commentId);
        intParams.put("post_userid", comments.get(commentIndex).getUser().getProfile().getId());
        HashMap<String, String> stringParams = new HashMap<>();
        stringParams.put("comment", comment);
        stringParams.put("owner_username", postData.getUser().getProfile().getUsername());
        stringParams.put("username", PrefsHelper.getString("login_username"));
        stringParams.put("post_username", comments.get(commentIndex).getUser().getProfile().getUsername());
        String token = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().saveSubcomment(intParams, stringParams, token).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                AppUtils.dismissProgressDialog();
                CommentListResponse resp = response.body();
                if (resp != null && resp.getSuccess() && resp.getData().get(0).getComment() != null) {
                    // Reply mode ends only on success; after a failure the next send is still a
                    // reply to the same comment.
                    isReplying = false;
                    // Looked up again because a page load during the request can re-sort the list
                    // and move the parent comment.
                    commentIndex = indexOfComment(commentId);
                    // Expands the parent's replies and raises its count by one, then rebinds only
                    // that row.
                    comments.get(commentIndex).setShowSubComments(true);
                    comments.get(commentIndex).setTotalSubcomment(comments.get(commentIndex).getTotalSubcomment() + 1);
                    adapter.notifyItemChanged(commentIndex);

                    Activity activity = getActivity();
                    if (activity != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the next page when the last item becomes visible. For example, with 30 comments
     * loaded and position 29 visible, the ids of all 30 are sent as the exclusion list.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            totalItemCount = layoutManager.getItemCount();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            // Runs once per load. isLoading stays true until the fetch returns or fails.
            if (!isLoading && !isEndReached && lastVisiblePosition == totalItemCount - 1) {
                isLoading = true;
                // ids of the comments already loaded
                StringBuilder commentIds = new StringBuilder();
                // Joins the loaded ids with commas, e.g. ids 12, 9 and 4 give "12,9,4", sent as
                // exclude_comment_ids.
                for (int i = 0; i < comments.size(); i++) {
                    if (i != 0)
                        commentIds.append(",");
                    commentIds.append(comments.get(i).getComment().getId());
                }
                loadComments(PrefsHelper.getInt("login_user_id"), postData.getPost().getPostId(), commentIds.toString());
            }
        }

    };


    /**
     * Requests up to 30 comments for the post, skipping the ids in commentIds. The returned items
     * are appended, then the whole list is sorted by creation time, newest first, and redrawn. A
     * failure leaves the list unchanged and shows the error message.
     */
    public void loadComments(int currentUserId, int postId, String commentIds) {


        HashMap<String, Integer> intParams = new HashMap<>();
        intParams.put("user_id", currentUserId);
        intParams.put("post_id", postId);
        intParams.put("limit", 30);

        HashMap<String, String> stringParams = new HashMap<>();
        stringParams.put("exclude_comment_ids", commentIds);

        String token = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().getPostComments(intParams, stringParams, token).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                // Cleared on every response, even one with no body or no comment list, so a later
                // scroll can retry.
                isLoading = false;
                if (response != null && response.body() != null) {
                    if (response.body().getData() != null)
                        comments.addAll(response.body().getData());

                    /*sort comments in descending order*/
                    Collections.sort(comments, new Comparator<CommentItem>() {
                        public int compare(CommentItem p1, CommentItem p2) {
                            return p2.getComment().getCreatedAt().compareTo(p1.getComment().getCreatedAt());
                        }
                    });


                    // Guarded in case a response arrives before bindData has created the adapter.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                // A failed load is logged and shown to the user. The list stays as it was.
                isLoading = false;
                Log.d("MessageProfileDetail", "onFailure: " + t.getMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onRangeChanged(int index, int id) {
        isReplying = true;
        commentId = id;
        commentIndex = index;
        commentInput.requestFocus();
        Activity activity = getActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }
}

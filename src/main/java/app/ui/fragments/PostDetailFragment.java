/*
 * Shows one post in full, built from a NotificationDetail: the image at its stored aspect ratio,
 * the owner's avatar and verification tick, a date, location and feeling line, like and reply
 * counts, the caption and a list of comments. The user can like, bookmark, share, delete, comment
 * and reply from this screen. The data reaches the fragment through the constructor and is stored
 * as JSON in the arguments, and onCreate reads it back from there. onCreateView then runs
 * bindViews, bindPostData, a scroll to the bottom and setListeners in that order, because each
 * step reads fields the one before it set. Click handlers update the views and the post object
 * first, and then handleAction or a comment method sends the change asynchronously through the
 * Retrofit API.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.FeelingModel;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.CommentItem;
import com.pellelix.blufff.models.CommentListResponse;
import com.pellelix.blufff.models.NotificationDetail;
import com.pellelix.blufff.models.NotificationItem;
import com.pellelix.blufff.models.PostDetail;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.models.Profession;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;
import com.pellelix.blufff.utils.SwipeGestureListener;

import app.api.RetrofitClient;
import app.listener.OnRangeChangedListener;
import app.ui.adapter.CommentAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRangeChangedListener so the comment adapter, which receives this fragment as its
 * listener, can say which comment a reply is aimed at.
 */
public class PostDetailFragment extends Fragment implements OnRangeChangedListener {
    Context context;
    ImageView saveButton, tickIcon, likeDoubleTapIcon, postImage, optionButton;
    TextView likeCountView, commentCountView;
    LinearLayout likeCountLayout, commentCountLayout;
    ImageView likeButton;
    ImageView shareButton;
    TextView captionView;
    TextView usernameView;
    TextView dataView;
    TextView locationView;
    String feelingData;
    View rootView;
    SquircleView avatarView;
    ConstraintLayout imageContainer;
    private ConstraintSet constraintSet;
    ImageView sendButton;
    EditText commentInput;
    NestedScrollView scrollView;
    RecyclerView commentsRecycler;
    CommentAdapter commentAdapter;
    LinearLayoutManager commentsLayoutManager;
    /**
     * Feeling entries read from preferences in bindPostData, used only to turn the post's feeling
     * id into a display name.
     */
    ArrayList<Profession> professions = new ArrayList<>();
    /**
     * Reply state set together in onRangeChanged and read by the send button: while true, sending
     * posts a sub-comment instead of a top-level comment.
     */
    boolean isReplying = false;
    /**
     * Adapter position passed in by onRangeChanged, sent as "comment_id" when a reply is saved.
     */
    int replyPosition;
    /**
     * Index into comments of the comment being replied to, used for the reply target's user data
     * and for updating that row.
     */
    int replyIndex;
    /**
     * Replaced in bindViews by the provider's list, and that same list is handed to
     * CommentAdapter, so adding to it and notifying the adapter updates the screen.
     */
    List<CommentItem> comments = new ArrayList<>();
    /**
     * Only action 0 is handled: it deletes the post, using the file path of the first content
     * item; any other action code does nothing here.
     */
    PostOptionsSheet.PostActionListener optionListener = (PostOptionsSheet.PostActionListener) (postWithUser, action, index) -> {
        if (action == 0) {
            deletePost(postWithUser.getPost().getPostId().intValue(), index, postWithUser.getPost().getPostContent().get(0).getFilePath());
        }
    };
    /**
     * These four fields are filled from dataProvider in bindViews and are null until it runs.
     */
    NotificationItem userSession;
    NotificationDetail dataProvider;
    PostDetail post;
    UserDetails2 postOwner;

    /**
     * Keeps the object directly and also serializes it into the arguments, because onCreate reads
     * it back from there in both the normal and the recreated case.
     */
    public PostDetailFragment(NotificationDetail dataProvider) {
        this.dataProvider = dataProvider;
        // The argument Bundle carries the data as JSON so it survives recreation.
        Bundle args = new Bundle();
        args.putString("data_provider", new com.google.gson.Gson().toJson(dataProvider));
        setArguments(args);
    }

    /**
     * Empty constructor used when the system recreates the fragment; dataProvider then comes only
     * from the arguments in onCreate.
     */
    public PostDetailFragment() {
    }

    /**
     * Removes the local image file before sending the request, whatever the server answers. When
     * the response body is non-null and reports success, it shows a toast and leaves the screen;
     * on a failed call or an unsuccessful answer it only dismisses the progress dialog.
     */
    private void deletePost(int postId, int index, String img) {
        BluffApplication.deleteFile(context, img);
        HashMap<String, Integer> obj = new HashMap<>();//body
        obj.put("post_id", postId);
        // Every request in this class sends the stored login token as a Bearer authorization
        // header.
        String header = "Bearer " + PrefsHelper.getString("login_token");//header
        RetrofitClient.getInstance().getApi().deletePost(obj, header).enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                AppUtils.dismissProgressDialog();
                FollowStatusResponse res = response.body();

                if (res != null && res.getSuccess()) {
                    Toast.makeText(context, "Post deleted successfully .. !", Toast.LENGTH_SHORT).show();
                    // Waits 300 ms before going back, and checks getActivity() for null because
                    // the fragment may have been detached during the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        }
                    }, 300);

                }
            }
        });
    }

    /**
     * Sends the like state as an integer body (user, post, status where 1 is like and 0 is unlike,
     * and owner id) plus a string body with the owner's name and the current user's name. The
     * response does not change local state: the flag already set in handleAction stays as it is.
     */
    private void updateLikeStatus(PostDetail post, int status) {

        int userId = PrefsHelper.getInt("login_user_id");
        HashMap<String, Integer> obj = new HashMap<>();//body
        obj.put("user_id", userId);
        obj.put("post_id", post.getPostId());
        obj.put("status", status);
        obj.put("owner_userid", postOwner.getUserInformation().getId());

        HashMap<String, String> stringBody = new HashMap<>();//body
        stringBody.put("owner_username", postOwner.getUserInformation().getUsername());
        stringBody.put("username", PrefsHelper.getString("login_username"));

        String header = "Bearer " + PrefsHelper.getString("login_token");//header
        RetrofitClient.getInstance().getApi().likeUnlikePost(obj, stringBody, header).enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                AppUtils.dismissProgressDialog();
                FollowStatusResponse res = response.body();

                if (res != null) {
                    res.getSuccess().booleanValue();
                }
            }

            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the bookmark flag as "keep" (1 to save, 0 to remove). The callbacks ignore the result,
     * so the local flag set in handleAction stays whatever happens.
     */
    private void updateSaveStatus(int postId, int b) {

        int userId = PrefsHelper.getInt("login_user_id");
        HashMap<String, Integer> obj = new HashMap<>();//body
        obj.put("user_id", userId);
        obj.put("post_id", postId);
        obj.put("keep", b);


        String header = "Bearer " + PrefsHelper.getString("login_token");//header
        RetrofitClient.getInstance().getApi().bookmarkPost(obj, header).enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                FollowStatusResponse res = response.body();

            }

            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Repeat count 1 in REVERSE mode plays the animation forward and then backward, so it runs for
     * twice its duration and ends where it began.
     */
    private Animation repeatOnce(Animation anim) {
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Rebuilds dataProvider from the JSON argument. After a normal construction this replaces
        // the object with an equal copy; after recreation it is the only source of the data.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataProvider = new com.google.gson.Gson().fromJson(getArguments().getString("data_provider"), NotificationDetail.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must come first because bindPostData and setListeners both read the views and
        // the post fields it assigns.
        rootView = inflater.inflate(R.layout.fragment_view_activity, container, false);
        bindViews();
        bindPostData();
        // Posted so the scroll runs after layout, when the content height is known; FOCUS_DOWN
        // moves to the bottom of the scroll content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        setListeners();

        return rootView;
    }

    public void animateAndHide(ImageView view, int status) {

        // Grows from zero to full size around the view's centre (pivot 0.5 of its own width and
        // height).
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        repeatOnce(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        repeatOnce(alphaAnimation);

        // The set's 500 ms duration applies to both children, and each reverses once, so the icon
        // appears and then shrinks and fades back out over about one second.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(500);
        // Keeps the end transform after the animation, so the icon does not flash back to full
        // size before onAnimationEnd hides it.
        animationSet.setFillAfter(true);


        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Callers make the view visible and bring it to the front first; hiding it here
                // leaves it ready for the next like.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animationSet);


    }

    /**
     * Saves a top-level comment with the post owner's id and name and the current user's name. On
     * success the server's first returned item is put at the front of the shared comments list,
     * the list scrolls to the top, the adapter is refreshed and the keyboard is hidden.
     */
    public void addComment(int userId, int id, String comment) {
        HashMap<String, Integer> obj = new HashMap<>();//body
        obj.put("user_id", userId);
        obj.put("post_id", id);
        obj.put("owner_userid", postOwner.getUserInformation().getId());

        HashMap<String, String> stringBody = new HashMap<>();//body
        stringBody.put("comment", comment);
        stringBody.put("owner_username", postOwner.getUserInformation().getUsername());
        stringBody.put("username", PrefsHelper.getString("login_username"));

        String header = "Bearer " + PrefsHelper.getString("login_token");//header
        RetrofitClient.getInstance().getApi().saveComment(obj, stringBody, header).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                AppUtils.dismissProgressDialog();

                CommentListResponse res = response.body();

                if (res != null) {
                    if (res.getSuccess()) {

                        // Only a returned item with non-null comment text is added; otherwise the
                        // response is dropped and the list does not change.
                        if (res.getData().get(0).getComment() != null) {
                            comments.add(0, res.getData().get(0));

                            commentsRecycler.scrollToPosition(0);
                            commentAdapter.notifyDataSetChanged();
                            Activity ctx = getActivity();
                            InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(getContext().INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                        }


                    }
                }
            }
        });
    }

    /**
     * Saves a sub-comment under the comment at replyIndex, whose author's id and name are sent as
     * "post_userid" and "post_username", and sends replyPosition as "comment_id". Only a
     * successful answer with comment text clears isReplying, so after a failure the next send is
     * still a reply.
     */
    public void replyToComment(int userId, int id, int commentId, String comment) {
        HashMap<String, Integer> obj = new HashMap<>();//body
        obj.put("user_id", userId);
        obj.put("post_id", id);
        obj.put("comment_id", commentId);
        obj.put("owner_userid", postOwner.getUserInformation().getId());
        obj.put("post_userid", comments.get(replyIndex).getUser().getUserInformation().getId());

        HashMap<String, String> stringBody = new HashMap<>();//body
        stringBody.put("comment", comment);
        stringBody.put("owner_username", postOwner.getUserInformation().getUsername());
        stringBody.put("username", PrefsHelper.getString("login_username"));
        stringBody.put("post_username", comments.get(replyIndex).getUser().getUserInformation().getUsername());

        String header = "Bearer " + PrefsHelper.getString("login_token");//header
        RetrofitClient.getInstance().getApi().saveSubcomment(obj, stringBody, header).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                AppUtils.dismissProgressDialog();

                CommentListResponse res = response.body();

                if (res != null) {
                    if (res.getSuccess()) {
                        if (res.getData().get(0).getComment() != null) {
                            isReplying = false;
                            // Expands the parent's sub-comments and adds one to its count locally,
                            // then redraws that single row instead of reloading the sub-comments.
                            comments.get(replyIndex).setShowSubComments(true);
                            comments.get(replyIndex).setTotalSubcomment(comments.get(replyIndex).getTotalSubcomment() + 1);
                            commentAdapter.notifyItemChanged(replyIndex);

                            Activity ctx = getActivity();
                            InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(getContext().INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                        }

                    }
                }
            }
        });
    }

    /**
     * Action codes: 0 toggles the like flag, 6 opens the owner's profile, 7 toggles the bookmark;
     * any other code does nothing. Each toggle flips the local value and then sends the new one,
     * for example isLike 1 becomes 0 and updateLikeStatus is called with 0. Callers update the
     * icons from the old value before calling this.
     */
    public void handleAction(int id) {
        switch (id) {
            case 0:
                if (post.getIsLike().intValue() == 1) {
                    post.setIsLike(0);
                    updateLikeStatus(post, 0);
                } else {
                    post.setIsLike(1);
                    updateLikeStatus(post, 1);
                }
                break;
            case 6:
                // The flag is stored before the profile opens. If getParentFragment() is not a NavigationHost, the
                // flag is still set but nothing opens.
                PrefsHelper.putBoolean("isFromFollowFollowing", true);
                if (getParentFragment() instanceof NavigationHost) {
                    ((NavigationHost) getParentFragment()).openFragment(new ProfileFragment(postOwner.getUserInformation().getId().intValue()));
                }
                break;
            case 7:
                if (post.getBookMarks().intValue() == 1) {
                    post.setBookMarks(0);
                    updateSaveStatus(post.getPostId(), 0);
                } else {
                    post.setBookMarks(1);
                    updateSaveStatus(post.getPostId(), 1);
                }


        }
    }

    /**
     * Pulls the notification, post, owner and comment list out of dataProvider and looks up the
     * views in rootView. It needs rootView to be inflated already, and bindPostData relies on
     * every field it assigns.
     */
    public void bindViews() {
        context = getContext();
        userSession = dataProvider.getNotification();
        dataProvider.getUser();
        post = dataProvider.getPost();
        // From here on comments is the provider's own list, which is later shared with the
        // adapter.
        comments = dataProvider.getComment();
        postOwner = dataProvider.getPostUserInfo();


        commentInput = rootView.findViewById(R.id.ed_comment);
        sendButton = rootView.findViewById(R.id.iv_send);
        scrollView = rootView.findViewById(R.id.nestedScroll);
        avatarView = rootView.findViewById(R.id.avatar);
        usernameView = rootView.findViewById(R.id.tv_username);
        locationView = rootView.findViewById(R.id.tv_location);
        dataView = rootView.findViewById(R.id.tv_data);
        TextView feelView = rootView.findViewById(R.id.tv_feel);
        optionButton = rootView.findViewById(R.id.iv_option);
        postImage = rootView.findViewById(R.id.iv_postimage);
        likeButton = rootView.findViewById(R.id.iv_like);
        shareButton = rootView.findViewById(R.id.iv_share);
        saveButton = rootView.findViewById(R.id.iv_save);
        LinearLayout likeLayout = rootView.findViewById(R.id.ll_like);
        LinearLayout commentLayout = rootView.findViewById(R.id.ll_comment);
        tickIcon = rootView.findViewById(R.id.tick_icon);
        TextView follow = rootView.findViewById(R.id.tv_follow);
        likeDoubleTapIcon = rootView.findViewById(R.id.iv_like_double_tap);
        captionView = (TextView) rootView.findViewById(R.id.caption);
        ImageView commentIcon = (ImageView) rootView.findViewById(R.id.iv_comment);
        imageContainer = (ConstraintLayout) rootView.findViewById(R.id.cl_image);

        likeCountLayout = rootView.findViewById(R.id.ll_like_count);
        likeCountView = rootView.findViewById(R.id.tv_like_count);

        commentCountLayout = rootView.findViewById(R.id.ll_comment_count);
        commentCountView = rootView.findViewById(R.id.tv_comment_count);




        commentsRecycler = (RecyclerView) rootView.findViewById(R.id.rv_comments);


        // The vertical layout manager must be set before bindPostData attaches the adapter.
        commentsLayoutManager = new LinearLayoutManager(getContext());

        commentsRecycler.setLayoutManager(commentsLayoutManager);
    }

    /**
     * ownPost is true only when the owner's id equals the stored login user id; the sheet reports
     * back through optionListener together with pos.
     */
    public void showOptionsDialog(int pos, PostWithUser postWithUser) {
        boolean ownPost = postWithUser.getUser().getUserInformation().getId().intValue() == PrefsHelper.getInt("login_user_id");
        new PostOptionsSheet(optionListener, ownPost, pos, postWithUser).show(getChildFragmentManager(), "");
    }

    public void setListeners() {
        // getActivity() is called without a null check, so this handler assumes the fragment is
        // still attached when tapped.
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon is chosen from the state before handleAction(7) flips it: a bookmarked
                // post shows the empty icon, an unsaved post shows the filled one.
                if (post.getBookMarks().intValue() == 1) {
                    saveButton.setImageDrawable(ContextCompat.getDrawable(PostDetailFragment.this.context, R.drawable.ic_save));
                } else {
                    saveButton.setImageDrawable(ContextCompat.getDrawable(PostDetailFragment.this.context, R.drawable.ic_save_fill));
                }
                handleAction(7);
            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Updates the count shown from the old value before saving the new one. Example:
                // likes 0 and not liked shows the count row with "1 likes"; likes 1 and liked sets
                // "0 likes" and then hides the row.
                if (post.getIsLike().intValue() == 0) {
                    likeDoubleTapIcon.bringToFront();
                    likeDoubleTapIcon.setVisibility(View.VISIBLE);
                    animateAndHide(likeDoubleTapIcon, 0);
                    likeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_new_like_fill));


                    if (post.getLikes().intValue() == 0) {
                        likeCountLayout.setVisibility(View.VISIBLE);
                    }
                    likeCountView.setText(String.valueOf(post.getLikes() + 1) + " likes");
                    post.setLikes(post.getLikes() + 1);


                } else {

                    // Only the yes and no night modes are matched, so with an undefined night mode
                    // the icon stays as it was while the count still drops.
                    switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            likeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_new_like));
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            likeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_new_like_dark));
                            break;
                    }

                    likeCountView.setText(String.valueOf(post.getLikes() - 1) + " likes");
                    post.setLikes(post.getLikes() - 1);
                    if (post.getLikes() == 0) {
                        likeCountLayout.setVisibility(View.GONE);
                    }

                }
                // Runs after the visual update in both branches; handleAction flips isLike and
                // sends it.
                handleAction(0);

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text with the app name as subject and a fixed store link as body,
                // through a system chooser started from the fragment's context.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.app");
                context.startActivity(Intent.createChooser(sendIntent, "choose one"));
            }
        });
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the current post and its owner, since the options sheet and optionListener
                // work on PostWithUser; position 0 comes back to the listener as the delete index.
                PostWithUser post = new PostWithUser();
                post.setPost(PostDetailFragment.this.post);
                post.setUser(PostDetailFragment.this.postOwner);

                showOptionsDialog(0, post);
            }
        });
        postImage.setOnTouchListener(new SwipeGestureListener(context) {
            // double tap on the image likes the post if it is not liked yet
            @Override
            public void onDoubleTap2() {
                super.onDoubleTap2();
                if (PostDetailFragment.this.post.getIsLike().intValue() == 0) {
                    PostDetailFragment.this.likeDoubleTapIcon.bringToFront();
                    PostDetailFragment.this.likeDoubleTapIcon.setVisibility(View.VISIBLE);
                    PostDetailFragment.this.animateAndHide(PostDetailFragment.this.likeDoubleTapIcon, 0);
                    PostDetailFragment.this.likeButton.setImageDrawable(ContextCompat.getDrawable(PostDetailFragment.this.context, R.drawable.ic_new_like_fill));
                    if (post.getLikes().intValue() == 0) {
                        likeCountLayout.setVisibility(View.VISIBLE);
                    }
                    likeCountView.setText(String.valueOf(post.getLikes() + 1) + " likes");
                    post.setLikes(post.getLikes() + 1);
                    PostDetailFragment.this.handleAction(0);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored. The text is trimmed and the field is cleared
                // before the request, so a failed request loses the typed text.
                if (!PostDetailFragment.this.commentInput.getText().toString().trim().isEmpty()) {
                    String comment = PostDetailFragment.this.commentInput.getText().toString().trim();
                    PostDetailFragment.this.commentInput.setText("");
                    PostDetailFragment.this.commentInput.clearFocus();
                    // isReplying decides whether replyPosition and replyIndex are used; they keep
                    // the values from the last onRangeChanged.
                    if (isReplying) {
                        replyToComment(PrefsHelper.getInt("login_user_id"), post.getPostId(), replyPosition, comment);
                    } else {
                        addComment(PrefsHelper.getInt("login_user_id"), post.getPostId(), comment);
                    }


                }
            }
        });
    }

    @Override
    public void onRangeChanged(int position, int adapterPosition) {
        isReplying = true;
        replyPosition = adapterPosition;
        replyIndex = position;
        commentInput.requestFocus();
        Activity ctx = getActivity();

        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(getContext().INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Fills every view from the post, owner and feelings and creates the comment adapter. All of
     * it is skipped when userSession is null: then no adapter is set and the views keep their
     * layout defaults, while setListeners still attaches its handlers.
     */
    public void bindPostData() {


        // The key is read as written; an empty value leaves professions empty, so no feeling name
        // can be found.
        feelingData = PrefsHelper.getString("felling_data");

        if (!feelingData.isEmpty()) {
            FeelingModel res = new com.google.gson.Gson().fromJson(feelingData, FeelingModel.class);
            professions.clear();
            professions.addAll(Arrays.asList(res.getProfessions()));
        }
        if (userSession != null) {

            // Maps the first content item's ratio code to a constraint ratio: "1" gives 1:1, "2"
            // gives 3:4, "3" gives 16:9, and any other code keeps 1:1.
            String ratio = "1:1";
            if (post.getPostContent().get(0).getRatio().equals("1")) {
                ratio = "1:1";
            } else if (post.getPostContent().get(0).getRatio().equals("2")) {
                ratio = "3:4";
            } else if (post.getPostContent().get(0).getRatio().equals("3")) {
                ratio = "16:9";
            }

            // Copies the container's current constraints, changes only the image's ratio and
            // applies them back, so the other constraints are kept.
            constraintSet = new ConstraintSet();
            constraintSet.clone(imageContainer);
            //Change the locked aspect ratio
            constraintSet.setDimensionRatio(postImage.getId(), ratio);
            //Apply the change;
            constraintSet.applyTo(imageContainer);



            Glide.with(context).load("https://cdn.example/" + post.getPostContent().get(0).getFilePath())
                    .placeholder(R.drawable.ic_post_placeholder).into(postImage);

            // Only the avatar placeholder depends on night mode; with an undefined mode neither
            // case runs and no avatar is loaded. The application context ties these loads to the
            // app's lifecycle rather than this fragment's.
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    Glide.with(BluffApplication.getAppContext())
                            .load("https://cdn.example/" + postOwner.getUserInformation().getPhoto()).centerCrop()
                            .placeholder(R.drawable.profile_black).into(avatarView);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    Glide.with(BluffApplication.getAppContext())
                            .load("https://cdn.example/" + postOwner.getUserInformation().getPhoto()).centerCrop()
                            .placeholder(R.drawable.profile_white).into(avatarView);
                    break;
            }

            // Builds the subtitle in order: date, location, feeling. When the date is missing or
            // does not parse, finaldate starts empty and the text begins with the two spaces
            // before the location bullet.
            String finaldate = "";

            String dateString = post.getPostInfo().get(0).getCreatedAt();

            if (dateString != null && !dateString.equals("")) {
                // The source pattern has no locale. Its 'Z' is a literal, so the time zone is set
                // to UTC explicitly. The result reads "Posted on dd MMMM
                // yyyy" with English month names because of Locale.US.
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


                DateFormat targetFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
                try {
                    java.util.Date date = sourceFormat.parse(dateString);

                    finaldate = targetFormat.format(date);
                    finaldate = "Posted on " + finaldate;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            String location = post.getPostInfo().get(0).getLocation();
            if (location != null && !location.equals("")) {
                // The location view gets its own text and the same text is also added to the
                // subtitle line.
                locationView.setText("\u2022 From " + location);
                finaldate += ("  \u2022 From " + location);
            }

            // Feeling id 0 means no feeling; otherwise every feeling with a matching id adds its
            // name.
            if (post.getPostInfo().get(0).getFeelingId() != 0) {
                for (int i = 0; i < professions.size(); i++) {
                    if (professions.get(i).getId() == post.getPostInfo().get(0).getFeelingId()) {
                        finaldate += ("  \u2022 Feeling " + professions.get(i).getName());


                    }
                }
            }


            dataView.setText(finaldate);


            if (post.getLikes() > 0) {
                likeCountLayout.setVisibility(View.VISIBLE);
                likeCountView.setText(post.getLikes() + " likes");
            } else {
                likeCountLayout.setVisibility(View.GONE);
            }


            if (post.getComment() > 0) {
                commentCountLayout.setVisibility(View.VISIBLE);
                // Shows the post's comment total with the " reply" suffix, and hides the row when
                // it is zero.
                commentCountView.setText(post.getComment() + " reply");
            } else {
                commentCountLayout.setVisibility(View.GONE);
            }


            Log.d("isVerify", "" + postOwner.getUserInformation().getIsVerified());

            // Values 1 and 2 show the tick with the layout's default image, 3 swaps in the golden
            // tick and 4 the red tick; any other value hides it.
            switch (postOwner.getUserInformation().getIsVerified()) {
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

            }

            // Starts hidden; the like paths make it visible only for the duration of
            // animateAndHide.
            likeDoubleTapIcon.setVisibility(View.GONE);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(6);
                }
            });

            usernameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(6);
                }
            });

            usernameView.setText(postOwner.getUserInformation().getUsername());
            String caption = post.getPostInfo().get(0).getDescription();
            if (caption != null && caption.length() != 0) {
                captionView.setText(post.getPostInfo().get(0).getDescription());
                captionView.setVisibility(View.VISIBLE);
            } else {
                captionView.setVisibility(View.GONE);
            }

            //click on location name
            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String location = post.getPostInfo().get(0).getLocation();
                    // Navigation only happens when the parent fragment is a NavigationHost;
                    // otherwise the tap does nothing.
                    if (getParentFragment() instanceof NavigationHost) {
                        ((NavigationHost) getParentFragment()).openFragment(new LocationFragment(location));
                    }
                }
            });

            // Sets the initial like and bookmark icons from the flags, using the same drawables
            // the click handlers swap in later.
            if (post.getIsLike().intValue() == 1) {
                likeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_new_like_fill));
            } else {

                switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        likeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_new_like));
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        likeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_new_like_dark));
                        break;
                }

            }
            if (post.getBookMarks().intValue() == 1) {
                saveButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_save_fill));
            } else {
                saveButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_save));
            }


            // The adapter shares the comments list and receives the owner's name and id, the
            // parent fragment, the post id and this fragment as its range listener, which is how
            // onRangeChanged gets called.
            commentAdapter = new CommentAdapter(getContext(),  comments,postOwner.getUserInformation().getUsername(), postOwner.getUserInformation().getId().intValue(), getParentFragment(), post.getPostId().intValue(), false,this);
            commentsRecycler.setAdapter(commentAdapter);
        }
    }
}

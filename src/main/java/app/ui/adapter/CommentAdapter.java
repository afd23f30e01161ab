/*
 * Shows comments in a RecyclerView and gives each top-level comment a second instance of the same
 * adapter that lists that comment's replies. Binding fills in the author, time, verification tick,
 * like state and caption, then wires the clicks. The reply link reports to an
 * OnRangeChangedListener, and the like icon updates the count at once and then sends a like or
 * unlike request. The name and avatar open a profile through the host fragment, and the more icon
 * offers deletion. Replies are fetched only when a thread is expanded, into a list that the nested
 * adapter shares; deletion goes through CommentDeleteCallback, which later drops the row.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.CommentItem;
import com.pellelix.blufff.models.CommentListResponse;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;

import app.api.RetrofitClient;
import app.listener.OnRangeChangedListener;
import app.ui.fragments.DiscoverFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.NotificationFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.SearchFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    Context context;
    /**
     * False for the top-level list and true for a nested adapter built in onBindViewHolder. It
     * switches the like endpoint, the delete table and the id reported when replying.
     */
    boolean isReply;
    List<CommentItem> comments = new ArrayList<>();
    /**
     * Read once from preferences when the adapter is built, then compared with author ids to
     * decide whether the more icon is shown.
     */
    int loggedInUserId;
    /**
     * Name shown after "@" on every row; a nested adapter receives the parent comment author's
     * name.
     */
    String username;
    /**
     * Host fragment whose concrete type decides which openFragment is called for profile
     * navigation.
     */
    Fragment fragment;
    OnRangeChangedListener listener;
    /**
     * commentId is set only by the second constructor and holds the parent comment's id in a reply
     * list; with the first constructor it stays 0. profileUserId is the id whose owner may delete
     * any row and whose profile the "@" link opens.
     */
    int postId, commentId, profileUserId;

    public CommentAdapter(Context context, List<CommentItem> comments, String username,int profileUserId, Fragment fragment, int postId, boolean isReply, OnRangeChangedListener listener) {
        this.context = context;
        this.comments = comments;
        this.username = username;
        this.fragment = fragment;
        this.postId = postId;
        this.isReply = isReply;
        this.listener = listener;
        this.profileUserId = profileUserId;
        loggedInUserId = PrefsHelper.getInt("login_user_id");

    }

    /**
     * Used for nested reply lists, where the extra commentId is the parent comment.
     */
    public CommentAdapter(Context context, ArrayList<CommentItem> comments, String username,int profileUserId, Fragment fragment, int
            postId, boolean isReply, OnRangeChangedListener listener, int commentId) {
        this.context = context;
        this.comments = comments;
        this.username = username;
        this.fragment = fragment;
        this.postId = postId;
        this.isReply = isReply;
        this.listener = listener;
        this.commentId = commentId;
        this.profileUserId=profileUserId;
        loggedInUserId = PrefsHelper.getInt("login_user_id");
    }

    /**
     * Holds the row views plus the row's nested reply adapter and its backing list, both of which
     * are replaced on each bind.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView tickIcon, likeIcon;
        Drawable defaultTick;
        LinearLayoutManager layoutManager;
        SquircleView avatar;
        TextView usernameText, replyToText, timeText, likeCountText, showRepliesText, replyText;
        ImageView moreIcon;
        CommentAdapter replyAdapter;
        RecyclerView repliesRecycler;
        AutoLinkTextView captionText;
        ArrayList<CommentItem> replies = new ArrayList<>();

        public CommentViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            usernameText = view.findViewById(R.id.tv_username);
            replyToText = view.findViewById(R.id.tv_replyto);
            replyText = view.findViewById(R.id.tv_reply);
            likeCountText = view.findViewById(R.id.tv_likecount);
            timeText = view.findViewById(R.id.tv_time);
            captionText = view.findViewById(R.id.caption);
            tickIcon = view.findViewById(R.id.tick_icon);
            // Captured before any rebind changes the image, so verification types 1 and 2 can
            // restore the layout's tick after a recycled row showed a gold or red one.
            defaultTick = tickIcon.getDrawable();
            likeIcon = view.findViewById(R.id.iv_like);
            showRepliesText = view.findViewById(R.id.tv_show);
            repliesRecycler = view.findViewById(R.id.rv_nested_comment);
            captionText = view.findViewById(R.id.caption);
            moreIcon = view.findViewById(R.id.iv_more);
        }
    }

    /**
     * Requests up to totalSubcomment replies of commentId and writes them into replies, the same
     * list object the nested adapter reads, then refreshes that adapter.
     */
    public void loadReplies(int i, int loggedInUserId, int postId, int commentId, int totalSubcomment, CommentAdapter adapter, ArrayList<CommentItem> replies) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", loggedInUserId);
        params.put("post_id", postId);
        params.put("comment_id", commentId);
        params.put("limit", totalSubcomment);
        HashMap<String, String> header = new HashMap<>();
        header.put("exclude_comment_ids", "");
        String auth = "Bearer " + PrefsHelper.getString("login_token");
        // The user id and auth token are read from preferences at call time.
        RetrofitClient.getInstance().getApi().getPostSubcomments(params, header, auth).enqueue(new Callback<CommentListResponse>() {
            @Override
            public void onResponse(Call<CommentListResponse> call, Response<CommentListResponse> response) {
                // A null body leaves the list and adapter untouched. Null data keeps the old
                // replies but still sorts them and refreshes the adapter.
                if (response != null && response.body() != null) {
                    if (response.body().getData() != null) {
                        replies.clear();
                        replies.addAll(response.body().getData());
                    }
                    // Sorts newest first: o2 is compared with o1, so if reply B's createdAt is
                    // later than reply A's, B ends up ahead of A.
                    Collections.sort(replies, new Comparator<CommentItem>() {
                        @Override
                        public int compare(CommentItem o1, CommentItem o2) {
                            return o2.getComment().getCreatedAt().compareTo(o1.getComment().getCreatedAt());
                        }
                    });
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CommentListResponse> call, Throwable t) {
                // On failure the replies list stays as it was and nothing is shown to the user.
                Log.d("MessageProfileDetail", "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same layout, which includes the nested reply RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_list, viewGroup, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        UserDetails2 user = comments.get(position).getUser();
        // A new layout manager is created on each bind; the nested RecyclerView needs one before
        // its adapter can lay out rows.
        holder.layoutManager = new LinearLayoutManager(context);
        holder.repliesRecycler.setLayoutManager(holder.layoutManager);
        // The drawable passed to placeholder depends on night mode. If the mode is undefined, neither case
        // matches and no avatar load starts, so a recycled view keeps its previous image.
        switch (context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES: {
                Glide.with(BluffApplication.getAppContext())
                        .load("https://media.example/" + user.getUserInformation().getPhoto()).centerCrop().
                        placeholder(R.drawable.profile_black)
                        .into(holder.avatar);
                break;
            }
            case Configuration.UI_MODE_NIGHT_NO: {
                Glide.with(BluffApplication.getAppContext())
                        .load("https://media.example/" + user.getUserInformation().getPhoto()).centerCrop().
                        placeholder(R.drawable.profile_white)
                        .into(holder.avatar);

                break;
            }
        }
        holder.usernameText.setText(user.getUserInformation().getUsername());
        // In the top-level list this is the name given by the caller; in a reply list it is the
        // parent comment's author.
        holder.replyToText.setText("@" + username);
        // createdAt is turned into relative text by AppUtils.getTimeAgo.
        String time = AppUtils.getTimeAgo(comments.get(position).getComment().getCreatedAt());
        holder.timeText.setText(time);
        // Types 1 and 2 show the tick with its layout image; 3 and 4 replace it. Any other value
        // hides the tick.
        switch (user.getUserInformation().getIsVerified()) {
            case 1:
                holder.tickIcon.setVisibility(View.VISIBLE);
                holder.tickIcon.setImageDrawable(holder.defaultTick);
                break;
            case 2:
                holder.tickIcon.setVisibility(View.VISIBLE);
                holder.tickIcon.setImageDrawable(holder.defaultTick);
                break;
            case 3:
                holder.tickIcon.setVisibility(View.VISIBLE);
                holder.tickIcon.setImageResource(R.drawable.ic_golden_tick);
                break;
            case 4:
                holder.tickIcon.setVisibility(View.VISIBLE);
                holder.tickIcon.setImageResource(R.drawable.ic_red_tick);
                break;
            default:
                holder.tickIcon.setVisibility(View.GONE);
                break;
        }
        // Like state comes from the comment model, and both branches set the color and the icon,
        // so a recycled row never keeps another comment's look.
        if (comments.get(position).getIsLike()) {
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.colorPink));
            holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_comment_like_fill));
        } else {
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.hint_color));
            holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_comment_like));
        }
        // The count text is built from the model, so a total of 3 shows as "3 likes".
        holder.likeCountText.setText(comments.get(position).getTotalLikes() + " likes");
        // Mentions and hashtags are registered as link modes before the text is set, so they are
        // styled as links.
        holder.captionText.addAutoLinkMode(AutoLinkMode.MODE_MENTION, AutoLinkMode.MODE_HASHTAG);
        holder.captionText.setText(comments.get(position).getComment().getComment());
        // A fresh list and nested adapter on each bind keep a recycled row from showing another
        // comment's replies. The nested adapter is a reply list whose "@" name and profile id
        // belong to this comment's author and whose commentId is this comment's id.
        holder.replies = new ArrayList<>();
        holder.replyAdapter = new CommentAdapter(context, holder.replies, comments.get(position).getUser().getUserInformation().getUsername(),comments.get(position).getUser().getUserInformation().getId(), fragment, postId, true, listener, comments.get(position).getComment().getId());
        holder.repliesRecycler.setAdapter(holder.replyAdapter);

        // The more icon appears for the comment's own author, or on every row when the logged-in
        // user is profileUserId.
        if (comments.get(position).getUser().getUserInformation().getId() == loggedInUserId || profileUserId == loggedInUserId) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        }else {
            holder.moreIcon.setVisibility(View.GONE);
        }
        // Only top-level rows can expand. Reply rows never show the toggle, so replies never nest
        // a further level.
        if (!isReply) {
            if (comments.get(position).getTotalSubcomment() == 0) {
                holder.showRepliesText.setVisibility(View.GONE);
            } else {
                holder.showRepliesText.setVisibility(View.VISIBLE);
                // showSubComments is a model flag that opens the thread when the row is bound.
                // expanded tracks the current toggle state, which the click handler reads.
                if (comments.get(position).showSubComments) {
                    holder.showRepliesText.setText(context.getResources().getString(R.string.hide));
                    holder.repliesRecycler.setVisibility(View.VISIBLE);
                    comments.get(position).setExpanded(true);
                    // An open thread issues a new fetch on every bind, because its reply list was
                    // just recreated empty.
                    loadReplies(position, PrefsHelper.getInt("login_user_id"), postId, comments.get(position).getComment().getId(), comments.get(position).getTotalSubcomment(), holder.replyAdapter, holder.replies);
                } else {
                    holder.showRepliesText.setText(context.getResources().getString(R.string.show));
                    holder.repliesRecycler.setVisibility(View.GONE);
                    comments.get(position).setExpanded(false);
                }
            }
        } else {
            holder.showRepliesText.setVisibility(View.GONE);
        }
        holder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top-level rows report their own comment id, while reply rows report the parent
                // commentId, so answering a reply still targets the parent thread.
                if (!isReply) {
                    listener.onRangeChanged(position, comments.get(position).getComment().getId());
                } else {
                    listener.onRangeChanged(position, commentId);
                }
            }
        });
        // Toggles the thread. Collapsing only hides the nested list, and each expand fetches the
        // replies again.
        holder.showRepliesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!comments.get(position).expanded) {
                    holder.showRepliesText.setText(context.getResources().getString(R.string.hide));
                    holder.repliesRecycler.setVisibility(View.VISIBLE);
                    comments.get(position).setExpanded(true);
                    loadReplies(position, PrefsHelper.getInt("login_user_id"), postId, comments.get(position).getComment().getId(), comments.get(position).getTotalSubcomment(), holder.replyAdapter, holder.replies);

                } else {
                    holder.showRepliesText.setText(context.getResources().getString(R.string.show));
                    holder.repliesRecycler.setVisibility(View.GONE);
                    comments.get(position).setExpanded(false);
                }
            }
        });
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap updates the row and the model before the request is sent, without
                // waiting for the server. For example, 4 likes and not liked becomes "5 likes",
                // totalLikes 5 and isLike true, and status 1 is sent; tapping again shows 4 and
                // sends 0.
                if (isReply) {
                    if (!comments.get(position).getIsLike()) {
                        //logic for like
                        holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_comment_like_fill));
                        holder.likeCountText.setTextColor(context.getResources().getColor(R.color.colorPink));
                        holder.likeCountText.setText((comments.get(position).getTotalLikes() + 1) + " likes");
                        // The model is updated as well as the views, so a later rebind shows the
                        // same count and icon.
                        comments.get(position).setTotalLikes(comments.get(position).getTotalLikes() + 1);
                        comments.get(position).setIsLike(true);
                        // Replies go to the sub-comment endpoint, which also takes the parent
                        // commentId.
                        updateReplyLike(comments.get(position).getComment().getId(), comments.get(position).getUser().getUserInformation().getId(), comments.get(position).getUser().getUserInformation().getUsername(), 1);
                    } else {
                        //logic for unlike
                        holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_comment_like));
                        holder.likeCountText.setTextColor(context.getResources().getColor(R.color.hint_color));
                        holder.likeCountText.setText((comments.get(position).getTotalLikes() - 1) + " likes");
                        comments.get(position).setTotalLikes(comments.get(position).getTotalLikes() - 1);
                        comments.get(position).setIsLike(false);
                        updateReplyLike(comments.get(position).getComment().getId(), comments.get(position).getUser().getUserInformation().getId(), comments.get(position).getUser().getUserInformation().getUsername(), 0);

                    }
                } else {
                    if (!comments.get(position).getIsLike()) {
                        //logic for like
                        holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_comment_like_fill));
                        holder.likeCountText.setTextColor(context.getResources().getColor(R.color.colorPink));
                        holder.likeCountText.setText((comments.get(position).getTotalLikes() + 1) + " likes");
                        comments.get(position).setTotalLikes(comments.get(position).getTotalLikes() + 1);
                        comments.get(position).setIsLike(true);
                        // Top-level comments go to the comment endpoint.
                        updateCommentLike(comments.get(position).getComment().getId(), comments.get(position).getUser().getUserInformation().getId(), comments.get(position).getUser().getUserInformation().getUsername(), 1);
                    } else {
                        holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_comment_like));

                        holder.likeCountText.setTextColor(context.getResources().getColor(R.color.hint_color));
                        holder.likeCountText.setText((comments.get(position).getTotalLikes() - 1) + " likes");
                        comments.get(position).setTotalLikes(comments.get(position).getTotalLikes() - 1);
                        comments.get(position).setIsLike(false);
                        updateCommentLike(comments.get(position).getComment().getId(), comments.get(position).getUser().getUserInformation().getId(), comments.get(position).getUser().getUserInformation().getUsername(), 0);
                    }
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before navigation whatever the host type is. If the host is
                // none of the five fragment types checked, no profile opens.
                PrefsHelper.putBoolean("isFromFollowFollowing",true);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));

                }
                if (fragment instanceof DiscoverFragment) {
                    ((DiscoverFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                }
                if (fragment instanceof SearchFragment) {
                    ((SearchFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                }
                if (fragment instanceof NotificationFragment) {
                    ((NotificationFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                }
                if (fragment instanceof ProfileFragment) {
                    ((ProfileFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                }
            }
        });
        // Opens profileUserId rather than the row's author; in a reply list that is the parent
        // comment's author, named after "@".
        holder.replyToText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putBoolean("isFromFollowFollowing",true);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).openFragment(new ProfileFragment(profileUserId));

                }
                if (fragment instanceof DiscoverFragment) {
                    ((DiscoverFragment) fragment).openFragment(new ProfileFragment(profileUserId));
                }
                if (fragment instanceof SearchFragment) {
                    ((SearchFragment) fragment).openFragment(new ProfileFragment(profileUserId));
                }
                if (fragment instanceof NotificationFragment) {
                    ((NotificationFragment) fragment).openFragment(new ProfileFragment(profileUserId));
                }
                if (fragment instanceof ProfileFragment) {
                    ((ProfileFragment) fragment).openFragment(new ProfileFragment(profileUserId));
                }
            }
        });
        // Same navigation as the avatar: opens the comment author's profile.
        holder.usernameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putBoolean("isFromFollowFollowing",true);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));

                }
                if (fragment instanceof DiscoverFragment) {
                    ((DiscoverFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                }
                if (fragment instanceof SearchFragment) {
                    ((SearchFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                }
                if (fragment instanceof NotificationFragment) {
                    ((NotificationFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                }
                if (fragment instanceof ProfileFragment) {
                    ((ProfileFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                }
            }
        });
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the visibility rule again, so a tap opens the dialog only for the author
                // or the profile owner.
                if(comments.get(position).getUser().getUserInformation().getId().intValue()==loggedInUserId || profileUserId==loggedInUserId) {
                    showDeleteDialog(comments.get(position).getComment().getId(), position);
                }
            }
        });
    }

    /**
     * Shows a bottom-anchored, full-width confirmation. It cannot be cancelled by back or an
     * outside touch, so only its two buttons close it.
     */
    public void showDeleteDialog(final int commentId,final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_post);
        dialog.setCancelable(false);

        // Copies the window's current attributes and overrides only the width and gravity.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(wlp);
        TextView btnDelete = dialog.findViewById(R.id.btn_delete);
        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        tv_message.setText("Are you sure want to delete this Comment ?");

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the request starts; the row is removed later, by the
                // callback, only if the server reports success.
                dialog.dismiss();
                deleteComment(commentId,position);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void deleteComment(int commentId, int position) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("id", commentId);
        HashMap<String, String> header = new HashMap<>();
        // The table name header tells the server whether a reply or a top-level comment is being
        // deleted.
        if(isReply)
            header.put("table_name", "tbl_comment_sub");

            else

        header.put("table_name", "tbl_comments");
        String auth = "Bearer " + PrefsHelper.getString("login_token");
        // The callback keeps this adapter and the row position so it can remove that row after
        // success.
        RetrofitClient.getInstance().getApi().deleteRecord(params, header, auth).enqueue(new CommentDeleteCallback(this,position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Sends the new like state for a top-level comment, where status 1 is like and 0 is unlike.
     * The row was already updated on tap, and the response does not change it.
     */
    private void updateCommentLike(int id, int ownerUserId, String ownerUsername, int status) {
        int loggedInId = PrefsHelper.getInt("login_user_id");
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", loggedInId);
        params.put("comment_id", id);
        params.put("status", status);
        params.put("owner_userid", ownerUserId);
        params.put("post_id", postId);
        Log.e("ttt", "comment_id "+profileUserId+"  owner_userid "+ownerUserId+" post_id  "+postId);
        HashMap<String, String> header = new HashMap<>();
        // The acting user's name goes in a header, alongside the ids in the params.
        header.put("username", PrefsHelper.getString("login_username"));
        String auth = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().likeUnlikeComment(params, header, auth).enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                // Dismisses the shared progress dialog. Neither the response nor a failure reverts
                // the count shown on tap.
                AppUtils.dismissProgressDialog();
                FollowStatusResponse followResponse = response.body();
                if (followResponse != null) {
                    if (followResponse.getSuccess()) {

                    }
                }
            }

            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same request shape as updateCommentLike, but for a reply. It adds sub_comment_id for the
     * reply and comment_id for its parent, and sends the reply owner's username as a header.
     */
    private void updateReplyLike(int id, int ownerUserId, String ownerUsername, int status) {
        int loggedInId = PrefsHelper.getInt("login_user_id");
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", loggedInId);
        params.put("sub_comment_id", id);
        params.put("status", status);
        params.put("owner_userid", ownerUserId);
        params.put("post_id", postId);
        params.put("comment_id", commentId);
        HashMap<String, String> header = new HashMap<>();
        header.put("owner_username", ownerUsername);
        header.put("username", PrefsHelper.getString("login_username"));
        String auth = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().likeUnlikeSubcomment(params, header, auth).enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                AppUtils.dismissProgressDialog();
                FollowStatusResponse followResponse = response.body();
                if (followResponse != null) {
                    if (followResponse.getSuccess()) {

                    }
                }
            }

            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {

            }
        });
    }


}

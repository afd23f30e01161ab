/*
 * Feeds a RecyclerView with notification rows built from NotificationDetail entries, each holding
 * a notification, its sender, a post and comment lists. addItems, clearItems and the loading flag
 * change the shared items list, which getItemViewType, onCreateViewHolder and onBindViewHolder all
 * read. View type 0 inflates a progress row and type 1 a notification row. Binding picks the
 * sentence, icons and images from the notification's type and subtype, and wires taps to open a
 * profile or post detail through the host NotificationFragment. On subtype 10002 rows the follow
 * button calls followUser, which sends the request and relabels the button from the reply.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.CommentItem;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.NotificationDetail;
import com.pellelix.blufff.models.NotificationItem;
import com.pellelix.blufff.models.PostDetail;
import com.pellelix.blufff.models.PostMedia;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.ui.fragments.NotificationFragment;
import app.ui.fragments.PostDetailFragment;
import app.ui.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read during binding and again later inside followUser's asynchronous callback, where it
     * supplies button labels and tint colors.
     */
    Context context;
    /**
     * Taps act only when this is a NotificationFragment, through its openFragment; with any other
     * fragment type the row, avatar and profile taps open nothing.
     */
    Fragment fragment;
    /**
     * The constructor replaces this default with the caller's list, so adapter and caller share
     * one list object. addItems and clearItems change it in place, and binding indexes into it by
     * adapter position.
     */
    ArrayList<NotificationDetail> items = new ArrayList<>();

    /**
     * While true, the row at the last index of items renders as a progress bar instead of its
     * notification; see getItemViewType.
     */
    private boolean loadingMore = false;

    public NotificationAdapter(Context context, ArrayList<NotificationDetail> items, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Appends to the shared list and announces only the new range. Example: with 20 items and 10
     * added, start is 20 and rows 20 to 29 are reported as inserted. start must be read before
     * addAll, or the range would begin past the new entries.
     */
    public void addItems(List<NotificationDetail> items) {
        int start = this.items.size();
        this.items.addAll(items);
        this.notifyItemRangeInserted(start, items.size());
    }

    /**
     * Only sets the flag and does not notify, so the last row turns into a progress row only when
     * the RecyclerView next binds or rebinds that position.
     */
    public void showLoading() {
        this.loadingMore = true;
    }

    /**
     * Because items is the caller's list object, this empties the caller's list too; every row is
     * then redrawn.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the flag without notifying; a progress row already on screen stays until its position
     * is rebound.
     */
    public void hideLoading() {
        this.loadingMore = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns 0 for a progress row and 1 for a notification row, the same values
     * onCreateViewHolder and onBindViewHolder switch on. getItemCount stays at items.size(), so
     * the progress row takes the last real index rather than an extra one. Example: with 15 items
     * and loadingMore true, position 14 is type 0 and positions 0 to 13 are type 1. With an empty
     * list, size - 1 is -1 and no position matches.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == items.size() - 1 && loadingMore) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holders are recycled, so any view a branch doesn't touch (visibility, text, tint) keeps the
     * state left by whichever row used the holder before. Any new branch should set every view it
     * depends on.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        switch (getItemViewType(position)) {
            case 0:
                // only show the progress bar for the final item in the list
                ((ProgressHolder) holder).progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                // The cast holds because onCreateViewHolder builds a NotificationHolder for type
                // 1, the same type this case is chosen by.
                NotificationHolder mHolder = (NotificationHolder) holder;

                // Each part of the entry may be absent, and each subtype reads only what it needs.
                // Post media is read by every like, comment, mention and reply subtype. The
                // comment list is read by 2003, 3001, 6002 and 11001, and subComment by 2004.
                // Follow rows read only the sender.
                List<CommentItem> subComment = items.get(position).getSubComment();
                NotificationItem notif = items.get(position).getNotification() != null ?
                        items.get(position).getNotification() : null;
                UserDetails2 userDetails2 = items.get(position).getUser() != null ?
                        items.get(position).getUser() : null;

                PostDetail postDetail = items.get(position).getPost() != null ?
                        items.get(position).getPost() : null;

                List<CommentItem> comment = items.get(position).getComment() != null ?
                        items.get(position).getComment() : null;
                // Final copies, so the anonymous click listeners below can capture the
                // notification and its sender.
                final NotificationItem item = notif;
                final UserDetails2 user = userDetails2;

                // getTimeAgo turns the creation timestamp into relative text for timeView.
                String time = AppUtils.getTimeAgo(item.getCreatedAt());
                mHolder.timeView.setText(time);
                // Masking uiMode keeps only the night bits, so the switch sees UI_MODE_NIGHT_NO,
                // UI_MODE_NIGHT_YES or UNDEFINED. On UNDEFINED no avatar load is started for this
                // bind.
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // The avatar URL is the CDN prefix plus the sender's photo path. Glide
                        // decodes it at 200x200, keeps memory caching on, and stores both the
                        // source and the resized result on disk (DiskCacheStrategy.ALL). The
                        // placeholder follows the theme.
                        Glide.with(context).
                                load("https://cdn.example/" + user.getUserInformation().getPhoto())
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(200, 200)
                                .placeholder(R.drawable.profile_white).into(mHolder.avatar);
                        break;

                    case Configuration.UI_MODE_NIGHT_YES:
                        Glide.with(context).
                                load("https://cdn.example/" + user.getUserInformation().getPhoto())
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(200, 200)
                                .placeholder(R.drawable.profile_black).into(mHolder.avatar);
                        break;
                }

                // The type picks the type icon and whether the follow button shows; the subtype
                // picks the sentence and what fills postImage. A type or subtype not handled here
                // leaves the holder's views as the previous row left them.
                if (item != null) {
                    switch (item.getType()) {
                        // Type 2 rows are likes: they hide the follow button and show the like
                        // icon.
                        case 2:
                            mHolder.followButton.setVisibility(View.GONE);
                            mHolder.typeIcon.setVisibility(View.VISIBLE);
                            mHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_notifications));

                            switch (item.getSubtype()) {
                                case 2001://post like
                                    mHolder.likeCommentLayout.setVisibility(View.GONE);
                                    mHolder.commentView.setVisibility(View.GONE);
                                    // Wrapping the username in bold tags and passing the result
                                    // through Html.fromHtml makes only the name bold before the
                                    // localized phrase.
                                    String desc = "<b>" + user.getUserInformation().getUsername() + "</b> "
                                            + context.getResources().getString(R.string.notification_like_post);

                                    mHolder.description.setText(Html.fromHtml(desc));

                                    // postImage shows the first entry of the post content. The
                                    // cast requires that entry to be a PostMedia, otherwise a
                                    // ClassCastException is thrown.
                                    Glide.with(context).
                                            load("https://cdn.example/" + ((PostMedia) postDetail.getPostContent().get(0)).getFilePath())
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .override(200, 200)
                                            .placeholder(R.drawable.ic_post_placeholder).into(mHolder.postImage);

                                    break;

                                case 2003://comment like
                                    mHolder.likeCommentLayout.setVisibility(View.GONE);
                                    mHolder.commentView.setVisibility(View.VISIBLE);
                                    // Shows the first entry of the comment list; subtype 2004
                                    // reads the subComment list the same way.
                                    mHolder.commentView.setText(comment.get(0).getComment().getComment());

                                    desc = "<b>" + user.getUserInformation().getUsername() + "</b>  "
                                            + context.getResources().getString(R.string.notification_like_comment);

                                    mHolder.description.setText(Html.fromHtml(desc));
                                    mHolder.commentView.setText(comment.get(0).getComment().getComment());
                                    Glide.with(context).
                                            load("https://cdn.example/" + ((PostMedia) postDetail.getPostContent().get(0)).getFilePath())
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .override(200, 200)
                                            .placeholder(R.drawable.ic_post_placeholder).into(mHolder.postImage);
                                    break;

                                case 2004://subComment like
                                    mHolder.likeCommentLayout.setVisibility(View.GONE);
                                    mHolder.commentView.setVisibility(View.VISIBLE);
                                    // Reads the subComment list rather than the comment list,
                                    // which 2001 and 2003 use.
                                    mHolder.commentView.setText(subComment.get(0).getComment().getComment());

                                    desc = "<b>" + user.getUserInformation().getUsername() + "</b>  "
                                            + context.getResources().getString(R.string.notification_like_subcomment);

                                    mHolder.description.setText(Html.fromHtml(desc));
                                    mHolder.commentView.setText(subComment.get(0).getComment().getComment());
                                    Glide.with(context).
                                            load("https://cdn.example/" + ((PostMedia) postDetail.getPostContent().get(0)).getFilePath())
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .override(200, 200)
                                            .placeholder(R.drawable.ic_post_placeholder).into(mHolder.postImage);
                                    break;

                            }
                            break;
                        // Type 3 rows are post comments and reuse the comment icon that type 11
                        // also shows.
                        case 3:
                            mHolder.followButton.setVisibility(View.GONE);
                            mHolder.typeIcon.setVisibility(View.VISIBLE);
                            mHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_comment_notifications));

                            switch (item.getSubtype()) {
                                case 3001://post comment
                                    mHolder.likeCommentLayout.setVisibility(View.GONE);
                                    mHolder.commentView.setVisibility(View.VISIBLE);
                                    String desc = "<b>" + user.getUserInformation().getUsername() + "</b>  "
                                            + context.getResources().getString(R.string.notification_commented);

                                    mHolder.description.setText(Html.fromHtml(desc));
                                    // When the comment list is null or empty, commentView and
                                    // likeCountView are left untouched and keep whatever text the
                                    // recycled holder carried.
                                    if (comment != null && comment.size() > 0) {
                                        mHolder.commentView.setText(comment.get(0).getComment().getComment());
                                        mHolder.likeCountView.setText(String.valueOf(comment.get(0).getTotalLikes()));
                                    }
                                    Glide.with(context).
                                            load("https://cdn.example/" + ((PostMedia) postDetail.getPostContent().get(0)).getFilePath())
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .override(200, 200)
                                            .placeholder(R.drawable.ic_post_placeholder).into(mHolder.postImage);
                                    break;
                            }
                            break;
                        case 6:
//mentions in post or comment
                            mHolder.followButton.setVisibility(View.GONE);
                            // Mention rows show no type icon.
                            mHolder.typeIcon.setVisibility(View.GONE);

                            switch (item.getSubtype()) {
                                case 6001://post mention
                                    mHolder.likeCommentLayout.setVisibility(View.GONE);
                                    mHolder.commentView.setVisibility(View.GONE);
                                    String desc = "<b>" + user.getUserInformation().getUsername() + "</b>  "
                                            + context.getResources().getString(R.string.notification_mention_post);
                                    mHolder.description.setText(Html.fromHtml(desc));

                                    // Mention rows use a different placeholder from the like and
                                    // comment rows while the first post media loads.
                                    Glide.with(context).load("https://cdn.example/" + ((PostMedia) postDetail.getPostContent().get(0)).getFilePath())
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .override(200, 200)
                                            .placeholder(R.drawable.behance).into(mHolder.postImage);

                                    break;
                                case 6002://comment or subcomment mention
                                    mHolder.likeCommentLayout.setVisibility(View.GONE);
                                    mHolder.commentView.setVisibility(View.VISIBLE);
                                    desc = "<b>" + user.getUserInformation().getUsername() + "</b>  "
                                            + context.getResources().getString(R.string.notification_mention_comment);

                                    mHolder.description.setText(Html.fromHtml(desc));

                                    // The same null-or-empty guard as 3001; without a comment,
                                    // commentView stays visible with recycled text.
                                    if (comment != null && comment.size() > 0) {
                                        mHolder.commentView.setText(comment.get(0).getComment().getComment());
                                    }
                                    Glide.with(context).load("https://cdn.example/" + ((PostMedia) postDetail.getPostContent().get(0)).getFilePath())
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .override(200, 200)
                                            .placeholder(R.drawable.behance).into(mHolder.postImage);
                                    break;
                            }
                            break;
                        // Type 10 rows show the follower's cover photo in postImage and the follow
                        // button in place of the type icon.
                        case 10:

                            mHolder.typeIcon.setVisibility(View.GONE);
                            switch (item.getSubtype()) {
                                case 10002://follow
                                    mHolder.followButton.setVisibility(View.VISIBLE);
                                    mHolder.typeIcon.setVisibility(View.GONE);
                                    mHolder.likeCommentLayout.setVisibility(View.GONE);
                                    mHolder.commentView.setVisibility(View.GONE);
                                    // postImage is made visible here because this row reuses it
                                    // for the cover photo.
                                    mHolder.postImage.setVisibility(View.VISIBLE);

                                    String desc = "<b>" + user.getUserInformation().getUsername() + "</b>  "
                                            + context.getResources().getString(R.string.notification_following);

                                    mHolder.description.setText(Html.fromHtml(desc));

                                    // Same night-mode split as the avatar, choosing a light or
                                    // dark cover placeholder; the URL comes from the sender's
                                    // cover photo path.
                                    int nightModeFlg = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                                    switch (nightModeFlg) {
                                        case Configuration.UI_MODE_NIGHT_NO:
                                            Glide.with(context).
                                                    load("https://cdn.example/" + user.getUserInformation().getCoverPhoto())
                                                    .skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .override(200, 200)
                                                    .placeholder(R.drawable.cover_light).into(mHolder.postImage);
                                            break;

                                        case Configuration.UI_MODE_NIGHT_YES:
                                            Glide.with(context).
                                                    load("https://cdn.example/" + user.getUserInformation().getCoverPhoto())
                                                    .skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .override(200, 200)
                                                    .placeholder(R.drawable.cover_dark).into(mHolder.postImage);
                                            break;
                                    }

                                    // followingByYou 1 is labelled Following and 2 Requested, and
                                    // both drop the tint. Any other value gets the accent tint,
                                    // plus Follow back when followByUser is 1 and followingByYou
                                    // is 0, or Follow otherwise. Example: followingByYou 0 with
                                    // followByUser 1 gives Follow back. followingByYou 3 with
                                    // followByUser 1 fails the inner check and gives Follow.
                                    int followingByYou = user.getFollowingByYou();
                                    int followByUser = user.getFollowByUser();
                                    if (followingByYou == 1) {
                                        mHolder.followButton.setText(context.getResources().getString(R.string.label_following));
                                        // Clearing the filter removes the accent color a recycled
                                        // holder may carry from an earlier Follow row.
                                        mHolder.followButton.getBackground().clearColorFilter();
                                    } else if (followingByYou == 2) {
                                        mHolder.followButton.setText(context.getResources().getString(R.string.label_requested));
                                        mHolder.followButton.getBackground().clearColorFilter();
                                    } else {
                                        if (followByUser == 1 && followingByYou == 0) {
                                            mHolder.followButton.setText(context.getResources().getString(R.string.label_follow_back));
                                        } else {
                                            mHolder.followButton.setText(context.getResources().getString(R.string.label_follow));
                                        }
                                        // SRC_IN repaints every opaque pixel of the background
                                        // with the accent. The color is resolved through the
                                        // application context rather than the adapter's context.
                                        mHolder.followButton.getBackground().setColorFilter(ContextCompat.getColor(BluffApplication.getAppContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                                        mHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));
                                    }

                                    break;
                            }
                            break;

                        // Type 11 rows are replies to comments and show the comment icon. They
                        // read the comment list, not subComment.
                        case 11:
                            mHolder.followButton.setVisibility(View.GONE);
                            mHolder.typeIcon.setVisibility(View.VISIBLE);
                            mHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_comment_notifications));
                            switch (item.getSubtype()) {
                                case 11001://subComment
                                    mHolder.likeCommentLayout.setVisibility(View.GONE);
                                    mHolder.commentView.setVisibility(View.VISIBLE);
                                    String desc = "<b>" + user.getUserInformation().getUsername() + "</b>  "
                                            + context.getResources().getString(R.string.notification_subcommented);

                                    mHolder.description.setText(Html.fromHtml(desc));

                                    // Same null-or-empty guard as 3001, filling the comment text
                                    // and its like count only when a comment exists.
                                    if (comment != null && comment.size() > 0) {
                                        mHolder.commentView.setText(comment.get(0).getComment().getComment());
                                        mHolder.likeCountView.setText(String.valueOf(comment.get(0).getTotalLikes()));
                                    }
                                    Glide.with(context).
                                            load("https://cdn.example/" + ((PostMedia) postDetail.getPostContent().get(0)).getFilePath())
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .override(200, 200)
                                            .placeholder(R.drawable.behance).into(mHolder.postImage);
                                    break;
                            }

                            break;

                    }
                }
                // position is the one captured at this bind. A follow row (subtype 10002) opens
                // the sender's profile by id, and any other row opens PostDetailFragment with the
                // whole entry.
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (item.getSubtype() == 10002) {
                            if (fragment instanceof NotificationFragment) {
                                ((NotificationFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                            }
                        } else {
                            if (fragment instanceof NotificationFragment) {
                                ((NotificationFragment) fragment).openFragment(new PostDetailFragment(items.get(position)));
                            }
                        }


                    }
                });
                // Only follow rows react. followUser gets the button so it can relabel it, and the
                // user so it can record the new follow state for later binds.
                mHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getSubtype() == 10002) {
                            followUser(user.getUserInformation().getId(), position, mHolder.followButton, user);
                        }
                    }
                });
                // The isFromFollowFollowing preference is written before the host check, so it is
                // set even when no profile ends up opening.
                mHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefsHelper.putBoolean("isFromFollowFollowing", true);
                        if (fragment instanceof NotificationFragment) {
                            ((NotificationFragment) fragment).openFragment(new ProfileFragment(user.getUserInformation().getId()));
                        }
                    }
                });
                break;
        }


    }

    /**
     * viewType comes from getItemViewType: 0 inflates item_progress and 1 inflates
     * item_notification_list. Inflating with attachToRoot false keeps the parent's layout params
     * and leaves attaching to the RecyclerView. Any other type leaves viewHolder null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressHolder(v);
                break;
            case 1:
                View view = inflater.inflate(R.layout.item_notification_list, parent, false);
                viewHolder = new NotificationHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * Sends a follow from the logged-in user (followed_by) to id (user_id) using the stored bearer
     * token. btn is then relabelled from the server's followingByYou, which user keeps for the next
     * bind, and position is not read.
     */
    private void followUser(int id, int position, TextView btn, UserDetails2 user) {
        // The request map pairs the logged-in user id from preferences with the target id.
        HashMap<String, Integer> param = new HashMap<>();
        param.put("followed_by", PrefsHelper.getInt("login_user_id"));
        param.put("user_id", id);

        // The stored login token is passed to the API call prefixed with "Bearer ".
        String token = "Bearer " + PrefsHelper.getString("login_token");

        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, which the button updates below rely on.
        RetrofitClient.getInstance().getApi().followUser(param, token).enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                // AppUtils' progress dialog is dismissed on both outcomes.
                AppUtils.dismissProgressDialog();

                FollowStatusResponse res = response.body();
                // A missing body, such as on an HTTP error, or success false leaves both the
                // button and user unchanged.
                if (res != null && res.getSuccess()) {
                    // Saving the server's state on user makes the next bind of this row choose the
                    // matching label.
                    user.setFollowingByYou(res.getFollowingByYou());
                    // 1 and 2 get a muted tint chosen by night mode, and anything else returns to
                    // Follow in blue. Unlike binding, this sets the background tint list rather
                    // than a color filter.
                    if (res.getFollowingByYou() == 1) {
                        btn.setText(context.getString(R.string.label_following));
                        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (nightModeFlags) {

                            case Configuration.UI_MODE_NIGHT_YES:
                                btn.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.req_btn_black)));
                                break;

                            case Configuration.UI_MODE_NIGHT_NO:
                                btn.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.req_btn_white)));
                                break;
                        }
                    } else if (res.getFollowingByYou() == 2) {
                        btn.setText(context.getString(R.string.label_requested));

                        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (nightModeFlags) {

                            case Configuration.UI_MODE_NIGHT_YES:
                                btn.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.req_btn_black)));
                                break;

                            case Configuration.UI_MODE_NIGHT_NO:
                                btn.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.req_btn_white)));
                                break;
                        }
                    } else {
                        btn.setText(context.getString(R.string.label_follow));
                        btn.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorBlue)));
                    }
                }

            }

            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                // Failures are only logged; the button keeps its current label.
                Log.d("FollowAdapter", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Holder for type 0 rows, keeping only the progress bar that onBindViewHolder shows.
     */
    public class ProgressHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressbar);
        }
    }

    /**
     * Caches the views binding changes, so onBindViewHolder skips findViewById on each bind. Being
     * static, it doesn't hold the adapter.
     */
    public static class NotificationHolder extends RecyclerView.ViewHolder {

        SquircleView avatar;
        TextView description;
        TextView timeView;
        TextView commentView;
        /**
         * Held as a TextView so followUser can change its text and background tint after the
         * reply.
         */
        TextView followButton;
        /**
         * Hidden by every subtype branch shown in onBindViewHolder.
         */
        LinearLayout likeCommentLayout;
        ImageView postImage, typeIcon;
        TextView likeCountView;

        public NotificationHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            TextView nameView = itemView.findViewById(R.id.tv_uname);
            description = itemView.findViewById(R.id.tv_description);
            timeView = itemView.findViewById(R.id.tv_timee);
            commentView = itemView.findViewById(R.id.tv_comment);
            likeCountView = itemView.findViewById(R.id.tv_like_count);
            TextView commentCountView = itemView.findViewById(R.id.tv_comment_count);
            postImage = itemView.findViewById(R.id.iv_pimage);
            ImageView likeicon = itemView.findViewById(R.id.iv_like);
            ImageView commentIcon = itemView.findViewById(R.id.iv_comment);
            followButton = itemView.findViewById(R.id.btn_follow);
            likeCommentLayout = itemView.findViewById(R.id.ll_like_comment);
            typeIcon = itemView.findViewById(R.id.iv_type);
        }
    }

}

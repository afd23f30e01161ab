/*
 * Binds a feed of posts into a RecyclerView, inserting native-ad rows at a fixed interval plus an
 * optional progress row, and wires each post row's like, save, comment, share, report, profile and
 * location actions. getItemCount and getItemViewType work out the row layout from
 * AppConfig.adInterval, and onBindViewHolder maps an adapter position back to an index in posts.
 * Actions first update the shown row and the PostWithUser model, then handleAction sends the
 * request; if a like or save request fails, the model is reverted and the list redrawn. Navigation
 * goes through the hosting fragment, whose concrete type picks the method that opens the next
 * screen. Guest sessions are sent to PhoneNumberActivity instead.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.example.squircleview.SquircleView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.FeelingModel;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.PostWithUser;
import com.pellelix.blufff.models.Profession;
import com.pellelix.blufff.utils.AppConfig;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.NativeAdLoader;
import com.pellelix.blufff.utils.PrefsHelper;
import com.pellelix.blufff.utils.SwipeGestureListener;

import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.ui.fragments.PostOptionsSheet;
import app.ui.fragments.PostOptionsSheet2;
import app.ui.fragments.LocationFragment;
import app.ui.fragments.HashtagFragment;
import app.ui.fragments.CommentsFragment;
import app.ui.fragments.DiscoverFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.SearchFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.LikesFragment;
import app.core.main.fragments.VerifyFragment;
import app.api.RetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Data list, indexed without ad rows. The constructor replaces this initial list with the
     * caller's own list object, so addPosts and clearPosts change the caller's list too.
     */
    ArrayList<PostWithUser> posts = new ArrayList<>();
    /**
     * Feeling entries parsed from stored preferences. They are looked up by id to add the "Feeling
     * ..." part of a row's info line; the list stays empty when nothing is stored.
     */
    ArrayList<Profession> professions = new ArrayList<>();
    Activity activity;
    /**
     * When true, the last row is bound as a progress spinner. Setting it does not refresh the
     * list, so it takes effect on the next bind of that row.
     */
    private boolean loadingMore = false;
    /**
     * Host screen. Its concrete type decides which navigation method the click handlers call; a
     * host of none of the checked types makes those clicks do nothing.
     */
    Fragment fragment;
    /**
     * Only consulted for the verify card on the first post: when false, that card's visibility is
     * left as it was.
     */
    Boolean allowFollow = true;

    String feelingData;

    public HomeFeedAdapter(Activity activity, ArrayList<PostWithUser> posts, Fragment fragment, Boolean allowFollow) {
        this.activity = activity;
        this.posts = posts;
        this.fragment = fragment;
        this.allowFollow = allowFollow;

        // Reads the stored feeling JSON once. An empty string skips parsing, so no feeling text is
        // ever added to rows.
        feelingData = PrefsHelper.getString("felling_data");
        if (!feelingData.isEmpty()) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            FeelingModel dataModuleList = gson.fromJson(feelingData, FeelingModel.class);
            professions.addAll(Arrays.asList(dataModuleList.getProfessions()));
        }
    }


    /**
     * Reused for each bind: cloned from the row's image container, given the post's aspect ratio
     * and applied back.
     */
    private ConstraintSet constraints;


    /**
     * Appends to the shared list and redraws all rows, which also recounts the ad rows that
     * getItemCount adds.
     */
    public void addPosts(List<PostWithUser> newPosts) {
        this.posts.addAll(newPosts);
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag; callers have to trigger a redraw for the progress row to appear.
     */
    public void showLoadingMore() {
        this.loadingMore = true;
    }

    public void hideLoadingMore() {
        this.loadingMore = false;
    }


    /**
     * Empties the caller's list as well, since the adapter holds that same list object.
     */
    public void clearPosts() {
        this.posts.clear();
        notifyDataSetChanged();
    }

    /**
     * Row holding only a progress bar, used for view type 0.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressbar);
        }
    }


    /**
     * Row for view type 2: a container that NativeAdLoader fills with an ad and a shimmer
     * placeholder shown meanwhile.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        FrameLayout adContainer;
        ShimmerFrameLayout shimmerView;

        public AdViewHolder(View v) {
            super(v);
            adContainer = v.findViewById(R.id.fl_native_ad_screen1_1);
            shimmerView = v.findViewById(R.id.shimmer_view_container);

        }
    }

    /**
     * Row for view type 1, holding every view a post binds or attaches a listener to.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder {
        View verifiedCard;
        SquircleView avatar;
        TextView username;
        TextView location;
        TextView dataText;
        ImageView optionButton;
        TextView likeCountText;
        ImageView postImage;
        ImageView likeIcon;
        ImageView shareIcon;
        ImageView saveIcon;
        ImageView tickIcon;
        Drawable defaultTick;
        /**
         * Heart overlay on the image for the like animation; playLikeAnimation hides it again when
         * the animation ends.
         */
        ImageView doubleTapLike;
        TextView caption;
        ImageView commentIcon;
        ConstraintLayout cardImage;
        /**
         * Whether the caption is currently shown in full. It is reset to false on each bind, so a
         * recycled row starts collapsed.
         */
        boolean expanded;
        TextView moreButton;
        LinearLayout likeCountLayout;
        LinearLayout commentCountLayout;
        TextView commentCountText;
        LinearLayout reportLayout;
        TextView cancelReport;

        public FeedViewHolder(View itemView) {
            super(itemView);
            verifiedCard = itemView.findViewById(R.id.verified_card);
            RelativeLayout card = verifiedCard.findViewById(R.id.rl_card);

            avatar = itemView.findViewById(R.id.avatar);
            username = itemView.findViewById(R.id.tv_username);
            location = itemView.findViewById(R.id.tv_location);
            dataText = itemView.findViewById(R.id.tv_data);
            TextView feel = itemView.findViewById(R.id.tv_feel);
            optionButton = itemView.findViewById(R.id.iv_option);
            postImage = itemView.findViewById(R.id.iv_postimage);
            likeIcon = itemView.findViewById(R.id.iv_like);
            shareIcon = itemView.findViewById(R.id.iv_share);
            saveIcon = itemView.findViewById(R.id.iv_save);
            LinearLayout llLike = itemView.findViewById(R.id.ll_like);
            tickIcon = itemView.findViewById(R.id.tick_icon);
            // Keeps the layout's original tick image so that statuses 1 and 2 can restore it after
            // a recycled row showed the gold or red tick.
            defaultTick = tickIcon.getDrawable();
            TextView follow = itemView.findViewById(R.id.tv_follow);
            doubleTapLike = itemView.findViewById(R.id.iv_like_double_tap);
            caption = itemView.findViewById(R.id.caption);
            commentIcon = itemView.findViewById(R.id.iv_comment);
            cardImage = itemView.findViewById(R.id.cl_image);
            moreButton = itemView.findViewById(R.id.tv_more);
            likeCountLayout = itemView.findViewById(R.id.ll_like_count);
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            commentCountLayout = itemView.findViewById(R.id.ll_comment_count);
            commentCountText = itemView.findViewById(R.id.tv_comment_count);
            reportLayout = itemView.findViewById(R.id.ll_report);
            cancelReport = itemView.findViewById(R.id.cancel_report);
        }
    }


    /**
     * Total rows = posts plus ad rows. Example: adInterval 5 and 10 posts gives 10 / 4 = 2 ads, 12
     * rows. An interval of 1 or less adds no ads.
     */
    @Override
    public int getItemCount() {

        if (AppConfig.adInterval == 1) {
            //! no ad
            return posts.size();
        }

        if (AppConfig.adInterval > 1) {
            //! insert ad in interval
            int adCount = posts.size() / (AppConfig.adInterval - 1);
            // Each ad row follows adInterval - 1 posts. With interval 2, every post is followed by
            // an ad, so 3 posts give 6 rows.
            return adCount + posts.size();
        }
        return posts.size();
    }

    /**
     * Returns 0 for the progress row, 1 for a post and 2 for an ad. Ads fall on positions where
     * position + 1 is a multiple of adInterval: with interval 5, positions 4 and 9 are ads. The
     * last row becomes the progress row while loadingMore is set and takes the place of whatever
     * that row would otherwise show.
     */
    @Override
    public int getItemViewType(int position) {

        if (AppConfig.adInterval == 1) {
            //! no ad
            return position == posts.size() - 1 && loadingMore ? 0 : 1;
        } else if (AppConfig.adInterval > 1) {
            //! insert ad in interval

            if (position == 0)  //! always show first position on top
                return 1;

            // The loading row is chosen by comparing the adapter position with the last adapter
            // row, and only while loadingMore is set.
            if (position == getItemCount() - 1 && loadingMore)  //! show loading when got last position and loading true
                return 0;

            // Position 0 was already returned as a post above, so this test only runs for later
            // positions.
            if ((position + 1) % AppConfig.adInterval == 0) //! show ad on interval position
                return 2;

            return 1; //! show everything else
        } else {
            // An interval below 1 is treated like 1: no ads, and the loading row replaces the last
            // post.
            return position == posts.size() - 1 && loadingMore ? 0 : 1;
        }

    }

    /**
     * Inflates the layout for the type from getItemViewType. Any other type value leaves the
     * holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                View loadingLayout = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressViewHolder(loadingLayout);
                break;
            case 1:
                View homeFeedLayout = inflater.inflate(R.layout.item_homefeed_list, parent, false);
                viewHolder = new FeedViewHolder(homeFeedLayout);
                break;
            case 2:
                //! ad
                View adLayout = inflater.inflate(R.layout.item_list_ad, parent, false);
                viewHolder = new AdViewHolder(adLayout);
                break;
        }
        // Each case builds a holder matching the cast done in onBindViewHolder for the same type.
        return viewHolder;
    }

    /**
     * Re-asks getItemViewType rather than the holder's type, so that loadingMore and adInterval
     * have to be unchanged between create and bind for the casts to match.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos1) {

        switch (getItemViewType(pos1)) {
            case 0:
                ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                //! ad
                AdViewHolder viewHolder = (AdViewHolder) holder;
                // Each bind of an ad row starts a fresh ad load into its container.
                NativeAdLoader.loadNativeAd(activity, viewHolder.adContainer, viewHolder.shimmerView);
                break;
            case 1:

                // pos is the index into posts. Example with adInterval 5: adapter rows 0 to 3 map
                // to posts 0 to 3, row 4 is an ad, row 5 maps to 4, row 6 to 6 - 1 = 5, and row 10
                // to 10 - 2 = 8.
                int pos = pos1;

                if (AppConfig.adInterval != 1) {
                    // map the adapter position to the data index, skipping ad rows
                    if (pos1 == AppConfig.adInterval) {
                        pos = pos1 - 1;
                    } else if (AppConfig.adInterval > 1) {
                        if (pos1 >= AppConfig.adInterval)
                            pos = pos1 - (pos1 / AppConfig.adInterval);
                    }
                }


                // Assumes pos is within posts. The mapping above only holds while getItemCount and
                // getItemViewType use the same adInterval.
                final PostWithUser item = posts.get(pos);
                final FeedViewHolder feed = (FeedViewHolder) holder;

                // Rows whose first content entry has an empty file path are not bound at all, and
                // their views keep whatever they last showed.
                if (item != null && !item.getPost().getPostContent().get(0).getFilePath().equals("")) {


                    // The verify card appears only on the first post, for an unverified user with
                    // allowFollow set. Its click casts the host to HomeFragment.
                    if (pos != 0 || AppConfig.isVerified) {
                        feed.verifiedCard.setVisibility(View.GONE);
                    } else if (allowFollow) {
                        feed.verifiedCard.setVisibility(View.VISIBLE);
                        feed.verifiedCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((HomeFragment) fragment).openFragment(new VerifyFragment(true));
                            }
                        });
                    }

                    if (item.getPost().getPostContent() != null && item.getPost().getPostInfo() != null) {

                        // Maps the stored ratio code to a ConstraintLayout ratio: "2" gives 3:4,
                        // "3" gives 16:9, and "1" or any other code keeps 1:1.
                        String s = "1:1";

                        if (!item.getPost().getPostContent().get(0).getRatio().equals("1")) {
                            if (item.getPost().getPostContent().get(0).getRatio().equals("2")) {
                                s = "3:4";
                            } else if (item.getPost().getPostContent().get(0).getRatio().equals("3")) {
                                s = "16:9";
                            }
                        }

                        String finalS = s;

                        // The image and the report overlay get the same ratio so that the overlay
                        // covers the image exactly.
                        constraints = new ConstraintSet();
                        constraints.clone(feed.cardImage);
                        constraints.setDimensionRatio(feed.postImage.getId(), finalS);
                        constraints.setDimensionRatio(feed.reportLayout.getId(), finalS);
                        constraints.applyTo(feed.cardImage);

                        RequestOptions options = new RequestOptions()
                                .format(DecodeFormat.PREFER_RGB_565)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);


                        // RGB_565 halves the bytes per pixel compared with ARGB_8888, at the cost
                        // of alpha, to cut memory in a long list.
                        Glide.with(activity)
                                .load("https://media.example/" + item.getPost().getPostContent().get(0).getFilePath())
                                .format(DecodeFormat.PREFER_RGB_565)
                                .placeholder(R.drawable.ic_post_placeholder)
                                .into(feed.postImage);

                        // A reported value of 1 shows the overlay on top of the image; any other
                        // value hides it.
                        if (item.getPost().getReported() == 1) {
                            feed.reportLayout.setVisibility(View.VISIBLE);
                        } else
                            feed.reportLayout.setVisibility(View.GONE);

                        // Picks the avatar placeholder by theme: black in night mode, white in day
                        // mode. An undefined night mode matches neither case and loads no avatar.
                        int n = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

                        switch (n) {

                            case Configuration.UI_MODE_NIGHT_YES:
                                Glide.with(BluffApplication.getAppContext())
                                        .load("https://media.example/" + item.getUser().getUserDetails().getPhoto())
                                        .centerCrop()
                                        .placeholder(R.drawable.profile_black)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .thumbnail(.5f)
                                        .into(feed.avatar);
                                break;

                            case Configuration.UI_MODE_NIGHT_NO:
                                Glide.with(BluffApplication.getAppContext())
                                        .load("https://media.example/" + item.getUser().getUserDetails().getPhoto())
                                        .centerCrop()
                                        .placeholder(R.drawable.profile_white)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .thumbnail(.5f)
                                        .into(feed.avatar);
                                break;
                        }


                        // Builds the info line shown under the post, made of "Posted on <date>",
                        // then "From <location>" and "Feeling <name>", each part added only when
                        // present.
                        String dataLine = "";
                        String date = item.getPost().getPostInfo().get(0).getCreatedAt();

                        if (date != null && !date.equals("")) {
                            // Parses the server timestamp as UTC with milliseconds and a literal
                            // Z.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // The output formatter keeps the device's default time zone, so the
                            // day shown follows local time. On a parse failure, the date part is
                            // left out.
                            SimpleDateFormat sdf2 = new SimpleDateFormat(
                                    "dd MMMM yyyy", Locale.US);
                            String ss = null;
                            try {
                                ss = sdf2.format(sdf.parse(date));
                                dataLine = dataLine + "Posted on " + ss;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // The location view gets the same "From" text as the info line and is
                        // cleared when empty, because a recycled row may still hold an old value.
                        String location = item.getPost().getPostInfo().get(0).getLocation();

                        if (location != null && !location.equals("")) {
                            feed.location.setText("\u2022 " + "From " + location);
                            dataLine = dataLine + "  \u2022 " + "From " + location;
                        } else {
                            feed.location.setText("");
                        }

                        // Feeling id 0 means none. Otherwise every entry with a matching id adds
                        // its name, so duplicate ids in the list would add it twice.
                        if (item.getPost().getPostInfo().get(0).getFeelingId() != 0) {
                            for (int i1 = 0; i1 < professions.size(); i1++) {
                                if (professions.get(i1).getId() == item.getPost().getPostInfo().get(0).getFeelingId()) {
                                    dataLine = dataLine + "  \u2022 " + "Feeling " + professions.get(i1).getName();
                                }
                            }
                        }

                        // The final text is also captured as finalDataLine below and passed to the
                        // comments screen.
                        feed.dataText.setText(dataLine);

                        // Counts of zero hide the whole layout, so no "0 likes" is ever shown; the
                        // same rule applies to replies below.
                        if (item.getPost().getLikes() > 0) {
                            feed.likeCountLayout.setVisibility(View.VISIBLE);
                            feed.likeCountText.setText(item.getPost().getLikes() + " likes");
                        } else {
                            feed.likeCountLayout.setVisibility(View.GONE);
                        }

                        if (item.getPost().getComment() > 0) {
                            feed.commentCountLayout.setVisibility(View.VISIBLE);
                            feed.commentCountText.setText(item.getPost().getComment() + " replies");
                        } else {
                            feed.commentCountLayout.setVisibility(View.GONE);
                        }

                        Log.d("isVerify", "" + item.getUser().getUserDetails().getIsVerified());

                        // Statuses 1 and 2 show the tick with its layout image. Status 3 uses
                        // the gold tick, 4 the red one, and any other status hides it.
                        switch (item.getUser().getUserDetails().getIsVerified()) {
                            default:
                                feed.tickIcon.setVisibility(View.GONE);
                                break;

                            case 1:
                                feed.tickIcon.setVisibility(View.VISIBLE);
                                feed.tickIcon.setImageDrawable(feed.defaultTick);
                                break;

                            case 2:
                                feed.tickIcon.setVisibility(View.VISIBLE);
                                feed.tickIcon.setImageDrawable(feed.defaultTick);
                                break;

                            case 3:
                                feed.tickIcon.setVisibility(View.VISIBLE);
                                feed.tickIcon.setImageResource(R.drawable.ic_golden_tick);
                                break;

                            case 4:
                                feed.tickIcon.setVisibility(View.VISIBLE);
                                feed.tickIcon.setImageResource(R.drawable.ic_red_tick);
                                break;
                        }


                        // Hides any heart left over from an animation on the row's previous post.
                        feed.doubleTapLike.setVisibility(View.GONE);

                        feed.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleAction(item, 6);
                            }
                        });

                        feed.username.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleAction(item, 6);
                            }
                        });


                        feed.username.setText(item.getUser().getUserDetails().getUsername());
                        feed.caption.setText(item.getPost().getPostInfo().get(0).getDescription());

                        // A null or empty description hides both the caption and the more button.
                        if (item.getPost().getPostInfo().get(0).getDescription() == null || item.getPost().getPostInfo().get(0).getDescription().length() == 0) {
                            feed.caption.setVisibility(View.GONE);
                            feed.moreButton.setVisibility(View.GONE);
                        } else {

                            feed.caption.setVisibility(View.VISIBLE);
                            feed.expanded = false;
                            feed.moreButton.setText("more");
                            feed.caption.setText(item.getPost().getPostInfo().get(0).getDescription());
                            feed.caption.setMaxLines(3);
                            // Deferred to after layout, because the line count is only known once
                            // the TextView has laid out the text; the button appears only past
                            // three lines.
                            feed.caption.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (feed.caption.getLineCount() > 3) {
                                        feed.moreButton.setVisibility(View.VISIBLE);
                                    } else {
                                        feed.moreButton.setVisibility(View.GONE);
                                    }
                                }
                            });

                        }

                        // Toggles between full height (the laid-out line count) and three lines,
                        // using the holder's expanded flag.
                        feed.moreButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!feed.expanded) {
                                    feed.caption.setMaxLines(feed.caption.getLineCount());
                                    feed.expanded = true;
                                    ((FeedViewHolder) holder).moreButton.setText("less");
                                } else {
                                    feed.caption.setMaxLines(3);
                                    feed.expanded = false;
                                    ((FeedViewHolder) holder).moreButton.setText("more");
                                }
                            }
                        });


                        // Opens posts for the same location string through the host's own
                        // navigation method; each host type checked uses a different method name.
                        feed.location.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String locationPosts = item.getPost().getPostInfo().get(0).getLocation();

                                if (fragment instanceof HomeFragment) {
                                    ((HomeFragment) fragment).openFragment(new LocationFragment(locationPosts));
                                }
                                if (fragment instanceof ProfileFragment) {
                                    ((ProfileFragment) fragment).openFragment(new LocationFragment(locationPosts));
                                }
                                if (fragment instanceof DiscoverFragment) {
                                    ((DiscoverFragment) fragment).openFragment(new LocationFragment(locationPosts));
                                }
                                if (fragment instanceof LocationFragment) {
                                    ((LocationFragment) fragment).showFragment(new LocationFragment(locationPosts));
                                }
                                if (fragment instanceof HashtagFragment) {
                                    ((HashtagFragment) fragment).replaceFragment(new LocationFragment(locationPosts));
                                }
                                if (fragment instanceof SearchFragment) {
                                    ((SearchFragment) fragment).openFragment(new LocationFragment(locationPosts));
                                }
                            }
                        });

                        // Like icon state
                        if (PrefsHelper.getBoolean("sp_guest_login")) {
                            int nightModeFlags =
                                    activity.getResources().getConfiguration().uiMode &
                                            Configuration.UI_MODE_NIGHT_MASK;
                            switch (nightModeFlags) {
                                case Configuration.UI_MODE_NIGHT_YES:
                                    feed.likeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_new_like));
                                    break;

                                case Configuration.UI_MODE_NIGHT_NO:
                                    feed.likeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_new_like_dark));
                                    break;
                            }
                        } else {
                            // Guests always see the outline icon. Signed-in users see the filled
                            // icon when isLike is 1; otherwise it is the theme's outline icon.
                            if (item.getPost().getIsLike() == 1) {
                                feed.likeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_new_like_fill));
                            } else {
                                int nightModeFlags =
                                        activity.getResources().getConfiguration().uiMode &
                                                Configuration.UI_MODE_NIGHT_MASK;
                                switch (nightModeFlags) {
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        feed.likeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_new_like));
                                        break;

                                    case Configuration.UI_MODE_NIGHT_NO:
                                        feed.likeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_new_like_dark));
                                        break;
                                }
                            }
                        }

                        // Save icon state
                        if (item.getPost().getBookMarks() == 1) {
                            // Bookmark value 1 shows the filled save icon.
                            feed.saveIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_save_fill));
                        } else {
                            feed.saveIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_save));
                        }

                        // onSaveClicked flips the icon before handleAction flips the model, so
                        // both read the same old state.
                        feed.saveIcon.setOnClickListener(view -> onSaveClicked(item, feed, view));

                        feed.likeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Guests are sent to the phone sign-in screen instead of liking.
                                if (PrefsHelper.getBoolean("sp_guest_login")) {
                                    activity.startActivity(new Intent(activity, PhoneNumberActivity.class));
                                } else {
                                    // Updates the row and the like count from the old isLike
                                    // value, then handleAction flips isLike and sends the new
                                    // state. Example: 0 likes and not liked shows "1 likes",
                                    // stores 1 and sends status 1.
                                    if (item.getPost().getIsLike() == 0) {
                                        feed.doubleTapLike.bringToFront();
                                        feed.doubleTapLike.setVisibility(View.VISIBLE);
                                        playLikeAnimation(feed.doubleTapLike, 0);
                                        feed.likeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_new_like_fill));
                                        if (item.getPost().getLikes() == 0) {
                                            feed.likeCountLayout.setVisibility(View.VISIBLE);
                                        }
                                        feed.likeCountText.setText(String.valueOf(item.getPost().getLikes() + 1) + " likes");
                                        item.getPost().setLikes(item.getPost().getLikes() + 1);
                                    } else {
                                        int nightModeFlags =
                                                activity.getResources().getConfiguration().uiMode &
                                                        Configuration.UI_MODE_NIGHT_MASK;
                                        switch (nightModeFlags) {
                                            case Configuration.UI_MODE_NIGHT_YES:
                                                feed.likeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_new_like));
                                                break;

                                            case Configuration.UI_MODE_NIGHT_NO:
                                                feed.likeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_new_like_dark));
                                                break;
                                        }
                                        feed.likeCountText.setText(String.valueOf(item.getPost().getLikes() - 1) + " likes");
                                        item.getPost().setLikes(item.getPost().getLikes() - 1);
                                        if (item.getPost().getLikes() == 0) {
                                            feed.likeCountLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    // Called after the local update; on a failed request
                                    // sendLikeNotification reverts both isLike and the count.
                                    handleAction(item, 0);
                                }

                            }
                        });

                        // Opens the likers list with the post id and the current, possibly
                        // just-updated, like count.
                        feed.likeCountLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (PrefsHelper.getBoolean("sp_guest_login")) {
                                    activity.startActivity(new Intent(activity, PhoneNumberActivity.class));
                                } else {
                                    if (fragment instanceof HomeFragment) {
                                        ((HomeFragment) fragment).openFragment(new LikesFragment(
                                                item.getPost().getPostId(),
                                                item.getPost().getLikes()
                                        ));
                                    }
                                    if (fragment instanceof DiscoverFragment) {
                                        ((DiscoverFragment) fragment).openFragment(new LikesFragment(
                                                item.getPost().getPostId(),
                                                item.getPost().getLikes()
                                        ));
                                    }
                                    if (fragment instanceof SearchFragment) {
                                        ((SearchFragment) fragment).openFragment(new LikesFragment(
                                                item.getPost().getPostId(),
                                                item.getPost().getLikes()
                                        ));
                                    }
                                    if (fragment instanceof ProfileFragment) {
                                        ((ProfileFragment) fragment).openFragment(new LikesFragment(
                                                item.getPost().getPostId(),
                                                item.getPost().getLikes()
                                        ));
                                    }
                                }
                            }
                        });

                        // Share click
                        feed.shareIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (PrefsHelper.getBoolean("sp_guest_login")) {
                                    activity.startActivity(new Intent(activity, PhoneNumberActivity.class));
                                } else {
                                    // Shares fixed app text through the system chooser; nothing
                                    // from the post itself is included.
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this app    https://share.example/app");
                                    activity.startActivity(Intent.createChooser(shareIntent, "choose one"));
                                }

                            }
                        });

                        // An effectively final copy is needed because dataLine is reassigned above
                        // and the anonymous listeners below capture it.
                        String finalDataLine = dataLine;

                        // The count row and the comment icon open the same comments screen and
                        // differ only in the last constructor flag: false here, true for the icon.
                        feed.commentCountLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (PrefsHelper.getBoolean("sp_guest_login")) {
                                    activity.startActivity(new Intent(activity, PhoneNumberActivity.class));
                                } else {
                                    if (fragment instanceof HomeFragment) {
                                        ((HomeFragment) fragment).openFragment(new CommentsFragment(item, finalDataLine, fragment, false));
                                    }
                                    if (fragment instanceof DiscoverFragment) {
                                        ((DiscoverFragment) fragment).openFragment(new CommentsFragment(item, finalDataLine, fragment, false));
                                    }
                                    if (fragment instanceof SearchFragment) {
                                        ((SearchFragment) fragment).openFragment(new CommentsFragment(item, finalDataLine, fragment, false));
                                    }
                                    if (fragment instanceof ProfileFragment) {
                                        ((ProfileFragment) fragment).openFragment(new CommentsFragment(item, finalDataLine, fragment, false));
                                    }
                                }
                            }
                        });

                        // Comment click
                        feed.commentIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PrefsHelper.getBoolean("sp_guest_login")) {
                                    activity.startActivity(new Intent(activity, PhoneNumberActivity.class));
                                } else {
                                    if (fragment instanceof HomeFragment) {
                                        ((HomeFragment) fragment).openFragment(new CommentsFragment(item, finalDataLine, fragment, true));
                                    }
                                    if (fragment instanceof DiscoverFragment) {
                                        ((DiscoverFragment) fragment).openFragment(new CommentsFragment(item, finalDataLine, fragment, true));
                                    }
                                    if (fragment instanceof SearchFragment) {
                                        ((SearchFragment) fragment).openFragment(new CommentsFragment(item, finalDataLine, fragment, true));
                                    }
                                    if (fragment instanceof ProfileFragment) {
                                        ((ProfileFragment) fragment).openFragment(new CommentsFragment(item, finalDataLine, fragment, true));
                                    }
                                }
                            }
                        });


                        // Options click .....................
                        feed.optionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (PrefsHelper.getBoolean("sp_guest_login")) {
                                    activity.startActivity(new Intent(activity, PhoneNumberActivity.class));
                                } else {
                                    // Looks up the index at click time instead of using the bound
                                    // position, so it matches posts even if the list changed after
                                    // binding; it is -1 if the post was removed.
                                    showOptions(posts.indexOf(item), item);
                                }

                            }
                        });

                        // A double tap on a post not yet liked likes it the same way as the like
                        // icon; on a post already liked it only plays the heart animation and
                        // never unlikes.
                        feed.postImage.setOnTouchListener(new SwipeGestureListener(activity) {
                            @Override
                            public void onDoubleTap2() {
                                super.onDoubleTap2();
                                if (!PrefsHelper.getBoolean("sp_guest_login")) {
                                    // Here handleAction runs before the count update, which is
                                    // safe because the count reads getLikes, which handleAction
                                    // does not change.
                                    if (item.getPost().getIsLike() == 0) {
                                        feed.doubleTapLike.bringToFront();
                                        feed.doubleTapLike.setVisibility(View.VISIBLE);
                                        playLikeAnimation(feed.doubleTapLike, 0);
                                        feed.likeIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_new_like_fill));
                                        handleAction(item, 0);
                                        if (item.getPost().getLikes() == 0) {
                                            feed.likeCountLayout.setVisibility(View.VISIBLE);
                                        }
                                        feed.likeCountText.setText(String.valueOf(item.getPost().getLikes() + 1) + " likes");
                                        item.getPost().setLikes(item.getPost().getLikes() + 1);
                                    }

                                    if (item.getPost().getIsLike() == 1) {
                                        feed.doubleTapLike.bringToFront();
                                        feed.doubleTapLike.setVisibility(View.VISIBLE);
                                        playLikeAnimation(feed.doubleTapLike, 0);
                                    }
                                }
                            }
                        });

                        // Dismissing the report overlay hides it at once and sends a report with
                        // an empty reason for this post.
                        feed.cancelReport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (PrefsHelper.getBoolean("sp_guest_login")) {
                                    activity.startActivity(new Intent(activity, PhoneNumberActivity.class));
                                } else {
                                    feed.reportLayout.setVisibility(View.GONE);
                                    reportPost("", item.getPost().getPostId());
                                }

                            }
                        });

                    }
                }
        }
    }

    /**
     * Receives actions from the owner's options sheet. Only type 0 (delete) is handled; other
     * types are ignored.
     */
    PostOptionsSheet.PostActionListener optionsListener = new PostOptionsSheet.PostActionListener() {
        @Override
        public void onPostAction(PostWithUser post, int type, int pos) {
            if (type == 0) {
                //! delete post clicked , perform delete operation here with post
                deletePost(post.getPost().getPostId(), pos, post.getPost().getPostContent().get(0).getFilePath());
            }
        }
    };

    /**
     * Deletes the local file for the post first, then sends the delete request. DeletePostCallback
     * removes row pos only after a successful reply.
     */
    private void deletePost(int postId, int pos, String filePath) {

        BluffApplication.deleteFile(activity, filePath);

        HashMap<String, Integer> jsonParams = new HashMap<>();
        jsonParams.put("post_id", postId);
        String auth = "Bearer " + PrefsHelper.getString("login_token");

        // The Bearer token comes from the stored login; the same header is built for every request
        // in this adapter.
        RetrofitClient
                .getInstance()
                .getApi()
                .deletePost(jsonParams, auth)
                .enqueue(new DeletePostCallback(this, pos));
    }

    /**
     * The post owner gets the sheet with the delete listener; anyone else gets the second sheet,
     * which talks to the host fragment. Both are shown in the host's child fragment manager.
     */
    public void showOptions(int pos, PostWithUser post) {

        // Compares the post owner's id with the stored login user id.
        if (post.getUser().getUserDetails().getId() == PrefsHelper.getInt("login_user_id")) {
            PostOptionsSheet sheet = new PostOptionsSheet(optionsListener, true, pos, post);
            sheet.show(fragment.getChildFragmentManager(), "");
        } else {
            PostOptionsSheet2 sheet2 = new PostOptionsSheet2(fragment, false, pos, post);
            sheet2.show(fragment.getChildFragmentManager(), "");
        }

    }

    /**
     * Guests go to sign-in. Otherwise the icon is switched to the opposite of the current bookmark
     * state, and handleAction then flips the model and sends the request.
     */
    private void onSaveClicked(PostWithUser post, FeedViewHolder feed, View view) {

        if (PrefsHelper.getBoolean("sp_guest_login")) {
            activity.startActivity(new Intent(activity, PhoneNumberActivity.class));
        } else {
            if (post.getPost().getBookMarks() == 1) {
                feed.saveIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_save));
            } else {
                feed.saveIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_save_fill));
            }
            handleAction(post, 7);
        }

    }

    /**
     * status is the new like state, 1 for liked and 0 for unliked. Integer fields and username
     * fields travel in separate maps.
     */
    private void sendLikeNotification(PostWithUser post, int status) {

        // Integer fields go in the first map and username strings in the second, matching the two
        // maps the like request takes.
        int loginUserId = PrefsHelper.getInt("login_user_id");

        HashMap<String, Integer> jsonParams = new HashMap<>();
        jsonParams.put("user_id", loginUserId);

        jsonParams.put("post_id", post.getPost().getPostId());
        jsonParams.put("status", status);
        jsonParams.put("owner_userid", post.getUser().getUserDetails().getId());

        HashMap<String, String> jsonParams1 = new HashMap<>();
        jsonParams1.put("owner_username", post.getUser().getUserDetails().getUsername());
        jsonParams1.put("username", PrefsHelper.getString("login_username"));

        String auth = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient
                .getInstance()
                .getApi()
                .likeUnlikePost(jsonParams, jsonParams1, auth)
                .enqueue(new retrofit2.Callback<FollowStatusResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<FollowStatusResponse> call, retrofit2.Response<FollowStatusResponse> response) {
                        // The reply body is read but changes nothing; only a failed call touches
                        // the model.
                        FollowStatusResponse followStatusResponse = response.body();

                        if (followStatusResponse != null) {
                            followStatusResponse.getSuccess().booleanValue();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<FollowStatusResponse> call, Throwable t) {
                        // Undoes the optimistic change: status 1 sets isLike back to 0 and takes
                        // one like off, status 0 does the reverse, then all rows redraw.
                        post.getPost().setIsLike(status == 1 ? 0 : 1);
                        post.getPost().setLikes(post.getPost().getLikes() + (status == 1 ? -1 : 1));
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sends the bookmark state; keep is 1 to save and 0 to unsave. A failed call reverts the
     * model.
     */
    private void savePost(int postId, int status) {

        int loginUserId = PrefsHelper.getInt("login_user_id");

        HashMap<String, Integer> jsonParams = new HashMap<>();
        jsonParams.put("user_id", loginUserId);
        jsonParams.put("post_id", postId);
        jsonParams.put("keep", status);
        String auth = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient
                .getInstance()
                .getApi()
                .bookmarkPost(jsonParams, auth)
                .enqueue(new retrofit2.Callback<FollowStatusResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<FollowStatusResponse> call, retrofit2.Response<FollowStatusResponse> response) {
                        FollowStatusResponse followStatusResponse = response.body();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<FollowStatusResponse> call, Throwable t) {
                        // The revert goes by post id over the whole list, so every entry for the
                        // same post is restored, not only the clicked one.
                        for (PostWithUser p : posts) {
                            if (p.getPost().getPostId() == postId) {
                                p.getPost().setBookMarks(status == 1 ? 0 : 1);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Type 0 toggles like, type 6 opens the author's profile, type 7 toggles save; any other type
     * does nothing. For 0 and 7, the model flips before the request, which sends the new state.
     */
    public void handleAction(PostWithUser post, int type) {
        switch (type) {
            case 0: //! like handler

                if (post.getPost().getIsLike() == 1) {
                    post.getPost().setIsLike(0);
                    sendLikeNotification(post, 0);
                } else {
                    post.getPost().setIsLike(1);
                    sendLikeNotification(post, 1);
                }
                break;

            case 6: //! profile handler
                // Clears the follow-list flag before opening a profile, so the profile screen is
                // opened as a plain profile visit.
                PrefsHelper.putBoolean("isFromFollowFollowing", false);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).openFragment(new ProfileFragment(post.getUser().getUserDetails().getId()));
                }
                if (fragment instanceof DiscoverFragment) {
                    ((DiscoverFragment) fragment).openFragment(new ProfileFragment(post.getUser().getUserDetails().getId()));
                }

                if (fragment instanceof SearchFragment) {
                    ((SearchFragment) fragment).openFragment(new ProfileFragment(post.getUser().getUserDetails().getId()));
                }

                if (fragment instanceof ProfileFragment) {
                    ((ProfileFragment) fragment).openFragment(new ProfileFragment(post.getUser().getUserDetails().getId()));
                }

                if (fragment instanceof LocationFragment) {
                    ((LocationFragment) fragment).showFragment(new ProfileFragment(post.getUser().getUserDetails().getId()));
                }

                if (fragment instanceof HashtagFragment) {
                    ((HashtagFragment) fragment).replaceFragment(new ProfileFragment(post.getUser().getUserDetails().getId()));
                }
                break;

            case 7: //! save handler
                // Example: a post with bookmark 0 becomes 1 and savePost is sent keep 1; on
                // failure savePost sets it back to 0.
                if (post.getPost().getBookMarks() == 1) {
                    post.getPost().setBookMarks(0);
                    savePost(post.getPost().getPostId(), 0);
                } else {
                    post.getPost().setBookMarks(1);
                    savePost(post.getPost().getPostId(), 1);
                }
                break;
        }
    }

    /**
     * One repeat in REVERSE mode plays the animation forward and then back, so it ends where it
     * started.
     */
    private Animation applyPulse(Animation animation) {
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }


    /**
     * Pops the heart in and out: scale 0 to 1 and alpha 0 to 1, each reversed once. The pos
     * argument is not read.
     */
    public void playLikeAnimation(ImageView likeIcon, int pos) {

        // Scales about the view's centre (0.5, 0.5 relative to itself), so the heart grows from
        // its middle.
        ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        applyPulse(anim);

        AlphaAnimation anim1 = new AlphaAnimation(0f, 1f);
        applyPulse(anim1);

        // The shared interpolator and the 500 ms set duration apply to both children; with the
        // reverse repeat, the full pulse lasts about one second.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(anim1);
        animationSet.addAnimation(anim);
        animationSet.setDuration(500);
        // Fill-after keeps the end frame until onAnimationEnd hides the view.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view at the end is what makes the heart disappear again.
                likeIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        likeIcon.startAnimation(animationSet);
    }

    /**
     * Shows a progress dialog until the call ends either way. Only a successful reply broadcasts a
     * ReportPost action with the post id, so other screens can react.
     */
    public void reportPost(String comment, int postId) {

        AppUtils.showProgressDialog(activity);

        int loginUserId = PrefsHelper.getInt("login_user_id");

        HashMap<String, Integer> jsonParams = new HashMap<>();
        jsonParams.put("user_id", loginUserId);
        jsonParams.put("post_id", postId);
        jsonParams.put("status", 0);

        HashMap<String, String> jsonParams1 = new HashMap<>();
        jsonParams1.put("reason", comment);

        String auth = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient
                .getInstance()
                .getApi()
                .reportPost(jsonParams, jsonParams1, auth)
                .enqueue(new retrofit2.Callback<FollowStatusResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<FollowStatusResponse> call, retrofit2.Response<FollowStatusResponse> response) {
                        AppUtils.dismissProgressDialog();
                        FollowStatusResponse reportPostResponse = response.body();
                        if (reportPostResponse != null) {

                            // A null body or a non-success reply only dismisses the dialog.
                            if (reportPostResponse.getSuccess()) {
                                new BroadcastSender().sendReport(activity, BroadcastAction.ReportPost, postId, 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<FollowStatusResponse> call, Throwable t) {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * Cancels the post image load of a recycled feed row, so that a late result cannot land in a
     * reused view.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder recyclerHolder) {
        super.onViewRecycled(recyclerHolder);
        if (recyclerHolder instanceof FeedViewHolder) {
            FeedViewHolder simpleOwnerViewHolder = (FeedViewHolder) recyclerHolder;
            Glide.with(simpleOwnerViewHolder.itemView.getContext()).clear(simpleOwnerViewHolder.postImage);
        }


        // Runs on each recycle of any row type and empties Glide's whole memory cache, not just
        // this row's images.
        Glide.get(activity).clearMemory();



    }

}

/*
 * Shows users as rows with a cover, avatar, name, verification tick and follow button, and sends
 * follow requests from those rows. onBindViewHolder draws each row from the UserDetails2 at its
 * position. Tapping the follow area changes the button at once and then calls toggleFollow, whose
 * reply either keeps that change or redraws every row from the unchanged data. Tapping elsewhere
 * on a row opens that user's profile through the hosting fragment, but only when it is a search,
 * home or notification fragment.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.squircleview.SquircleView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.NotificationFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.SearchFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Also read by FollowViewHolder's constructor for the corner radius, so it must be set before
     * rows are created, as the adapter constructor does.
     */
    Context context;
    /**
     * Only its runtime type is checked when a row is tapped, to choose which openFragment to call.
     */
    Fragment fragment;
    /**
     * Held by reference; toggleFollow writes the server's follow state back into these objects.
     */
    List<UserDetails2> items;
    View layoutView;

    public class FollowViewHolder extends RecyclerView.ViewHolder {
        TextView followButton;
        SquircleView avatarView;
        ShapeableImageView coverView;
        TextView nameView;
        TextView userNameView;
        LinearLayout followLayout;
        ImageView tickView;
        /**
         * The tick drawable from the layout, kept so types 1 and 2 can restore it after a recycled
         * row showed the golden or red tick.
         */
        Drawable defaultTick;

        public FollowViewHolder(View view) {
            super(view);

            userNameView = (TextView) view.findViewById(R.id.tv_uname);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            avatarView = (SquircleView) view.findViewById(R.id.avatar);
            followButton = (TextView) view.findViewById(R.id.btn_follow);
            tickView = (ImageView) view.findViewById(R.id.iv_tick);
            defaultTick = tickView.getDrawable();
            coverView = (ShapeableImageView) view.findViewById(R.id.cover_image);
            followLayout = (LinearLayout) view.findViewById(R.id.ll_followview);

            // Round only the top corners of the cover image
            float radius = context.getResources().getDimension(R.dimen.dimen_ten);
            final ShapeAppearanceModel.Builder shapeAppearanceBuilder = coverView.getShapeAppearanceModel().toBuilder();
            // Corner family 0 is rounded, so the top corners take the dimen radius. Family 1 with
            // size 0 leaves the bottom corners square.
            shapeAppearanceBuilder.setTopRightCorner(0, radius);
            shapeAppearanceBuilder.setTopLeftCorner(0, radius);
            shapeAppearanceBuilder.setBottomLeftCorner(1, 0);
            shapeAppearanceBuilder.setBottomRightCorner(1, 0);
            coverView.setShapeAppearanceModel(shapeAppearanceBuilder.build());
        }
    }

    public FollowAdapter(Context context, List<UserDetails2> list, Fragment fragment) {
        this.context = context;
        this.items = list;
        this.fragment = fragment;
    }

    /**
     * i is the adapter position captured at bind time. On success the item that was at that index
     * when the request was sent takes the server's followingByYou value.
     */
    private void toggleFollow(int userId, final int i, TextView followBtn) {
        // followed_by is the logged-in user's id from preferences, and user_id is the account in
        // this row. The same call is made whatever the current follow state is.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("followed_by", PrefsHelper.getInt("login_user_id"));
        params.put("user_id", userId);
        // The stored login token is sent as a Bearer authorization value.
        final String authKey = "Bearer " + PrefsHelper.getString("login_token");
        final UserDetails2 item = this.items.get(i);
        RetrofitClient.getInstance().getApi().followUser(params, authKey).enqueue(new Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(Call<FollowStatusResponse> call, Throwable throwable) {
                // Both outcomes dismiss the progress dialog and re-enable the button.
                AppUtils.dismissProgressDialog();
                Log.d("FollowAdapter", "onFailure: " + throwable.getMessage());
                followBtn.setEnabled(true);
                // Redraws every row from the unchanged items, which undoes the button text set in
                // the click handler.
                notifyDataSetChanged();
            }

            @Override
            public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                AppUtils.dismissProgressDialog();
                FollowStatusResponse body = response.body();
                // The item changes only when a body arrives with success set. Any other response
                // leaves it unchanged and redraws the row from it.
                if (body != null && body.getSuccess()) {
                    // The row is not redrawn here, so the button keeps the text the click handler
                    // set. The item now holds the server value for the next bind.
                    item.setFollowingByYou(body.getFollowingByYou());
                    followBtn.setEnabled(true);
                } else {
                    followBtn.setEnabled(true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Every bind reads items at this position. The listeners below capture the same position,
        // so they act on whichever item sat there when this row was last bound.
        final FollowViewHolder uiHolder = (FollowViewHolder) viewHolder;
        // Light mode uses the light cover placeholder, dark mode the dark one.
        int uiModeFlag = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // If the night flag is neither yes nor no, neither image is loaded, and the views keep
        // whatever a recycled row last showed.
        if (uiModeFlag != Configuration.UI_MODE_NIGHT_NO) {
            if (uiModeFlag == Configuration.UI_MODE_NIGHT_YES) {
                // The cover request uses the application context, so it is not tied to this
                // adapter's context. The avatar uses the adapter's context and caches in memory
                // and on disk.
                Glide.with(BluffApplication.getAppContext()).load("https://cdn.example/" + this.items.get(position).getUserInformation().getCoverPhoto()).centerCrop().placeholder(R.drawable.cover_dark).into(uiHolder.coverView);
                Glide.with(this.context).load("https://cdn.example/" + this.items.get(position).getUserInformation().getPhoto()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.profile_black).into(uiHolder.avatarView);
            }
        } else {
            Glide.with(BluffApplication.getAppContext()).load("https://cdn.example/" + this.items.get(position).getUserInformation().getCoverPhoto()).centerCrop().placeholder(R.drawable.cover_light).into(uiHolder.coverView);
            Glide.with(this.context).load("https://cdn.example/" + this.items.get(position).getUserInformation().getPhoto()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.profile_black).into(uiHolder.avatarView);
        }

        uiHolder.nameView.setText(this.items.get(position).getUserInformation().getFullname());
        uiHolder.userNameView.setText(this.items.get(position).getUserInformation().getUsername());

        // Verified type 3 shows the golden tick and 4 the red one. Types 1 and 2 show the tick
        // with its layout image. Any other value hides it.
        int badge = this.items.get(position).getUserInformation().getIsVerified();
        if (badge != 1) {
            if (badge != 2) {
                if (badge != 3) {
                    if (badge != 4) {
                        uiHolder.tickView.setVisibility(View.GONE);
                    } else {
                        uiHolder.tickView.setVisibility(View.VISIBLE);
                        uiHolder.tickView.setImageResource(R.drawable.ic_red_tick);
                    }
                } else {
                    uiHolder.tickView.setVisibility(View.VISIBLE);
                    uiHolder.tickView.setImageResource(R.drawable.ic_golden_tick);
                }
            } else {
                uiHolder.tickView.setVisibility(View.VISIBLE);
                uiHolder.tickView.setImageDrawable(uiHolder.defaultTick);
            }
        } else {
            uiHolder.tickView.setVisibility(View.VISIBLE);
            uiHolder.tickView.setImageDrawable(uiHolder.defaultTick);
        }

        // Holds the item's followingByYou value. 1 shows Following and 2 shows Requested, both
        // with the background filter cleared; any other value takes the accent branch below.
        final int userAccountPrivacy = this.items.get(position).getFollowingByYou();
        final int followingByThisUser = this.items.get(position).getFollowByUser();
        if (userAccountPrivacy == 1) {
            uiHolder.followButton.setText(this.context.getResources().getString(R.string.label_following));
            uiHolder.followButton.getBackground().clearColorFilter();
        } else if (userAccountPrivacy == 2) {
            uiHolder.followButton.setText(this.context.getResources().getString(R.string.label_requested));
            uiHolder.followButton.getBackground().clearColorFilter();
        } else {
            // Follow back appears only when followingByYou is 0 and followByUser is 1. For
            // example, 0 and 0 gives Follow, and 3 with followByUser 1 also gives Follow.
            if (followingByThisUser != 1 || userAccountPrivacy != 0) {
                uiHolder.followButton.setText(this.context.getResources().getString(R.string.label_follow));
            } else {
                uiHolder.followButton.setText(this.context.getResources().getString(R.string.label_follow_back));
            }
            // SRC_IN tints the button background with the accent colour, and the text turns white.
            uiHolder.followButton.getBackground().setColorFilter(ContextCompat.getColor(BluffApplication.getAppContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            uiHolder.followButton.setTextColor(this.context.getResources().getColor(R.color.white));
        }

        uiHolder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until toggleFollow gets its reply, which blocks repeat taps while
                // the request runs.
                uiHolder.followButton.setEnabled(false);
                // Immediate update from the state before the request: 1 or 2 switches to Follow on
                // accent. For 0 the new label depends on account privacy, where 1 shows Following,
                // 2 shows Requested and any other value only logs.
                if (FollowAdapter.this.items.get(position).getFollowingByYou().intValue() == 1) {
                    uiHolder.followButton.setText(FollowAdapter.this.context.getString(R.string.label_follow));
                    uiHolder.followButton.getBackground().setColorFilter(ContextCompat.getColor(BluffApplication.getAppContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                } else if (FollowAdapter.this.items.get(position).getFollowingByYou().intValue() == 2) {
                    uiHolder.followButton.setText(FollowAdapter.this.context.getString(R.string.label_follow));
                    uiHolder.followButton.getBackground().setColorFilter(ContextCompat.getColor(BluffApplication.getAppContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                } else if (FollowAdapter.this.items.get(position).getFollowingByYou().intValue() == 0) {
                    if (FollowAdapter.this.items.get(position).getUserInformation().getAccountPrivacy().intValue() == 1) {
                        uiHolder.followButton.setText(FollowAdapter.this.context.getString(R.string.label_following));
                        uiHolder.followButton.getBackground().clearColorFilter();
                    } else if (FollowAdapter.this.items.get(position).getUserInformation().getAccountPrivacy().intValue() == 2) {
                        uiHolder.followButton.setText(FollowAdapter.this.context.getString(R.string.label_requested));
                        uiHolder.followButton.getBackground().clearColorFilter();
                    } else {
                        Log.e("ttt", "Account privacy undefine..");
                    }
                } else {
                    Log.e("ttt", "Follow by you undefine..");
                }
                FollowAdapter followAdapter = FollowAdapter.this;
                // Runs after whichever branch ran, including the ones that only log. The bind-time
                // position picks both the user id and the item to update.
                followAdapter.toggleFollow(followAdapter.items.get(position).getUserInformation().getId(), position, uiHolder.followButton);
            }
        });

        uiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set even when the hosting fragment matches none of the three types
                // below and nothing opens.
                PrefsHelper.putBoolean("isFromFollowFollowing", Boolean.valueOf(true));

                // Each check is separate, so a host of one of these three types opens a
                // ProfileFragment for this row's user id through its own openFragment.
                if (fragment instanceof SearchFragment) {
                    ((SearchFragment) fragment).openFragment(new ProfileFragment(FollowAdapter.this.items.get(position).getUserInformation().getId().intValue()));
                }

                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).openFragment(new ProfileFragment(FollowAdapter.this.items.get(position).getUserInformation().getId().intValue()));
                }

                if (fragment instanceof NotificationFragment) {
                    ((NotificationFragment) fragment).openFragment(new ProfileFragment(FollowAdapter.this.items.get(position).getUserInformation().getId().intValue()));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows come from the item_quick_search layout, with attachToRoot false because
        // RecyclerView attaches them itself.
        this.layoutView = LayoutInflater.from(this.context).inflate(R.layout.item_quick_search, viewGroup, false);
        return new FollowViewHolder(this.layoutView);
    }
}

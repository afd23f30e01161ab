/*
 * Shows a list of users, each with avatar, names, a verification tick and a follow button, and
 * lets the host filter the rows by text and follow a user from a row. The adapter keeps two lists:
 * users is what the rows show, while allUsers holds every item ever added so filter can rebuild
 * users from it. onBindViewHolder reads each user's follow state to label the button and wires two
 * clicks. The button calls followUser, which posts to the follow API and on success writes the new
 * state back into that row's user before rebinding. The row itself opens a profile through the
 * host fragment.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.LikeWithUser;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.ui.fragments.DiscoverFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.NotificationFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.SearchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    View view;
    Context context;
    /**
     * The rows shown. The constructor replaces this with the caller's own list, so addUsers and
     * filter change that list too.
     */
    ArrayList<LikeWithUser> users = new ArrayList<>();
    /**
     * Every item given to the constructor or addUsers, in order. filter reads from it and never
     * removes from it, so clearing the filter restores all rows.
     */
    ArrayList<LikeWithUser> allUsers = new ArrayList<>();
    /**
     * The host fragment; row clicks check its type to decide how to open a profile.
     */
    Fragment fragment;

    public FollowAdapter2(Context context, ArrayList<LikeWithUser> users, Fragment fragment) {
        this.context = context;
        this.users = users;
        this.fragment = fragment;
        // Copies the starting items so the full set survives when filter later clears users.
        this.allUsers.addAll(users);
    }

    /**
     * Appends to both lists so new items show now and stay reachable by later filters. Items added
     * while a filter is active are shown even if they do not match it.
     */
    public void addUsers(List<LikeWithUser> items) {
        users.addAll(items);
        allUsers.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds users from allUsers. An empty text restores everything. Otherwise a user stays when
     * the lowercased username contains the lowercased text, or when the full name contains the
     * text exactly as typed. For example "lee" keeps a user whose username is "Lee_a", but not one
     * whose only match is the full name "Anna Lee", because the full-name test is case-sensitive.
     * A null text throws on isEmpty.
     */
    public void filter(String text) {
        ArrayList<LikeWithUser> filteredList = new ArrayList<>();
        if (!text.isEmpty()) {
            for (LikeWithUser u : allUsers
            ) {
                String name = u.getUser().getUserInformation().getUsername();
                String username = u.getUser().getUserInformation().getFullname();
                if (name.toLowerCase().contains(text.toLowerCase()) || username.contains(text)) {
                    filteredList.add(u);
                }
            }
        } else {
            filteredList.addAll(allUsers);

        }
        users.clear();
        users.addAll(filteredList);
        notifyDataSetChanged();
        // Clearing the temporary list leaves users unaffected, because addAll has already copied
        // its references.
        filteredList.clear();
    }

    /**
     * Holds one row's views. At creation it also captures the layout's tick drawable and button
     * text colors, so binding can put them back on a recycled row.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder {
        SquircleView avatar;

        TextView name;
        TextView username;
        TextView followButton;
        ImageView tickIcon;
        android.graphics.drawable.Drawable defaultTick;
        ColorStateList defaultTextColors;

        public FollowViewHolder(View viewHolder) {
            super(viewHolder);
            name = viewHolder.findViewById(R.id.tv_uname);
            username = viewHolder.findViewById(R.id.tv_name);
            avatar = viewHolder.findViewById(R.id.avatar);
            followButton = viewHolder.findViewById(R.id.btn_follow);
            tickIcon = viewHolder.findViewById(R.id.iv_tick);
            defaultTick = tickIcon.getDrawable();
            defaultTextColors = followButton.getTextColors();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not allUsers.
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates FollowViewHolder.
        final FollowViewHolder followViewHolder = (FollowViewHolder)holder;
        // The placeholder follows the current night mode
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO :
                // The photo path is joined to a fixed base address with a slash, and both memory
                // and disk caching stay on for the avatar.
                Glide.with(context).load("https://cdn.app.example" + "/" + users.get(position).getUser().getUserInformation().getPhoto())
                        .skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.profile_white).into(followViewHolder.avatar);
                break;
            case Configuration.UI_MODE_NIGHT_YES :
                Glide.with(context).load("https://cdn.app.example" + "/" + users.get(position).getUser().getUserInformation().getPhoto())
                        .skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.profile_black).into(followViewHolder.avatar);
                break;

        }

        // If night mode is undefined, neither case above ran, so no image was requested and the
        // avatar keeps what it showed before. The full name fills the view found by tv_name, and
        // the username fills the one found by tv_uname.
        followViewHolder.username.setText(users.get(position).getUser().getUserInformation().getFullname());
        followViewHolder.name.setText(users.get(position).getUser().getUserInformation().getUsername());
        // Types 1 and 2 show the default tick. Types 3 and 4 set a gold or red tick. Every other
        // type, 0 included, hides it.
        switch (users.get(position).getUser().getUserInformation().getIsVerified()){

            // Types 1 and 2 restore the layout's own tick. This is needed because a recycled row
            // may still carry a gold or red one.
            case 1 :
                followViewHolder.tickIcon.setVisibility(View.VISIBLE);
                followViewHolder.tickIcon.setImageDrawable(followViewHolder.defaultTick);
                break;
            case 2 :
                followViewHolder.tickIcon.setVisibility(View.VISIBLE);
                followViewHolder.tickIcon.setImageDrawable(followViewHolder.defaultTick);
                break;
            case 3:

                followViewHolder.tickIcon.setVisibility(View.VISIBLE);
                followViewHolder.tickIcon.setImageResource(R.drawable.ic_golden_tick);
                break;

            case 4 :
                followViewHolder.tickIcon.setVisibility(View.VISIBLE);
                followViewHolder.tickIcon.setImageResource(R.drawable.ic_red_tick);
                break;

            default:
                followViewHolder.tickIcon.setVisibility(View.GONE);

        }
        // Hides the follow button on the logged-in user's own row, matched against the id stored
        // in preferences under login_user_id.
        if (users.get(position).getUser().getUserInformation().getId().intValue() == PrefsHelper.getInt("login_user_id")) {
            followViewHolder.followButton.setVisibility(View.GONE);
        } else {
            followViewHolder.followButton.setVisibility(View.VISIBLE);
        }
        final int followingByYou = users.get(position).getUser().getFollowingByYou();
        final int followByUser = users.get(position).getUser().getFollowByUser();
        // followingByYou 1 shows Following and 2 shows Requested, both with the plain background
        // and the layout's text colors restored after any earlier tint. Any other value shows a
        // tinted button: Follow back only when followByUser is 1 and followingByYou is 0,
        // otherwise Follow. For example followingByYou 0 with followByUser 1 gives Follow back,
        // while followingByYou 3 with followByUser 1 gives Follow.
        if (followingByYou == 1) {
            followViewHolder.followButton.setText(context.getResources().getString(R.string.label_following));
            followViewHolder.followButton.getBackground().clearColorFilter();
            followViewHolder.followButton.setTextColor(followViewHolder.defaultTextColors);
        } else if (followingByYou == 2) {
            followViewHolder.followButton.setText(context.getResources().getString(R.string.label_requested));
            followViewHolder.followButton.getBackground().clearColorFilter();
            followViewHolder.followButton.setTextColor(followViewHolder.defaultTextColors);
        } else {
            if (followByUser == 1 && followingByYou == 0) {
                followViewHolder.followButton.setText(context.getResources().getString(R.string.label_follow_back));
            } else {
                followViewHolder.followButton.setText(context.getResources().getString(R.string.label_follow));
            }
            // SRC_IN makes the accent color replace the background's own color while keeping its
            // shape, and the text turns white to stay readable on it.
            followViewHolder.followButton.getBackground().setColorFilter(ContextCompat.getColor(BluffApplication.getAppContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            followViewHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));
        }


        // The listener captures the position from this bind, so a click acts on whichever user sat
        // at that index when the row was bound.
        followViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followUser(users.get(position).getUser().getUserInformation().getId(), position, followViewHolder.followButton);
            }
        });
        // The flag is stored before the profile opens. The first instanceof check that matches the
        // host fragment opens a profile through that host.
        followViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putBoolean("isFromFollowFollowing", true);
                if (fragment instanceof SearchFragment)
                    ((SearchFragment) fragment).openFragment(new ProfileFragment(users.get(position).getUser().getUserInformation().getId()));
                else if (fragment instanceof NotificationFragment)
                    ((NotificationFragment) fragment).openFragment(new ProfileFragment(users.get(position).getUser().getUserInformation().getId()));
                else if (fragment instanceof HomeFragment)
                    ((HomeFragment) fragment).openFragment(new ProfileFragment(users.get(position).getUser().getUserInformation().getId()));
                else if (fragment instanceof DiscoverFragment)
                    ((DiscoverFragment) fragment).openFragment(new ProfileFragment(users.get(position).getUser().getUserInformation().getId()));
                else if (fragment instanceof SearchFragment)
                    ((SearchFragment) fragment).openFragment(new ProfileFragment(users.get(position).getUser().getUserInformation().getId()));
                // This check runs on its own after the chain above, so a ProfileFragment host
                // opens the profile here.
                if (fragment instanceof ProfileFragment)
                    ((ProfileFragment) fragment).openFragment(new ProfileFragment(users.get(position).getUser().getUserInformation().getId()));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout, and the view is also kept in the view
        // field.
        view = LayoutInflater.from(context).inflate(R.layout.item_add_frnd, parent, false);
        return new FollowViewHolder(view);
    }

    /**
     * Sends a follow request for userId on behalf of the logged-in user, with the id and bearer
     * token read from preferences. The row's item is looked up before the call, so the reply
     * updates that user even if the list changes while the request is in flight.
     */
    private void followUser(int userId, int position, TextView followButton) {
        final HashMap<String, Integer> followMap = new HashMap<>();
        followMap.put("followed_by", PrefsHelper.getInt("login_user_id"));
        followMap.put("user_id", userId);
        String AuthToken = "Bearer " + PrefsHelper.getString("login_token");
        final LikeWithUser like = users.get(position);
        RetrofitClient.getInstance().getApi().followUser(followMap, AuthToken).enqueue(new retrofit2.Callback<FollowStatusResponse>() {
            @Override
            public void onResponse(retrofit2.Call<FollowStatusResponse> call, retrofit2.Response<FollowStatusResponse> response) {
                AppUtils.dismissProgressDialog();
                FollowStatusResponse followStatusResponse = response.body();
                // A null body or an unsuccessful reply leaves the button unchanged. A success
                // stores the new state in the row's user and rebinds the rows from it.
                if (followStatusResponse != null && followStatusResponse.getSuccess()) {
                    // The state must be stored on the model because notifyDataSetChanged below
                    // rebinds every row, and onBindViewHolder relabels the button from that stored
                    // value rather than from the text set here.
                    like.getUser().setFollowingByYou(followStatusResponse.getFollowingByYou());
                    if (followStatusResponse.getFollowingByYou() == 1) {
                        followButton.setText(context.getString(R.string.label_following));
                        followButton.getBackground().clearColorFilter();
                    } else if (followStatusResponse.getFollowingByYou() == 2) {
                        followButton.setText(context.getString(R.string.label_requested));
                        followButton.getBackground().clearColorFilter();
                    } else {
                        // Any other status shows Follow with a blue background tint.
                        followButton.setText(context.getString(R.string.label_follow));
                        followButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorBlue)));
                    }
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<FollowStatusResponse> call, Throwable t) {
                // A network failure only dismisses the progress dialog and logs the message; the
                // row's model and button stay as they were.
                AppUtils.dismissProgressDialog();
                Log.d("FollowAdapter", "onFailure: " + t.getMessage());
            }
        });
    }
}

/*
 * Shows a list of users with avatar, names, verification tick and a follow control, lets the
 * viewer toggle following for each row, and filters the rows by text. onBindViewHolder fills a row
 * from items and wires two clicks. A tap on the follow area flips the row's layout at once, then
 * calls followUser, which posts to the API and stores the returned follow state on the same
 * UserDetails2 object. A tap on the row itself opens that user's profile. items holds what is
 * shown and allItems the full set that filter searches, so addUsers is the way to grow the list
 * and keep both in step.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api.RetrofitClient;
import app.ui.fragments.NavigationHost;
import app.ui.fragments.ProfileFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows currently shown; after the constructor this is the caller's own list object, so
     * filter's clear and addAll also change the caller's list.
     */
    List<UserDetails2> items = new ArrayList<>();
    /**
     * Full set that filter draws from; inside this class it only grows, so an empty query brings
     * back every user added so far.
     */
    List<UserDetails2> allItems = new ArrayList<>();
    Context context;
    Fragment fragment;

    /**
     * items is kept by reference, while allItems is a copy taken now; addUsers adds to both.
     */
    public FollowAdapter3(Context context, List<UserDetails2> items, Fragment frag) {
        this.context = context;
        this.items = items;
        this.fragment = frag;

        allItems.addAll(items);
    }

    /**
     * Appends to both lists so a later filter call still sees the new users; while a query is
     * active the new users are shown even if they do not match, until filter runs again.
     */
    public void addUsers(List<UserDetails2> users) {
        items.addAll(users);
        allItems.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View itemView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_add_frnd_new, parent, false);
        return new FollowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FollowViewHolder viewHolder = (FollowViewHolder) holder;

        // Masks uiMode down to its night bits so the placeholder matches the theme; an undefined
        // night value matches neither case and loads nothing for this row.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {

            case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme
                Glide.with(context)
                        .load("https://cdn.example/" + items.get(position).getUserInformation().getPhoto())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.profile_white)
                        .into(viewHolder.avatar);

                break;

            case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme
                Glide.with(context)
                        .load("https://cdn.example/" + items.get(position).getUserInformation().getPhoto())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.profile_black)
                        .into(viewHolder.avatar);
                break;
        }

        viewHolder.nameText.setText(items.get(position).getUserInformation().getFullname());
        viewHolder.usernameText.setText(items.get(position).getUserInformation().getUsername());

        // Picks the tick: 1 and 2 reuse defaultTick, the drawable the layout's tick view had when
        // the holder was built; 3 and 4 set other drawables; any other value hides the icon.
        switch (items.get(position).getUserInformation().getIsVerified()) {
            default:
                viewHolder.verifiedIcon.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
                viewHolder.verifiedIcon.setImageDrawable(viewHolder.defaultTick);
                break;
            case 2:
                viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
                viewHolder.verifiedIcon.setImageDrawable(viewHolder.defaultTick);
                break;
            case 3:
                viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
                viewHolder.verifiedIcon.setImageResource(R.drawable.ic_golden_tick);
                break;
            case 4:
                viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
                viewHolder.verifiedIcon.setImageResource(R.drawable.ic_red_tick);
                break;
        }

        // Values 1 and 2 show the following layout, labelled following or requested; any other
        // value shows the follow layout.
        final int followByYou = items.get(position).getFollowingByYou();
        int followByYer = items.get(position).getFollowByUser();

        if (followByYou == 1) {
            // You are following this user
            viewHolder.followingButton.setText(context.getResources().getString(R.string.label_following));
            viewHolder.followLayout.setVisibility(View.GONE);
            viewHolder.followingLayout.setVisibility(View.VISIBLE);
        } else if (followByYou == 2) {
            // Follow request send wait for accept or reject
            viewHolder.followingButton.setText(context.getResources().getString(R.string.label_requested));
            viewHolder.followLayout.setVisibility(View.GONE);
            viewHolder.followingLayout.setVisibility(View.VISIBLE);
        } else {
            // You are not following this user
            if (followByYer == 1 && followByYou == 0)
                viewHolder.followButton.setText(context.getResources().getString(R.string.label_follow_back));
            else
                viewHolder.followButton.setText(context.getResources().getString(R.string.label_follow));

            viewHolder.followLayout.setVisibility(View.VISIBLE);
            viewHolder.followingLayout.setVisibility(View.GONE);

        }

        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-enabled when the request ends.
                viewHolder.followButton.setEnabled(false);

                // Updates the row optimistically from the state held in items before the request:
                // following (1) or requested (2) flips back to the follow button, while not
                // following (0) shows following for account privacy 1 or requested for privacy 2.
                // The stored state is not changed here; followUser writes it when the server
                // answers.
                if (items.get(position).getFollowingByYou() == 1) {
                    viewHolder.followButton.setText(context.getString(R.string.label_follow));
                    viewHolder.followLayout.setVisibility(View.VISIBLE);
                    viewHolder.followingLayout.setVisibility(View.GONE);
                } else if (items.get(position).getFollowingByYou() == 2) {
                    viewHolder.followButton.setText(context.getString(R.string.label_follow));
                    viewHolder.followLayout.setVisibility(View.VISIBLE);
                    viewHolder.followingLayout.setVisibility(View.GONE);
                } else if (items.get(position).getFollowingByYou() == 0) {

                    if (items.get(position).getUserInformation().getAccountPrivacy() == 1) {
                        viewHolder.followingButton.setText(context.getString(R.string.label_following));
                        viewHolder.followLayout.setVisibility(View.GONE);
                        viewHolder.followingLayout.setVisibility(View.VISIBLE);
                    } else if (items.get(position).getUserInformation().getAccountPrivacy() == 2) {
                        viewHolder.followingButton.setText(context.getString(R.string.label_requested));
                        viewHolder.followLayout.setVisibility(View.GONE);
                        viewHolder.followingLayout.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("ttt", "Account privacy undefine..");
                    }

                } else
                    Log.e("ttt", "Follow by you undefine..");

                // Sends the request only after the layout flip; the position lets followUser
                // capture the item object to update.
                followUser(items.get(position).getUserInformation().getId(), position, viewHolder.followButton);
            }
        });

        // The flag is written before the host check. A profile opens through the host fragment.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.putBoolean("isFromFollowFollowing", true);

                if(fragment instanceof NavigationHost)
                    ((NavigationHost) fragment).openFragment(new ProfileFragment(items.get(position).getUserInformation().getId()));
            }
        });
    }

    /**
     * Posts the follow toggle for userId on behalf of the logged-in user, with the bearer token
     * read from prefs. The item is read once, before the request, so the callback updates that
     * object even if the list is refiltered meanwhile.
     */
    private void followUser(int userId, int position, TextView followButton) {

        // Request body: followed_by is the viewer's stored id and user_id is the target user.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("followed_by", PrefsHelper.getInt("login_user_id"));
        map.put("user_id", userId);

        String head = "Bearer " + PrefsHelper.getString("login_token");
        final UserDetails2 item = items.get(position);

        RetrofitClient.getInstance().getApi()
                .followUser(map, head)
                .enqueue(new Callback<FollowStatusResponse>() {
                    @Override
                    public void onResponse(Call<FollowStatusResponse> call, Response<FollowStatusResponse> response) {
                        AppUtils.dismissProgressDialog();

                        FollowStatusResponse body = response.body();

                        // On success only the model takes the server's following value and the row
                        // keeps its optimistic layout with no rebind. A null body or success false
                        // re-enables the button and rebinds every row, which redraws this row from
                        // the unchanged stored state and so undoes the optimistic flip.
                        if (body != null) {

                            if (body.getSuccess()) {
                                item.setFollowingByYou(body.getFollowingByYou());
                                followButton.setEnabled(true);
                                return;
                            }

                        }
                        followButton.setEnabled(true);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<FollowStatusResponse> call, Throwable t) {
                        AppUtils.dismissProgressDialog();

                        // A network failure takes the same path as a rejected response: the full
                        // rebind restores the row from the stored state.
                        Log.d("FollowAdapter", "onFailure: " + t.getMessage());
                        followButton.setEnabled(true);
                        notifyDataSetChanged();
                    }
                });

    }

    /**
     * Rebuilds items from allItems: a null or empty query restores everything; otherwise it keeps
     * a user when the query is a case-insensitive substring of the username or full name. For
     * example "ann" keeps a user with full name "Joanna" and username "jo_99".
     */
    public void filter(String charText) {

        List<UserDetails2> newList = new ArrayList<>();

        if (!TextUtils.isEmpty(charText)) {
            for (UserDetails2 item : allItems) {
                if (item.getUserInformation().getUsername().toLowerCase().contains(charText.toLowerCase()) || item.getUserInformation().getFullname().toLowerCase().contains(charText.toLowerCase())) {
                    newList.add(item);
                }
            }
        } else
            newList.addAll(allItems);

        // items is cleared and refilled in place rather than replaced, so the caller's list
        // reference stays valid; the matches are copied into it before newList is cleared, so
        // clearing newList does not affect the shown rows.
        items.clear();
        items.addAll(newList);
        notifyDataSetChanged();
        newList.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row views once per inflated row; defaultTick keeps the layout's original tick
     * drawable, which binding puts back for tick values 1 and 2 after a recycled row showed a
     * different tick.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder {

        SquircleView avatar;
        TextView usernameText, nameText, followButton, followingButton;
        ImageView verifiedIcon;
        Drawable defaultTick;
        LinearLayout followLayout, followingLayout;
        RelativeLayout clickArea;

        public FollowViewHolder(View itemView) {
            super(itemView);

            usernameText = itemView.findViewById(R.id.tv_uname);
            nameText = itemView.findViewById(R.id.tv_name);
            avatar = itemView.findViewById(R.id.avatar);
            followButton = itemView.findViewById(R.id.btn_follow);
            verifiedIcon = itemView.findViewById(R.id.iv_tick);
            defaultTick = verifiedIcon.getDrawable();
            ImageView addIcon = itemView.findViewById(R.id.iv_add);
            followLayout = itemView.findViewById(R.id.ll_follow);
            followingLayout = itemView.findViewById(R.id.ll_following);
            followingButton = itemView.findViewById(R.id.btn_following);
            clickArea = itemView.findViewById(R.id.ll_clickbtn);
        }
    }
}

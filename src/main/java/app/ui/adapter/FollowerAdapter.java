/*
 * Shows a list of users with avatar, username, full name, a verification badge and a follow button
 * whose label reflects the follow state between the logged-in user and that row. A tap on the
 * button first disables it and sets an optimistic label, then toggleFollow sends the request. On
 * success the server's new state is stored in the item. On failure every row is rebound from the
 * unchanged data, which restores the old label. Tapping elsewhere on a row reports its position to
 * the OnPositionListener, and updateItems swaps in a new list.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.listener.OnPositionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowerAdapter extends RecyclerView.Adapter<FollowerAdapter.FollowerViewHolder> {

    OnPositionListener listener;
    Context context;
    /**
     * This field is public and is replaced wholesale by updateItems; positions passed to the
     * listener index into this list.
     */
    public ArrayList<UserDetails2> items;

    public FollowerAdapter(Context context, ArrayList<UserDetails2> items, OnPositionListener listener, String Followers) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * The same followUser call is made whatever the current state. user_id is the row's user and
     * followed_by is the logged-in user, and the reply carries the resulting followingByYou value.
     */
    private void toggleFollow(int userId, int position, TextView followButton) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("followed_by", PrefsHelper.getInt("login_user_id"));
        String accessToken = "Bearer " + PrefsHelper.getString("login_token");
        // The item is captured at call time, so the reply updates this user even if the list
        // changes before it arrives.
        final UserDetails2 item = items.get(position);
        RetrofitClient.getInstance().getApi().followUser(params, accessToken).enqueue(new retrofit2.Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<FollowStatusResponse> call, @NonNull Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.d("FollowAdapter", "onFailure: " + t.getMessage());
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                followButton.setEnabled(true);
                // Rebinding all rows resets this button's label from the item's unchanged
                // followingByYou, which undoes the optimistic text set on click.
                notifyDataSetChanged();
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<FollowStatusResponse> call, @NonNull retrofit2.Response<FollowStatusResponse> response) {
                FollowStatusResponse followStatusResponse = response.body();
                if (followStatusResponse != null && followStatusResponse.getSuccess()) {
                    // Only a successful response stores the new state. Every outcome re-enables
                    // the button that the click handler disabled.
                    item.setFollowingByYou(followStatusResponse.getFollowingByYou());
                    // Unlike the else branch, this path has no notifyDataSetChanged, so the label
                    // set on click stays until the row is next bound from the stored state.
                    followButton.setEnabled(true);
                } else {
                    followButton.setEnabled(true);
                    // A null body or a false success flag is treated like a failure: the row is
                    // redrawn from its old state.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Takes the given list itself as the backing list and redraws everything.
     */
    public void updateItems(ArrayList<UserDetails2> userArrayList) {
        items = userArrayList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FollowerAdapter.FollowerViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getUserInformation().getUsername());
        holder.messageView.setText(items.get(position).getUserInformation().getFullname());
        // Only the night bits of uiMode decide the placeholder. An undefined night mode matches
        // neither case, and the avatar gets no new load.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                Glide.with(context)
                        .load("https://cdn.example/"+items.get(position).getUserInformation().getPhoto())
                        .centerCrop()
                        .placeholder(R.drawable.profile_white)
                        .into(holder.avatarView);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                Glide.with(context)
                        .load("https://cdn.example/"+items.get(position).getUserInformation().getPhoto())
                        .centerCrop()
                        .placeholder(R.drawable.profile_black)
                        .into(holder.avatarView);
                break;
        }

        // Verification badge: 1 and 2 keep the default tick, 3 golden, 4 red, others none
        switch (items.get(position).getUserInformation().getIsVerified()) {
            case 1:
            case 2:
                holder.tickView.setVisibility(View.VISIBLE);
                // defaultTick is the layout's own drawable, captured when the holder was built, so
                // a recycled row that showed a golden or red tick gets the original back.
                holder.tickView.setImageDrawable(holder.defaultTick);
                break;
            case 3:
                holder.tickView.setVisibility(View.VISIBLE);
                holder.tickView.setImageResource(R.drawable.ic_golden_tick);
                break;
            case 4:
                holder.tickView.setVisibility(View.VISIBLE);
                holder.tickView.setImageResource(R.drawable.ic_red_tick);
                break;
            default:
                holder.tickView.setVisibility(View.GONE);
                break;
        }

        // The logged-in user's own row hides the follow button; the row's id is compared with the
        // one stored at login.
        if (items.get(position).getUserInformation().getId().intValue() == PrefsHelper.getInt("login_user_id")) {
            holder.buttonContainer.setVisibility(View.GONE);
        } else {
            holder.buttonContainer.setVisibility(View.VISIBLE);
        }

        int followingByYou = items.get(position).getFollowingByYou();
        int followingByUser = items.get(position).getFollowByUser();
        //followingByYou --> 0 = No, 1 = Following, 2 = Requested
        //followingByUser --> 0 = No, 1 = FollowingBack

        if (followingByYou == 1) {
            holder.followButton.setText(context.getResources().getString(R.string.label_following));
        } else if (followingByYou == 2) {
            holder.followButton.setText(context.getResources().getString(R.string.label_requested));
        } else if (followingByUser ==1  && followingByYou == 0) {
            holder.followButton.setText(context.getResources().getString(R.string.label_follow_back));
        } else {
            holder.followButton.setText(context.getResources().getString(R.string.label_follow));
        }

        // A recycled holder may still be disabled from an earlier click on another row, so binding
        // re-enables it.
        holder.followButton.setEnabled(true);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until the request ends, so repeated taps cannot send
                // overlapping requests.
                holder.followButton.setEnabled(false);
                // Sets an optimistic label. A followingByYou of 1 or 2 flips the label to Follow.
                // A value of 0 shows Following for privacy 1 and Requested for privacy 2. Any
                // other value only logs and keeps the text.
                if (items.get(position).getFollowingByYou() == 1) {
                    holder.followButton.setText(context.getString(R.string.label_follow));
                }else if (items.get(position).getFollowingByYou() == 2){
                    holder.followButton.setText(context.getString(R.string.label_follow));
                }else if (items.get(position).getFollowingByYou() == 0){
                    if (items.get(position).getUserInformation().getAccountPrivacy() == 1){
                        holder.followButton.setText(context.getString(R.string.label_following));
                    }else if(items.get(position).getUserInformation().getAccountPrivacy() == 2){
                        holder.followButton.setText(context.getString(R.string.label_requested));
                    }else{
                        Log.e("ttt","Account privacy undefine..");
                    }

                }else{
                    Log.e("ttt","Follow by you undefine..");
                }
                // Passes the holder's button so the callback can re-enable the same view that was
                // disabled here.
                toggleFollow(items.get(position).getUserInformation().getId(), position, holder.followButton);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the index captured at bind time.
                listener.onPositionSelected(position);
            }
        });
    }


    @Override
    public FollowerAdapter.FollowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_follower_following_item, parent, false);
        return new FollowerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FollowerViewHolder extends RecyclerView.ViewHolder {
        SquircleView avatarView;
        TextView nameView, messageView, followButton;
        RelativeLayout buttonContainer;
        ImageView tickView;
        Drawable defaultTick;

        public FollowerViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            messageView = itemView.findViewById(R.id.message);
            followButton = itemView.findViewById(R.id.btn_follow);
            LinearLayout itemLayout = itemView.findViewById(R.id.follower_item_view);
            buttonContainer = itemView.findViewById(R.id.btn_container);
            tickView = itemView.findViewById(R.id.iv_tick);
            // Read once here, before any bind can swap in another image.
            defaultTick = tickView.getDrawable();
        }
    }

}

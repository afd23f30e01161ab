/*
 * Shows blocked users as rows with avatar, full name, username and a verification tick, and lets
 * each row be unblocked. onCreateViewHolder inflates the shared add-friend row layout, and the
 * holder relabels that row's button. onBindViewHolder fills the row and wires the button to
 * unblockUser. unblockUser sends the block/unblock request through the Retrofit client, using the
 * signed-in user's id and token from PrefsHelper. Only a successful response body removes the
 * entry from the items list and refreshes the whole list.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.BlockResponse;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

public class BlockedUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The caller's list, held by reference and changed in place by unblockUser, so the caller's
     * own list also loses unblocked users.
     */
    List<UserDetails2> items;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View inflatedView;


    public BlockedUserAdapter(Context context, List<UserDetails2> items, Fragment fragment1) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BlockedUserViewHolder userViewHolder = (BlockedUserViewHolder) holder;

        // Masks uiMode down to its night bits so the avatar placeholder matches the theme: white
        // in day mode, black in night mode. When the mode is undefined, neither branch runs and no
        // image request is made for this row.
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // Both branches build the same Glide request with memory and disk caching on; they
            // differ only in the placeholder drawable.
            Glide.with(this.context)
                    .load("https://cdn.example/" + this.items.get(position).getUser().getPhoto())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.profile_white)
                    .into(userViewHolder.avatarView);
        } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            Glide.with(this.context)
                    .load("https://cdn.example/" + this.items.get(position).getUser().getPhoto())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.profile_black)
                    .into(userViewHolder.avatarView);
        }

        userViewHolder.nameView.setText(this.items.get(position).getUser().getFullname());
        userViewHolder.usernameView.setText(this.items.get(position).getUser().getUsername());
        // Badge types 1 and 2 show the tick with its layout image. Type 3 switches it to gold and
        // type 4 to red. Any other value hides it.
        switch (this.items.get(position).getUser().getIsVerified()) {
            case 1:
                userViewHolder.tickView.setVisibility(View.VISIBLE);
                // defaultTick is the image the layout had when the holder was built, so restoring
                // it undoes a gold or red tick left by a recycled row.
                userViewHolder.tickView.setImageDrawable(userViewHolder.defaultTick);
                break;
            case 2:
                userViewHolder.tickView.setVisibility(View.VISIBLE);
                userViewHolder.tickView.setImageDrawable(userViewHolder.defaultTick);
                break;
            case 3:
                userViewHolder.tickView.setVisibility(View.VISIBLE);
                userViewHolder.tickView.setImageResource(R.drawable.ic_golden_tick);
                break;
            case 4:
                userViewHolder.tickView.setVisibility(View.VISIBLE);
                userViewHolder.tickView.setImageResource(R.drawable.ic_red_tick);
                break;
            default:
                userViewHolder.tickView.setVisibility(View.GONE);
                break;
        }

        // The listener captures the position from this bind; unblockUser reads the item at that
        // index when the button is tapped.
        userViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unblockUser(items.get(position).getUser().getId(), position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(this.context).inflate(R.layout.item_add_frnd, parent, false);
        return new BlockedUserViewHolder(inflatedView);
    }

    public class BlockedUserViewHolder extends RecyclerView.ViewHolder {

        SquircleView avatarView;
        TextView usernameView, nameView, followButton;
        ImageView tickView;
        Drawable defaultTick;

        public BlockedUserViewHolder(View itemView) {
            super(itemView);
            usernameView = (TextView) itemView.findViewById(R.id.tv_uname);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            avatarView = (SquircleView) itemView.findViewById(R.id.avatar);
            followButton = itemView.findViewById(R.id.btn_follow);
            tickView = itemView.findViewById(R.id.iv_tick);
            // Read once, before any bind changes the view, so later binds can put the layout's own
            // tick image back.
            defaultTick = tickView.getDrawable();
            // The shared layout's follow button is relabelled with the unblock text once per
            // holder; its click action is set on each bind.
            followButton.setText(context.getResources().getString(R.string.unblocked));
        }
    }


    /**
     * Builds a body of two integer fields: the signed-in user's id under blocked_by and the target
     * under user_id. The token is sent as a Bearer value. The same endpoint call is used for
     * blocking and unblocking.
     */
    public void unblockUser(int userId, int position) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("blocked_by", PrefsHelper.getInt("login_user_id"));
        params.put("user_id", userId);
        String token = "Bearer " + PrefsHelper.getString("login_token");
        // Keeps the item object rather than the index, so the removal in the callback finds that
        // entry even if the list changed while the request ran.
        final UserDetails2 item = items.get(position);

        Call<BlockResponse> repos = RetrofitClient.getInstance().getApi().blockUnblockUser(params, token);
        // enqueue runs the request in the background and delivers these callbacks later; the list
        // does not change until then.
        repos.enqueue(new Callback<BlockResponse>() {
            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                // A missing body, such as from an HTTP error, or success set to false leaves the
                // row in place with no message.
                if (response.body() != null && response.body().getSuccess()) {
                    items.remove(item);
                    // Rebinds every row, not just the removed slot, so each remaining click
                    // listener captures its new position after the shift.
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call<BlockResponse> call, Throwable t) {
                // Network and parsing failures are only logged; the row stays and can be tapped
                // again.
                Log.d("MessageProfileDetail", "onFailure: " + t.getMessage());
            }
        });
    }
}

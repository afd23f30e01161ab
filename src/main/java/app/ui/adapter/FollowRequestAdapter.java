/*
 * Lists pending follow requests; each row shows the requester's avatar, username and full name,
 * with accept and reject buttons. Tapping the details area opens that user's profile through the
 * host fragment, when the fragment implements NavigationHost. Accept and reject both go through
 * respondToRequest. It posts the decision with the logged-in user's id, username and bearer token,
 * read from PrefsHelper, and drops the row from items only after the server reports success.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.FollowStatusResponse;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.ui.fragments.NavigationHost;
import app.ui.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowRequestAdapter extends RecyclerView.Adapter<FollowRequestAdapter.FollowRequestViewHolder> {

    Context context;
    /**
     * The host fragment is used only for navigation, and rows open profiles only when it
     * implements NavigationHost.
     */
    Fragment fragment;
    ArrayList<UserDetails2> items = new ArrayList<>();

    public FollowRequestAdapter(Context context, ArrayList<UserDetails2> items, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull FollowRequestAdapter.FollowRequestViewHolder holder, int position) {
        // Keeps just the night-mode bits of uiMode. If they are neither NIGHT_NO nor NIGHT_YES,
        // neither case runs and no avatar load starts for the row.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            // Both branches load the same photo with full disk caching and differ only in the
            // placeholder, which matches the active theme.
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                Glide.with(context)
                        .load("https://cdn.example/"+items.get(position).getUserInformation().getPhoto())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.profile_white)
                        .into(holder.avatarView);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                Glide.with(context)
                        .load("https://cdn.example/"+items.get(position).getUserInformation().getPhoto())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.profile_black)
                        .into(holder.avatarView);
                break;
        }
        holder.usernameView.setText(items.get(position).getUserInformation().getUsername());
        holder.nameView.setText(items.get(position).getUserInformation().getFullname());
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before the host check, so it is set even when the fragment is
                // not a NavigationHost and nothing opens.
                PrefsHelper.putBoolean("isFromFollowFollowing",true);
                if (fragment instanceof NavigationHost) {
                    NavigationHost navigationHost = (NavigationHost) fragment;
                    // The requester's id is narrowed to an int for the profile screen.
                    navigationHost.openFragment(new ProfileFragment(items.get(position).getUserInformation().getId().intValue()));
                }
            }
        });
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the index captured at bind time; respondToRequest reads the item at that
                // index as soon as it is called.
                respondToRequest(1,items.get(position).getUserInformation().getId(),position);
            }
        });
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                respondToRequest(0,items.get(position).getUserInformation().getId(),position);
            }
        });
    }

    @NonNull
    @Override
    public FollowRequestAdapter.FollowRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_followrequest_list, parent, false);
        return new FollowRequestAdapter.FollowRequestViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FollowRequestViewHolder extends RecyclerView.ViewHolder {
        SquircleView avatarView;
        TextView usernameView, nameView, acceptButton, rejectButton;
        LinearLayout detailsLayout;

        public FollowRequestViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            usernameView = itemView.findViewById(R.id.tv_uname);
            nameView = itemView.findViewById(R.id.tv_name);
            detailsLayout = itemView.findViewById(R.id.ll_udetails);
            rejectButton = itemView.findViewById(R.id.btn_reject);
            acceptButton = itemView.findViewById(R.id.btn_accept);
        }
    }

    // status: 1 accepts the request, 0 rejects it; the item is removed on success
    private void respondToRequest(int accept,int userId,int position){
        HashMap<String, Integer> paramsUserId = new HashMap<>();
        HashMap<String, String> paramsUsername = new HashMap<>();
        // user_id is the logged-in user answering the request, and other_user_id is the requester.
        // The username goes in a separate map because this map only holds Integer values.
        paramsUserId.put("user_id", PrefsHelper.getInt("login_user_id"));
        paramsUserId.put("other_user_id", userId);
        paramsUserId.put("status", accept);
        paramsUsername.put("username", PrefsHelper.getString("login_username"));
        // The token is sent as a bearer credential in the form "Bearer <token>".
        String accessToken = "Bearer " + PrefsHelper.getString("login_token");
        // The item object is captured before the request, so the later remove takes out this user
        // even if rows have shifted while the call was pending.
        final UserDetails2 item = items.get(position);
        RetrofitClient.getInstance().getApi().acceptRejectRequest(paramsUserId,paramsUsername,accessToken).enqueue(new retrofit2.Callback<FollowStatusResponse>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<FollowStatusResponse> call, @NonNull Throwable t) {
                // On a network failure the dialog is closed and the error text is shown. items is
                // left untouched, so the row stays and can be tapped again.
                AppUtils.dismissProgressDialog();
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<FollowStatusResponse> call, @NonNull retrofit2.Response<FollowStatusResponse> response) {
                AppUtils.dismissProgressDialog();
                FollowStatusResponse followStatusResponse = response.body();
                // A missing body or a false success flag leaves the list as it is and shows no
                // message.
                if (followStatusResponse != null && followStatusResponse.getSuccess()) {
                    // Removes the row for this user, then redraws the
                    // whole list so later rows shift up.
                    items.remove(item);
                    notifyDataSetChanged();
                }
            }
        });
    }
}

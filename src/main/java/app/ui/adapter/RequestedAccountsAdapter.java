/*
 * Shows accounts as rows with avatar and username, and opens a tapped account's profile through a
 * NotificationFragment host. Rows come straight from the list passed to the constructor, kept by
 * reference; the adapter has no method to change them, so changes to the caller's list show once
 * the caller notifies the adapter. Binding picks a light or dark placeholder to show while the
 * photo loads.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.NotificationFragment;
import app.ui.fragments.ProfileFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.utils.PrefsHelper;

import java.util.ArrayList;

public class RequestedAccountsAdapter extends RecyclerView.Adapter<RequestedAccountsAdapter.RequestedViewHolder> {

    /**
     * The empty list here is always replaced by the constructor argument.
     */
    ArrayList<UserDetails2> items = new ArrayList<>();
    Context context;
    Fragment fragment;

    public RequestedAccountsAdapter(Context context, ArrayList<UserDetails2> items, Fragment frag) {
        this.context = context;
        this.items = items;
        this.fragment = frag;
    }

    @Override
    public RequestedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_requested_account, parent, false);
        return new RequestedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RequestedViewHolder holder, final int position) {

        // Only the no and yes night values start a load; an undefined mode leaves the avatar as it
        // was.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {

            case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme
                Glide.with(context)
                        .load("https://cdn.example/" + items.get(position).getUserInformation().getPhoto())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.profile_white)
                        .into(holder.avatar);

                break;

            case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme
                Glide.with(context)
                        .load("https://cdn.example/" + items.get(position).getUserInformation().getPhoto())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.profile_black)
                        .into(holder.avatar);
                break;
        }

        holder.usernameText.setText(items.get(position).getUserInformation().getUsername());

        // Marks in prefs that a profile is opened from a list, before the host check; with any
        // other host the tap only writes that flag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.putBoolean("isFromFollowFollowing", true);

                if (fragment instanceof NotificationFragment)
                    ((NotificationFragment) fragment).openFragment(new ProfileFragment(items.get(position).getUserInformation().getId()));

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static holder; the avatar and username views are looked up once per inflated row.
     */
    public static class RequestedViewHolder extends RecyclerView.ViewHolder {

        SquircleView avatar;
        TextView usernameText;

        public RequestedViewHolder(View v) {
            super(v);

            avatar = v.findViewById(R.id.avatar);
            usernameText = v.findViewById(R.id.tv_uname);
        }
    }
}

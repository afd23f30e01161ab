/*
 * Lists saved recent searches from a Realm query and opens the matching screen when one is tapped.
 * Each SearchHistory row carries a kind. For kind 0 the title is its description, the avatar is
 * loaded from its label, and a tap opens a profile using the id held in status. Kinds 1 and 2 show
 * the keyword as title with no avatar and open a hashtag or location screen for that keyword. All
 * navigation goes through the SearchFragment host.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.SearchHistory;
import app.ui.fragments.HashtagFragment;
import app.ui.fragments.LocationFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.SearchFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.PrefsHelper;

import io.realm.RealmResults;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row count and contents are read from these results at bind time; the adapter holds no copy.
     */
    RealmResults<SearchHistory> items;
    Context context;
    Fragment fragment;

    public RecentSearchAdapter(Context context, RealmResults<SearchHistory> items, Fragment frag) {
        this.context = context;
        this.items = items;
        this.fragment = frag;
    }

    View itemView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_recent_search, parent, false);
        return new SearchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchViewHolder viewHolder = (SearchViewHolder) holder;

        // Read once at bind time so the click listener uses these captured values rather than
        // reading the results again.
        final int kind = items.get(position).getKind();
        final String keyword = items.get(position).getDescription();
        final int status = items.get(position).getStatus();
        final String title = items.get(position).getKeyword();

        // A kind other than 0, 1 or 2 sets neither the title nor the avatar.
        switch (kind) {
            case 0: // user
                viewHolder.titleText.setText(keyword);

                // An undefined night value matches neither case and starts no image load.
                int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {

                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme
                        Glide.with(context)
                                .load("https://cdn.example/" + items.get(position).getLabel())
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.profile_white)
                                .into(viewHolder.avatar);

                        break;

                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme
                        Glide.with(context)
                                .load("https://cdn.example/" + items.get(position).getLabel())
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.profile_black)
                                .into(viewHolder.avatar);
                        break;
                }

                break;
            case 1: // hashtag
                viewHolder.titleText.setText(title);
                // Cancels any pending load and drops the image a recycled user row may have left,
                // since hashtag and place rows show no avatar.
                Glide.with(context).clear(viewHolder.avatar);
                viewHolder.avatar.setImageDrawable(null);
                break;
            case 2: // place
                viewHolder.titleText.setText(title);
                Glide.with(context).clear(viewHolder.avatar);
                viewHolder.avatar.setImageDrawable(null);
                break;
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the user case checks the host type; the hashtag and place cases cast
                // fragment to SearchFragment directly, so those kinds need that host.
                switch (kind) {
                    case 0:
                        // Same flag the follow lists write before opening a profile.
                        PrefsHelper.putBoolean("isFromFollowFollowing", true);
                        if (fragment instanceof SearchFragment)
                            ((SearchFragment) fragment).openFragment(new ProfileFragment(status));
                        break;
                    case 1:
                        ((SearchFragment) fragment).openFragment(new HashtagFragment(title));
                        break;
                    case 2:
                        ((SearchFragment) fragment).openFragment(new LocationFragment(title));
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        SquircleView avatar;
        TextView titleText;

        public SearchViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            titleText = itemView.findViewById(R.id.tv_title);
            LinearLayout root = itemView.findViewById(R.id.root);
        }
    }
}

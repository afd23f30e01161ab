/*
 * Lists tag or place search results with their post counts, and records each tapped result in
 * Realm search history before opening it. The showLocation flag chosen at construction decides the
 * row icon, the history kind saved and which fragment opens. The Realm comes from the
 * SearchHistoryCache singleton. saveSearch reads that cache's newest-first history to pick the
 * next id.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.SearchHistory;
import app.cache.SearchHistoryCache;
import app.ui.fragments.HashtagFragment;
import app.ui.fragments.LocationFragment;
import app.ui.fragments.SearchFragment;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.PostGroup;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public class TagSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    Fragment fragment;
    List<PostGroup> items;
    /**
     * The same Realm instance SearchHistoryCache holds, so writes here change the list getHistory
     * returns.
     */
    Realm realm;
    View layoutView;
    Boolean showLocation;

    public TagSearchAdapter(Context context, List<PostGroup> list, Boolean showLocation, Fragment fragment) {
        this.context = context;
        this.items = list;
        this.showLocation = showLocation;
        this.fragment = fragment;

        // If no cache exists yet, this call creates it, and the context must then be an
        // Application for the cast to succeed.
        this.realm = SearchHistoryCache.getInstance(context).getRealm();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        TextView countView;
        TextView hashIcon;
        ImageView locationIcon;
        TextView titleView;

        public TagViewHolder(View view) {
            super(view);

            locationIcon = (ImageView) view.findViewById(R.id.iv_location);
            hashIcon = (TextView) view.findViewById(R.id.iv_hash);
            countView = (TextView) view.findViewById(R.id.tv_count);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    private void saveSearch(final String keyword, final int type) { // type 1 for hashtag 2 for location
        // Live results sorted by id, highest first. The same object is queried for duplicates and
        // then for the top id.
        final RealmResults<SearchHistory> history = SearchHistoryCache.getInstance(context).getHistory();

        // Remove earlier entries with the same keyword
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Removes every entry with this keyword whatever its kind, so a tag and a place
                // with the same title replace each other.
                RealmQuery<SearchHistory> realmQuery = history.where();
                realmQuery.equalTo("keyword", keyword);
                realmQuery.findAll().deleteAllFromRealm();
            }
        });

        SearchHistory searchHistory = new SearchHistory();
        // Because the results are live, they already exclude the entries just deleted. Ids 7, 5
        // and 2 give the new entry id 8; if 7 was the deleted duplicate, the top is 5 and the new
        // id is 6. An empty history starts at 1.
        if (history == null || history.size() == 0) {
            searchHistory.setId(1);
        } else {
            searchHistory.setId(history.get(0).getId() + 1);
            Log.e("ttt", "-id = " + history.get(0).getId());
        }
        // Label and description are stored empty and status 0; only keyword and kind come from the
        // tap.
        searchHistory.setLabel("");
        searchHistory.setDescription("");
        searchHistory.setKeyword(keyword);
        searchHistory.setStatus(0);
        searchHistory.setKind(type);
        // A second, separate transaction. The unmanaged object is copied in, so later changes to
        // searchHistory do not reach Realm.
        realm.beginTransaction();
        realm.copyToRealm(searchHistory);
        realm.commitTransaction();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) viewHolder;
        tagViewHolder.titleView.setText(this.items.get(position).getTitle());
        // Shows text such as 12 Posts, with the suffix as fixed text rather than a string
        // resource.
        tagViewHolder.countView.setText(this.items.get(position).getTotal() + " Posts");
        // showLocation true shows the hash icon and, on click, saves kind 1 and opens
        // HashtagFragment. False shows the location icon, saves kind 2 and opens
        // LocationFragment.
        if (this.showLocation.booleanValue()) {
            tagViewHolder.hashIcon.setVisibility(View.VISIBLE);
            tagViewHolder.locationIcon.setVisibility(View.GONE);
        } else {
            tagViewHolder.hashIcon.setVisibility(View.GONE);
            tagViewHolder.locationIcon.setVisibility(View.VISIBLE);
        }
        tagViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a SearchFragment host reacts; with any other fragment the tap does nothing
                // and nothing is saved.
                if (fragment instanceof SearchFragment) {
                    if (showLocation.booleanValue()) {
                        // The history entry is written before the new fragment opens, and the
                        // return keeps the location path from also running.
                        saveSearch(items.get(position).getTitle(), 1);
                        ((SearchFragment) fragment).openFragment(new HashtagFragment(items.get(position).getTitle()));
                        return;
                    }
                    saveSearch(items.get(position).getTitle(), 2);
                    ((SearchFragment) fragment).openFragment(new LocationFragment(items.get(position).getTitle()));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.layoutView = LayoutInflater.from(this.context).inflate(R.layout.item_search_tag, viewGroup, false);
        return new TagViewHolder(this.layoutView);
    }
}

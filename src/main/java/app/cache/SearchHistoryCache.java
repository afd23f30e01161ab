/*
 * Singleton owner of the default Realm for search history. getHistory lists every SearchHistory
 * entry newest first, and commitAndClose empties the Realm.
 */
package app.cache;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class SearchHistoryCache {
    private final Realm realm;
    private static SearchHistoryCache instance;

    public SearchHistoryCache(Application app){
        this.realm = Realm.getDefaultInstance();
    }

    public static SearchHistoryCache getInstance(final Context context){
        if (instance == null){
            instance = new SearchHistoryCache((Application) context);
        }
        return instance;
    }

    /**
     * The fragment must be attached, because its activity supplies the Application. As with the
     * Context overload, an existing instance is returned unchanged.
     */
    public static SearchHistoryCache getInstance(final Fragment fragment){
        if (instance == null){
            instance = new SearchHistoryCache(fragment.getActivity().getApplication());
        }
        return instance;
    }

    /**
     * Deletes every object of every model class in the default Realm, not only search history, in
     * one transaction. The Realm stays open afterwards.
     */
    public void commitAndClose(){
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    public Realm getRealm(){
        return realm;
    }

    public RealmResults<SearchHistory> getHistory(){
        final RealmQuery<SearchHistory> query = realm.where(SearchHistory.class);
        query.sort("id", Sort.DESCENDING);
        return query.findAll();
    }
}

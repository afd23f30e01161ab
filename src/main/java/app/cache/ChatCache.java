/*
 * Singleton holder for the default Realm. getChats returns every stored DeviceContact as a live
 * result set from that Realm.
 */
package app.cache;

import android.app.Application;
import android.content.Context;

import com.pellelix.blufff.models.DeviceContact;

import io.realm.Realm;
import io.realm.RealmResults;

public class ChatCache {
    private final Realm realm;
    private static ChatCache instance;

    public ChatCache(Application app){
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * If no instance exists yet, the context must be an Application, because it is cast before
     * construction. Later calls return the first instance whatever context is passed.
     */
    public static ChatCache getInstance(final Context context){
        if (instance == null){
            instance = new ChatCache((Application) context);
        }
        return instance;
    }

    public Realm getRealm(){
        return realm;
    }

    public RealmResults<DeviceContact> getChats(){
        return realm.where(DeviceContact.class).findAll();
    }
}

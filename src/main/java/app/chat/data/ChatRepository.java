/*
 * Singleton access to chat rooms in the default Realm, either every room at once or the first one
 * matching a chat id. Three getInstance overloads accept an Activity, an Application context or an
 * attached Fragment. Whichever runs first creates the one shared instance.
 */
package app.chat.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.chat.model.ChatRoom;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class ChatRepository {
    private final Realm realm;
    private static ChatRepository instance;

    public ChatRepository(Application app){
        this.realm = Realm.getDefaultInstance();
    }

    public static ChatRepository getInstance(final Activity activity){
        if (instance == null){
            instance = new ChatRepository(activity.getApplication());
        }
        return instance;
    }

    public static ChatRepository getInstance(final Context context){
        if (instance == null){
            instance = new ChatRepository((Application) context);
        }
        return instance;
    }

    public static ChatRepository getInstance(final Fragment fragment){
        if (instance == null){
            instance = new ChatRepository(fragment.getActivity().getApplication());
        }
        return instance;
    }

    /**
     * Empties the entire default Realm in one transaction, chat rooms and every other model alike.
     */
    public void commitAndClose(){
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    public Realm getRealm(){
        return realm;
    }

    public RealmResults<ChatRoom> getChats(){
        return realm.where(ChatRoom.class).findAll();
    }

    /**
     * Matches the chat_id field. findFirst returns null when no room has that id, so callers must
     * check for null.
     */
    public ChatRoom getChat(int chatId){
        final RealmQuery<ChatRoom> query = realm.where(ChatRoom.class);
        query.equalTo("chat_id", chatId);
        return query.findFirst();
    }
}

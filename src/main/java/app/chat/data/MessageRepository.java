/*
 * Singleton over the default Realm that returns the messages belonging to one chat, created from
 * the first Activity that asks.
 */
package app.chat.data;

import android.app.Activity;
import android.app.Application;

import app.chat.model.ChatMessage;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class MessageRepository {
    private final Realm realm;
    private static MessageRepository instance;

    public MessageRepository(Application app){
        this.realm = Realm.getDefaultInstance();
    }

    public static MessageRepository getInstance(final Activity activity){
        if (instance == null){
            instance = new MessageRepository(activity.getApplication());
        }
        return instance;
    }

    /**
     * The argument is compared with each message's chatId field, so it is a chat id. The result
     * holds every message of that chat, and is empty if there are none.
     */
    public RealmResults<ChatMessage> getMessages(int messageId){
        final RealmQuery<ChatMessage> query = realm.where(ChatMessage.class);
        query.equalTo("chatId", messageId);
        return query.findAll();
    }
}

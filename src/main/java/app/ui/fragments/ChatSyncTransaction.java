/*
 * Realm transaction that puts the task's message at the front of its room's message list. It then
 * writes the room by update or insert, depending on whether its id is already stored, and
 * schedules the fragment's list refresh.
 */
package app.ui.fragments;

import android.util.Log;

import app.chat.model.ChatMessage;
import app.chat.model.ChatRoom;

import io.realm.Realm;
import io.realm.RealmList;

class ChatSyncTransaction implements Realm.Transaction {
    final ChatSyncTask task;
    ChatSyncTransaction(ChatSyncTask task){
        this.task=task;
    }
    @Override
    public void execute(Realm realm) {
        RealmList<ChatMessage> messages = task.conversation.getMessages();
        // Index 0 keeps the list newest-first; for example, with messages [m2, m1], an incoming m3
        // gives [m3, m2, m1].
        messages.add(0, task.message);
        task.conversation.setMessages(messages);

        ChatRoom conversation = realm.where(ChatRoom.class)
                .equalTo("id", task.conversation.getId()).findFirst();
        // Rows are matched on the "id" field; copyConversation's return value is not used, so
        // task.conversation is what gets stored.
        if ( conversation != null)
        {

            task.fragment.copyConversation(task.conversation);
            realm.copyToRealmOrUpdate(task.conversation);
            Log.e("TAG",   "exist... ");
        }
        else {
            Log.e("TAG",   "inserted... ");
            task.fragment.copyConversation(task.conversation);
            realm.copyToRealm(task.conversation);
        }

        // Only schedules a delayed reload, which runs after this transaction commits.
        task.fragment.refreshChatList();
    }
}

/*
 * Runs on the thread that executes it and opens the default Realm there. It applies
 * ChatSyncTransaction to add one message to one room, and closes the Realm even if the write
 * throws.
 */
package app.ui.fragments;

import app.chat.model.ChatMessage;
import app.chat.model.ChatRoom;

import io.realm.Realm;

class ChatSyncTask implements Runnable {
    /**
     * The fragment, room and message are read directly by ChatSyncTransaction.
     */
    final ChatFragment fragment;
    final ChatRoom conversation;
    final ChatMessage message;

    ChatSyncTask(ChatFragment fragment,ChatRoom conversation, ChatMessage message){
        this.fragment=fragment;
        this.conversation=conversation;
        this.message=message;
    }
    @Override
    public void run() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The transaction is given the whole task, not copies of its fields.
            realm.executeTransaction(new ChatSyncTransaction(this));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}

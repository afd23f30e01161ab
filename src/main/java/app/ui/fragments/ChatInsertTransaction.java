/*
 * Writes a chat room into Realm and then opens the chat screen for it. ChatOpenRunnable passes
 * itself in and runs this as its transaction body, and both the room and the fragment are read
 * from that runnable.
 */
package app.ui.fragments;

import android.content.Intent;
import android.util.Log;

import com.pellelix.blufff.Activity.UserChatActivity;

import app.chat.model.ChatRoom;

import io.realm.Realm;

class ChatInsertTransaction implements Realm.Transaction {
    final ChatOpenRunnable runnable;

    ChatInsertTransaction(ChatOpenRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void execute(Realm realm) {
        // When a row with this id already exists, copyToRealmOrUpdate overwrites it; otherwise
        // copyToRealm inserts a new one. Both branches write the copy made by copyConversation.
        ChatRoom con = realm.where(ChatRoom.class).equalTo("id", runnable.chatRoom.getId()).findFirst();
        if (con != null) {
            //exist
            ChatRoom conversationNew = runnable.profileFragment.copyConversation(runnable.chatRoom);
            realm.copyToRealmOrUpdate(conversationNew);
            Log.e("TAG", "exist... ");
        } else {
            //non exists
            Log.e("TAG", "inserted... ");
            ChatRoom conversationNew = runnable.profileFragment.copyConversation(runnable.chatRoom);
            realm.copyToRealm(conversationNew);
        }

        // The chat activity is started inside execute, before the transaction commits.
        Intent intent = new Intent(runnable.profileFragment.getContext(), UserChatActivity.class);
        intent.putExtra("isRequested", false);
        intent.putExtra("coversation_id",  runnable.chatRoom.getId());
        runnable.profileFragment.startActivity(intent);
    }
}

/*
 * saveAndOpenChat posts this to the main looper. It opens a default Realm instance, runs
 * ChatInsertTransaction with this runnable's fragment and room, and closes the instance in finally
 * even if the transaction throws.
 */
package app.ui.fragments;

import app.chat.model.ChatRoom;

import io.realm.Realm;

class ChatOpenRunnable implements Runnable {
    final ProfileFragment profileFragment;
    final ChatRoom chatRoom;

    ChatOpenRunnable(ProfileFragment profileFragment, ChatRoom chatRoom) {
        this.profileFragment = profileFragment;
        this.chatRoom = chatRoom;
    }

    @Override
    public void run() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new ChatInsertTransaction(this));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}

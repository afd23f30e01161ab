/*
 * A Runnable that opens the default Realm, runs a MessageSaveTransaction for its message and
 * closes the instance again.
 */
package com.pellelix.blufff.Activity;

import app.chat.model.ChatMessage;

import io.realm.Realm;

class MessageSaver implements Runnable {

    final UserChatActivity activity;
    final ChatMessage message;

    MessageSaver(UserChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Realm mr = null;
        try {
            mr = Realm.getDefaultInstance();
            mr.executeTransaction(new MessageSaveTransaction(this));
        } finally {
            // mr stays null only when getDefaultInstance failed; otherwise the instance is closed
            // even if the transaction throws.
            if (mr != null) {
                mr.close();
            }
        }
    }
}

/*
 * Saves one ChatMessage into the default Realm inside a transaction run by MessageSaver. It looks
 * the message up by id and updates the stored row when one exists, or inserts it otherwise.
 */
package com.pellelix.blufff.Activity;

import android.util.Log;

import app.chat.model.ChatMessage;

import io.realm.Realm;
import io.realm.RealmQuery;

class MessageSaveTransaction implements Realm.Transaction {

    final MessageSaver saver;

    MessageSaveTransaction(MessageSaver saver) {
        this.saver = saver;
    }

    @Override
    public void execute(Realm realm) {
        RealmQuery<ChatMessage> query = realm.where(ChatMessage.class);
        query.equalTo("id", saver.message.getId());
        ChatMessage existingData = query.findFirst();

        // A message whose id is already stored goes through copyToRealmOrUpdate so the existing
        // row is replaced rather than added twice.
        if (existingData != null) {
            saver.activity.copyMessage(saver.message);
            realm.copyToRealmOrUpdate(saver.message);
            Log.e("TAG", "exist... ");
        } else {
            Log.e("TAG", "inserted... ");
            saver.activity.copyMessage(saver.message);
            realm.copyToRealm(saver.message);
        }
    }
}

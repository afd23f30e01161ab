/*
 * Sends and subscribes to in-process broadcasts through LocalBroadcastManager, keyed by
 * BroadcastAction names. A receiver registered for an action gets only Intents whose action string
 * equals that constant's name(). Each send method packs its values as extras under fixed keys,
 * which receivers must read back with the same keys and types.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public class
BroadcastSender {
    public static void registerReceiver(Context context, BroadcastAction action, BroadcastReceiver receiver) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action.name()));
    }
    /**
     * Removes the receiver from every action it was registered for, so one call undoes several
     * registerReceiver calls.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendVerifiedStatus(Context context,BroadcastAction action, Boolean isVerified) {
        Intent intent = new Intent(action.name());
        // isVerified is a boxed Boolean, so a null is stored as is, and a receiver calling
        // getBooleanExtra then gets its default value.
        intent.putExtra("isVerified",isVerified);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    public void sendFollowState(Context context, BroadcastAction action, int getFollowing_by_you, int otheruserID) {
        Intent intent = new Intent(action.name());
        // The keys are case-sensitive, so receivers must use exactly getFollowing_by_you and
        // otheruserID, and ReportedValue and post_id below.
        intent.putExtra("getFollowing_by_you",getFollowing_by_you);
        intent.putExtra("otheruserID",otheruserID);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);



    }
    public void sendReport(Context context, BroadcastAction action, int post_id, int reportValue) {
        Intent intent = new Intent(action.name());
        intent.putExtra("post_id",post_id);
        intent.putExtra("ReportedValue",reportValue);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendWithExtras(Context context, BroadcastAction action, HashMap<String, String> data) {
        Intent intent = new Intent(action.name());
        // A null map sends the bare action with no extras; otherwise every value travels as a
        // String extra.
        if (data != null) {
            for (Map.Entry<String,String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(),entry.getValue());
            }
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

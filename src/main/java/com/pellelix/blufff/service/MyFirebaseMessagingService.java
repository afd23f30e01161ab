/*
 * Receives push messages and turns those whose "click_action" data value is "p" or "m", ignoring
 * case, into a system notification. "p" leads to HomeActivity for a user id, and "m" leads to
 * UserChatActivity for a conversation id. Both display methods build the same styled notification
 * on the channel "notification_channel_id", create that channel on Android 8.0 and later, and post
 * with ID 0, so each new notification replaces the one still showing. Refreshed tokens are
 * forwarded to BluffApplication.updateFirebaseToken. Messages with any other click_action, or
 * none, are only logged.
 */
package com.pellelix.blufff.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.UserChatActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The routing key comes from the data payload, not from the notification block, so
        // data-only messages are routed too.
        String clickAction = remoteMessage.getData().get("click_action");
        if (clickAction != null) {
            if (!clickAction.isEmpty() && clickAction.equalsIgnoreCase("p")) {
                // uid must be present and numeric. Integer.parseInt throws NumberFormatException
                // on null or non-digit text. A data-only message has no notification block and
                // posts the notification without text.
                showHomeNotification(remoteMessage.getNotification(), Integer.parseInt(remoteMessage.getData().get("uid")));
            }else if (!clickAction.isEmpty() && clickAction.equalsIgnoreCase("m")){
                // Needs a "ci" data value made of digits, because showChatNotification parses it.
                // Without a notification block, the body passed on is null.
                showChatNotification(remoteMessage.getData().get("ci"),remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);
            }
        }
        // Runs for every message, matched or not, so unrouted messages still leave a trace in the
        // log.
        Log.d(TAG, "Message Notification getData: " + remoteMessage.getData().toString());
        Log.d(TAG, "Message Notification getClickAction: " + (remoteMessage.getNotification() != null ? remoteMessage.getNotification().getClickAction() : null));
    }

    /**
     * Called by Firebase when a new registration token is issued. The token is logged and then
     * handed to the application object.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendTokenToServer(token);
    }

    /**
     * Casts getApplication to BluffApplication, so the manifest's application class must be
     * BluffApplication or this throws ClassCastException.
     */
    private void sendTokenToServer(String token) {
        ((BluffApplication) getApplication()).updateFirebaseToken(token);
    }
    // Chat Notification
    private void showChatNotification(String chatId,String message){
        Intent intent = new Intent(this, UserChatActivity.class);
        // Integer.valueOf throws NumberFormatException on a null or non-numeric chatId.
        // UserChatActivity must read the same "coversation_id" key.
        intent.putExtra("coversation_id", Integer.valueOf(chatId));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "notification_channel_id")
                        .setSmallIcon(R.drawable.ic_transparent_notification)
                        .setContentText(message)
                        .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setColor(ContextCompat.getColor(this, R.color.colorBlue))
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs again on every notification. For an ID that already exists, Android keeps
            // the channel's importance and any settings the user changed, and only the name can
            // update.
            NotificationChannel channel = new NotificationChannel("notification_channel_id",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
    /**
     * Public, but called from onMessageReceived only for "p" messages. A null notification posts
     * with no text.
     */
    public void showHomeNotification(RemoteMessage.Notification notification,int uid){
        Intent intent = new Intent(this, HomeActivity.class);
        // HomeActivity reads these three extras to decide what to open. The value 1 for
        // "openSccren" and the uid travel as ints.
        intent.putExtra("isfromNotification", true);
        intent.putExtra("openSccren", 1);
        intent.putExtra("nUser_id",uid);
        // SINGLE_TOP makes a HomeActivity that is already on top receive the intent through
        // onNewIntent rather than being recreated. CLEAR_TOP removes any activities stacked above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "notification_channel_id")
                        .setSmallIcon(R.drawable.ic_transparent_notification)
                        .setContentText(notification != null ? notification.getBody() : null)
                        .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setColor(ContextCompat.getColor(this, R.color.colorBlue))
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notification_channel_id",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        // Shares ID 0 with chat notifications, so a profile notification and a chat notification
        // also replace each other.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}

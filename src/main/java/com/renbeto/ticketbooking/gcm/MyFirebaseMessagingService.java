/*
 * Receives Firebase Cloud Messaging messages and turns each one into a system notification.
 * onMessageReceived logs the sender and payloads, takes the message, msg and response_id values
 * from the data map, and passes them to sendNotification. sendNotification picks the activity a
 * tap opens from response_id, builds a notification with the default sound, and posts it under a
 * random id. The static notishow flag, read on every message, decides whether messages with
 * response_id "1" are shown.
 */
package com.renbeto.ticketbooking.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.renbeto.ticketbooking.Chat.MainChat;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Events.FollowingUser;
import com.renbeto.ticketbooking.R;
import com.facebook.login.widget.ProfilePictureView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Public and static, so any code in the process can change it; it starts true and is read
     * again for each incoming message.
     */
    public static boolean notishow = true;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs under the Facebook SDK constant ProfilePictureView.TAG; the data and notification
        // parts are checked separately because a message may carry either or both.
        Log.d(ProfilePictureView.TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(ProfilePictureView.TAG, "Message data payload: " + remoteMessage.getData());

        }

        if (remoteMessage.getNotification() != null) {
            Log.d(ProfilePictureView.TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }


        // These keys come from the data payload only; a missing response_id makes id null, and
        // sendNotification treats it as any other value.
        String messageBody = remoteMessage.getData().get("message");
        String title = remoteMessage.getData().get("msg");
        String id = remoteMessage.getData().get("response_id");
        // Called for every message, including ones without a data payload, where all three values
        // are null.
        sendNotification(messageBody, title, id);

    }

    private void sendNotification(String messageBody, String msg, String id) {
        PendingIntent pendingIntent = null;
        // Both branches build identical notifications; they differ only in whether a response_id
        // of "1" gets through.
        if (notishow == true) {
            int notificationId = 0;
            Random rand = new Random();
            // Evaluates to rand.nextInt(50) + 1, an id from 1 to 50; two notifications that draw
            // the same id replace one another in the tray.
            notificationId = rand.nextInt((50 - 1) + 1) + 1;
            // "1" opens MainChat and "3" opens FollowingUser; "2" and every other value open
            // EventActivity. FLAG_ACTIVITY_CLEAR_TOP brings forward an instance of the target
            // already in the task and closes the activities above it.
            if ("1".equals(id)) {
                Intent intent = new Intent(this, MainChat.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with the same target class returns the same PendingIntent, so it
                // must fire again for every notification that shares it.
                pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else if ("2".equals(id)) {
                Intent intent = new Intent(this, EventActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else if ("3".equals(id)) {
                Intent intent = new Intent(this, FollowingUser.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else {

                Intent intent = new Intent(this, EventActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The title is always "The Event", and the msg value serves as both the collapsed text
            // and the expanded big-text body; setAutoCancel removes the notification once it is
            // tapped.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.appiconnoti)
                    .setContentTitle("The Event")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        } else {
            // With notishow false, a response_id of "1" posts nothing; every other id goes through
            // the same routing and builder as above.
            if (!"1".equals(id)) {
                int notificationId = 0;
                Random rand = new Random();
                notificationId = rand.nextInt((50 - 1) + 1) + 1;
                if ("1".equals(id)) {
                    Intent intent = new Intent(this, MainChat.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else if ("2".equals(id)) {
                    Intent intent = new Intent(this, EventActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else if ("3".equals(id)) {
                    Intent intent = new Intent(this, FollowingUser.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {

                    Intent intent = new Intent(this, EventActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.appiconnoti)
                        .setContentTitle("The Event")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }
    }
}

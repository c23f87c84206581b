/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed token is saved to preferences, and each
 * incoming message has its "message", "title" and "live_id" data values copied into instance
 * fields. If notifications are enabled, sendNotification shows a system notification built from
 * those fields. sendData then always prepends the message to a JSON history kept in preferences.
 * Both helpers read the fields rather than taking the payload, so they only see correct values
 * after onMessageReceived has set them for the current message.
 */
package com.mellalia.yalla.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.MainActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.model.notificationObject;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    String message = "";
    String title = "";
    /**
     * The live id of the current message, or 0 when live_id is absent or not an integer.
     */
    int id = 0;

    /**
     * Stores the refreshed FCM token so it can be read from preferences later.
     */
    @Override
    public void onNewToken(String token) {
        // getInstance is called before the static accessor, as before every
        // SharedPreferensessClass access in this file.
        SharedPreferensessClass.getInstance(this);
        SharedPreferensessClass.setNotificationToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception from parsing, preferences or building the notification is caught and
        // dropped; a failure inside sendNotification therefore also skips sendData.
        try {
            System.out.println( "REMOTEMESSAGEISL "+remoteMessage);
            Log.d(TAG, "From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
            // Map.get returns null for a missing key, so message or title can be null and are
            // passed on as they are.
            message = remoteMessage.getData().get("message");
            title = remoteMessage.getData().get("title");
            try {
                String liveId = remoteMessage.getData().get("live_id");
                // A missing value makes parseInt(null) throw, and text such as "abc" does too;
                // both land in the catch.
                id = Integer.parseInt(liveId);
            } catch (Exception ex) {
                id = 0;
            }

            SharedPreferensessClass.getInstance(getBaseContext());
            if (SharedPreferensessClass.getNotificationEnable()){
                Random random = new Random();
                // nextInt(999999998) yields 0..999999997, so after adding 1 the id is in
                // 1..999999998 and is never 0.
                int notificationId = random.nextInt(999999998) + 1;
                sendNotification(message,id,title,notificationId);
            }

            // Runs whether or not notifications are enabled, so the history is kept even when
            // nothing is shown.
            sendData();
        }catch (Exception ex){

        }
    }

    /**
     * Reads the stored JSON list, puts the current message and id at the front, trims it and
     * writes the JSON back.
     */
    private void sendData() {
        SharedPreferensessClass.getInstance(getBaseContext());
        String data = SharedPreferensessClass.getNotifications();
        List<notificationObject> list = new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken< List < notificationObject >>(){}.getType();
        // An empty stored string means there is no history yet, and the list starts empty.
        if(!data.equals("")) {
            list = gson.fromJson(data, type);
        }
        // New entries go to index 0, so the list is newest first and the last element is the
        // oldest.
        list.add(0 , new notificationObject(message, id));
        // Keep at most 20 entries, dropping the oldest one
        if(list.size()>20){
            list.remove(list.size() - 1);
        }
        // Serialized with the same TypeToken type used for reading, so the next call can parse it
        // back.
        data = gson.toJson(list, type);
        SharedPreferensessClass.getInstance(getBaseContext());
        SharedPreferensessClass.setNotifications(data);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, int liveId,String title, int notificationId) {
        Intent i;
        // A positive live id opens the match profile with that id as an extra, e.g. live_id "57"
        // gives MatchProfileActivity with 57. A value of 0, including the fallback for a bad id,
        // opens MainActivity.
        if (liveId>0)
        {
            i = new Intent(this , MatchProfileActivity.class);
            i.putExtra("live_id", liveId);
        }else {
            i = new Intent(this, MainActivity.class);
        }
        // CLEAR_TOP reuses an existing instance of the target activity and closes the activities
        // above it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Intent equality ignores extras, so the random request code keeps each PendingIntent
        // distinct and carrying its own live_id; ONE_SHOT lets it be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, i,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "")
                        .setContentTitle(title)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent);
        SharedPreferensessClass.getInstance(getBaseContext());
        // When muted, no sound is set on the builder at all.
        if(!SharedPreferensessClass.getNotificationMute()) {
            SharedPreferensessClass.getInstance(getBaseContext());
            String notificationSound = SharedPreferensessClass.getNotificationSound();
            System.out.println("SSSSSSSSSSSSSSSSSSOOO: "+notificationSound);
            // A non-empty stored sound is parsed as a Uri; an empty string falls back to the
            // system's default notification sound.
            if (!notificationSound.equals("")) {
                notificationBuilder.setSound(Uri.parse(notificationSound));
            }else{
                notificationBuilder.setSound(defaultSoundUri);
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        System.out.println("ZZZZZZZZZZZZZZZZZZZZZZZ: "+notificationId);
        // A distinct id per message lets a new notification sit beside earlier ones instead of
        // replacing them.
        notificationManager.notify(/*notification id*/notificationId, notificationBuilder.build());
    }
}

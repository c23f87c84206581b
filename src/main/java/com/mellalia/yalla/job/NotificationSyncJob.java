/*
 * Runs as a background job that posts a local notification naming a team, but only when the stored
 * notification preference is on. onRunJob checks that preference and passes the team name from the
 * job's extras to runNotification. runNotification builds a notification that opens MainActivity
 * when tapped, and it adds vibration unless the mute preference is set. Both methods call
 * SharedPreferensessClass.getInstance with a context before reading its static getters.
 */
package com.mellalia.yalla.job;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.mellalia.yalla.R;
import com.mellalia.yalla.activity.MainActivity;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.evernote.android.job.Job;

import java.util.Random;

public class NotificationSyncJob extends Job {
    /**
     * The scheduler uses this tag to pick this class, so it must match the tag the job was
     * scheduled with.
     */
    public static final String TAG = "jon_notification_sync";

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        SharedPreferensessClass.getInstance(getContext());
        if (SharedPreferensessClass.getNotificationEnable()) {
            // The "teamName" extra is expected to be set at scheduling time; if it is missing, the
            // notification text ends with no team name.
            String match_title = params.getExtras().getString("teamName", "");

            runNotification(getContext(), match_title);
        }

        // SUCCESS is returned whether or not a notification was posted, so a disabled preference
        // does not cause a retry.
        return Result.SUCCESS;
    }

    private void runNotification(Context context, String match_title) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it,
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With FLAG_ONE_SHOT the pending intent can be sent only once, which matches the
        // notification being dismissed on tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The title is a fixed string, and the text is a fixed prefix followed by the team name.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "")
                .setContentTitle("تذكير يلا شوت")
                .setContentText("تذكير: يوجد مباراة لفريق " + match_title)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent);
        SharedPreferensessClass.getInstance(context);
        boolean mute = SharedPreferensessClass.getNotificationMute();
        if (!mute) {
            // The pattern reads as a 0 ms delay, 50 ms of vibration, then a 1000 ms pause.
            notificationBuilder
                    .setVibrate(new long[]{0, 50, 1000});
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // nextInt gives 0..999999997, and adding one makes the id 1..999999998. Because the id is
        // random, each run posts a new notification instead of replacing the last one, unless two
        // ids happen to match.
        notificationManager.notify(new Random().nextInt(999999998) + 1, notificationBuilder.build());
    }
}

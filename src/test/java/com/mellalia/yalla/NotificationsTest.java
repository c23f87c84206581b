/*
 * Feeds data messages to the Firebase messaging service and checks three things: what lands in the
 * shadow NotificationManager, what the notifications screen lists, and which screen each entry
 * opens. The second group runs android-job requests by hand. After a team is made a favourite, the
 * ReminderSyncJob check schedules NotificationSyncJob requests whose extras carry the team name,
 * and running one of those posts the reminder. The service is created once per test and reused as
 * the context for running jobs. The notification switch in SharedPreferensessClass is expected to
 * silence both the push path and the reminder path.
 */
package com.mellalia.yalla;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.firebase.messaging.RemoteMessage;
import com.mellalia.yalla.Notification.MyFirebaseMessagingService;
import com.mellalia.yalla.activity.MainActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.activity.NotificationActivity;
import com.mellalia.yalla.activity.TeamProfileActivity;
import com.mellalia.yalla.job.NotificationSyncJob;
import com.mellalia.yalla.job.ReminderSyncJob;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.utility.SharedPreferensessClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppHarness {

    private MyFirebaseMessagingService service;

    private MyFirebaseMessagingService service() {
        // Created on first use, so tests that only run jobs still get a context.
        if (service == null) {
            service = Robolectric.setupService(MyFirebaseMessagingService.class);
        }
        return service;
    }

    /**
     * This builds the payload the service reads: message becomes the notification text, title its
     * title, and live_id the match to open.
     */
    private void push(int liveId, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("message", text);
        data.put("title", "يلا شوت");
        data.put("live_id", String.valueOf(liveId));
        service().onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.textView6)).getText().toString();
    }

    private static int liveId(Intent intent) {
        // Fails unless the intent targets the match page, then returns its live_id, or 0 when the
        // extra is absent.
        assertEquals(MatchProfileActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("live_id", 0);
    }

    @Test
    public void pushOpensTheMatchAndIsListed() {
        push(104, "هدف! ريال مدريد 1-0 برشلونة");
        Notification notification = posted().get(0);
        assertEquals("يلا شوت", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("هدف! ريال مدريد 1-0 برشلونة", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap intent carries the pushed live_id, 104.
        assertEquals(104, liveId(shadowOf(notification.contentIntent).getSavedIntent()));
        RecyclerView list = start(NotificationActivity.class, null).findViewById(R.id.recycle);
        // The push is also stored, so the list screen shows it as its single row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("هدف! ريال مدريد 1-0 برشلونة", text(row(list, 0)));
        row(list, 0).performClick();
        // Tapping the stored row opens the same match as the notification does.
        assertEquals(104, liveId(nextStarted()));
    }

    @Test
    public void pushWithoutAMatchOpensTheMainScreen() {
        push(104, "هدف! ريال مدريد 1-0 برشلونة");
        Map<String, String> data = new HashMap<>();
        data.put("message", "خبر");
        data.put("title", "يلا شوت");
        // This payload has no live_id at all.
        service().onMessageReceived(new RemoteMessage(data));
        // The earlier push was posted as well, so the news item is found by its text rather than
        // by its position.
        for (Notification notification : posted()) {
            if ("خبر".equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
                return;
            }
        }
        fail("not posted");
    }

    @Test
    public void keepsTheLastTwentyAndHonoursNotificationsOff() {
        for (int i = 1; i <= 21; i++) {
            push(i, "رسالة " + i);
        }
        // All 21 are posted while notifications are enabled.
        assertEquals(21, posted().size());
        SharedPreferensessClass.setNotificationEnable(false);
        // Once notifications are disabled, the 22nd push adds no notification, yet the list below
        // still shows it first.
        push(22, "رسالة 22");
        assertEquals(21, posted().size());
        RecyclerView list = start(NotificationActivity.class, null).findViewById(R.id.recycle);
        // The list keeps twenty. With 22 messages stored, the newest (22) is on top and 3 is at
        // the bottom, so 1 and 2 were dropped.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("رسالة 22", text(row(list, 0)));
        // Scrolls so the twentieth row is laid out before it is read.
        list.scrollToPosition(19);
        assertEquals("رسالة 3", text(row(list, 19)));
    }

    private void favourite(int teamId) {
        TeamProfileActivity team = start(TeamProfileActivity.class, new Intent().putExtra("team_id", teamId));
        // The star is waited for because it appears only once the team page has loaded.
        waitFor(() -> team.imgviewFavouriteRowFavourite.getVisibility() == View.VISIBLE);
        team.imgviewFavouriteRowFavourite.performClick();
        // Waits until the click has taken effect and the star is checked.
        waitFor(team.imgviewFavouriteRowFavourite::isChecked);
    }

    /** Runs a job the way android-job's service would. */
    private void run(JobRequest request) {
        new JobProxy.Common(service(), new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
    }

    /** Runs the periodic ReminderSyncJob and returns once the check's answer has been handled. */
    private void check() {
        // Takes the one ReminderSyncJob request that is scheduled; the set must not be empty.
        run(JobManager.instance().getAllJobRequestsForTag(ReminderSyncJob.TAG).iterator().next());
        // The check's network call runs on OkHttp's dispatcher and its answer is handled on the
        // main looper. So the looper is idled before and after waiting for zero running calls.
        ShadowLooper.idleMainLooper();
        waitFor(() -> Common.okHttpClient.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    private static Set<JobRequest> reminders() {
        return JobManager.instance().getAllJobRequestsForTag(NotificationSyncJob.TAG);
    }

    private static List<String> teams() {
        List<String> teams = new ArrayList<>();
        for (JobRequest request : reminders()) {
            // A request without a teamName extra reads as an empty string.
            teams.add(request.getExtras().getString("teamName", ""));
        }
        return teams;
    }

    @Before
    public void noReminders() {
        // Cancels any scheduled reminders first, so the counts and names asserted below come only
        // from this test.
        JobManager.instance().cancelAllForTag(NotificationSyncJob.TAG);
    }

    @Test
    public void remindsOfAFavouriteTeamsMatch() {
        favourite(7);
        check();
        // One match of team 7 is found and scheduled.
        assertEquals("[المغرب]", teams().toString());
        JobRequest reminder = reminders().iterator().next();
        run(reminder);
        assertEquals("تذكير: يوجد مباراة لفريق المغرب", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With notifications off, running the same reminder again posts nothing, so the count
        // stays at one.
        SharedPreferensessClass.setNotificationEnable(false);
        run(reminder);
        assertEquals(1, posted().size());
    }

    @Test
    public void schedulesEachMatchOnce() {
        favourite(5);
        check();
        // A second check must not add reminders: team 5 still has exactly two, one for each match.
        check();
        assertEquals("[مانشستر سيتي, مانشستر سيتي]", teams().toString());
        favourite(7);
        check();
        // Making team 7 a favourite as well brings one more reminder, three in all.
        assertEquals(3, reminders().size());
    }
}

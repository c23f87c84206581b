/*
 * Exercises the main screen: the settings written on first launch and the first-run favourites
 * screen, the per-date match lists split into live, coming and finished sections, date changes by
 * arrows, swipes, the picker and the today button, the ad counter, error toasts, and the
 * live-minute clocks on the rows. load drives most tests: it runs an action and waits for the live
 * list's adapter to be replaced, which marks a date's lists as in. assertShows then rebuilds each
 * expected section from the server's data for that date and compares it with the rows, labels and
 * no-data text.
 */
package com.mellalia.yalla;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellalia.yalla.activity.FavouriteActivity;
import com.mellalia.yalla.activity.MainActivity;
import com.mellalia.yalla.adapter.mainCurrentMatchsadapter;
import com.mellalia.yalla.model.LeagueObject;
import com.mellalia.yalla.utility.DateBaseClass;
import com.mellalia.yalla.utility.SharedPreferensessClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppHarness {

    @Test
    public void startsTheApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Starting from the launcher's own intent covers the real entry point; the settings read
        // back right after are those the first start wrote.
        MainActivity main = start(MainActivity.class, launch);
        assertEquals("android.resource://com.mellalia.yalla/raw/ding", startSettings.get("notificationSound"));
        assertEquals((float) TimeZone.getDefault().getOffset(System.currentTimeMillis()), startSettings.get("timeZone"));
        assertEquals("http://sports-api.example/api-v1.0/api/", startSettings.get("link"));
        assertEquals("203.0.113.10:8080/", startSettings.get("SocketLink"));
        assertEquals(day(0), text(main, R.id.txv_date_main));
        Intent favourites = nextStarted();
        assertEquals(FavouriteActivity.class.getName(), favourites.getComponent().getClassName());
        // The first run also starts the favourites screen with first_time set to true.
        assertTrue(favourites.getBooleanExtra("first_time", false));
        // A second start must open nothing further, so nextStarted gives null.
        start(MainActivity.class, null);
        assertNull(nextStarted());
    }

    @Test
    public void showsTheDaysMatchesByState() throws IOException {
        MainActivity main = open();
        assertShows(main, day(0), "اليوم", null);
        // onDateSet takes a zero-based month, as the picker reports it, so 2000, 0, 1 is the first
        // of January and the header must read 01/01/2000.
        load(main, () -> main.onDateSet(null, 2000, 0, 1));
        assertShows(main, "01/01/2000", "السبت", null);
    }

    @Test
    public void changesTheDate() throws IOException {
        MainActivity main = open();
        View container = main.findViewById(R.id.container_main);
        // The expected days show the direction: the left arrow moves one day on and the right
        // arrow one day back, while a swipe from x 100 to 400 moves on and the reverse moves back.
        load(main, () -> main.findViewById(R.id.imgview_left_main).performClick());
        assertShows(main, day(1), "الغد", null);
        load(main, () -> swipe(container, 100, 400));
        // Two days away no day word is expected, so null skips the title check.
        assertShows(main, day(2), null, null);
        ArrayList<View> today = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(today, "اليوم", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings, so the section title holding the same word is
        // found too; keeping only a Button leaves the today button.
        load(main, () -> today.stream().filter(v -> v instanceof Button).findFirst().get().performClick());
        assertShows(main, day(0), "اليوم", null);
        load(main, () -> main.findViewById(R.id.imgview_right_main).performClick());
        assertShows(main, day(-1), "الامس", null);
        load(main, () -> swipe(container, 400, 100));
        assertShows(main, day(-2), null, null);
    }

    @Test
    public void takesTheLinkFromTheDatabaseWhenNoneIsStored() throws IOException {
        // The temp file holds a database tree with only public_links.api_url; the property names
        // it as the database to read, and clearing the stored link makes the app take the link
        // from there and store it.
        File tree = File.createTempFile("database", ".json");
        Files.write(tree.toPath(), ("{\"public_links\":{\"api_url\":\"" + server.link() + "\"}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", tree.getPath());
        SharedPreferensessClass.setLink("");
        try {
            assertShows(open(), day(0), "اليوم", null);
            assertEquals(server.link(), SharedPreferensessClass.getLink());
        } finally {
            // The property is cleared in finally so later tests do not read this temp tree.
            System.clearProperty("firebase.database.file");
        }
    }

    @Test
    public void hidesUnfollowedLeagues() throws IOException {
        // Only the league name matters here: assertShows drops every match whose live_dep equals
        // it from the expected sections.
        DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(0, "الدوري الإسباني"));
        assertShows(open(), day(0), "اليوم", "الدوري الإسباني");
    }

    @Test
    public void showsTheAdEveryTwentiethLoad() {
        MainActivity main = open();
        // After one load the counter reads 1; nineteen increments bring it to 20, the next load
        // resets it to 0 and the one after sets it to 1, so it wraps on every twentieth load.
        assertEquals(1, SharedPreferensessClass.getAdsTimes());
        for (int i = 1; i < 20; i++) {
            SharedPreferensessClass.IncreaseAdsTimes();
        }
        load(main, () -> main.findViewById(R.id.imgview_left_main).performClick());
        assertEquals(0, SharedPreferensessClass.getAdsTimes());
        load(main, () -> main.findViewById(R.id.imgview_left_main).performClick());
        assertEquals(1, SharedPreferensessClass.getAdsTimes());
    }

    @Test
    public void reportsAFailedSignInAndRetriesOnPull() throws Exception {
        // With sign-in failing, the first load ends with the progress view hidden and the error
        // toast shown.
        failSignIn();
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("خطأ في جلب البيانات"));
        goOnline();
        // After goOnline the refresh listener alone must load the day, with no restart of the
        // screen.
        load(main, () -> pull(main.findViewById(R.id.swip)));
        assertShows(main, day(0), "اليوم", null);
    }

    @Test
    public void reportsAMatchWithoutStatus() throws IOException {
        // An item with live_dep but no live_stu makes the screen show the error toast instead of
        // its lists; this server is shut down at the end.
        MockWebServer other = answering(new MockResponse().setBody("{\"items\":[{\"live_dep\":\"الدوري الإسباني\"}]}"));
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("خطأ في جلب البيانات"));
        other.shutdown();
    }

    /** Neither the refreshed-away rows nor the closed screen keep a live-minute timer running. */
    @Test
    public void stopsTheLiveClockWhenTheScreenCloses() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, null).setup();
        // The pull replaces the first load's adapter, so rows from both adapters had clocks; after
        // destroy, idling 61 seconds lets any minute timer run once, and a zero next-task time
        // means none posted itself again.
        load(screen.get(), null);
        load(screen.get(), () -> pull(screen.get().findViewById(R.id.swip)));
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Two live matches at minute 45: each row's clock shows it, then pauses for 19 minutes. */
    @Test
    public void pausesEachLiveClockAtHalfTime() throws Exception {
        MockWebServer other = halfTime();
        RecyclerView live = open().findViewById(R.id.recycle_now_main);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2; i++) {
            // The minute text is 45 followed by a mark; clearing it makes any redraw by a clock
            // visible later.
            assertEquals("45َ", text(live.getChildAt(i), R.id.txv_time_row_main));
            ((TextView) live.getChildAt(i).findViewById(R.id.txv_time_row_main)).setText("");
        }
        // After 61 seconds both texts are still empty, so neither clock ticked; 18 more minutes,
        // about 19 in all, bring 45 back on both rows.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("", text(live.getChildAt(0), R.id.txv_time_row_main) + text(live.getChildAt(1), R.id.txv_time_row_main));
        ShadowLooper.idleMainLooper(18, TimeUnit.MINUTES);
        assertEquals("45َ45َ", text(live.getChildAt(0), R.id.txv_time_row_main) + text(live.getChildAt(1), R.id.txv_time_row_main));
        other.shutdown();
    }

    /** A row in its half-time pause lets the screen go once the screen closes. */
    @Test
    public void endsTheHalfTimePauseWhenTheScreenCloses() throws Exception {
        MockWebServer other = halfTime();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, null).setup();
        load(screen.get(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("45َ", text(screen.get().findViewById(R.id.recycle_now_main), R.id.txv_time_row_main));
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // Besides the empty queue, the adapter's static runnables timerRunnable and
        // timerRunnable20 are read by reflection and must both be null after destroy.
        for (String name : new String[]{"timerRunnable", "timerRunnable20"}) {
            Field field = mainCurrentMatchsadapter.class.getDeclaredField(name);
            field.setAccessible(true);
            assertNull(field.get(null));
        }
        other.shutdown();
    }

    /** Points the app at a server whose every answer is two live matches that kicked off 45 minutes ago. */
    private static MockWebServer halfTime() throws Exception {
        // If more than 40 seconds of the current minute are gone, it sleeps to the next minute, so
        // the kick-off computed below is still exactly 45 minutes back while the screen loads; at
        // 50 seconds past, it sleeps 10 seconds.
        if (System.currentTimeMillis() % 60000 > 40000) {
            Thread.sleep(60000 - System.currentTimeMillis() % 60000);
        }
        // Quoted parts of the pattern are literal JSON text, so one format call writes all four
        // kick-off fields; hh with a gives a 12-hour hour with AM or PM under Locale.US, in UTC.
        SimpleDateFormat kickOff = new SimpleDateFormat("'\"live_date\":\"'dd/MM/yyyy'\",\"live_h\":\"'hh'\",\"live_m\":\"'mm'\",\"live_pam\":\"'a'\"'", Locale.US);
        kickOff.setTimeZone(TimeZone.getTimeZone("UTC"));
        String match = "{\"live_stu\":\"2\",\"live_dep\":\"x\",\"live_re1\":\"0\",\"live_re2\":\"1\",\"live_pe1\":\"0\",\"live_pe2\":\"0\","
                + kickOff.format(System.currentTimeMillis() / 60000 * 60000 - 45 * 60000) + "}";
        // Both items are the same match, so two rows each run their own clock.
        return answering(new MockResponse().setBody("{\"items\":[" + match + "," + match + "]}"));
    }

    static MainActivity open() {
        MainActivity main = start(MainActivity.class, null);
        load(main, null);
        return main;
    }

    /** Runs the action (none: the start's own load) and waits until the new date's lists are in. */
    static void load(MainActivity main, Runnable action) {
        RecyclerView live = main.findViewById(R.id.recycle_now_main);
        // The adapter before the action is kept so the wait can see it replaced; with no action,
        // before is null and the wait ends once the first adapter is set.
        RecyclerView.Adapter<?> before = action == null ? null : live.getAdapter();
        if (action != null) {
            action.run();
        }
        waitFor(() -> live.getAdapter() != before);
        // The short idle runs work posted on the main looper by the new lists before rows are
        // read.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** The sections show the stand-in's matches of the date by state, less those of the hidden league. */
    private static void assertShows(MainActivity main, String date, String day, String hidden) throws IOException {
        assertEquals(date, text(main, R.id.txv_date_main));
        if (day != null) {
            assertEquals("مباريات " + day, text(main, R.id.txv_today_matches_main));
        }
        // Each section pairs a list with its label; index i takes matches with live_stu 2 - i, so
        // 2 is live, 1 coming and 0 finished, and i = 1 expects the live_team1 of every coming
        // match outside the hidden league, in server order.
        int[][] sections = {{R.id.recycle_now_main, R.id.current_label}, {R.id.recycle_next_main, R.id.next_label},
                {R.id.recycle_done_main, R.id.done_label}};
        boolean none = true;
        for (int i = 0; i < 3; i++) {
            List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
            for (JsonElement e : serverMatches(date)) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("live_stu").getAsInt() == 2 - i && !m.get("live_dep").getAsString().equals(hidden)) {
                    expected.add(m.get("live_team1").getAsString());
                }
            }
            RecyclerView list = main.findViewById(sections[i][0]);
            for (int j = 0; j < list.getChildCount(); j++) {
                shown.add(text(list.getChildAt(j), R.id.txv_team1_row_main));
            }
            assertEquals(expected, shown);
            // A label shows only when its section expects matches, and the no-data text only when
            // all three sections are empty.
            assertEquals(expected.isEmpty() ? View.GONE : View.VISIBLE, main.findViewById(sections[i][1]).getVisibility());
            none &= expected.isEmpty();
        }
        assertEquals(none ? View.VISIBLE : View.GONE, main.findViewById(R.id.txv_all_no_data).getVisibility());
    }

    static String day(int offset) {
        // Today moved by offset days in the device zone, in the header's dd/MM/yyyy form; day(-1)
        // is yesterday.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(calendar.getTime());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    /** What a pull down on the lists does once its spinner is out: it shows refreshing and calls the listener. */
    private static void pull(SwipeRefreshLayout swip) {
        try {
            // setRefreshing(true) on its own does not call the listener, so the private mListener
            // is reached by reflection and called directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swip.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swip)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // The reflection failure is rethrown unchecked so pull can run inside the Runnable
            // that load takes.
            throw new RuntimeException(e);
        }
    }

    /** A fling across the top of the view: on the first section label, which takes no touches itself. */
    private static void swipe(View view, float fromX, float toX) {
        // Down, a move halfway and up over 100 ms, all at y 5 and sharing the down time t, so the
        // view reads them as one gesture along its top edge.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 5, 0));
    }
}

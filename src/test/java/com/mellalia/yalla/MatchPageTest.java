/*
 * Checks the match page: a live match reached from the main screen with its header, info card and
 * timeline; finished and coming matches opened by id; reloads when the server's socket reports a
 * change; the half-time break on the match clock; and a recycled timeline row. openMatch starts
 * the page as a notification would, with an int live_id, and waits for its view pager, while text
 * and loaded, also used by the other test classes, read a TextView and tell a fetched image from
 * the placeholder. Every test that moves the server clock with advanceMinutes moves it back in
 * finally, so later tests see the usual schedule.
 */
package com.mellalia.yalla;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellalia.yalla.activity.MainActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.fragment.MatchInfoFragment;
import com.mellalia.yalla.model.matchObject;
import com.mellalia.yalla.utility.SharedPreferensessClass;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import sportsapi.SportsApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MatchPageTest extends AppHarness {

    @Test
    public void showsALiveMatchOpenedFromTheMainScreen() throws Exception {
        // The server clock moves two minutes on for this test only; the page's minute is then
        // expected to be from 30 to 44.
        server.advanceMinutes(2);
        try {
            // The zone is an offset in milliseconds, three hours here, so the card time must be
            // the kick-off shown in GMT+3.
            SharedPreferensessClass.setTimeZone(3 * 3600000);
            MainActivity main = start(MainActivity.class, null);
            RecyclerView live = main.findViewById(R.id.recycle_now_main);
            waitFor(() -> live.getChildCount() > 0);
            live.getChildAt(0).performClick();
            MatchProfileActivity page = start(MatchProfileActivity.class, nextStarted());
            RecyclerView timeline = page.findViewById(R.id.recycle_match_profile);
            waitFor(() -> timeline.getChildCount() > 0 && loaded(page.findViewById(R.id.imgview_team1_match_profile))
                    && loaded(page.findViewById(R.id.imgview_team2_match_profile)));
            assertEquals("ريال مدريد", text(page, R.id.txv_title_match_profile1));
            assertEquals("برشلونة", text(page, R.id.txv_title_match_profile2));
            assertEquals("1", text(page, R.id.txv_goals_team1_match_profile));
            assertEquals("1", text(page, R.id.txv_goals_team2_match_profile));
            // The minute text carries a trailing mark that is stripped before parsing.
            int minute = Integer.parseInt(text(page, R.id.txv_time_match_profile).replace("َ", ""));
            assertTrue(minute >= 30 && minute < 45);
            assertEquals("الشوط الاول", text(page, R.id.txv_time_match_current_state_profile));

            assertEquals("الدوري الإسباني", text(page, R.id.txv_champion_match_profile));
            assertEquals("خالد الحربي", text(page, R.id.txv_commint_match_profile));
            assertEquals("الملعب الكبير", text(page, R.id.txv_playground_match_profile));
            assertEquals("القناة الرياضية 1", text(page, R.id.txv_tv_match_profile));
            matchObject match = page.matchInfoObject;
            SimpleDateFormat utc = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The kick-off is rebuilt from the match's own UTC fields and formatted in GMT+3 with
            // AM and PM swapped for the words the page uses; 06:30 PM in UTC is expected as 09:30
            // with the evening word, and the trailing space is part of the expected text.
            long kickOff = utc.parse(match.getLive_date() + " " + match.getLive_h() + ":" + match.getLive_m() + " " + match.getLive_pam()).getTime();
            SimpleDateFormat zone = new SimpleDateFormat("hh:mm a", Locale.US);
            zone.setTimeZone(TimeZone.getTimeZone("GMT+3"));
            assertEquals(zone.format(kickOff).replace("AM", "صباحاً").replace("PM", "مساءاً") + " (توقيت جرينتش +3) ",
                    text(page, R.id.txv_card_time_match_profile));
            // The date label wraps the match date, slashes turned to dashes, in the today word and
            // parentheses: dd/MM/yyyy becomes dd-MM-yyyy.
            assertEquals("اليوم ( " + match.getLive_date().replace("/", "-") + " )", text(page, R.id.txv_date_match_profile));
            // Timeline row 1 holds a goal and row 3 a comment, each in its own text view.
            assertEquals("هدف لريال مدريد", text(timeline.getChildAt(1), R.id.txv_goal_timeline_right_text));
            assertEquals("فرصة خطيرة لبرشلونة", text(timeline.getChildAt(3), R.id.txv_timeline_comment));
        } finally {
            server.advanceMinutes(-2);
        }
    }

    @Test
    public void showsAFinishedOrComingMatchOpenedByItsId() {
        MatchProfileActivity done = openMatch(108);
        RecyclerView timeline = done.findViewById(R.id.recycle_match_profile);
        waitFor(() -> timeline.getChildCount() > 0);
        assertEquals("ليفربول", text(done, R.id.txv_title_match_profile2));
        // Each side shows its goals with the second number in parentheses, on opposite sides for
        // the two teams: 1(4) against (3)1.
        assertEquals("1(4)", text(done, R.id.txv_goals_team1_match_profile));
        assertEquals("(3)1", text(done, R.id.txv_goals_team2_match_profile));
        assertEquals(View.VISIBLE, done.findViewById(R.id.txv_done).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.txv_time_match_current_state_profile).getVisibility());
        // The finished match has nine timeline rows, with row 3 showing the half-time frame.
        assertEquals(9, timeline.getChildCount());
        assertEquals(View.VISIBLE, timeline.getChildAt(3).findViewById(R.id.fram_timeline_half_time).getVisibility());

        MatchProfileActivity coming = openMatch(105);
        // The countdown starting 00:01: shows match 105 kicks off in one to two minutes; a coming
        // match hides the score and shows its time in both time views.
        waitFor(() -> text(coming, R.id.txv_remine_match_profile).startsWith("00:01:"));
        assertEquals(View.GONE, coming.findViewById(R.id.txv_goals_team1_match_profile).getVisibility());
        assertEquals(View.VISIBLE, coming.findViewById(R.id.txv_time_match_profile2).getVisibility());
        assertEquals(text(coming, R.id.txv_time_match_profile), text(coming, R.id.txv_time_match_profile2));
    }

    @Test
    public void reloadsALiveMatchWhenTheServerSaysItChanged() throws Exception {
        // Socket subscriptions present before opening are noted, so the page's own is the new key
        // whose first value is the match id 104.
        Set<Object> before = new HashSet<>(subscribers().keySet());
        MatchProfileActivity page = openMatch(104);
        RecyclerView timeline = page.findViewById(R.id.recycle_match_profile);
        waitFor(() -> timeline.getChildCount() > 0 && subscribers().entrySet().stream()
                .anyMatch(e -> !before.contains(e.getKey()) && ((String[]) e.getValue())[0].equals("104")));
        // socket keeps only the keys this page added.
        Set<Object> socket = new HashSet<>(subscribers().keySet());
        socket.removeAll(before);
        // Thirty server minutes on, the page must reload on its own until its last timeline row is
        // the new goal and the score reads 2 to 1.
        server.advanceMinutes(30);
        try {
            waitFor(() -> text(timeline.getChildAt(timeline.getChildCount() - 1), R.id.txv_goal_timeline_right_text).equals("هدف ثان لريال مدريد"));
            assertEquals("2", text(page, R.id.txv_goals_team1_match_profile));
            assertEquals("1", text(page, R.id.txv_goals_team2_match_profile));

            // Once the match is over, its socket is closed.
            server.advanceMinutes(50);
            // Fifty more minutes end the match; each advance is undone in its own finally, the
            // inner one first, so the clock returns to where it was.
            try {
                waitFor(() -> page.findViewById(R.id.txv_done).getVisibility() == View.VISIBLE
                        && Collections.disjoint(subscribers().keySet(), socket));
            } finally {
                server.advanceMinutes(-50);
            }
        } finally {
            server.advanceMinutes(-30);
        }
    }

    @Test
    public void showsTheScoreWhenAComingMatchHasStarted() throws Exception {
        // A page opened with a copy of the match from before kick-off, refreshed with it live.
        JsonObject cached = null;
        // Match 104 is taken from today's server list, kickOff(now)[0] being today's date in UTC,
        // then marked coming with live_stu 1 and passed as match_data JSON; the page must then
        // show both scores from the live refresh.
        for (JsonElement m : serverMatches(kickOff(System.currentTimeMillis())[0])) {
            if (m.getAsJsonObject().get("live_id").getAsInt() == 104) cached = m.getAsJsonObject();
        }
        cached.addProperty("live_stu", "1");
        MatchProfileActivity page = start(MatchProfileActivity.class, new Intent().putExtra("match_data", cached.toString()));
        waitFor(() -> page.findViewById(R.id.txv_goals_team1_match_profile).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.txv_goals_team2_match_profile).getVisibility() == View.VISIBLE);

        // A page opened before kick-off whose details are loaded again after it.
        MatchProfileActivity coming = openMatch(105);
        waitFor(() -> text(coming, R.id.txv_remine_match_profile).startsWith("00:01:"));
        // Ninety-one minutes on, match 105 has started; the wait for a null view shows tab 3 made
        // the pager drop the info fragment's view, and going back to tab 0 rebuilds it and loads
        // the details again, now with a score of 0.
        server.advanceMinutes(91);
        try {
            coming.mViewPager.setCurrentItem(3, false);
            waitFor(() -> coming.getSupportFragmentManager().findFragmentByTag(INFO).getView() == null);
            coming.mViewPager.setCurrentItem(0, false);
            waitFor(() -> coming.findViewById(R.id.txv_goals_team1_match_profile).getVisibility() == View.VISIBLE);
            assertEquals("0", text(coming, R.id.txv_goals_team1_match_profile));
        } finally {
            server.advanceMinutes(-91);
        }
    }

    @Test
    public void saysSoWhenSignInFails() {
        failSignIn();
        MatchProfileActivity page = start(MatchProfileActivity.class, new Intent().putExtra("live_id", 104));
        waitFor(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("خطأ في جلب البيانات"));
    }

    @Test
    public void theHalfTimeBreakHoldsTheMatchClockTwentyMinutes() throws Exception {
        // A live match that kicked off 45 minutes ago (in a minute that lasts while the page opens),
        // with an id the socket's server does not know, so no reload comes.
        if (System.currentTimeMillis() % 60000 > 45000) {
            Thread.sleep(60000 - System.currentTimeMillis() % 60000);
        }
        // Now rounded down to the minute, less 45 minutes: at 12:47:10 this is 12:02:00.
        long kickOff = System.currentTimeMillis() / 60000 * 60000 - 45 * 60000;
        // Id 999 gets live_stu 2, one timeline event and the computed kick-off fields, filled in
        // by String.format from kickOff.
        MockWebServer other = answering(new MockResponse().setBody(String.format("{\"items\":[{\"live_id\":999,\"live_date\":\"%s\","
                + "\"live_h\":\"%s\",\"live_m\":\"%s\",\"live_pam\":\"%s\",\"live_stu\":\"2\",\"live_re1\":\"0\",\"live_re2\":\"0\","
                + "\"live_pe1\":\"0\",\"live_pe2\":\"0\",\"live_stad\":\"1\",\"timeline\":[{\"id\":1,\"type\":2,\"text\":\"a\",\"time\":10}]}]}",
                (Object[]) kickOff(kickOff))));
        try {
            MatchProfileActivity page = openMatch(999);
            RecyclerView timeline = page.findViewById(R.id.recycle_match_profile);
            waitFor(() -> timeline.getChildCount() > 0 && "استراحة".equals(text(page, R.id.txv_time_match_current_state_profile)));
            assertEquals("45َ", text(page, R.id.txv_time_match_profile));

            // The wall clock the app reads moves on by the break's 20 minutes.
            MatchInfoFragment info = (MatchInfoFragment) page.getSupportFragmentManager().findFragmentByTag(INFO);
            // The fragment's kick-off fields move 20 minutes earlier, so the next minute the page
            // works out is 65.
            String[] later = kickOff(kickOff - 20 * 60000);
            info.matchInfoObject.setLive_date(later[0]);
            info.matchInfoObject.setLive_h(later[1]);
            info.matchInfoObject.setLive_m(later[2]);
            info.matchInfoObject.setLive_pam(later[3]);
            // Eighteen minutes of looper time keep 45 and the break label; one more, 19 in all,
            // ends the break and shows 65 with the second-half label.
            ShadowLooper.idleMainLooper(18, TimeUnit.MINUTES);
            assertEquals("45َ", text(page, R.id.txv_time_match_profile));
            assertEquals("استراحة", text(page, R.id.txv_time_match_current_state_profile));

            ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
            assertEquals("65َ", text(page, R.id.txv_time_match_profile));
            assertEquals("الشوط الثاني", text(page, R.id.txv_time_match_current_state_profile));
            // Runnables posted to a Handler carry what 0, so hasMessages(0) false means nothing is
            // left queued on the break timer.
            Field breakTimer = MatchInfoFragment.class.getDeclaredField("timerHandler20");
            breakTimer.setAccessible(true);
            assertFalse(((Handler) breakTimer.get(info)).hasMessages(0));
        } finally {
            other.shutdown();
        }
    }

    @Test
    public void aTimelineRowReusedForAnotherEventOpensNoGoalComment() {
        MatchProfileActivity page = openMatch(104);
        RecyclerView timeline = page.findViewById(R.id.recycle_match_profile);
        waitFor(() -> timeline.getChildCount() > 3);
        // The goal row's holder bound again for the comment row, as when it is recycled.
        RecyclerView.ViewHolder goal = timeline.findViewHolderForAdapterPosition(1);
        timeline.getAdapter().bindViewHolder(goal, 3);
        assertFalse(goal.itemView.performClick());
    }

    /**
     * FragmentPagerAdapter tags its pages android:switcher:, the pager id and the position, so
     * this finds the info fragment on page 0 of container_vi.
     */
    private static final String INFO = "android:switcher:" + R.id.container_vi + ":0";

    /** A time as a match's live_date, live_h, live_m and live_pam. */
    private static String[] kickOff(long time) {
        // The pattern's hh mm a give a two-digit 12-hour hour, minutes and AM or PM; splitting on
        // spaces gives date, hour, minute and AM or PM in that order.
        SimpleDateFormat utc = new SimpleDateFormat("dd/MM/yyyy hh mm a", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(time).split(" ");
    }

    /** A match page opened as a notification does, by its int live_id. */
    static MatchProfileActivity openMatch(int liveId) {
        MatchProfileActivity page = start(MatchProfileActivity.class, new Intent().putExtra("live_id", liveId));
        // A set viewPag is taken as the sign that the match has loaded.
        waitFor(() -> page.viewPag != null);
        return page;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean loaded(ImageView image) {
        // Only a BitmapDrawable counts, and only if its bitmap was not created from the
        // placeholder resource, which Robolectric's shadow records.
        return image.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.ic_placeholder;
    }

    /**
     * Copies the server's private subscribers map while synchronized on the server object, so
     * waits can test it without touching the live map.
     */
    private static Map<?, ?> subscribers() {
        try {
            Field field = SportsApiServer.class.getDeclaredField("subscribers");
            field.setAccessible(true);
            synchronized (server) {
                return new HashMap<>((Map<?, ?>) field.get(server));
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure ends the test as an assertion error.
            throw new AssertionError(e);
        }
    }
}

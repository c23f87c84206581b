/*
 * Covers the team and league profile pages reached from match 103, following and unfollowing
 * leagues, and how these pages fail. DateBaseClass keeps the leagues that are not followed. The
 * league page's star, the following screen and the all-leagues screen all read and change it, so a
 * change in one shows in the others. After forgetStatics the expected state is the stored one. A
 * team favourite is checked both in SharedPreferensessClass and in the push token the server last
 * received. The failure tests check that spinners stop, that all leagues shows one error toast,
 * and that a page left while loading shows none.
 */
package com.mellalia.yalla;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellalia.yalla.Notification.MyFirebaseMessagingService;
import com.mellalia.yalla.activity.DepsActivity;
import com.mellalia.yalla.activity.LeagueFollowingActivity;
import com.mellalia.yalla.activity.LeagueProfileActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.activity.TeamProfileActivity;
import com.mellalia.yalla.model.LeagueObject;
import com.mellalia.yalla.utility.DateBaseClass;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TeamLeagueTest extends AppHarness {

    private static final String ENGLISH = "الدوري الإنجليزي", SPANISH = "الدوري الإسباني";

    private MatchProfileActivity match() {
        MatchProfileActivity match = start(MatchProfileActivity.class, new Intent().putExtra("live_id", 103));
        // Waits for the match data before any header is clicked.
        waitFor(() -> match.matchInfoObject != null);
        return match;
    }

    private static boolean followed(String league) {
        // Obtains the instance before the static isFollowleague lookup runs.
        DateBaseClass.getInstance();
        return DateBaseClass.isFollowleague(new LeagueObject(0, league));
    }

    private static RecyclerView list(View page, int id) {
        RecyclerView list = page.findViewById(id);
        // The adapter is set once data arrives, so callers wait for it before counting rows.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void teamPageFromMatchHeader() {
        // The service is set up before the team is favourited, since the favourite request below
        // must carry the stored push token.
        Robolectric.setupService(MyFirebaseMessagingService.class);
        match().findViewById(R.id.imgview_team1_match_profile).performClick();
        Intent intent = nextStarted();
        // The first team's image opens team 5.
        assertEquals(5, intent.getIntExtra("team_id", 0));
        TeamProfileActivity team = start(TeamProfileActivity.class, intent);
        View matches = page(team, R.id.container_vi, 0);
        RecyclerView coming = list(matches, R.id.recycle_next_main);
        assertEquals("مانشستر سيتي", ((TextView) team.findViewById(R.id.txv_team_name)).getText().toString());
        assertEquals("إنجلترا", ((TextView) team.findViewById(R.id.txv_country_team_profile)).getText().toString());
        // Team 5 has two coming matches, one finished match and no current one, so the current
        // label is hidden.
        assertEquals(2, coming.getAdapter().getItemCount());
        assertEquals(1, list(matches, R.id.recycle_done_main).getAdapter().getItemCount());
        assertEquals(View.GONE, matches.findViewById(R.id.current_label).getVisibility());
        assertEquals(1, list(page(team, R.id.container_vi, 1), R.id.recycle).getAdapter().getItemCount());

        ShineButton star = team.findViewById(R.id.imgview_favourite_row_favourite);
        assertFalse(star.isChecked());
        star.performClick();
        waitFor(star::isChecked);
        // Checking the star saves team 5 as a favourite and sends the stored push token, which
        // begins with push-.
        assertTrue(SharedPreferensessClass.checkFavoriteTeam("5"));
        assertEquals(SharedPreferensessClass.getNotificationToken(), server.lastFcmToken());
        assertTrue(server.lastFcmToken().startsWith("push-"));
        // Unchecking the star removes the favourite again.
        star.performClick();
        waitFor(() -> !star.isChecked());
        assertFalse(SharedPreferensessClass.checkFavoriteTeam("5"));
    }

    @Test
    public void leaguePageFromMatchDetails() {
        View details = page(match(), R.id.container_vi, 0);
        // Waits until the league name is shown before tapping it.
        waitFor(() -> ((TextView) details.findViewById(R.id.txv_champion_match_profile)).getText().length() > 0);
        details.findViewById(R.id.leagueProfile).performClick();
        LeagueProfileActivity league = start(LeagueProfileActivity.class, nextStarted());
        View matches = page(league, R.id.container_vi, 0);
        assertEquals(1, list(matches, R.id.recycle_next_main).getAdapter().getItemCount());
        assertEquals(2, list(matches, R.id.recycle_done_main).getAdapter().getItemCount());
        assertEquals(View.GONE, matches.findViewById(R.id.current_label).getVisibility());
        assertEquals(ENGLISH, league.txv_league_name.getText().toString());
        assertEquals("English League", league.txvCountryLeagueProfile.getText().toString());
        assertEquals(2, list(page(league, R.id.container_vi, 1), R.id.recycle).getAdapter().getItemCount());

        ShineButton star = league.imgviewFavouriteRowFavourite;
        // The English league starts out followed.
        assertTrue(star.isChecked());
        star.performClick();
        // The star flips at once, before the snackbar appears.
        assertFalse(star.isChecked());
        View root = league.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.snackbar_action) != null);
        // The snackbar's action opens the followed-leagues settings, which now list this league as
        // not followed.
        assertEquals("تم تنفيذ طلبك. يمكنك التحكم بعرض البطولات من خلال الاعدادات", ((TextView) root.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("الاعدادات", ((TextView) root.findViewById(R.id.snackbar_action)).getText().toString());
        root.findViewById(R.id.snackbar_action).performClick();
        LeagueFollowingActivity following = start(LeagueFollowingActivity.class, nextStarted());
        RecyclerView unfollowed = following.findViewById(R.id.recycle);
        assertEquals(1, unfollowed.getAdapter().getItemCount());
        assertEquals(ENGLISH, ((TextView) row(unfollowed, 0).findViewById(R.id.textView6)).getText().toString());

        // Tapping the star again follows the league back.
        star.performClick();
        assertTrue(followed(ENGLISH));
    }

    @Test
    public void leagueFollowingAndAllLeagues() {
        // Two leagues are marked as not followed before the screen opens.
        DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(1, SPANISH));
        DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(2, ENGLISH));
        LeagueFollowingActivity following = start(LeagueFollowingActivity.class, null);
        RecyclerView unfollowed = following.findViewById(R.id.recycle);
        assertEquals(2, unfollowed.getAdapter().getItemCount());
        // The search box is a static field of the activity, and typing into it narrows the list to
        // one row.
        LeagueFollowingActivity.edtSearchLeague.setText("الإنجليزي");
        assertEquals(1, unfollowed.getAdapter().getItemCount());
        // Tapping a row follows that league again, so it leaves the filtered list and the list is
        // empty.
        row(unfollowed, 0).performClick();
        assertEquals(0, unfollowed.getAdapter().getItemCount());
        // Clearing the filter leaves only the Spanish league.
        LeagueFollowingActivity.edtSearchLeague.setText("");
        assertEquals(SPANISH, ((TextView) row(unfollowed, 0).findViewById(R.id.textView6)).getText().toString());
        assertTrue(followed(ENGLISH));

        withText(following.getWindow().getDecorView(), "كل البطولات").performClick();
        DepsActivity deps = start(DepsActivity.class, nextStarted());
        RecyclerView all = list(deps.getWindow().getDecorView(), R.id.recycle);
        // All four leagues are listed, and the followed ones have a checked star.
        assertEquals(4, all.getAdapter().getItemCount());
        ShineButton spanish = row(all, 0).findViewById(R.id.imgview_favourite_row_favourite);
        ShineButton english = row(all, 1).findViewById(R.id.imgview_favourite_row_favourite);
        assertFalse(spanish.isChecked());
        assertTrue(english.isChecked());
        // Each star toggles the follow state in the shared store, in both directions.
        spanish.performClick();
        english.performClick();
        assertTrue(spanish.isChecked());
        assertFalse(english.isChecked());
        assertTrue(followed(SPANISH));
        assertFalse(followed(ENGLISH));
        // The same kind of filtering works on the all-leagues screen.
        DepsActivity.edtSearchLeague.setText("كأس");
        assertEquals(1, all.getAdapter().getItemCount());
    }

    @Test
    public void leagueFollowStaysAcrossRestart() throws Exception {
        DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(2, ENGLISH));
        // Marking the same league twice must not get in the way later: one addFollowLeague is
        // expected to undo both.
        DateBaseClass.getInstance().addNotFollowLeague(new LeagueObject(2, ENGLISH));
        // forgetStatics is called between reads, and the state is expected back as it was stored.
        forgetStatics();
        assertFalse(followed(ENGLISH));
        // A league never marked stays followed.
        assertTrue(followed(SPANISH));
        DateBaseClass.getInstance().addFollowLeague(new LeagueObject(2, ENGLISH));
        forgetStatics();
        assertTrue(followed(ENGLISH));
    }

    private static Intent league() {
        return new Intent().putExtra("league_id", 103).putExtra("league_name", ENGLISH);
    }

    @Test
    public void pagesReportAFailedSignIn() {
        // With sign-in failing, the team and league pages must still hide their spinners.
        failSignIn();
        TeamProfileActivity team = start(TeamProfileActivity.class, new Intent().putExtra("team_id", 5));
        View teamProgress = page(team, R.id.container_vi, 0).findViewById(R.id.progress);
        waitFor(() -> teamProgress.getVisibility() == View.GONE);
        View leagueProgress = page(start(LeagueProfileActivity.class, league()), R.id.container_vi, 0).findViewById(R.id.progress);
        waitFor(() -> leagueProgress.getVisibility() == View.GONE);
        // The all-leagues screen then shows one generic error toast.
        ShadowToast.reset();
        start(DepsActivity.class, null);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("خطأ في جلب البيانات", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Recreates the matches page's view, then the user leaves the screen before its URL is ready:
     * no error is shown for the page left behind.
     */
    private static void leaveBeforeTheUrlIsReady(Class<? extends FragmentActivity> type, Intent intent) {
        ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type, intent).setup();
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds page 0.
        Fragment matches = fragments.findFragmentByTag("android:switcher:" + R.id.container_vi + ":0");
        // Detaching and reattaching the page recreates its view.
        fragments.beginTransaction().detach(matches).commitNow();
        fragments.beginTransaction().attach(matches).commitNow();
        ShadowToast.reset();
        // The teardown is posted, so it runs during the idle below, after whatever the reattach
        // queued.
        new Handler(Looper.getMainLooper()).post(() -> screen.pause().stop().destroy());
        ShadowLooper.idleMainLooper();
        // No error toast may come from the destroyed screen.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void pagesLeftBeforeTheirUrlIsReady() {
        leaveBeforeTheUrlIsReady(TeamProfileActivity.class, new Intent().putExtra("team_id", 5));
        leaveBeforeTheUrlIsReady(LeagueProfileActivity.class, league());
    }

    /** Opens all leagues and returns it once its load has ended in the error toast. */
    private static DepsActivity failedDeps() {
        ShadowToast.reset();
        DepsActivity deps = start(DepsActivity.class, null);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // The spinner must be hidden once the toast is shown.
        assertEquals(View.GONE, deps.findViewById(R.id.progress).getVisibility());
        return deps;
    }

    @Test
    public void allLeaguesEndAFailedLoad() throws Exception {
        // An empty object is a successful answer that has no league list.
        MockWebServer noList = answering(new MockResponse().setBody("{}"));
        DepsActivity deps = failedDeps();
        DepsActivity.edtSearchLeague.setText("كأس");
        // Filtering when nothing was loaded gives an empty list rather than an error.
        assertEquals(0, ((RecyclerView) deps.findViewById(R.id.recycle)).getAdapter().getItemCount());
        noList.shutdown();
        // A 500 comes next and then a refused connection; each must end the same way.
        MockWebServer error = answering(new MockResponse().setResponseCode(500));
        failedDeps();
        error.shutdown();
        pointAtClosedPort();
        failedDeps();
    }
}

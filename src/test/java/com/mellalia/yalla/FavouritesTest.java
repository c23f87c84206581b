/*
 * UI tests for the favourite-teams flows: FavouriteActivity's three tabs and search box, the star
 * on each row, the national-teams list in CountryFollowActivity and the star on
 * TeamProfileActivity. Each star tap sends a request and the star shows the result only when the
 * answer returns, so tests wait on the star's state, its visibility or the app client's running
 * call count. Failure cases point the link at a MockWebServer answering 500 or at a closed port,
 * or go offline or sign out, and then check that the star keeps its state and a toast appears.
 */
package com.mellalia.yalla;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellalia.yalla.activity.CountryFollowActivity;
import com.mellalia.yalla.activity.FavouriteActivity;
import com.mellalia.yalla.activity.TeamProfileActivity;
import com.mellalia.yalla.fragment.FavouriteAllFragment;
import com.mellalia.yalla.fragment.FavouriteFavouriteFragment;
import com.mellalia.yalla.network.Common;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavouritesTest extends AppHarness {

    /**
     * Selects the tab and returns its list only once the list has an adapter.
     */
    private static RecyclerView tab(FavouriteActivity favourites, int position) {
        ((TabLayout) favourites.findViewById(R.id.tabs)).getTabAt(position).select();
        RecyclerView list = page(favourites, R.id.container_vi, position).findViewById(R.id.recycle_favourite);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static ShineButton star(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.imgview_favourite_row_favourite);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txv_team_row_favourite)).getText().toString();
    }

    /**
     * Each call opens a new FavouriteActivity, which is ready once its TabLayout has three tabs.
     */
    private FavouriteActivity favourites() {
        FavouriteActivity favourites = start(FavouriteActivity.class, null);
        waitFor(() -> ((TabLayout) favourites.findViewById(R.id.tabs)).getTabCount() == 3);
        return favourites;
    }

    @Test
    public void favouriteTabsSearchAndStar() {
        FavouriteActivity favourites = favourites();
        TabLayout tabs = favourites.findViewById(R.id.tabs);
        assertEquals("أفضل الفرق", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // With no favourite stored yet, page 0 shows its no-data view.
        assertEquals(View.VISIBLE, page(favourites, R.id.container_vi, 0).findViewById(R.id.txv_all_no_data).getVisibility());
        // The local server gives 4 teams on tab 1 and 10 on tab 2.
        assertEquals(4, tab(favourites, 1).getAdapter().getItemCount());
        RecyclerView all = tab(favourites, 2);
        assertEquals(10, FavouriteAllFragment.favouriteadapter.getItemCount());
        // The search field and adapter are static fields of the fragment; the filter applies
        // without running the looper, and here it leaves 2 rows.
        FavouriteAllFragment.edtSearchFavourite.setText("مدريد");
        assertEquals(2, FavouriteAllFragment.favouriteadapter.getItemCount());
        assertEquals("أتلتيكو مدريد", name(all, 1));
        // Clearing the search brings back all 10 rows before the taps by position below.
        FavouriteAllFragment.edtSearchFavourite.setText("");

        // Row 2 of the full list is team 3, as the favourite check and the team_id extra below
        // confirm.
        star(all, 2).performClick();
        // The star is checked only after the server accepts the request.
        waitFor(() -> star(all, 2).isChecked());
        assertTrue(SharedPreferensessClass.checkFavoriteTeam("3"));
        row(all, 2).findViewById(R.id.imgview_team_row_favourite).performClick();
        Intent team = nextStarted();
        assertEquals(TeamProfileActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(3, team.getIntExtra("team_id", 0));

        // A new FavouriteActivity reads the stored favourites, so its first tab now holds the team
        // starred above.
        RecyclerView mine = tab(favourites(), 0);
        assertEquals("أتلتيكو مدريد", name(mine, 0));
        star(mine, 0).performClick();
        // Unstarring on the favourites tab removes the row itself, so the list empties.
        waitFor(() -> mine.getAdapter().getItemCount() == 0);
        assertFalse(SharedPreferensessClass.checkFavoriteTeam("3"));
    }

    /** Waits until the row has its star back with no request running, then runs what is posted. */
    private static void settle(RecyclerView list, int position) {
        waitFor(() -> star(list, position).getVisibility() == View.VISIBLE && Common.okHttpClient.dispatcher().runningCallsCount() == 0);
        // Runs whatever was posted when the answer arrived, so the caller sees the star's final
        // state.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void nationalTeamsFromFavourites() {
        withText(favourites().getWindow().getDecorView(), "المنتخبات").performClick();
        // Starts the national-teams screen with the intent the tap recorded, extras included.
        RecyclerView list = start(CountryFollowActivity.class, nextStarted()).findViewById(R.id.recycle);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        // A star tap followed at once by a row tap; after both settle, the star must still be
        // checked.
        star(list, 2).performClick();
        row(list, 2).performClick();
        settle(list, 2);
        assertTrue(star(list, 2).isChecked());
        // Row 0 is team 7 and row 1 is team 8, as the checks below show.
        assertEquals("المغرب", name(list, 0));
        star(list, 0).performClick();
        waitFor(() -> star(list, 0).isChecked());
        assertTrue(SharedPreferensessClass.checkFavoriteTeam("7"));
        row(list, 1).findViewById(R.id.imgview_team_row_favourite).performClick();
        assertEquals(8, nextStarted().getIntExtra("team_id", 0));
    }

    /**
     * Answers 500 to every request; it is created in favouriteFlipsOnlyWhenTheServerAgrees and
     * used through tapRefused.
     */
    private MockWebServer failing;

    /** Taps with the link on a server answering 500, and returns once the app has had the answer. */
    private void tapRefused(View star) {
        // The count taken before the tap lets the wait know this tap's request reached the server.
        int sent = failing.getRequestCount();
        SharedPreferensessClass.setLink(failing.url("/api/").toString());
        star.performClick();
        waitFor(() -> failing.getRequestCount() > sent && Common.okHttpClient.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        // Points the link back at the shared server so later taps succeed.
        SharedPreferensessClass.setLink(server.link());
    }

    private void refused(RecyclerView list, int position) {
        // The star's state before the refused tap must survive it, and the star must be shown
        // again.
        boolean checked = star(list, position).isChecked();
        tapRefused(star(list, position));
        assertEquals(checked, star(list, position).isChecked());
        assertEquals(View.VISIBLE, star(list, position).getVisibility());
    }

    @Test
    public void favouriteFlipsOnlyWhenTheServerAgrees() throws Exception {
        failing = new MockWebServer();
        QueueDispatcher refuse = new QueueDispatcher();
        // With fail-fast set and nothing queued, the QueueDispatcher gives this 500 to every
        // request.
        refuse.setFailFast(new MockResponse().setResponseCode(500));
        failing.setDispatcher(refuse);
        failing.start();
        TeamProfileActivity team = start(TeamProfileActivity.class, new Intent().putExtra("team_id", 1));
        ShineButton teamStar = team.imgviewFavouriteRowFavourite;
        // The test waits until the team star is shown before tapping it.
        waitFor(() -> teamStar.getVisibility() == View.VISIBLE);
        tapRefused(teamStar);
        assertFalse(teamStar.isChecked());
        assertFalse(SharedPreferensessClass.checkFavoriteTeam("1"));
        // The same tap against the working server checks the star, making team 1 the only
        // favourite.
        teamStar.performClick();
        waitFor(teamStar::isChecked);

        FavouriteActivity favourites = favourites();
        refused(tab(favourites, 0), 0);
        refused(tab(favourites, 1), 0);
        refused(tab(favourites, 2), 1);
        // None of the refused taps added or removed a favourite, so the one from the profile
        // remains.
        assertEquals(1, favourites.isFaveArray.size());
        assertTrue(SharedPreferensessClass.checkFavoriteTeam("1"));
        assertFalse(SharedPreferensessClass.checkFavoriteTeam("2"));
        RecyclerView national = start(CountryFollowActivity.class, null).findViewById(R.id.recycle);
        waitFor(() -> national.getAdapter() != null);
        refused(national, 0);
        // The refused national-team tap shows this error toast.
        assertEquals("خطأ في جلب البيانات", ShadowToast.getTextOfLatestToast());
        failing.shutdown();
    }

    /** Taps the first row's star with its request bound to fail; the star comes back with a toast. */
    private static void failed(RecyclerView list) {
        // Exactly one more toast must be shown after the tap.
        int toasts = ShadowToast.shownToastCount();
        star(list, 0).performClick();
        waitFor(() -> star(list, 0).getVisibility() == View.VISIBLE);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    private static void failEverywhere(FavouriteActivity favourites, RecyclerView national) {
        // Tabs 0, 1 and 2, then the national list; the first row of each gets one failing tap.
        for (int i = 0; i < 3; i++) {
            failed(tab(favourites, i));
        }
        failed(national);
    }

    @Test
    public void failedFavouriteGivesTheStarBack() {
        RecyclerView all = tab(favourites(), 2);
        // Starring first gives tab 0 a row; without it, failed would wait for a row that never
        // appears.
        star(all, 0).performClick();
        waitFor(() -> star(all, 0).isChecked());
        FavouriteActivity favourites = favourites();
        RecyclerView national = start(CountryFollowActivity.class, null).findViewById(R.id.recycle);
        waitFor(() -> national.getAdapter() != null);
        // Three failures in turn: a refused connection, no network with the working link, then no
        // signed-in user while offline.
        pointAtClosedPort();
        failEverywhere(favourites, national);
        SharedPreferensessClass.setLink(server.link());
        goOffline();
        failEverywhere(favourites, national);
        failSignIn();
        failEverywhere(favourites, national);
    }

    @Test
    public void quickTapsAndSearchOnFavourites() {
        RecyclerView all = tab(favourites(), 2);
        // A star tap and a row tap on the same row in quick order; settle waits until the request
        // has finished.
        star(all, 0).performClick();
        row(all, 0).performClick();
        settle(all, 0);
        assertTrue(star(all, 0).isChecked());
        // Rows 1 and 2 are starred too, so three favourites exist.
        for (int i = 1; i < 3; i++) {
            star(all, i).performClick();
            settle(all, i);
        }

        FavouriteActivity favourites = favourites();
        RecyclerView mine = tab(favourites, 0);
        // The filter keeps one row; unstarring it takes the favourites from 3 to 2, and with the
        // filter still on, no rows are shown.
        FavouriteFavouriteFragment.edtSearchFavourite.setText("برشلونة");
        star(mine, 0).performClick();
        waitFor(() -> favourites.isFaveArray.size() == 2);
        assertEquals(0, mine.getAdapter().getItemCount());

        FavouriteFavouriteFragment.edtSearchFavourite.setText("");
        // Quick taps on rows 0 and 1 remove the last two favourites, emptying isFaveArray.
        star(mine, 0).performClick();
        star(mine, 1).performClick();
        waitFor(() -> favourites.isFaveArray.isEmpty());
        // Team 3, starred first, is no longer stored as a favourite.
        assertFalse(SharedPreferensessClass.checkFavoriteTeam("3"));
    }
}

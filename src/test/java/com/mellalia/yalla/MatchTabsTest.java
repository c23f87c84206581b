/*
 * Covers the match page's tabs and a league page's news page: the videos tab and the full-screen
 * player in portrait and landscape, the news tab and its article view, leaving the page while
 * videos load, keeping news when the page is recreated, and the no-news view when fetching fails.
 * tab selects a tab and returns its list once it has rows; page from the base class reaches a
 * pager page's view.
 */
package com.mellalia.yalla;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mellalia.yalla.activity.LeagueProfileActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.activity.VideoFullScreenActivity;
import com.mellalia.yalla.fragment.MatchVideosFragment;
import com.mellalia.yalla.network.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.mellalia.yalla.MatchPageTest.loaded;
import static com.mellalia.yalla.MatchPageTest.openMatch;
import static com.mellalia.yalla.MatchPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MatchTabsTest extends AppHarness {

    @Test
    public void listsAMatchsVideosAndPlaysOne() {
        // Tab 1 holds the videos list and tab 2 the news list, matching the list ids waited for.
        RecyclerView videos = tab(openMatch(103), 1, R.id.recycle_videos);
        assertEquals(1, videos.getChildCount());
        assertEquals("ملخص مباراة مانشستر سيتي وليفربول", text(videos.getChildAt(0), R.id.txv_title));
        videos.getChildAt(0).performClick();
        Intent play = nextStarted();
        // The expected video link is the server link with api/ replaced by img/teal.png.
        String url = server.link().replace("api/", "img/teal.png");

        VideoFullScreenActivity portrait = start(VideoFullScreenActivity.class, play);
        waitFor(() -> loaded(portrait.findViewById(R.id.imageview_warning)));
        // In portrait the web view stays hidden and a warning with the link is shown instead.
        assertEquals(View.GONE, portrait.findViewById(R.id.imageview).getVisibility());
        assertEquals(url, text(portrait, R.id.txview_url));
        ViewGroup warning = portrait.findViewById(R.id.linear_warning);
        // The warning's last child opens the link outside the app with ACTION_VIEW and finishes
        // the player.
        warning.getChildAt(warning.getChildCount() - 1).performClick();
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse(url), outside.getData());
        assertTrue(portrait.isFinishing());

        // With landscape qualifiers a new player skips the warning and loads the link straight
        // into the WebView.
        RuntimeEnvironment.setQualifiers("+land");
        VideoFullScreenActivity landscape = start(VideoFullScreenActivity.class, play);
        assertEquals(View.GONE, landscape.findViewById(R.id.linear_warning).getVisibility());
        assertEquals(url, shadowOf((WebView) landscape.findViewById(R.id.imageview)).getLastLoadedUrl());
    }

    @Test
    public void listsAMatchsNewsAndOpensAnArticle() {
        MatchProfileActivity page = openMatch(103);
        RecyclerView news = tab(page, 2, R.id.recycle);
        assertEquals(1, news.getChildCount());
        assertEquals("مانشستر سيتي يفوز على ليفربول", text(news.getChildAt(0), R.id.txtview_name));
        news.getChildAt(0).performClick();
        // The article is a view with id cons added to the page and counts as ready once its image
        // has loaded; back removes it again.
        waitFor(() -> page.findViewById(R.id.cons) != null && loaded(page.findViewById(R.id.cons).findViewById(R.id.imgview)));
        View article = page.findViewById(R.id.cons);
        assertEquals("مانشستر سيتي يفوز على ليفربول", text(article, R.id.txtview_name));
        // The article's date must equal the one in its list row.
        assertEquals(text(news.getChildAt(0), R.id.txview_date), text(article, R.id.txtview_date));
        assertEquals("حقق مانشستر سيتي فوزا ثمينا على ليفربول بهدفين لهدف.", text(article, R.id.txtview_details).trim());
        article.findViewById(R.id.back).performClick();
        waitFor(() -> page.findViewById(R.id.cons) == null);
    }

    @Test
    public void leavingTheMatchPageWhileItsVideosLoad() throws Exception {
        FragmentManager fragments = openMatch(103).getSupportFragmentManager();
        Handler main = new Handler(Looper.getMainLooper());
        // Left once sign-in is done, before the link is set up: no error is shown.
        MatchVideosFragment videos = new MatchVideosFragment();
        fragments.beginTransaction().add(videos, null).commitNow();
        // commitNow adds the fragment at once, while the removal is posted, so it runs on the next
        // looper turn after the fragment has started loading.
        main.post(() -> fragments.beginTransaction().remove(videos).commitNow());
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowToast.showedToast("خطأ في جلب البيانات"));
        // Left once the request is out; the server answers with an error.
        MockWebServer other = answering(new MockResponse().setResponseCode(500));
        MatchVideosFragment later = new MatchVideosFragment();
        fragments.beginTransaction().add(later, null).commitNow();
        // The double post delays the removal one more turn, so the request reaches the server
        // answering 500 before the fragment is gone.
        main.post(() -> main.post(() -> fragments.beginTransaction().remove(later).commitNow()));
        // The wait ends once the server has the request and no OkHttp call is still running, and
        // the final idle runs any callbacks posted for the late error.
        waitFor(() -> other.getRequestCount() > 0 && Common.okHttpClient.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        other.shutdown();
    }

    @Test
    public void keepsAMatchsNewsWhenThePageIsRecreated() {
        // recreate destroys and rebuilds the activity as a configuration change would; the news
        // page must then show its single item again.
        ActivityController<MatchProfileActivity> match = Robolectric.buildActivity(MatchProfileActivity.class,
                new Intent().putExtra("live_id", 103)).setup();
        waitFor(() -> match.get().viewPag != null);
        tab(match.get(), 1, R.id.recycle_videos);
        match.recreate();
        RecyclerView news = page(match.get(), R.id.container_vi, 2).findViewById(R.id.recycle);
        waitFor(() -> news.getAdapter() != null);
        assertEquals(1, news.getAdapter().getItemCount());
    }

    @Test
    public void showsNoNewsWhenTheyCannotBeFetched() {
        failSignIn();
        // League 1's pager page 1 shows news; with sign-in failing it must end with the no-data
        // text shown and the progress hidden.
        View offline = page(start(LeagueProfileActivity.class, new Intent().putExtra("league_id", 1)), R.id.container_vi, 1);
        waitFor(() -> offline.findViewById(R.id.txv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.progress).getVisibility());

        goOnline();
        // Online but pointed at a closed port, the failed request must end the same way.
        pointAtClosedPort();
        View failed = page(start(LeagueProfileActivity.class, new Intent().putExtra("league_id", 1)), R.id.container_vi, 1);
        waitFor(() -> failed.findViewById(R.id.txv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.progress).getVisibility());
    }

    /** Selects the match page's tab and gives its list once it has rows. */
    static RecyclerView tab(MatchProfileActivity page, int index, int listId) {
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(index).select();
        // The list is looked up again on each check, since it exists only once the tab's page is
        // built.
        waitFor(() -> page.findViewById(listId) != null && ((RecyclerView) page.findViewById(listId)).getChildCount() > 0);
        return page.findViewById(listId);
    }
}

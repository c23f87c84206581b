package com.mellalia.yalla;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.activity.VideoFullScreenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.mellalia.yalla.MatchPageTest.loaded;
import static com.mellalia.yalla.MatchPageTest.openMatch;
import static com.mellalia.yalla.MatchPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MatchTabsTest extends AppHarness {

    @Test
    public void listsAMatchsVideosAndPlaysOne() {
        RecyclerView videos = tab(openMatch(103), 1, R.id.recycle_videos);
        assertEquals(1, videos.getChildCount());
        assertEquals("ملخص مباراة مانشستر سيتي وليفربول", text(videos.getChildAt(0), R.id.txv_title));
        videos.getChildAt(0).performClick();
        Intent play = nextStarted();
        String url = server.link().replace("api/", "img/teal.png");

        VideoFullScreenActivity portrait = start(VideoFullScreenActivity.class, play);
        waitFor(() -> loaded(portrait.findViewById(R.id.imageview_warning)));
        assertEquals(View.GONE, portrait.findViewById(R.id.imageview).getVisibility());
        assertEquals(url, text(portrait, R.id.txview_url));
        ViewGroup warning = portrait.findViewById(R.id.linear_warning);
        warning.getChildAt(warning.getChildCount() - 1).performClick();
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse(url), outside.getData());
        assertTrue(portrait.isFinishing());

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
        waitFor(() -> page.findViewById(R.id.cons) != null && loaded(page.findViewById(R.id.cons).findViewById(R.id.imgview)));
        View article = page.findViewById(R.id.cons);
        assertEquals("مانشستر سيتي يفوز على ليفربول", text(article, R.id.txtview_name));
        assertEquals(text(news.getChildAt(0), R.id.txview_date), text(article, R.id.txtview_date));
        assertEquals("حقق مانشستر سيتي فوزا ثمينا على ليفربول بهدفين لهدف.", text(article, R.id.txtview_details).trim());
        article.findViewById(R.id.back).performClick();
        waitFor(() -> page.findViewById(R.id.cons) == null);
    }

    /** Selects the match page's tab and gives its list once it has rows. */
    static RecyclerView tab(MatchProfileActivity page, int index, int listId) {
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(index).select();
        waitFor(() -> page.findViewById(listId) != null && ((RecyclerView) page.findViewById(listId)).getChildCount() > 0);
        return page.findViewById(listId);
    }
}

/*
 * Exercises the match page's predictions tab, plus the best-users and user-points screens, against
 * the test server. The pie chart is read by replaying what it drew on a shadow canvas. A signed-in
 * user's prediction is sent, shown at once and found again after the match is reopened, while a
 * signed-out user is sent to sign in. The failure tests check that spinners stop, that error
 * toasts carry their code and that the send button stays enabled. For paged lists, the stored link
 * is pointed at a MockWebServer whose queued answers give one page, then failures, then that page
 * again. Each scroll to the end then consumes the next answer in order.
 */
package com.mellalia.yalla;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellalia.yalla.activity.BestUserActivity;
import com.mellalia.yalla.activity.LoginActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.activity.UserPointsActivity;
import com.mellalia.yalla.fragment.MatchPredictionsFragment;
import com.mellalia.yalla.utility.SharedPreferensessClass;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import static com.mellalia.yalla.MatchPageTest.openMatch;
import static com.mellalia.yalla.MatchPageTest.text;
import static com.mellalia.yalla.MatchTabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PredictionsTest extends AppHarness {

    @Test
    public void showsPredictionsAndStoresASignedInUsersOwn() {
        // With a user name stored, these screens treat the user as signed in.
        SharedPreferensessClass.setUserName("مشجع");
        MatchProfileActivity page = openMatch(105);
        // Tab 3 is the predictions page.
        RecyclerView list = tab(page, 3, R.id.recycle_prediction);
        // Match 105 starts with two predictions.
        assertEquals(2, list.getChildCount());
        assertEquals("أحمد", text(list.getChildAt(0), R.id.txview_username));
        assertEquals("فوز فريق المغرب", text(list.getChildAt(0), R.id.txview_result));
        // Before this user's guess, the pie draws labels for a win and a draw, then its
        // description.
        assertEquals(Arrays.asList("المغرب", "تعادل", "توقعات المستخدمين"), slices(page));
        // Match 105 still takes predictions, so the form card is shown and the exact-predictors
        // card is not.
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_predict_mine).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.card_predict_win).getVisibility());

        predict(page, "1", "2");
        // The new prediction is added to the list without a reload.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("شكراً لتوقعك، تم إضافة 2 نقاط إلى حسابك.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.card_predict_mine).getVisibility());
        // The guess for the second team adds a slice for that team, and the form card is hidden
        // afterwards.
        assertEquals(Arrays.asList("المغرب", "مصر", "تعادل", "توقعات المستخدمين"), slices(page));

        // Opening the match afresh shows the prediction last with the form hidden, so the
        // prediction outlives the first page.
        MatchProfileActivity again = openMatch(105);
        RecyclerView stored = tab(again, 3, R.id.recycle_prediction);
        assertEquals(3, stored.getChildCount());
        assertEquals("مشجع", text(stored.getChildAt(2), R.id.txview_username));
        assertEquals("المغرب 2 - 1 مصر", text(stored.getChildAt(2), R.id.txview_predict));
        assertEquals("فوز فريق مصر", text(stored.getChildAt(2), R.id.txview_result));
        assertEquals(View.GONE, again.findViewById(R.id.card_predict_mine).getVisibility());
    }

    @Test
    public void namesTheExactPredictorsOfAFinishedMatch() {
        // Match 101 is finished, so the card naming exact predictors is shown and the form is not.
        MatchProfileActivity page = openMatch(101);
        tab(page, 3, R.id.recycle_prediction);
        ViewGroup tags = page.findViewById(R.id.tags);
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_predict_win).getVisibility());
        assertEquals(1, tags.getChildCount());
        assertEquals("أحمد", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.card_predict_mine).getVisibility());
    }

    @Test
    public void asksASignedOutUserToSignInAndRefusesAnEmptyScore() {
        // Built directly so that the controller is kept for the pause and resume below.
        ActivityController<MatchProfileActivity> controller = Robolectric.buildActivity(MatchProfileActivity.class,
                new Intent().putExtra("live_id", 105)).setup();
        MatchProfileActivity page = controller.get();
        // Waits for the pager to exist before switching tabs.
        waitFor(() -> page.viewPag != null);
        tab(page, 3, R.id.recycle_prediction);
        // Signed out, the send button is hidden and a sign-in button is offered instead.
        assertEquals(View.GONE, page.findViewById(R.id.btn_send).getVisibility());
        page.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        SharedPreferensessClass.setUserName("مشجع");
        // Pausing and resuming makes the page pick up the newly stored user name, which hides the
        // sign-in button.
        controller.pause().resume();
        assertEquals(View.GONE, page.findViewById(R.id.btn_sign_in).getVisibility());
        // The empty second score is flagged on that field alone, and the button stays usable.
        predict(page, "2", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((EditText) page.findViewById(R.id.edit_team1)).getError());
        assertEquals("اضف قيمة", ((EditText) page.findViewById(R.id.edit_team2)).getError().toString());
        assertTrue(page.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void ranksTheBestUsersByPagesAndOpensOnesPoints() {
        MatchProfileActivity page = openMatch(105);
        tab(page, 3, R.id.recycle_prediction);
        ArrayList<View> button = new ArrayList<>();
        // Finds the ranking button by its label inside the pager's container.
        page.findViewById(R.id.container_vi).findViewsWithText(button, "أفضل المتوقعين", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        Intent ranking = nextStarted();
        assertEquals(BestUserActivity.class.getName(), ranking.getComponent().getClassName());
        BestUserActivity best = start(BestUserActivity.class, ranking);
        RecyclerView users = best.findViewById(R.id.recycle);
        waitFor(() -> users.getChildCount() > 0);
        assertEquals("أحمد", text(users.getChildAt(0), R.id.txtview_name));
        assertEquals("42", text(users.getChildAt(0), R.id.txview_points));
        assertEquals("محمد علي", text(users.getChildAt(1), R.id.txtview_name));
        // Scrolling to the last row asks for page two, so the list grows past eleven rows.
        users.scrollToPosition(users.getAdapter().getItemCount() - 1);
        waitFor(() -> users.getAdapter().getItemCount() > 11);

        ((EditText) best.findViewById(R.id.edt_search_league)).setText("سا");
        waitFor(() -> users.getChildCount() == 2);
        assertEquals("سارة", text(users.getChildAt(0), R.id.txtview_name));
        assertEquals("سامي", text(users.getChildAt(1), R.id.txtview_name));
        // Tapping a user opens their points screen, which shows their name, total and predictions.
        users.getChildAt(0).performClick();
        UserPointsActivity points = start(UserPointsActivity.class, nextStarted());
        RecyclerView rows = points.findViewById(R.id.recycle);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("سارة", text(points, R.id.txtview_username));
        assertEquals("30", text(points, R.id.txview_total_points));
        assertEquals("مصر", text(rows.getChildAt(0), R.id.txv_team1));
        assertEquals("1", text(rows.getChildAt(0), R.id.edit_team1_expectation));
    }

    @Test
    public void keepsSendingAndLoadingPredictionsUsableAfterFailures() throws Exception {
        SharedPreferensessClass.setUserName("مشجع");
        MatchProfileActivity page = openMatch(105);
        tab(page, 3, R.id.recycle_prediction);
        // A second server whose answer is cut off mid-body.
        MockWebServer other = answering(cutOff());
        // A spare predictions fragment starts loading from that server and is removed while its
        // request is in flight. Its spinner must still be hidden once the failure arrives.
        MatchPredictionsFragment left = new MatchPredictionsFragment();
        page.getSupportFragmentManager().beginTransaction().add(left, "left").commitNow();
        View spinner = left.getView().findViewById(R.id.progress);
        waitFor(() -> other.getRequestCount() > 0);
        page.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        waitFor(() -> spinner.getVisibility() == View.GONE);
        other.shutdown();

        // Sending now fails at the connection and shows the error toast with its code, after which
        // the button is enabled again.
        pointAtClosedPort();
        predict(page, "1", "2");
        waitFor(() -> "خطأ في جلب البيانات 5858".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.findViewById(R.id.btn_send).isEnabled());
        // Without a network, sending shows a different toast and still leaves the button enabled.
        goOffline();
        predict(page, "1", "2");
        waitFor(() -> "لا يوجد اتصال بالانترنت".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void stopsTheSpinnersWhenSignInFails() {
        MatchProfileActivity page = openMatch(105);
        // Sign-in fails after the page has opened, and both the predictions tab and the ranking
        // screen must still end their spinners.
        failSignIn();
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(3).select();
        View predictions = page(page, R.id.container_vi, 3);
        waitFor(() -> predictions.findViewById(R.id.progress).getVisibility() == View.GONE);

        BestUserActivity best = start(BestUserActivity.class, new Intent());
        waitFor(() -> best.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    @Test
    public void loadsTheNextPageOfBestUsersAfterAFailedOne() throws Exception {
        // One good page of ten empty rows is served first, then a cut-off answer and a 500, then
        // the good page again.
        MockWebServer other = pages("{}", cutOff(), new MockResponse().setResponseCode(500));
        BestUserActivity best = start(BestUserActivity.class, new Intent());
        RecyclerView users = best.findViewById(R.id.recycle);
        waitFor(() -> users.getChildCount() > 0);
        // Each of the two failures adds one toast. The copy named shown exists because the lambda
        // needs an effectively final value.
        for (int failures = 1; failures <= 2; failures++) {
            int shown = failures;
            scrollDown(users);
            waitFor(() -> ShadowToast.shownToastCount() == shown);
        }
        // The third scroll gets the repeated page, and its ten rows bring the list to at least
        // twenty, so the failures did not block later pages.
        scrollDown(users);
        waitFor(() -> users.getAdapter().getItemCount() >= 20);
        other.shutdown();
    }

    @Test
    public void loadsTheNextPageOfAUsersPointsAfterAFailedOne() throws Exception {
        // Here rows carry a failed prediction status, and the queue holds a 500, then a cut-off
        // answer, then an empty object.
        MockWebServer other = pages("{\"prediction_status\":\"fail\"}",
                new MockResponse().setResponseCode(500), cutOff(), new MockResponse().setBody("{}"));
        UserPointsActivity points = start(UserPointsActivity.class, new Intent().putExtra("extra_user_id", 3));
        RecyclerView rows = points.findViewById(R.id.recycle);
        waitFor(() -> rows.getChildCount() > 0);
        // Each failure shows the error toast with its own code appended, in the order the answers
        // are queued.
        for (String failure : new String[]{"999", "45", "121"}) {
            scrollDown(rows);
            waitFor(() -> ("خطأ في جلب البيانات" + failure).equals(ShadowToast.getTextOfLatestToast()));
        }
        scrollDown(rows);
        waitFor(() -> rows.getAdapter().getItemCount() >= 20);
        other.shutdown();
    }

    /**
     * Once the app's start-up requests are out, points the link at a server answering a first page
     * of ten rows (of two), then each failure in turn, then that page again.
     */
    private static MockWebServer pages(String row, MockResponse... failures) throws Exception {
        // Running the main looper dry first keeps the app's pending work from taking the queued
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
        // With row set to {}, this gives {"pages_count":2,"items":[{},…]} with ten items. A
        // pages_count of 2 keeps the list asking for more.
        String page = "{\"pages_count\":2,\"items\":[" + String.join(",", Collections.nCopies(10, row)) + "]}";
        MockWebServer other = new MockWebServer();
        other.enqueue(new MockResponse().setBody(page));
        for (MockResponse failure : failures) {
            other.enqueue(failure);
        }
        // The good page is queued last so that the scroll after the failures succeeds.
        other.enqueue(new MockResponse().setBody(page));
        other.start();
        // Stores this server's /api/ address as the app's link, so later requests go here.
        SharedPreferensessClass.setLink(other.url("/api/").toString());
        return other;
    }

    /** An answer whose body is cut off after a delay, so the request fails with a network error. */
    private static MockResponse cutOff() {
        // The one-second header delay keeps the request open while the test acts, for example
        // while it removes a fragment.
        return new MockResponse().setBody("{}").setHeadersDelay(1, TimeUnit.SECONDS)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
    }

    /** Scrolls the list to its top, then to its end, as a user does to load the next page. */
    private static void scrollDown(RecyclerView list) {
        // Scrolling to the top and waiting until row 0 is bound means the jump to the end is real
        // movement that reaches the last row.
        waitFor(() -> {
            list.scrollToPosition(0);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** The texts drawn on the predictions page's pie: slice labels, then the description. */
    private static List<String> slices(MatchProfileActivity page) {
        Canvas canvas = new Canvas();
        // Drawing onto a plain Canvas lets ShadowCanvas record each drawText call in the order it
        // was made.
        page.findViewById(R.id.piechart).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            labels.add(drawn.getDrawnTextEvent(i).text);
        }
        return labels;
    }

    /**
     * Fills both score fields, empty strings included, and taps send.
     */
    private static void predict(MatchProfileActivity page, String team1, String team2) {
        ((EditText) page.findViewById(R.id.edit_team1)).setText(team1);
        ((EditText) page.findViewById(R.id.edit_team2)).setText(team2);
        page.findViewById(R.id.btn_send).performClick();
    }
}

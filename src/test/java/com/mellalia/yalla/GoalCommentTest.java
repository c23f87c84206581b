/*
 * Drives the goal-comment screen with three tests. The first reaches the screen from a match
 * timeline row, reads the comment already there, posts a new one and reopens the screen with the
 * same intent to see that the comment was kept. The other two open the screen directly with an
 * extra_comment_id: one checks the length rule on the input, the other the error toast when
 * sign-in fails. The send helper fills the input and clicks the send button, so every post goes
 * through the screen's own click handler.
 */
package com.mellalia.yalla;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mellalia.yalla.activity.GoalCommentActivity;
import com.mellalia.yalla.activity.MatchProfileActivity;
import com.mellalia.yalla.utility.SharedPreferensessClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.mellalia.yalla.MatchPageTest.loaded;
import static com.mellalia.yalla.MatchPageTest.openMatch;
import static com.mellalia.yalla.MatchPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoalCommentTest extends AppHarness {

    @Test
    public void showsAGoalsCommentsAndAddsOne() {
        // The user name is set before the page opens, so the author shown on the posted comment
        // can be checked against it after reopening.
        SharedPreferensessClass.setUserName("مشجع");
        MatchProfileActivity match = openMatch(103);
        RecyclerView timeline = match.findViewById(R.id.recycle_match_profile);
        waitFor(() -> timeline.getChildCount() > 0);
        // Child 1, not 0, is clicked: the test expects that timeline row to start the comment
        // screen, and nextStarted hands back the intent it fired.
        timeline.getChildAt(1).performClick();
        Intent goal = nextStarted();
        GoalCommentActivity page = start(GoalCommentActivity.class, goal);
        RecyclerView comments = page.findViewById(R.id.recycle);
        // Waiting for the image as well as the single comment row keeps the text checks below from
        // reading a half-loaded page.
        waitFor(() -> comments.getChildCount() == 1 && loaded(page.findViewById(R.id.imgview)));
        assertEquals("هدف لمانشستر سيتي", text(page, R.id.txv_goal));
        assertEquals("خالد", text(comments.getChildAt(0), R.id.txview_username));
        assertEquals("بداية قوية لمانشستر سيتي", text(comments.getChildAt(0), R.id.txv_comment));

        send(page, "هدف جميل");
        waitFor(() -> comments.getChildCount() == 2);
        assertEquals("تم اضافة تعليقك", ShadowToast.getTextOfLatestToast());
        // An empty input after a successful post shows the field is cleared once the comment is
        // accepted.
        assertEquals("", text(page, R.id.edt_content));
        assertEquals("الان", text(comments.getChildAt(1), R.id.txview_date));

        // A fresh activity started from the same intent must list both comments, so the new one
        // was stored and not only added to the first page's adapter.
        RecyclerView stored = start(GoalCommentActivity.class, goal).findViewById(R.id.recycle);
        waitFor(() -> stored.getChildCount() == 2);
        assertEquals("مشجع", text(stored.getChildAt(1), R.id.txview_username));
        assertEquals("هدف جميل", text(stored.getChildAt(1), R.id.txv_comment));
    }

    @Test
    public void refusesACommentShorterThanThreeCharacters() {
        GoalCommentActivity page = start(GoalCommentActivity.class, new Intent().putExtra("extra_comment_id", 1043));
        RecyclerView comments = page.findViewById(R.id.recycle);
        // For id 1043 the screen first shows its no-data view, so the list starts empty and the
        // later count of 1 is the posted comment alone.
        waitFor(() -> page.findViewById(R.id.txv_all_no_data).getVisibility() == View.VISIBLE);
        // Two characters are refused with a toast and nothing is added; three, the shortest
        // accepted length, get posted.
        send(page, "ab");
        assertEquals("أدخل تعليق اطول من ثلاث حروف", ShadowToast.getTextOfLatestToast());
        send(page, "abc");
        waitFor(() -> comments.getChildCount() > 0);
        assertEquals(1, comments.getChildCount());
        assertEquals("abc", text(comments.getChildAt(0), R.id.txv_comment));
    }

    @Test
    public void showsAnErrorWhenSignInFails() {
        failSignIn();
        GoalCommentActivity page = start(GoalCommentActivity.class, new Intent().putExtra("extra_comment_id", 1043));
        // Waiting for the progress view to go marks the failed load as finished before the toast
        // is checked.
        waitFor(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("خطأ في جلب البيانات"));
    }

    private static void send(GoalCommentActivity page, String comment) {
        ((EditText) page.findViewById(R.id.edt_content)).setText(comment);
        page.findViewById(R.id.send_button).performClick();
    }
}

/*
 * Drives the mock-test list through its sign-up states and one sitting, checking each screen it
 * opens. tests() opens a fresh list screen and waits for its three rows, and row() reads one text
 * view from one row. The single test runs in order: a failed sign-up by sharing, a sign-up made
 * paid through server.addPaidOrder, a sitting that is handed in, then the report and the ranking
 * page. tests() is called again after each change so that the labels are read from a newly loaded
 * list.
 */
package com.brivivo.dmapp.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J22: the mock tests: time window, sign-up by a paid order or by shares, taking one, its report. */
public class MockTestTest extends ExamTestBase {

    private static RecyclerView tests() {
        PracticeTestActivity activity = open(PracticeTestActivity.class, null);
        RecyclerView list = rows(activity.getWindow().getDecorView());
        // The rows are waited for rather than read at once, and every row index used below (0 to
        // 2) relies on exactly three being laid out.
        waitFor("three tests", () -> list.getChildCount() == 3);
        return list;
    }

    private static TextView row(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void signsUpTakesATestAndReadsTheReport() throws Exception {
        login();
        RecyclerView list = tests();
        assertEquals("立即报名", row(list, 0, R.id.attribute).getText().toString());
        assertEquals("考试结束", row(list, 2, R.id.attribute).getText().toString());
        tap(list, row(list, 2, R.id.attribute));
        // Row 2 is the ended test. peekNextStartedActivity leaves the queue as it is, so this only
        // checks that the tap started no screen.
        assertFalse("an ended test opens nothing", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        tap(list, row(list, 1, R.id.attribute));
        TestApplyActivity byShares = opened(TestApplyActivity.class);
        assertEquals("报名", text(byShares, R.id.apply_button));
        click(byShares, R.id.apply_button);
        // Sharing is set to fail, so the share tap in the sign-up dialog must leave the apply
        // screen open.
        ShareAction.setShareSucceeds(false);
        dialog().getWindow().getDecorView().findViewById(R.id.share_button).performClick();
        idle();
        assertFalse("not shared: still signing up", byShares.isFinishing());
        // Row 0 of the first list is the paid sign-up, so its button shows the price.
        tap(list, row(list, 0, R.id.attribute));
        assertEquals("9.90元报名", text(opened(TestApplyActivity.class), R.id.apply_button));

        // A paid order for paper 9201 moves row 0 from sign-up to start; the list is reopened so
        // the new state loads.
        server.addPaidOrder(userId, "payExam", "9201");
        list = tests();
        assertEquals("开始考试", row(list, 0, R.id.attribute).getText().toString());
        tap(list, row(list, 0, R.id.attribute));
        click(opened(ExamStateActivity.class), R.id.begin_exam);
        BeginExamActivity exam = opened(BeginExamActivity.class);
        waitFor("test paper", () -> "/5".equals(text(exam, R.id.all_number_text)));
        choose(exam, 0, "B");
        // Backing out of a running sitting asks to quit and hand in. Confirming submits the one
        // answer, and the report scores it 1.
        exam.onBackPressed();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确认退出考试并交卷?"));
        click(dialog().getWindow().getDecorView(), "确认");
        PaperReportActivity report = opened(PaperReportActivity.class);
        waitFor("report", () -> "1".equals(text(report, R.id.user_score)));
        click(report, R.id.all_parser);
        // The analysis of this test is not open yet, so the report shows a toast and opens no
        // screen.
        assertEquals("还未到查看解析时间", ShadowToast.getTextOfLatestToast());

        list = tests();
        // Row 0 now has two actions: the left one reopens the report and the right one opens the
        // ranking in a web view.
        tap(list, row(list, 0, R.id.attributeLeft));
        PaperReportActivity fromList = opened(PaperReportActivity.class);
        waitFor("report from the list", () -> "1".equals(text(fromList, R.id.user_score)));
        tap(list, row(list, 0, R.id.attributeRight));
        WebViewActivity ranking = opened(WebViewActivity.class);
        assertEquals("考试详情", text(ranking, R.id.title));
        // The ranking page is fetched straight from the server's web/paper path and must list the
        // logged-in mobile value with the score of 1.
        try (InputStream page = new URL(server.base + "web/paper?paperId=9201").openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains(mobile + " 1分"));
        }
    }
}

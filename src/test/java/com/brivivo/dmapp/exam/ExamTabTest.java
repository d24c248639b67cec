/*
 * Drives the exam tab from a fresh login. The mock test popup appears on its own and its sign-up
 * button leads to the paid apply screen. Then the daily practice paper of four questions is taken
 * and submitted from the answer card. After the main screen is paused and resumed, the daily card
 * shows the streak, the count and the accuracy from that paper, and its button opens the analysis.
 */
package com.brivivo.dmapp.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.dialogs.PracticeTestDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J18: the exam tab: the daily practice card and button, the grid, the mock test popup. */
public class ExamTabTest extends ExamTestBase {

    @Test
    public void dailyPracticeGridAndMockTestPopup() throws Exception {
        // Creates the user, chooses the subject and copies its question bank.
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GridView grid = examTab(main);
        // The popup shows without any tap once the tab is open.
        waitFor("mock test popup", () -> dialog() instanceof PracticeTestDialog && dialog().isShowing());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("执业药师考前模拟考试"));
        click(dialog().getWindow().getDecorView(), "立即报名");
        TestApplyActivity apply = opened(TestApplyActivity.class);
        assertEquals("9.90元报名", text(apply, R.id.apply_button));
        waitFor("daily card", () -> text(main, R.id.userTakeText).startsWith("参与人数"));
        // Before any practice the daily card shows a count of 0 and 0% accuracy.
        assertEquals("0", text(main, R.id.insist_today));
        assertEquals("正确率: 0%", text(main, R.id.accuracyText));

        assertEquals(8, grid.getAdapter().getCount());
        // Grid entry 3 is not open yet and only shows a toast.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());

        click(main, R.id.begin_exam);
        BeginExamActivity exam = opened(BeginExamActivity.class);
        // The daily paper has four questions, and its title counts down from 10:00.
        waitFor("daily paper", () -> "/4".equals(text(exam, R.id.all_number_text)));
        assertEquals("10:00", text(exam, R.id.title));
        choose(exam, 0, "A");
        choose(exam, 1, "B");
        choose(exam, 2, "B");
        // Question 3 takes several options, so three are tapped.
        choose(exam, 3, "A", "B", "C");
        click(exam, R.id.card_layout);
        // The answer card holds the submit button.
        click(dialog().getWindow().getDecorView(), "交卷");
        PaperReportActivity report = opened(PaperReportActivity.class);
        waitFor("report", () -> "4".equals(text(report, R.id.user_score)));
        assertEquals("75%", text(report, R.id.accuracy));

        // Pausing and resuming the main screen makes the daily card reload its results.
        controller.pause().resume();
        waitFor("daily card done", () -> "查看解析".equals(text(main, R.id.begin_exam)));
        assertEquals("1", text(main, R.id.insist_today));
        assertEquals("做题数: 3", text(main, R.id.success_question_number));
        assertEquals("正确率: 75%", text(main, R.id.accuracyText));
        click(main, R.id.begin_exam);
        LookParserActivity analysis = opened(LookParserActivity.class);
        // The analysis shows the same four questions.
        waitFor("analysis", () -> "/4".equals(text(analysis, R.id.all_number_text)));
    }
}

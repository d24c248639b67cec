/*
 * Drives the past-paper screen through one full run, with helpers from the base class. It reads
 * the two groups and the lock on a paper that shares unlock, and checks that only a share reported
 * as successful lowers the count the server keeps. It then starts another paper, answers one
 * question, leaves with a save and reopens the paper at its first unanswered question. Finally it
 * submits the paper, reads the report, and checks that the finished paper now opens straight to
 * its report.
 */
package com.brivivo.dmapp.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

/** J21: past papers: groups, a paper locked behind shares, start, save and continue, report. */
public class YearsQuestionTest extends ExamTestBase {

    /**
     * Each call builds a new activity, so a caller sees what the server now holds rather than the
     * adapter already in memory. The adapter is set only when the list's answer arrives, so the
     * method waits for it.
     */
    private static ExpandableListView papers() {
        YearsQuestionActivity years = open(YearsQuestionActivity.class, null);
        ExpandableListView list = years.findViewById(R.id.expandableListView);
        waitFor("past papers", () -> list.getExpandableListAdapter() != null);
        return list;
    }

    @Test
    public void browsesUnlocksStartsContinuesAndReports() throws Exception {
        login();
        ExpandableListView list = papers();
        // Group 1 is expanded so that its child rows exist to be read.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(1);
        assertTrue(texts(list).contains("药学专业知识\n") && texts(list).contains("药事管理与法规\n"));
        // With false the row is only fetched; the calls that pass true also tap it.
        View locked = child(list, 0, 1, false);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_image).getVisibility());
        try {
            // Two rounds are run: the first share fails and the second succeeds, so exactly one
            // success is reported.
            for (boolean shared : new boolean[]{false, true}) {
                ShareAction.setShareSucceeds(shared);
                child(list, 0, 1, true);
                dialog().getWindow().getDecorView().findViewById(R.id.share_button).performClick();
                idle();
            }
        } finally {
            // The flag is static, so it is set back to failing even if an assertion throws, and
            // later tests start with failing shares.
            ShareAction.setShareSucceeds(false);
        }
        assertEquals("only the reported share counts", 1,
                ((ExamEntity) list.getExpandableListAdapter().getChild(0, 1)).getShareShouldNum());
        // A new screen loads the count from the server again. The paper still needs a share, so
        // the lock stays shown.
        ExpandableListView reopened = papers();
        assertEquals(1, ((ExamEntity) reopened.getExpandableListAdapter().getChild(0, 1)).getShareShouldNum());
        assertEquals(View.VISIBLE, child(reopened, 0, 1, false).findViewById(R.id.lock_image).getVisibility());

        // Tapping this paper goes through the state screen before the exam starts.
        child(reopened, 1, 0, true);
        click(opened(ExamStateActivity.class), R.id.begin_exam);
        BeginExamActivity exam = opened(BeginExamActivity.class);
        // The total reads "/3" once the three questions of the paper are loaded.
        waitFor("paper", () -> "/3".equals(text(exam, R.id.all_number_text)));
        choose(exam, 0, "A");
        // Leaving the exam asks whether to save, and confirming ends the activity with the one
        // answer kept.
        exam.onBackPressed();
        click(dialog().getWindow().getDecorView(), "确认");
        waitFor("saved", exam::isFinishing);

        // The saved paper skips the state screen and resumes at question 2, the first one without
        // an answer.
        child(papers(), 1, 0, true);
        BeginExamActivity continued = opened(BeginExamActivity.class);
        waitFor("continued at the first blank", () -> "2".equals(text(continued, R.id.current_number_text)));
        choose(continued, 1, "B");
        // The third question takes several choices.
        choose(continued, 2, "A", "B", "D");
        // The card opens a dialog whose submit button ends the paper.
        click(continued, R.id.card_layout);
        click(dialog().getWindow().getDecorView(), "交卷");
        PaperReportActivity report = opened(PaperReportActivity.class);
        waitFor("report", () -> "4".equals(text(report, R.id.user_score)));
        assertEquals("100%", text(report, R.id.accuracy));

        // Once the paper is submitted, the list opens its report rather than the exam.
        child(papers(), 1, 0, true);
        PaperReportActivity again = opened(PaperReportActivity.class);
        waitFor("report from the list", () -> "4".equals(text(again, R.id.user_score)));
    }
}

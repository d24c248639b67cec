/*
 * Takes past papers through answering, handing in, the report and its two analysis views, and
 * checks the scoring and countdown rules on paper 9103. begin() opens the answer screen directly,
 * with examType 2 and a paper entity, and waits until the question count shows. submit() hands the
 * paper in from the answer card and waits for the report's total score. The first test walks in
 * from the year list instead. The later tests use these helpers to skip that list.
 */
package com.brivivo.dmapp.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.entitys.ExamEntity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J19: take a paper and read its report; the scoring, wrong-only and countdown rules. */
public class PaperTest extends ExamTestBase {

    /**
     * finish goes into the entity with the paper id. Both callers pass paper 9103 with -1, and the
     * tests rely on its three questions and its 30:00 clock.
     */
    private static BeginExamActivity begin(String paperId, int finish) {
        Bundle extras = new Bundle();
        extras.putInt("examType", 2);
        extras.putSerializable("entity", entity(paperId, finish));
        BeginExamActivity exam = open(BeginExamActivity.class, extras);
        // The leading "/" means the total count has been filled in, whatever its value.
        waitFor("paper", () -> text(exam, R.id.all_number_text).startsWith("/"));
        return exam;
    }

    private static PaperReportActivity submit(BeginExamActivity exam) {
        // Handing in goes through the answer card and its confirm dialog. The report is ready once
        // its total-score label has text.
        click(exam, R.id.card_layout);
        click(dialog().getWindow().getDecorView(), "交卷");
        PaperReportActivity report = opened(PaperReportActivity.class);
        waitFor("report", () -> text(report, R.id.all_score).startsWith("总分"));
        return report;
    }

    @Test
    public void takesAPastPaperAndReadsItsReportAndAnalysis() throws Exception {
        login();
        YearsQuestionActivity years = open(YearsQuestionActivity.class, null);
        ExpandableListView list = years.findViewById(R.id.expandableListView);
        waitFor("past papers", () -> list.getExpandableListAdapter() != null);
        // Group 0 child 0 is the 2019 paper, and its start screen shows the full title before the
        // sitting begins.
        child(list, 0, 0, true);
        ExamStateActivity state = opened(ExamStateActivity.class);
        assertEquals("2019年药学专业知识真题", text(state, R.id.title));
        click(state, R.id.begin_exam);
        BeginExamActivity exam = opened(BeginExamActivity.class);
        waitFor("paper", () -> "/5".equals(text(exam, R.id.all_number_text)));
        assertTrue("the tip shows on the first paper", texts(exam).contains("点击任意处关闭"));
        // A fresh sitting starts with the full 60:00.
        assertEquals("60:00", text(exam, R.id.title));
        choose(exam, 0, "A");
        assertEquals("a single choice moves on", "2", text(exam, R.id.current_number_text));
        choose(exam, 1, "A");
        choose(exam, 2, "B");
        // Index 3 is left blank. Three of five are right, giving 60%. The missed pages are one of
        // the A answers, where B is right, and the blank question, and these two make up the
        // wrong-only view.
        choose(exam, 4, "A", "B");
        PaperReportActivity report = submit(exam);
        // Score 4 and total 6 are points, separate from the 3-of-5 accuracy. Both best-score
        // fields match this sitting's 4.
        assertEquals("4", text(report, R.id.user_score));
        assertEquals("总分:6", text(report, R.id.all_score));
        assertEquals("60%", text(report, R.id.accuracy));
        assertEquals("4分", text(report, R.id.my_top));
        assertEquals("4分", text(report, R.id.all_top));

        // The full analysis keeps all five questions, and the wrong-only one keeps just the two
        // missed.
        click(report, R.id.all_parser);
        LookParserActivity all = opened(LookParserActivity.class);
        assertEquals("/5", text(all, R.id.all_number_text));
        assertTrue(texts(page(all, 4)).contains("正确答案是A,B,你的答案是A,B,回答正确"));
        click(report, R.id.error_parser);
        LookParserActivity wrong = opened(LookParserActivity.class);
        assertEquals("/2", text(wrong, R.id.all_number_text));
        assertTrue(texts(page(wrong, 0)).contains("正确答案是B,你的答案是A,回答错误"));
        assertTrue(texts(page(wrong, 1)).contains("正确答案是B,我未作答"));

        // A retake goes back through the start screen. It must begin at question 1 with nothing
        // answered, and the first-paper tip must not show again.
        click(report, R.id.anew_exam);
        click(opened(ExamStateActivity.class), R.id.begin_exam);
        BeginExamActivity again = opened(BeginExamActivity.class);
        waitFor("paper again", () -> "/5".equals(text(again, R.id.all_number_text)));
        assertEquals("a new sitting starts blank", "1", text(again, R.id.current_number_text));
        assertFalse("the tip shows once", texts(again).contains("点击任意处关闭"));
    }

    @Test
    public void scoresSingleAndMultipleChoiceAndShowsOnlyTheWrongOnes() throws Exception {
        login();
        // Index 0 is right with A. Index 1 is wrong with A where B is right. Index 2 is only
        // partly right, A,B where A,B,D is needed. So the score is 1 and the accuracy 1 of 3,
        // shown as 33%.
        BeginExamActivity exam = begin("9103", -1);
        choose(exam, 0, "A");
        choose(exam, 1, "A");
        choose(exam, 2, "A", "B");
        PaperReportActivity report = submit(exam);
        assertEquals("one right single choice; a partly right multiple choice scores nothing", "1",
                text(report, R.id.user_score));
        assertEquals("33%", text(report, R.id.accuracy));
        int green = color(R.color.color_02d295);
        int red = color(R.color.color_ff5e5e);
        // The first section of the report's card holds two cells: the right one green and the
        // wrong one red.
        View firstSection = child(report.findViewById(R.id.expandableListView), 0, 0, false);
        assertEquals("each cell of the card keeps its own colour", List.of(green, red),
                fills(firstSection.findViewById(R.id.gridView), R.id.name));

        click(report, R.id.all_parser);
        LookParserActivity all = opened(LookParserActivity.class);
        assertTrue("correct 0 reads as right", texts(page(all, 0)).contains("你的答案是A,回答正确"));
        click(report, R.id.error_parser);
        LookParserActivity wrong = opened(LookParserActivity.class);
        assertEquals("/2", text(wrong, R.id.all_number_text));
        assertTrue(texts(page(wrong, 0)).contains("正确答案是B,你的答案是A,回答错误"));
        assertTrue(texts(page(wrong, 1)).contains("正确答案是A,B,D,你的答案是A,B,回答错误"));
        // On the partly right multiple-choice page, A, B and D are green as the right options,
        // even though D was not chosen, and C stays white.
        assertEquals("the right options green, the other white", List.of(green, green, color(R.color.white), green),
                fills(rows(page(wrong, 1)), R.id.name).subList(0, 4));
    }

    @Test
    public void theWrongOnlyAnalysisOfAPaperPassesOverASectionWithoutQuestions() throws Exception {
        login();
        // The record is built by hand: one section with a single question marked correct 1, and a
        // second section with no question list at all.
        ExamEntity question = entity("110", 0);
        question.setCorrect(1);
        ExamEntity section = new ExamEntity();
        section.setQuestionList(new ArrayList<>(List.of(question)));
        ExamEntity record = new ExamEntity();
        record.setPaper(entity("9103", 1));
        record.setPaperMiddleList(new ArrayList<>(List.of(section, new ExamEntity())));
        Bundle extras = new Bundle();
        extras.putInt("examType", 2);
        extras.putBoolean("isError", true);
        extras.putSerializable("entity", record);
        // isError asks for the wrong-only view. The empty second section must be passed over,
        // which leaves one page.
        assertEquals("/1", text(open(LookParserActivity.class, extras), R.id.all_number_text));
    }

    @Test
    public void aContinuedPaperCountsDownFromTheTimeLeftAndIsSubmittedAtTheTimeOut() throws Exception {
        login();
        BeginExamActivity exam = begin("9103", -1);
        // Paper 9103 with finish -1 starts its clock at 30:00.
        assertEquals("30:00", text(exam, R.id.title));
        // Each round runs the clock, quits and saves, then continues from the year list. After 5
        // minutes 25:00 is left, and after 10 more 15:00. The continued screen must show the same
        // time left.
        for (String left : new String[]{"25:00", "15:00"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(left.equals("25:00") ? 5 : 10));
            assertEquals(left, text(exam, R.id.title));
            exam.onBackPressed();
            click(dialog().getWindow().getDecorView(), "确认");
            waitFor("saved", exam::isFinishing);

            YearsQuestionActivity years = open(YearsQuestionActivity.class, null);
            ExpandableListView list = years.findViewById(R.id.expandableListView);
            waitFor("past papers", () -> list.getExpandableListAdapter() != null);
            // Group 1 child 0 is where the saved paper is listed for continuing.
            child(list, 1, 0, true);
            BeginExamActivity continued = opened(BeginExamActivity.class);
            waitFor("saved paper", () -> "/3".equals(text(continued, R.id.all_number_text)));
            assertEquals(left, text(continued, R.id.title));
            // The next round counts down on the continued screen, so its time carries on from
            // 25:00.
            exam = continued;
        }
        // The last 15 minutes use up the clock and raise the time-out dialog. Four seconds later
        // the paper is handed in by itself, and with nothing answered the score is 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("考试时间到,即将交卷"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        PaperReportActivity report = opened(PaperReportActivity.class);
        waitFor("submitted at the time-out", () -> "0".equals(text(report, R.id.user_score)));
    }
}

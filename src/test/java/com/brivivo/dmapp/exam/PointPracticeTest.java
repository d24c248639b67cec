/*
 * Practises the knowledge point 水杨酸类 from the point tree, checks its report and analysis, then
 * redoes it. tree() opens the tree screen and waits for its adapter. state() reads the status
 * label of the first point without tapping it. The first tree stays open throughout, so its label
 * is read again after the report and after the redo to see it change.
 */
package com.brivivo.dmapp.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.brivivo.dmapp.R;

import org.junit.Test;

import java.util.List;

/** J20: practise a knowledge point, read the report and the analysis, redo it. */
public class PointPracticeTest extends ExamTestBase {

    private static ExpandableListView tree() {
        ClassRoomPracticeActivity practice = open(ClassRoomPracticeActivity.class, null);
        ExpandableListView list = practice.findViewById(R.id.expandableListView);
        waitFor("point tree", () -> list.getExpandableListAdapter() != null);
        return list;
    }

    private static String state(ExpandableListView list) {
        View row = child(list, 0, 0, false);
        return text(row, R.id.state);
    }

    @Test
    public void practisesAPointReadsTheReportAndRedoesIt() throws Exception {
        login();
        ExpandableListView list = tree();
        assertEquals("水杨酸类", text(child(list, 0, 0, false), R.id.name));
        assertEquals("开始答题", state(list));
        child(list, 0, 0, true);
        BeginExamActivity exam = opened(BeginExamActivity.class);
        waitFor("point questions", () -> "/2".equals(text(exam, R.id.all_number_text)));
        assertEquals("水杨酸类", text(exam, R.id.state_title));
        // Index 0 is right with A and index 1 is wrong (C is right), giving 1 of 2, which is 50%.
        choose(exam, 0, "A");
        choose(exam, 1, "A");
        click(exam, R.id.card_layout);
        click(dialog().getWindow().getDecorView(), "交卷");
        PracticeReportActivity report = opened(PracticeReportActivity.class);
        waitFor("report", () -> "50%".equals(text(report, R.id.accuracy)));
        int green = color(R.color.color_02d295);
        int red = color(R.color.color_ff5e5e);
        assertEquals("each cell of the card keeps its own colour", List.of(green, red),
                fills(report.findViewById(R.id.gridView), R.id.name));
        // The tree, still open behind the report, now offers the analysis in place of a fresh
        // start.
        assertEquals("查看解析", state(list));

        click(report, R.id.look_parser);
        LookParserActivity analysis = opened(LookParserActivity.class);
        assertEquals("/2", text(analysis, R.id.all_number_text));
        assertTrue(texts(page(analysis, 0)).contains("正确答案是A,你的答案是A,回答正确"));
        assertTrue(texts(page(analysis, 1)).contains("正确答案是C,你的答案是A,回答错误"));
        // On the wrong page the chosen A is red, B is white and the right C is green.
        assertEquals("the chosen wrong option red, the right one green", List.of(red, color(R.color.white), green),
                fills(rows(page(analysis, 1)), R.id.name).subList(0, 3));
        assertTrue(texts(page(analysis, 1)).contains("本题全员共作答"));

        // Redo opens the answer screen straight from the report. The point returns to its start
        // state in the open tree and also in a newly opened one, which loads from the server.
        click(report, R.id.anew_exam);
        BeginExamActivity redo = opened(BeginExamActivity.class);
        waitFor("redo", () -> "/2".equals(text(redo, R.id.all_number_text)));
        assertEquals("开始答题", state(list));
        assertEquals("the server cleared the point", "开始答题", state(tree()));
    }
}

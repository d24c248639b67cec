/*
 * Checks the favourite, wrong-answer and note lists against records made straight through the API,
 * then redoes the wrong questions. Before any screen opens, studied() submits a point practice, a
 * favourite and a note for the logged-in user. list() opens the list screen for one type and
 * checks a tab label with its count. The test walks from the main screen's exam tab into the wrong
 * list and redoes it, then reads the counts of the other lists.
 */
package com.brivivo.dmapp.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** J27: the favourite / wrong / noted question lists and redoing the wrong questions. */
public class QuestionListsTest extends ExamTestBase {

    /** What the user did on another device: a practice with two wrong answers, a favourite, a note. */
    private void studied() {
        Map<String, Object> map = new HashMap<>();
        // Each request map starts from getSecretKey and then takes its own fields.
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("questionRecordType", "point");
        map.put("pointId", "k3");
        // The pairs are question id and answer, sent as indexed form keys. For i = 1 the keys are
        // record[1].questionId = 106 and record[1].userAnswer = B.
        String[][] answers = {{"102", "A"}, {"106", "B"}, {"112", "A"}};
        for (int i = 0; i < answers.length; i++) {
            map.put("record[" + i + "].questionId", answers[i][0]);
            map.put("record[" + i + "].userAnswer", answers[i][1]);
        }
        // toBlocking().first() waits for the reply, so the records exist before the test opens any
        // screen.
        RetrofitUtils.getApiService().getRoomPracticeSubmit(map).toBlocking().first();
        // The map is cleared so the practice fields do not go out with the favourite, and the key
        // and user id are put back.
        map.clear();
        RetrofitUtils.getSecretKey(map);
        map.put("userId", userId);
        map.put("questionId", "101");
        RetrofitUtils.getApiService().getCollectOrDelQuestion("add", map).toBlocking().first();
        // The note reuses the map: questionId is overwritten to 103 and content is added, so it
        // carries the same user id.
        map.put("questionId", "103");
        map.put("content", "处方当日有效");
        RetrofitUtils.getApiService().getAddQuestioinNote(map).toBlocking().first();
    }

    private static QuestionCollectErrorNoteActivity list(int type, String tab, String label) {
        Bundle extras = new Bundle();
        extras.putInt("type", type);
        QuestionCollectErrorNoteActivity activity = open(QuestionCollectErrorNoteActivity.class, extras);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        waitFor("tabs", () -> tabs.getTabCount() == 2);
        // Tab 0 holds 药学专业知识, and any other tab name maps to tab 1.
        assertEquals(label, tabs.getTabAt("药学专业知识".equals(tab) ? 0 : 1).getText().toString());
        return activity;
    }

    @Test
    public void listsWrongFavouredAndNotedQuestionsAndRedoesTheWrongOnes() throws Exception {
        login();
        studied();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = examTab(main);
        // Grid item 4 on the exam tab opens the wrong-answer list, whose first tab counts the two
        // wrong answers.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        QuestionCollectErrorNoteActivity wrong = opened(QuestionCollectErrorNoteActivity.class);
        TabLayout tabs = wrong.findViewById(R.id.tabLayout);
        waitFor("tabs", () -> tabs.getTabCount() == 2);
        assertEquals("药学专业知识 (2)", tabs.getTabAt(0).getText().toString());
        // Row 1 opens the chapter holding the wrong questions.
        rows(wrong.getWindow().getDecorView()).getChildAt(1).performClick();
        QuestionCollectErrorNoteChildActivity chapter = opened(QuestionCollectErrorNoteChildActivity.class);
        assertEquals("第二章 抗菌药物", text(chapter, R.id.title));
        RecyclerView points = rows(chapter.getWindow().getDecorView());
        tap(points, points.getChildAt(0));
        LookParserActivity analysis = opened(LookParserActivity.class);
        waitFor("wrong questions", () -> "/2".equals(text(analysis, R.id.all_number_text)));
        assertTrue(texts(page(analysis, 1)).contains("正确答案是A,B,D,你的答案是A,回答错误"));

        // The redo button is on the chapter screen, which is still open under the analysis.
        click(chapter, R.id.right_layout);
        BeginExamActivity redo = opened(BeginExamActivity.class);
        waitFor("redo", () -> "/2".equals(text(redo, R.id.all_number_text)));
        // Both redone answers are right, so the report shows 100%.
        choose(redo, 0, "A", "B");
        choose(redo, 1, "A", "B", "D");
        click(redo, R.id.card_layout);
        click(dialog().getWindow().getDecorView(), "交卷");
        PracticeReportActivity report = opened(PracticeReportActivity.class);
        assertEquals("100%", text(report, R.id.accuracy));
        click(report, R.id.look_parser);
        assertEquals("/2", text(opened(LookParserActivity.class), R.id.all_number_text));

        // Type 5 counts 0 on the first tab once both wrong questions are redone right. Type 4
        // counts the favourite, and type 6 counts the note on the second tab.
        list(5, "药学专业知识", "药学专业知识 (0)");
        QuestionCollectErrorNoteActivity favoured = list(4, "药学专业知识", "药学专业知识 (1)");
        rows(favoured.getWindow().getDecorView()).getChildAt(0).performClick();
        RecyclerView favouredPoints = rows(opened(QuestionCollectErrorNoteChildActivity.class).getWindow().getDecorView());
        tap(favouredPoints, favouredPoints.getChildAt(0));
        LookParserActivity favourite = opened(LookParserActivity.class);
        waitFor("favourite", () -> "/1".equals(text(favourite, R.id.all_number_text)));
        // The newlines on both sides mean the line holds the right answer alone, with no user
        // answer after it.
        assertTrue("a favourite shows only the right answer", texts(page(favourite, 0)).contains("\n正确答案是A\n"));
        list(6, "药事管理与法规", "药事管理与法规 (1)");
    }
}

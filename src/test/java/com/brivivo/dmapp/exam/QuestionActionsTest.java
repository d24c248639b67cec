/*
 * Checks the actions on a single question in the answer and analysis screens, and that closed
 * screens release what they hold. The first test carries one sitting of point k1 through each
 * action in turn. The second opens an empty analysis and taps share. The third drives the screens
 * through their lifecycle with ActivityController, then checks the broadcast receiver, the media
 * player and the progress threads. pointK1() builds the extras the point list uses. timers() lists
 * the live LookParserFragment.DelayThread threads.
 */
package com.brivivo.dmapp.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.exam.fragments.LookParserFragment;
import com.brivivo.dmapp.utils.Address;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/** J28: per-question actions: favourite, image, note, error report, share image, audio analysis. */
public class QuestionActionsTest extends ExamTestBase {

    @Test
    public void favouritesNotesReportsSharesAndShowsMedia() throws Exception {
        login();
        BeginExamActivity exam = open(BeginExamActivity.class, pointK1());
        waitFor("questions", () -> "/2".equals(text(exam, R.id.all_number_text)));
        // The analysis later reads this favourite, set on the answer screen, so its collect button
        // then removes it.
        click(exam, R.id.collect_layout);
        waitFor("favoured", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        View image = page(exam, 1).findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        // The image on question index 1 opens the photo viewer with the image path as its url
        // extra.
        assertEquals("question/104.png", opened(PhotoActivity.class).getIntent().getStringExtra("url"));
        choose(exam, 0, "A");
        // Both answers are right, so the report shows 100%.
        choose(exam, 1, "C");
        click(exam, R.id.card_layout);
        click(dialog().getWindow().getDecorView(), "交卷");
        PracticeReportActivity report = opened(PracticeReportActivity.class);
        waitFor("report", () -> "100%".equals(text(report, R.id.accuracy)));
        click(report, R.id.look_parser);
        LookParserActivity analysis = opened(LookParserActivity.class);
        View first = page(analysis, 0);

        click(analysis, R.id.collect_layout);
        // The removal toast shows that the analysis knew the question was already favoured.
        waitFor("the favourite reached the analysis", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        click(analysis, R.id.note_layout);
        ExamNoteActivity note = opened(ExamNoteActivity.class);
        ((EditText) note.findViewById(R.id.note_edit)).setText("阿司匹林：水杨酸类");
        click(note, R.id.right_layout);
        waitFor("note saved", note::isFinishing);
        assertEquals("笔记已保存", ShadowToast.getTextOfLatestToast());
        click(analysis, R.id.note_layout);
        ExamNoteActivity again = opened(ExamNoteActivity.class);
        // Reopening the note screen must load the saved text.
        waitFor("note kept", () -> "阿司匹林：水杨酸类".equals(text(again, R.id.note_edit)));

        first.findViewById(R.id.error_layout).performClick();
        QuestionErrorActivity error = opened(QuestionErrorActivity.class);
        // An empty correction is refused with a prompt toast; only a filled-in one closes the
        // screen.
        click(error, R.id.submit);
        assertEquals("请输入纠错的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) error.findViewById(R.id.question_parser_edit)).setText("解析应补充适应证");
        click(error, R.id.submit);
        waitFor("reported", error::isFinishing);
        assertEquals("感谢您的纠错，我们会尽快核实", ShadowToast.getTextOfLatestToast());

        click(analysis, R.id.share_layout);
        // The share board opens as a dialog, and the wait lets the WeChat entry appear after the
        // tap.
        waitFor("share board", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("WeChat"));

        assertEquals(View.VISIBLE, first.findViewById(R.id.audio_layout).getVisibility());
        // Robolectric's media player needs info for a data source before that source is set, so
        // the 3000 ms clip is registered first. Its length then shows as 00:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Address.AUDIO_NET + "analyze/101.wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        first.findViewById(R.id.start_stop_layout).performClick();
        waitFor("audio playing", () -> "00:03".equals(text(first, R.id.all_time)));
        // The second tap stops playback.
        first.findViewById(R.id.start_stop_layout).performClick();
    }

    @Test
    public void sharingAnAnalysisThatHasNoQuestionsDoesNothing() throws Exception {
        login();
        Bundle extras = new Bundle();
        extras.putInt("examType", 5);
        extras.putString("userQuestionIds", "k1");
        LookParserActivity analysis = open(LookParserActivity.class, extras);
        // The empty analysis only shows a toast. The share tap has no assertion after it, so the
        // test passes as long as the tap does not throw.
        waitFor("no wrong questions", () -> "暂无试题".equals(ShadowToast.getTextOfLatestToast()));
        click(analysis, R.id.share_layout);
    }

    @Test
    public void closedScreensLetGoOfTheirReceiverPlayerAndTimer() throws Exception {
        login();
        ActivityController<BeginExamActivity> exam = opened(BeginExamActivity.class, pointK1());
        waitFor("questions", () -> "/2".equals(text(exam.get(), R.id.all_number_text)));
        // After destroy, no receiver may remain registered for the "exam" action.
        exam.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("exam")).isEmpty());

        List<MediaPlayer> players = new ArrayList<>();
        // Every player created from here on is kept, so its state can be checked after the screen
        // is gone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Address.AUDIO_NET + "analyze/101.wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The snapshot is taken before the analysis opens, so it holds no progress thread from
        // that screen.
        Set<Thread> timers = timers();
        Bundle question = new Bundle();
        question.putInt("examType", 9);
        question.putString("userQuestionIds", "101");
        ActivityController<LookParserActivity> analysis = opened(LookParserActivity.class, question);
        waitFor("question", () -> "/1".equals(text(analysis.get(), R.id.all_number_text)));
        View page = page(analysis.get(), 0);
        page.findViewById(R.id.start_stop_layout).performClick();
        waitFor("audio playing", () -> "00:03".equals(text(page, R.id.all_time)));
        page.findViewById(R.id.start_stop_layout).performClick();
        analysis.pause().stop().destroy();
        // Destroying the screen with a paused player must release it, which puts the player in
        // END.
        assertEquals("the paused player is released", ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // Passes once every DelayThread still alive was already alive before the analysis opened,
        // that is, once this screen's thread has ended.
        waitFor("the progress timer ended", () -> timers.containsAll(timers()));
    }

    /** The practice of point k1 (two questions), as the point list opens it. */
    private static Bundle pointK1() {
        Bundle extras = new Bundle();
        extras.putInt("examType", 3);
        extras.putSerializable("entity", entity("k1", 0));
        return extras;
    }

    private static Set<Thread> timers() {
        // getAllStackTraces covers every live thread. The copy is filtered, not the map's own key
        // set.
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(thread -> !(thread instanceof LookParserFragment.DelayThread));
        return timers;
    }
}

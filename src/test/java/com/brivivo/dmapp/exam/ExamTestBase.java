package com.brivivo.dmapp.exam;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.exam.fragments.ExamFragment;
import com.brivivo.dmapp.entitys.ExamEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers of the exam tests: a logged-in user with the 执业药师 subject and its question bank, and taps on the
 * exam screens' lists and pages.
 */
public abstract class ExamTestBase extends AppTest {
    /**
     * Shared by every test in the run, so each login in the same run gets its own number.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();
    protected String userId;
    protected String mobile;

    /**
     * A new user, logged in, with the subject chosen and its question bank downloaded to where the app reads it,
     * as SelectSubjectActivity does.
     */
    protected void login() throws Exception {
        // 137, then the last four digits of the clock, then a four-digit count. For example, clock
        // ending 1234 and third login give "13712340003". After 9999 logins the count outgrows
        // four digits and the number gets longer.
        mobile = String.format("137%04d%04d", System.currentTimeMillis() % 10000, PHONES.incrementAndGet());
        userId = server.addUser(mobile, "123456");
        put("userId", userId);
        put("isFirst", false);
        put("subjectId", "1");
        // The last field matches the name of the bank file copied below.
        put("professionSubject", "1&执业药师&yaoshi");
        File bank = RuntimeEnvironment.getApplication().getDatabasePath("yaoshi_exam.db");
        // A fresh test application may have no database directory yet, and Files.copy does not
        // create it.
        bank.getParentFile().mkdirs();
        try (InputStream in = new URL(server.base + "db/yaoshi_exam.db").openStream()) {
            // A later login in the same run overwrites the bank instead of failing on the existing
            // file.
            Files.copy(in, bank.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Only the id and the finish flag are set; every other field keeps its default.
     */
    protected static ExamEntity entity(String id, int finish) {
        ExamEntity entity = new ExamEntity();
        entity.setId(id);
        entity.setFinish(finish);
        return entity;
    }

    /** The main screen on the exam tab; returns the tab's grid of entries. */
    protected static android.widget.GridView examTab(MainActivity main) {
        click(main, R.id.tab_exam);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExamFragment) {
                return fragment.getView().findViewById(R.id.gridView);
            }
        }
        // Reached when clicking the tab did not attach an ExamFragment.
        throw new AssertionError("no exam tab");
    }

    protected static <T extends Activity> T open(Class<T> type, Bundle extras) {
        return opened(type, extras).get();
    }

    /** The activity started with these extras and shown, for a test that pauses or destroys it. */
    protected static <T extends Activity> ActivityController<T> opened(Class<T> type, Bundle extras) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup runs create, start and resume, so the activity is on screen when returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next activity the app starts, once its request has come back. */
    protected static <T extends Activity> T opened(Class<T> type) {
        // peek leaves the started intent in place, so startedActivity can still take it.
        waitFor(type.getSimpleName(), () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startedActivity(type);
    }

    protected static void idle() {
        // Runs only the tasks already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Hidden views are skipped, so a tip that has gone away no longer counts as text on
        // screen.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        // Fails with a cast or null error if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view with this text. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on screen", view);
        view.performClick();
        // Lets the handlers posted by the click run before the caller checks anything.
        idle();
    }

    /**
     * Depth first, so the first match in child order wins. contentEquals also matches styled text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A finger tap on the view, inside the list that holds it (the lists react to touches). */
    protected static void tap(RecyclerView list, View view) {
        // Coordinates are relative to the list: the centre of the view plus the offset of each
        // parent up to the list. For example, a 100x40 view at (10, 200) inside a row at (0, 0)
        // gives (60, 220). The view must sit inside the list, or the walk runs off the top.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (View v = view; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, make a tap rather than a press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Past the double-tap timeout, so that the next tap is a tap of its own.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    protected static RecyclerView rows(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Waits until the adapter has laid out at least one row.
        waitFor("rows", () -> list.getChildCount() > 0);
        return list;
    }

    /** The page of question i in the exam or analysis pager, shown first. */
    protected static View page(androidx.fragment.app.FragmentActivity activity, int question) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(question, false);
        // The page fragment is only created after the looper runs. Without animation, the move is
        // done in one step.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The pager also keeps its neighbour pages alive, so a page is matched by its
            // "currentPosition" argument.
            if (fragment.getArguments() != null && fragment.getView() != null
                    && fragment.getArguments().getInt("currentPosition") == question) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + question);
    }

    /** Answers question i by tapping its options. */
    protected static void choose(BeginExamActivity exam, int question, String... letters) {
        RecyclerView options = rows(page(exam, question));
        for (String letter : letters) {
            // The letter maps to a row: 'A' is 0 and 'C' is 2. Only laid-out rows can be tapped.
            tap(options, options.getChildAt(letter.charAt(0) - 'A'));
        }
    }

    /** The fill colours of the backgrounds of the views with this id in each row of the list, in order. */
    protected static java.util.List<Integer> fills(ViewGroup rows, int id) {
        waitFor("rows", () -> rows.getChildCount() > 0);
        java.util.List<Integer> fills = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The background must be a GradientDrawable; only the default colour of its state list
            // is read.
            GradientDrawable background = (GradientDrawable) rows.getChildAt(i).findViewById(id).getBackground();
            fills.add(background.getColor().getDefaultColor());
        }
        return fills;
    }

    protected static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /** Clicks a child row of an expandable list, its group expanded first. */
    protected static View child(ExpandableListView list, int group, int child, boolean click) {
        list.expandGroup(group);
        idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // Child indexes count from the first visible row, so the row must be on screen.
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        if (click) {
            list.performItemClick(row, flat, child);
            idle();
        }
        return row;
    }
}

package com.brivivo.dmapp.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the course tests share: a logged-in account, the app started on a subject, a course page,
 * and taps on list rows.
 */
abstract class CourseTestBase extends AppTest {
    /**
     * Counter added to each phone number so two logins in one run differ even if nanoTime repeats.
     */
    private static int phones;

    /** A new account, logged in as the login screen leaves it (SP userId, phone). Returns its userId. */
    static String login() {
        // nanoTime % 10_000_000 is at most 9_999_999, so adding 10_000_000 gives eight digits. For
        // example, 1_234_567 with phones at 0 gives "137711234567".
        String mobile = "1377" + (System.nanoTime() % 10_000_000 + 10_000_000 + phones++);
        String userId = server.addUser(mobile, "123456");
        put("userId", userId);
        put("phone", mobile);
        return userId;
    }

    /** The app from its launcher, with the subject chosen ("id&name&keyword"). */
    static MainActivity main(String subject) {
        // Both values are stored before the build, so MainActivity reads them when it is created.
        put("isFirst", false);
        put("professionSubject", subject);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The course page as the lists open it, once its details are shown. */
    static CourseDetailsNewActivity details(String courseId, String sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsNewActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("sectionId", sectionId);
        CourseDetailsNewActivity activity = Robolectric.buildActivity(CourseDetailsNewActivity.class, intent).setup().get();
        // Returns only after the details have arrived, so callers can read the tabs at once.
        waitFor("course details", () -> activity.getCourseDetailsEntity() != null);
        return activity;
    }

    /** Taps a lesson of the catalogue tab. */
    static void tapLesson(CourseDetailsNewActivity activity, int group, int child) {
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        // A child has a flat list position only while its group is expanded.
        list.expandGroup(group);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, position, 0);
    }

    /** A finger tap on the row at the adapter position (the rows' touch listeners). */
    static void tapRow(RecyclerView list, int position) {
        // The row must be laid out, because findViewByPosition returns null for a row that is not
        // on screen.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap goes to the row's centre through the list's touch dispatch, because the rows
        // react to touch listeners rather than performClick.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down, then up 50 ms later, reads as a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the latest IDialog (MessageDialog) shown. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog is showing or it has no content view.
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.content);
        return content == null ? null : content.getText().toString();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}

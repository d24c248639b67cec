package com.brivivo.dmapp.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.dialogs.DownLoadCourseDialog;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;
import com.easefun.polyvsdk.PolyvDownloader;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the download tests share: an account owning courses, the course page's download dialog, the
 * stored downloads and their files, and taps on expandable list rows.
 */
abstract class DownloadTestBase extends AppTest {
    /**
     * Shared by every test of the run; only phone() raises it.
     */
    private static int phones;

    @Before
    public void phoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** A phone number no other test of the run uses. */
    static String phone() {
        // 136 followed by 8 digits: microseconds plus the counter, modulo 10^8. For example,
        // 1234567890123 µs with counter 1 gives "13667890124". Calls in the same microsecond still
        // differ.
        return String.format("136%08d", (System.nanoTime() / 1000 + ++phones) % 100_000_000);
    }

    /** A new account owning the courses (paid orders), logged in. Returns its userId. */
    static String owner(String... courseIds) {
        // Every account made here has the password "123456".
        String userId = server.addUser(phone(), "123456");
        for (String courseId : courseIds) {
            server.addPaidOrder(userId, "course", courseId);
        }
        // Setting userId stands for logging in; no login screen is used.
        put("userId", userId);
        return userId;
    }

    /** The course page once its details are shown. */
    static CourseDetailsNewActivity details(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsNewActivity.class);
        intent.putExtra("courseId", courseId);
        CourseDetailsNewActivity page = Robolectric.buildActivity(CourseDetailsNewActivity.class, intent).setup().get();
        // Waiting for the details means taps find the catalogue filled.
        waitFor("course details", () -> page.getCourseDetailsEntity() != null);
        return page;
    }

    /** The download button of the page's catalogue tab, tapped; the dialog it opens. */
    static DownLoadCourseDialog openDialog(CourseDetailsNewActivity page) {
        // The button must read 下载 before it is tapped.
        assertEquals("下载", text(page.findViewById(R.id.constult_down_text)));
        page.findViewById(R.id.consult_down_layout).performClick();
        // The cast fails if the tap showed another dialog, such as the setting question.
        return (DownLoadCourseDialog) ShadowDialog.getLatestDialog();
    }

    /** Downloads the lessons ({chapter, lesson} pairs) of an owned course through its page, to the end. */
    static void download(String courseId, int[]... lessons) {
        DownLoadCourseDialog dialog = openDialog(details(courseId));
        for (int[] lesson : lessons) {
            tapChild(dialog.findViewById(R.id.expandableListView), lesson[0], lesson[1]);
        }
        // Counted first so the wait works when earlier downloads already exist.
        int before = finished().size();
        dialog.findViewById(R.id.down_layout).performClick();
        // Done only when the new lessons are finished and no unfinished row remains.
        waitFor("the downloads", () -> finished().size() == before + lessons.length && rows("").size() == finished().size());
    }

    static List<DownloadCourseEntity> rows(String where, String... args) {
        // An empty argument array is passed as null.
        return GreenDaoManager.getInstance().queryDownloadCourseSql(where, args.length == 0 ? null : args);
    }

    static List<DownloadCourseEntity> finished() {
        // Ordering by VID gives index-based asserts a stable order.
        return rows("where PERCENT = TOTAL order by VID");
    }

    static File file(String vid, int bitrate) {
        return PolyvDownloader.getDownloadFile(RuntimeEnvironment.getApplication(), vid, bitrate);
    }

    static void tapChild(ExpandableListView list, int group, int child) {
        // A child has a flat list position only while its group is expanded.
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    /** The shown row of the list whose name is the text. */
    static View row(ExpandableListView list, String name) {
        // Pending layout runs first, so the shown rows are current.
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows currently shown are searched; a row out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.name);
            if (label != null && name.equals(text(label))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The names on the shown rows of the list, top to bottom. */
    static List<String> names(ExpandableListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.name);
            // A row without a name label adds null, so indexes stay aligned with the rows.
            names.add(label == null ? null : text(label));
        }
        return names;
    }

    /** A tap on the shown row (group or lesson) whose name is the text. */
    static void tap(ExpandableListView list, String name) {
        View row = row(list, name);
        int position = list.getPositionForView(row);
        // Passes the adapter's id for that position, as a real tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The text of the latest IDialog (MessageDialog) shown. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog gives null, so a wait for a question never passes on an old
        // one.
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.content);
        return content == null ? null : content.getText().toString();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

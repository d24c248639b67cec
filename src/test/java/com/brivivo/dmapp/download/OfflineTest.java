/*
 * Exercises the offline lessons screen on rows stored by real downloads through the course page.
 * The downloaded tab groups lessons by course in sort order, and its lessons play from the local
 * files while the server is off. A half-done row inserted straight into the table shows pausing,
 * resuming and the move to the downloaded tab once it completes. Edit mode deletes the chosen
 * lessons or whole groups together with their files. The last test shows that logging in with an
 * account that owns nothing drops every download.
 */
package com.brivivo.dmapp.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.my.LocalPolyvPlayerActivity;
import com.brivivo.dmapp.my.OffCourseActivity;
import com.brivivo.dmapp.my.fragments.DownLoadSuccessFragment;
import com.brivivo.dmapp.my.fragments.DownLoadingFragment;
import com.brivivo.dmapp.my.fragments.MyFragment;
import com.brivivo.dmapp.mydatabase.GreenDaoManager;
import com.easefun.polyvsdk.video.PolyvVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * J16: the offline lessons screen (downloaded and downloading tabs, edit and delete, offline play), and the
 * downloads a login drops.
 */
public class OfflineTest extends DownloadTestBase {

    @Test
    public void fromTheMeTabDownloadedLessonsShowGroupedByCourseInLessonOrderAndPlayWithoutTheServer() {
        // Owning 101 and 201 lets the screen show two course groups.
        owner("101", "201");
        put("isNetWork", true);
        // Lesson 1.3 is downloaded before 1.1, so the order seen later comes from the lesson sort.
        download("101", new int[]{0, 2}, new int[]{0, 0});
        download("201", new int[]{0, 0});
        put("isFirst", false);
        put("professionSubject", "1&执业药师&yaoshi");
        // isFirst and professionSubject are set first, so MainActivity starts with them already in
        // place.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Grid position 1 of the me tab is the entry that starts OffCourseActivity, as the next
        // line confirms.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                ((GridView) fragment.getView().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
            }
        }
        OffCourseActivity off = startedActivity(OffCourseActivity.class);
        ExpandableListView done = list(off, DownLoadSuccessFragment.class);
        // The rows are read top to bottom: course 101 shows expanded with 1.1 ahead of 1.3, and
        // course 201 shows as a collapsed group.
        assertEquals(Arrays.asList("药理学精讲班", "1.1 药理学概述", "1.3 药物代谢动力学", "护理实务精讲班"), names(done));
        assertEquals("共2节课程", text(row(done, "药理学精讲班").findViewById(R.id.content)));
        // Tapping the collapsed group expands it, so its lesson becomes the fifth row, index 4.
        tap(done, "护理实务精讲班");
        assertEquals("1.1 生命体征测量", names(done).get(4));

        // The finally block turns the server back on, so later tests are not run against a server
        // that is off.
        server.setAvailable(false);
        try {
            tap(done, "1.3 药物代谢动力学");
            PolyvVideoView video = startedActivity(LocalPolyvPlayerActivity.class).findViewById(R.id.local_video_view);
            // Playback starts with no server, so it comes from the downloaded file.
            waitFor("the offline lesson", video::isPlaying);
            // The stored duration "360" is in seconds, and the player reports 360000 ms.
            assertEquals(360_000, video.getDuration());
        } finally {
            server.setAvailable(true);
        }
    }

    @Test
    public void unfinishedLessonPausesResumesAndMovesToTheDownloadedTabWhenComplete() {
        owner("201");
        put("isNetWork", true);
        download("201", new int[]{0, 0});
        // 1.2 was half downloaded when the app was last closed
        DownloadCourseEntity half = new DownloadCourseEntity(null, "v2002", "201", "护理实务精讲班", "s20102", "1.2 静脉输液护理",
                "course/201.png", "310", 200000, 100000, 200000, 2, 2L);
        // This row is unfinished, with half of its bytes done, and no file has been written for it
        // yet.
        GreenDaoManager.getInstance().getNewSession().getDownloadCourseEntityDao().insert(half);
        OffCourseActivity off = Robolectric.buildActivity(OffCourseActivity.class).setup().get();
        ExpandableListView done = list(off, DownLoadSuccessFragment.class);
        ExpandableListView loading = list(off, DownLoadingFragment.class);
        // Only finished rows count in the downloaded tab, so course 201 shows one lesson.
        assertEquals("共1节课程", text(row(done, "护理实务精讲班").findViewById(R.id.content)));
        ((ViewPager) off.findViewById(R.id.viewPager)).setCurrentItem(1);
        View lesson = row(loading, "1.2 静脉输液护理");
        TextView state = lesson.findViewById(R.id.state);
        assertEquals("暂停中", text(state));
        // The progress bar shows the row's percent over its total, which is 50.
        assertEquals(50, ((ProgressBar) lesson.findViewById(R.id.progressbar)).getProgress());

        View toggle = lesson.findViewById(R.id.play_state_layout);
        // Each tap on the toggle flips the lesson between downloading and paused.
        toggle.performClick();
        assertEquals("下载中", text(state));
        toggle.performClick();
        assertEquals("暂停中", text(state));
        assertEquals(Arrays.asList("护理实务精讲班", "1.2 静脉输液护理"), names(loading));
        // Pausing straight away leaves no file and the row still unfinished.
        assertFalse(file("v2002", 2).exists());
        assertEquals(1, rows("where PERCENT != TOTAL").size());

        // The third tap resumes the download and lets it run to the end.
        toggle.performClick();
        waitFor("the whole lesson", () -> "1.2 静脉输液护理下载成功".equals(toast()));
        assertEquals(200000, file("v2002", 2).length());
        assertEquals(2, finished().size());
        assertEquals("共2节课程", text(row(done, "护理实务精讲班").findViewById(R.id.content)));
        // The completed lesson leaves the downloading tab empty and raises the downloaded count to
        // 2.
        assertEquals(0, loading.getExpandableListAdapter().getGroupCount());
        // With nothing in progress, edit only shows the nothing-caching toast and the label stays
        // 编辑.
        off.findViewById(R.id.right_layout).performClick();
        assertEquals("暂无缓存中的课程", toast());
        assertEquals("编辑", text(off.findViewById(R.id.right_text)));
    }

    @Test
    public void editModeDeletesTheChosenLessonsAndGroupsWithTheirFiles() {
        owner("101", "201");
        put("isNetWork", true);
        // The stored lessons are v1001 and v1003 of course 101 and v2001 of course 201.
        download("101", new int[]{0, 0}, new int[]{0, 2});
        download("201", new int[]{0, 0});
        OffCourseActivity off = Robolectric.buildActivity(OffCourseActivity.class).setup().get();
        ExpandableListView done = list(off, DownLoadSuccessFragment.class);
        TextView edit = off.findViewById(R.id.right_text);
        TextView chosen = off.findViewById(R.id.select_number);
        TextView all = off.findViewById(R.id.all_select);
        View delete = off.findViewById(R.id.delete_layout);
        // Entering edit mode changes the label to 完成 and shows the bottom bar.
        off.findViewById(R.id.right_layout).performClick();
        assertEquals("完成", text(edit));
        assertEquals(View.VISIBLE, off.findViewById(R.id.bottom_layout).getVisibility());
        delete.performClick();
        assertEquals("请选择要删除的课程", toast());

        // Tapping group 201 chooses its only lesson, and with 1.1 added the count is 2.
        tap(done, "护理实务精讲班");
        tap(done, "1.1 药理学概述");
        assertEquals("(已选2) ", text(chosen));
        delete.performClick();
        confirm();
        // Only v1003 is left, and the files of both deleted lessons are gone.
        assertEquals(1, rows("").size());
        assertEquals("v1003", rows("").get(0).getVid());
        assertFalse(file("v1001", 2).exists());
        assertFalse(file("v2001", 2).exists());
        assertTrue(file("v1003", 2).exists());
        assertEquals(Arrays.asList("药理学精讲班", "1.3 药物代谢动力学"), names(done));

        // Select all takes the single remaining lesson.
        all.performClick();
        assertEquals("取消全选", text(all));
        assertEquals("(已选1) ", text(chosen));
        delete.performClick();
        confirm();
        assertTrue(rows("").isEmpty());
        assertFalse(file("v1003", 2).exists());
        // Once nothing is left, the screen leaves edit mode on its own.
        assertEquals("编辑", text(edit));
        assertEquals(View.GONE, off.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void loggingInWithAnAccountOwningNoCourseDropsEveryDownloadWithItsFile() {
        owner("101");
        put("isNetWork", true);
        download("101", new int[]{0, 0});
        // A second account with no paid orders, using a phone number not used elsewhere in the
        // run.
        String phone = phone();
        server.addUser(phone, "secret11");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret11");
        login.findViewById(R.id.login).performClick();
        // The login activity finishes after the request returns, and the drop is checked only
        // after that.
        waitFor("the login", login::isFinishing);
        assertTrue(rows("").isEmpty());
        assertFalse(file("v1001", 2).exists());
    }

    /**
     * Finds the list of the tab whose fragment is of the given class; fails the test if that tab
     * has no fragment.
     */
    private static ExpandableListView list(OffCourseActivity off, Class<? extends Fragment> tab) {
        for (Fragment fragment : off.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.expandableListView);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Confirms the delete question. */
    private static void confirm() {
        // Checks the delete question's text before pressing its positive button.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认要删除选中的课程吗?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}

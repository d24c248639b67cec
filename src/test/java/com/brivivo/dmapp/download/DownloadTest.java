/*
 * Drives the course page's download dialog end to end: an account owning courses, lesson selection
 * in the expandable list, and the stored rows and files that result. The first test uses a Wi-Fi
 * network, downloads two lessons, and then shows that downloaded lessons can no longer be chosen.
 * The second test walks through each refusal in order: the non-Wi-Fi setting, a lesson without a
 * video, a phone the account is not bound to, and an account that no longer owns the course. Each
 * refusal leaves the stored downloads unchanged.
 */
package com.brivivo.dmapp.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.dialogs.DownLoadCourseDialog;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J15: downloading lessons of an owned course (101: 1.1-1.3, 2.1, 2.2 without a video; 103: one lesson whose
 * video has a single bit rate) from the course page's download button.
 */
public class DownloadTest extends DownloadTestBase {

    @Test
    public void ownerDownloadsChosenLessonsOnWifiAndTheyAreLockedAfterwards() {
        // Creates a fresh account that owns course 101 and logs it in.
        owner("101");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets the download button open the dialog without asking about
        // the non-Wi-Fi setting.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CourseDetailsNewActivity page = details("101");
        DownLoadCourseDialog dialog = openDialog(page);
        ExpandableListView lessons = dialog.findViewById(R.id.expandableListView);
        // Pressing download with no lesson chosen only shows the choose-a-lesson toast.
        dialog.findViewById(R.id.down_layout).performClick();
        assertEquals("选择要下载的课程", toast());
        // Group 0 holds lessons 1.1 to 1.3; 1.3 is tapped before 1.1, and finished() orders by
        // VID, so the checks below do not depend on tap order.
        tapChild(lessons, 0, 2);
        tapChild(lessons, 0, 0);
        assertEquals("(已选2)", text(dialog.findViewById(R.id.select_number)));
        dialog.findViewById(R.id.down_layout).performClick();
        // Downloads run asynchronously, so the test waits until both rows have PERCENT equal to
        // TOTAL.
        waitFor("both lessons", () -> finished().size() == 2);
        assertEquals("已加入下载列表,请到离线课程查看", toast());
        // A successful start closes the dialog.
        assertFalse(dialog.isShowing());
        assertLesson(finished().get(0), "v1001", "s10101", "1.1 药理学概述", 1, "330", 240000);
        assertLesson(finished().get(1), "v1003", "s10103", "1.3 药物代谢动力学", 3, "360", 260000);

        // the downloaded lessons are locked: select all takes the three others
        dialog = openDialog(page);
        TextView chosen = dialog.findViewById(R.id.select_number);
        TextView all = dialog.findViewById(R.id.all_select);
        // Tapping a downloaded lesson leaves the count empty.
        tapChild(dialog.findViewById(R.id.expandableListView), 0, 0);
        assertEquals("", text(chosen));
        all.performClick();
        assertEquals("(已选3)", text(chosen));
        assertEquals("取消全选", text(all));
        // A second press of select all clears the selection again.
        all.performClick();
        assertEquals("", text(chosen));
    }

    @Test
    public void downloadWaitsForTheSettingAndGivesNothingWithoutVideoOwnershipOrTheBoundPhone() {
        // Course 103 is owned too, so its single-rate lesson can be downloaded later in this test.
        owner("101", "103");
        CourseDetailsNewActivity page = details("101");
        // Without Wi-Fi and without the isNetWork setting, the button asks about the setting
        // instead of opening the dialog.
        page.findViewById(R.id.consult_down_layout).performClick();
        assertEquals("未设置非WIFI状态下播放或下载课程,是否去设置", dialogText());
        // With isNetWork set to true, the dialog opens on this non-Wi-Fi network.
        put("isNetWork", true);

        DownLoadCourseDialog dialog = openDialog(page);
        // Group 1, child 1 is lesson 2.2, which has no video, so the dialog stays open after the
        // toast.
        tapChild(dialog.findViewById(R.id.expandableListView), 1, 1);
        dialog.findViewById(R.id.down_layout).performClick();
        waitFor("no video", () -> "视频不存在".equals(toast()));
        assertTrue(dialog.isShowing());

        // a video offered in one bit rate only is downloaded in that one
        download("103", new int[]{0, 0});
        assertEquals(1, finished().get(0).getBitrate());
        assertEquals(110000, file("v1004", 1).length());

        // the account is bound to this phone by its first owned lesson
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "another-phone");
        dialog = openDialog(page);
        tapChild(dialog.findViewById(R.id.expandableListView), 0, 0);
        dialog.findViewById(R.id.down_layout).performClick();
        waitFor("the binding question", () -> "您的账号已绑定其他设备，是否改为在本设备下载？".equals(dialogText()));

        // another account, without the course, logged in while the page stays open
        owner();
        dialog = openDialog(page);
        tapChild(dialog.findViewById(R.id.expandableListView), 0, 0);
        dialog.findViewById(R.id.down_layout).performClick();
        waitFor("the refusal", () -> "请先购买课程".equals(toast()));
        // Only the course 103 row exists, so neither refused attempt stored a row.
        assertEquals(1, rows("").size());
    }

    /**
     * Each downloaded lesson of 101 is expected at bit rate 2, with TOTAL equal to its file's
     * length.
     */
    private static void assertLesson(DownloadCourseEntity row, String vid, String sectionId, String name, long sort,
                                     String duration, long size) {
        assertEquals(vid, row.getVid());
        assertEquals(sectionId, row.getSectionId());
        assertEquals(name, row.getSectionName());
        assertEquals("101", row.getCourseId());
        assertEquals("药理学精讲班", row.getCourseName());
        assertEquals("course/101.png", row.getImageUrl());
        assertEquals(sort, (long) row.getSectionSort());
        assertEquals(duration, row.getDuration());
        assertEquals(2, row.getBitrate());
        assertEquals(size, row.getTotal());
        assertEquals(size, file(vid, 2).length());
    }
}

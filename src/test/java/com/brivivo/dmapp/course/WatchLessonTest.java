/*
 * Plays lessons of course 101 in the course page's player for a guest on mobile data, a user in a
 * trial lesson, and a buyer. Time is moved two ways. idle advances the main looper's clock. sleep
 * spends real time while idling, so the trial timer, which runs on real time, can look at the
 * position. The trial test needs both to reach and pass the free limit.
 */
package com.brivivo.dmapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.my.SystemActivity;
import com.easefun.polyvsdk.video.PolyvVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J13: watching a lesson of course 101 (1.1 free, 1.2 a 60 s trial, 1.3 and 2.x paid, 2.2 without a video). */
public class WatchLessonTest extends CourseTestBase {

    @Before
    public void phoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void guestWatchesAFreeLessonInFullOnceMobileDataIsAllowed() {
        put("userId", "");
        CourseDetailsNewActivity page = details("101", null);
        PolyvVideoView video = page.findViewById(R.id.polyv_video_view);
        // Lesson 1.3 is paid, so a guest is sent to login.
        tapLesson(page, 0, 2);
        startedActivity(LoginActivity.class);

        // the test device is on mobile data: playing waits for the setting
        tapLesson(page, 0, 0);
        assertEquals("未设置非WIFI状态下播放或下载课程,是否去设置", dialogText());
        // The dialog's first button leads to the settings screen, and nothing plays.
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        startedActivity(SystemActivity.class);
        assertFalse(video.isPlaying());

        put("isNetWork", true);
        tapLesson(page, 0, 0);
        waitFor("the free lesson", video::isPlaying);
        // Lesson 1.1 is 330 s long; after 120 s it still plays with no trial-end layer, because it
        // is free.
        assertEquals(330_000, video.getDuration());
        idle(Duration.ofSeconds(120));
        assertTrue(video.isPlaying());
        assertFalse(shown(page.findViewById(R.id.audition_layout)));
    }

    @Test
    public void trialStopsAtFreeTimeEvenAfterReplayUntilTheCourseIsBought() {
        String userId = login();
        put("isNetWork", true);
        CourseDetailsNewActivity page = details("101", null);
        PolyvVideoView video = page.findViewById(R.id.polyv_video_view);
        View trialEnd = page.findViewById(R.id.audition_layout);
        tapLesson(page, 0, 1);
        waitFor("the trial", video::isPlaying);
        // After 58 s plus a real second, the 60 s trial has not ended yet.
        idle(Duration.ofSeconds(58));
        sleep();
        assertFalse(shown(trialEnd));
        assertTrue(video.isPlaying());
        // Three more seconds pass the limit; the position check shows playback stopped near 60 s.
        idle(Duration.ofSeconds(3));
        waitFor("the trial's end", () -> shown(trialEnd));
        assertFalse(video.isPlaying());
        assertTrue(video.getCurrentPosition() < 62_000);

        // Replaying restarts the trial, which stops again at the limit.
        page.findViewById(R.id.refresh_play_layout).performClick();
        assertTrue(video.isPlaying());
        idle(Duration.ofSeconds(61));
        waitFor("the replayed trial's end", () -> shown(trialEnd) && !video.isPlaying());

        server.addPaidOrder(userId, "course", "101");
        // Adding the order and posting PaySuccess makes the open page play the whole lesson
        // without reopening it.
        EventBus.getDefault().post(new BaseEvent.PaySuccess());
        waitFor("the whole lesson", () -> video.isPlaying() && !shown(trialEnd));
        idle(Duration.ofSeconds(120));
        sleep();
        assertTrue(video.isPlaying());
        assertFalse(shown(trialEnd));
    }

    @Test
    public void paidLessonPlaysOnlyForItsOwnerOnTheBoundDevice() {
        String userId = login();
        put("isNetWork", true);
        CourseDetailsNewActivity page = details("101", null);
        PolyvVideoView video = page.findViewById(R.id.polyv_video_view);
        tapLesson(page, 0, 2);
        waitFor("the refusal", () -> "请先购买课程".equals(toast()));
        assertFalse(video.isPlaying());

        server.addPaidOrder(userId, "course", "101");
        // A new page is opened so it sees the new order.
        page = details("101", null);
        PolyvVideoView owned = page.findViewById(R.id.polyv_video_view);
        tapLesson(page, 0, 2);
        waitFor("the paid lesson", owned::isPlaying);
        assertEquals(360_000, owned.getDuration());
        // Lesson 2.2 has no video, so only a toast appears.
        tapLesson(page, 1, 1);
        waitFor("no video yet", () -> "本节视频暂未上传，敬请期待".equals(toast()));

        // another device of the same account is asked to take over the binding
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "another-phone");
        // The changed ANDROID_ID no longer matches the device that played before, so this lesson
        // raises the binding question.
        tapLesson(page, 1, 0);
        waitFor("the binding question", () -> "您的账号已绑定其他设备，是否改为在本设备观看？".equals(dialogText()));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the trial timer (a real 1 s timer) look at the position. */
    private static void sleep() {
        // The loop waits 1.5 s of wall-clock time, idling the looper throughout so that whatever
        // the timer posts runs.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

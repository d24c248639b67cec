/*
 * Marks lessons for review through the player's star, on paid course 101 and on course 103. It
 * then opens AwaitReviewActivity to check that marks are grouped by course and that a removed mark
 * is gone. It also checks that tapping a marked lesson opens the course page at that lesson with
 * its chapter expanded. mark and marked hide the star, tap a lesson, and wait for the star to show
 * again. They then read the resource its drawable came from to learn the state; star finds the
 * button by its position inside the media controller.
 */
package com.brivivo.dmapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.my.AwaitReviewActivity;
import com.easefun.polyvsdk.video.PolyvVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J14: marking lessons for review from the player, and the "to review" list. */
public class ReviewMarksTest extends CourseTestBase {

    @Test
    public void marksFromThePlayerAreListedByCourseAndOpenTheCourseAtThatLesson() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String userId = login();
        // isNetWork allows playing on mobile data; without it the page asks for that setting
        // instead of playing.
        put("isNetWork", true);
        // Course 101 must be bought so that its paid lessons, such as 2.1, play.
        server.addPaidOrder(userId, "course", "101");
        CourseDetailsNewActivity page = details("101", null);
        mark(page, 1, 0, true);
        mark(page, 0, 0, true);
        // 1.1 is marked and then unmarked, leaving 2.1 as the only mark in 101.
        mark(page, 0, 0, false);
        assertFalse(marked(page, 0, 0));
        assertTrue(marked(page, 1, 0));
        // One mark in course 103 gives the review list its second group.
        mark(details("103", null), 0, 0, true);

        AwaitReviewActivity review = Robolectric.buildActivity(AwaitReviewActivity.class).setup().get();
        ExpandableListView list = review.findViewById(R.id.expandableListView);
        waitFor("the marks", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        View group = adapter.getGroupView(0, true, null, list);
        assertEquals("药理学精讲班", ((TextView) group.findViewById(R.id.name)).getText().toString());
        // The group's content line counts its marked lessons: one, since 1.1 was unmarked.
        assertEquals("共1节课程", ((TextView) group.findViewById(R.id.content)).getText().toString());
        View lesson = adapter.getChildView(0, 0, true, null, list);
        assertEquals("2.1 抗生素概述", ((TextView) lesson.findViewById(R.id.name)).getText().toString());
        assertEquals("时长:07:00", ((TextView) lesson.findViewById(R.id.content)).getText().toString());
        assertEquals("药事管理与法规精讲", ((TextView) adapter.getGroupView(1, false, null, list).findViewById(R.id.name)).getText().toString());

        // The child is clicked at its flat position, as the list itself reports it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        CourseDetailsNewActivity opened = startedActivity(CourseDetailsNewActivity.class);
        // The opened page receives the marked lesson's section id.
        assertEquals("s10201", opened.getIntent().getStringExtra("sectionId"));
        waitFor("the course", () -> opened.getCourseDetailsEntity() != null);
        ExpandableListView catalogue = opened.findViewById(R.id.expandableListView);
        // The chapter holding that lesson (group 1) is expanded and the first is not, unlike a
        // page opened without a section, where group 0 is expanded.
        assertTrue(catalogue.isGroupExpanded(1));
        assertFalse(catalogue.isGroupExpanded(0));
    }

    /** Plays the lesson and taps the player's review star to mark or unmark it. */
    private static void mark(CourseDetailsNewActivity page, int group, int child, boolean add) {
        PolyvVideoView video = page.findViewById(R.id.polyv_video_view);
        // Hiding the star first makes the wait below see it become visible for this lesson, not
        // still visible from an earlier one.
        star(page).setVisibility(View.GONE);
        tapLesson(page, group, child);
        waitFor("the lesson", () -> video.isPlaying() && star(page).getVisibility() == View.VISIBLE);
        star(page).performClick();
        // Both the toast and the drawable must match, because an earlier mark may have left the
        // same toast text.
        waitFor("the mark", () -> (add ? "收藏成功" : "已取消收藏").equals(toast()) && starOn(page) == add);
    }

    /** Whether the player shows the lesson marked after its check (the server's state). */
    private static boolean marked(CourseDetailsNewActivity page, int group, int child) {
        star(page).setVisibility(View.GONE);
        tapLesson(page, group, child);
        waitFor("the check", () -> star(page).getVisibility() == View.VISIBLE);
        return starOn(page);
    }

    private static boolean starOn(CourseDetailsNewActivity page) {
        // The star counts as on when its drawable was created from the platform's big-star-on
        // resource.
        return shadowOf(star(page).getDrawable()).getCreatedFromResId() == android.R.drawable.btn_star_big_on;
    }

    private static ImageView star(CourseDetailsNewActivity page) {
        ViewGroup controller = page.findViewById(R.id.polyv_player_media_controller);
        // The star is the third child of the controller's first child; a change to that layout
        // would break this lookup.
        return (ImageView) ((ViewGroup) controller.getChildAt(0)).getChildAt(2);
    }
}

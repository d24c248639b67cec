/*
 * Drives the course tab of the main screen against the test server. The first test waits for the
 * category tabs and then pages the first category's list to its end. It does this by scrolling to
 * the last row until the adapter holds nine courses. It then checks their order, taps rows to see
 * which screen each opens, and switches to another category. The second test makes the server
 * unavailable and waits for the refresh spinner to stop. It then calls selectAuditionCourse while
 * no category has loaded, and passes as long as that call returns.
 */
package com.brivivo.dmapp.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.course.adapters.ClassifyCourseAdapter;
import com.brivivo.dmapp.course.fragments.CourseFragment;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10: the course tab, its category tabs and their paged lists. */
public class CourseCatalogueTest extends CourseTestBase {

    @Test
    public void courseTabListsEachCategoryPageByPageUntilTheLastAndOpensACourse() {
        // main stores this id&name&keyword subject and isFirst=false in preferences before
        // building MainActivity.
        MainActivity main = main("1&执业药师&yaoshi");
        main.findViewById(R.id.tab_course).performClick();
        // Runs what the click queued on the main looper, so the course fragment's views exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tabs come from an asynchronous response, so this polls until three exist.
        waitFor("category tabs", () -> tabs.getTabCount() == 3);
        assertEquals("药学专业知识", tabs.getTabAt(0).getText().toString());

        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager's first child holds the first category's list.
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recyclerView);
        waitFor("the first page", () -> list.getAdapter() != null);
        ClassifyCourseAdapter adapter = (ClassifyCourseAdapter) list.getAdapter();
        // the load-more row asks for the next page when it shows; after the last page there is none
        waitFor("every page", () -> {
            // Scrolling to the last row on every poll brings the load-more row into view, which is
            // what requests the next page.
            list.scrollToPosition(adapter.getItemCount() - 1);
            // Both counts must be 9: the data is complete and the adapter counts no extra
            // load-more row.
            return adapter.getData().size() == 9 && adapter.getItemCount() == 9;
        });
        // Twenty more scrolls to the end, each idled, show that reaching the end asks for nothing
        // more: the data below must still be the same nine.
        for (int i = 0; i < 20; i++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> ids = new ArrayList<>();
        for (CourseEntity course : adapter.getData()) {
            ids.add(course.getId());
        }
        // Training ids (t101, t102) come interleaved with the courses, and 103 is not in this
        // category.
        assertEquals(Arrays.asList("101", "t101", "102", "104", "105", "106", "107", "108", "t102"), ids);
        assertEquals(9, adapter.getItemCount());

        tapRow(list, 0);
        assertEquals("101", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("courseId"));
        // A training row opens TrainDetailsActivity instead, still passing its id as courseId.
        tapRow(list, 1);
        Intent train = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrainDetailsActivity.class.getName(), train.getComponent().getClassName());
        assertEquals("t101", train.getStringExtra("courseId"));

        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the other category", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView other = pager.getChildAt(i).findViewById(R.id.recyclerView);
                // other != list skips the first category's list, which the pager may keep alive as
                // an offscreen page.
                if (other != list && other.getAdapter() != null && other.getAdapter().getItemCount() == 1) {
                    return "护理实务精讲班".equals(((ClassifyCourseAdapter) other.getAdapter()).getData().get(0).getName());
                }
            }
            return false;
        });
    }

    @Test
    public void auditionCourseIsIgnoredWhileNoCategoryHasLoaded() {
        server.setAvailable(false);
        try {
            MainActivity main = main("1&执业药师&yaoshi");
            main.findViewById(R.id.tab_course).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SwipeRefreshLayout loading = CourseFragment.getInstance().getView().findViewById(R.id.refreshLayout);
            waitFor("the failed load", () -> !loading.isRefreshing());
            // There is no assertion here: the test only needs this call to return with no category
            // list loaded.
            CourseFragment.getInstance().selectAuditionCourse();
        } finally {
            server.setAvailable(true);
        }
    }
}

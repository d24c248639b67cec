/*
 * Checks the home tab of MainActivity against the test server's data for the chosen subject. It
 * covers the banner pages, recommended courses, books, headlines and the ad, and what each of them
 * opens. It also checks that the module grid sends a guest to login or switches to the exam tab.
 * Changing the stored professionSubject and selecting the home tab again makes the page reload for
 * that subject. The second test checks that a subject with no headlines leaves the headline list
 * empty, and that once the activity is destroyed its first headline no longer changes.
 */
package com.brivivo.dmapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.entitys.InformationEntity;
import com.brivivo.dmapp.exam.fragments.ExamFragment;
import com.brivivo.dmapp.home.adapters.HeadLineAdapter;
import com.brivivo.dmapp.information.InformationDetailsActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J09: the home page of the chosen subject. */
public class HomeTest extends CourseTestBase {

    @Test
    public void homeShowsTheSubjectsPageOpensItsEntriesAndReloadsOnAnotherSubject() {
        MainActivity main = main("1&执业药师&yaoshi");
        // The Banner's first child is its ViewPager, whose adapter gives the number of banner
        // pages.
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        ListView courses = main.findViewById(R.id.courseListView);
        GridView books = main.findViewById(R.id.bookGridView);
        RecyclerView headlines = main.findViewById(R.id.recyclerView);
        View ad = main.findViewById(R.id.ad_layout);
        // Courses, books and the ad load separately, so the wait covers all three.
        waitFor("home page", () -> courses.getAdapter() != null && books.getAdapter() != null && shown(ad));
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(3, courses.getAdapter().getCount());
        assertEquals("药理学精讲班", ((TextView) courses.getAdapter().getView(0, null, courses).findViewById(R.id.name)).getText().toString());
        assertEquals(2, books.getAdapter().getCount());
        assertEquals(2, headlines.getAdapter().getItemCount());
        // Ten seconds of looper time move the headline list on; after that the first item must be
        // the title below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("2026年执业药师考试报名正式开启", ((InformationEntity) ((HeadLineAdapter) headlines.getAdapter()).getItem(0)).getTitle());

        // The banner page opens the web screen with a type and a url on the test server's base;
        // the ad below does the same with another type and url.
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(3, web.getIntExtra("type", 0));
        assertEquals(server.base + "web/course?courseId=101", web.getStringExtra("url"));

        ad.performClick();
        web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(6, web.getIntExtra("type", 0));
        assertEquals(server.base + "web/train?courseId=t101", web.getStringExtra("url"));
        // The close button hides the ad.
        main.findViewById(R.id.close_ad_layout).performClick();
        assertFalse(shown(ad));

        tapRow(headlines, 1);
        // The second headline row opens the information screen with its id as inforId.
        assertEquals("a104", startedActivity(InformationDetailsActivity.class).getIntent().getExtras().get("inforId"));

        courses.performItemClick(null, 0, 0);
        assertEquals("101", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("courseId"));
        books.performItemClick(null, 0, 0);
        assertEquals("https://item.taobao.com/item.htm?id=10001",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));

        GridView modules = main.findViewById(R.id.gridView);
        // Module 1 needs a login, so as a guest it starts the login screen; module 0 switches to
        // the exam tab directly.
        modules.performItemClick(null, 1, 1);
        startedActivity(LoginActivity.class);
        modules.performItemClick(null, 0, 0);
        assertTrue(main.findViewById(R.id.tab_exam).isSelected());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ExamFragment && f.isVisible()));

        // Only the preference changes; clicking the home tab makes the page reload, and the other
        // subject has one item in each section.
        put("professionSubject", "2&护士资格&hushi");
        main.findViewById(R.id.tab_home).performClick();
        waitFor("the other subject's page", () -> courses.getAdapter().getCount() == 1 && banner.getAdapter().getCount() == 1);
        assertEquals(1, books.getAdapter().getCount());
        assertEquals(1, headlines.getAdapter().getItemCount());
    }

    @Test
    public void headlinesGoWithASubjectThatHasNoneAndStopWithThePage() {
        put("isFirst", false);
        put("professionSubject", "1&执业药师&yaoshi");
        // The activity is built directly, rather than through main, to keep the controller for
        // destroying it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView courses = main.findViewById(R.id.courseListView);
        RecyclerView headlines = main.findViewById(R.id.recyclerView);
        waitFor("headlines", () -> headlines.getAdapter() != null && courses.getAdapter() != null);

        put("professionSubject", "3&健康管理师&jiankang");
        // Leaving for the exam tab and coming back to home makes the page load for the new
        // subject.
        main.findViewById(R.id.tab_exam).performClick();
        main.findViewById(R.id.tab_home).performClick();
        waitFor("the page of a subject without courses or headlines", () -> courses.getAdapter().getCount() == 0);
        // Six seconds of looper time must not bring any headline into an empty list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, headlines.getAdapter().getItemCount());
        assertEquals(0, headlines.getChildCount());

        put("professionSubject", "1&执业药师&yaoshi");
        main.findViewById(R.id.tab_exam).performClick();
        main.findViewById(R.id.tab_home).performClick();
        waitFor("headlines again", () -> headlines.getAdapter().getItemCount() == 2);
        // After destroy, eleven seconds of looper time must leave the very same first item in
        // place, so the headline timer stops with the page.
        controller.pause().stop().destroy();
        Object shown = ((HeadLineAdapter) headlines.getAdapter()).getItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertSame(shown, ((HeadLineAdapter) headlines.getAdapter()).getItem(0));
    }
}

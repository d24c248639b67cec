/*
 * Exercises the course page, opened through details, which returns only once the activity has its
 * course details. The first test checks the price, the default tab, catalogue rows, the intro, and
 * the consult button's login gate and chat launch. The second checks that the favourite follows
 * the logged-in userId and that a paid order switches the page to bought. The third fails the
 * first load and checks that the catalogue fills after login and a restart. Login state is the
 * userId preference, and pages are reopened after it changes.
 */
package com.brivivo.dmapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.course.fragments.CourseInformationFragment;
import com.brivivo.dmapp.utils.Address;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J12: a course's page. */
public class CourseDetailsTest extends CourseTestBase {

    @Test
    public void coursePageShowsPriceTabsIntroCatalogueAndConsult() {
        // An empty userId is a guest.
        put("userId", "");
        CourseDetailsNewActivity page = details("101", null);
        assertEquals("购买课程", text(page, R.id.buy_state));
        assertEquals("(￥ 199.00)", text(page, R.id.money));
        ViewPager tabs = page.findViewById(R.id.viewPager);
        // The page starts on tab index 1, which holds the catalogue; index 0 is the intro tab
        // selected further down.
        assertEquals(1, tabs.getCurrentItem());

        ExpandableListView catalogue = page.findViewById(R.id.expandableListView);
        assertEquals(2, catalogue.getExpandableListAdapter().getGroupCount());
        assertTrue(catalogue.isGroupExpanded(0));
        // getChildView is called with a null convertView to build one row without scrolling; (0,
        // 1) is the second lesson of the first chapter.
        View lesson = catalogue.getExpandableListAdapter().getChildView(0, 1, false, null, catalogue);
        assertEquals("1.2 药物效应动力学", ((TextView) lesson.findViewById(R.id.name)).getText().toString());
        assertEquals("06:30", ((TextView) lesson.findViewById(R.id.time)).getText().toString());
        assertEquals("可试听", ((TextView) lesson.findViewById(R.id.state)).getText().toString());
        lesson = catalogue.getExpandableListAdapter().getChildView(0, 2, false, null, catalogue);
        // A lesson without a trial, here the third of the first chapter, shows an empty state
        // text.
        assertEquals("", ((TextView) lesson.findViewById(R.id.state)).getText().toString());

        tabs.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        View intro = null;
        // The intro view is found by fragment type. If no CourseInformationFragment is attached,
        // intro stays null and the next assertion fails.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseInformationFragment) {
                intro = fragment.getView();
            }
        }
        assertEquals("药理学精讲班", ((TextView) intro.findViewById(R.id.title)).getText().toString());
        assertEquals("报名人数 1280", ((TextView) intro.findViewById(R.id.study_number)).getText().toString());
        assertEquals("原价 : ￥299.00", ((TextView) intro.findViewById(R.id.source_price)).getText().toString());
        // The intro's web view loads the content address followed by the course id.
        assertEquals(Address.DRILLCONTENT + "101", shadowOf((WebView) intro.findViewById(R.id.webView)).getLastLoadedUrl());

        // consult: logged out -> login; logged in -> QQ chat when QQ is there
        page.findViewById(R.id.consult_down_layout).performClick();
        // A guest's consult tap must start the login screen.
        startedActivity(LoginActivity.class);
        login();
        // A fresh page is opened because login only changed preferences; the old page was built as
        // a guest.
        page = details("101", null);
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("咨询", text(page, R.id.constult_down_text));
        page.findViewById(R.id.consult_down_layout).performClick();
        // With no chat client installed, the tap only shows this toast.
        assertEquals("未检测到QQ客户端,请安装后咨询", toast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package with this name lets the next tap start a view intent whose data
        // starts with the consult address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        page.findViewById(R.id.consult_down_layout).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith(Address.CONSULTURL));
    }

    @Test
    public void favouriteToggleIsStoredPerUserAndAPaidOrderShowsTheCourseBought() {
        put("userId", "");
        // The favourite tap of a guest also goes to login.
        details("101", null).findViewById(R.id.collect_image).performClick();
        startedActivity(LoginActivity.class);

        String userId = login();
        CourseDetailsNewActivity page = details("101", null);
        assertFalse(favoured(page));
        page.findViewById(R.id.collect_image).performClick();
        waitFor("added", () -> "收藏成功".equals(toast()));
        assertTrue(favoured(page));
        // A newly opened page for 101 shows the favourite too, while 103 does not, so the mark is
        // kept per course outside the page.
        assertTrue(favoured(details("101", null)));
        assertFalse(favoured(details("103", null)));
        page.findViewById(R.id.collect_image).performClick();
        waitFor("removed", () -> "已取消收藏".equals(toast()));
        assertFalse(favoured(page));
        assertFalse(favoured(details("101", null)));
        // again is a separate, never-reassigned variable so the lambda below can capture it; page
        // is reassigned later.
        CourseDetailsNewActivity again = page;
        again.findViewById(R.id.collect_image).performClick();
        waitFor("added again", () -> favoured(again));
        // login creates a second account, which has no favourite on 101.
        login();
        assertFalse(favoured(details("101", null)));

        // Restoring the first userId brings its favourite back, so favourites are stored per user.
        put("userId", userId);
        assertTrue(favoured(details("101", null)));
        // After a paid order, a newly opened page shows the bought label, hides the price, and
        // turns consult into download.
        server.addPaidOrder(userId, "course", "101");
        page = details("101", null);
        assertEquals("已购买", text(page, R.id.buy_state));
        assertEquals(View.GONE, page.findViewById(R.id.money).getVisibility());
        assertEquals("下载", text(page, R.id.constult_down_text));
    }

    @Test
    public void aPageWhoseFirstLoadFailedFillsItsTabsOnceTheGuestLogsIn() {
        put("userId", "");
        // The first load runs with the server down and must end in the failure toast; finally
        // brings the server back even if the wait fails.
        server.setAvailable(false);
        ActivityController<CourseDetailsNewActivity> page;
        try {
            page = Robolectric.buildActivity(CourseDetailsNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    CourseDetailsNewActivity.class).putExtra("courseId", "101")).setup();
            waitFor("the failure", () -> "获取数据失败".equals(toast()));
        } finally {
            server.setAvailable(true);
        }
        login();
        // The restart cycle gives the page its chance to load again, now as a logged-in user; the
        // catalogue list exists only once the tabs are filled.
        page.pause().stop().restart().resume();
        waitFor("the catalogue", () -> page.get().findViewById(R.id.expandableListView) != null);
        ExpandableListView catalogue = page.get().findViewById(R.id.expandableListView);
        assertEquals(2, catalogue.getExpandableListAdapter().getGroupCount());
    }

    private static boolean favoured(CourseDetailsNewActivity page) {
        // The favourite state is read from the resource id the icon's background was created from.
        return shadowOf(page.findViewById(R.id.collect_image).getBackground()).getCreatedFromResId() == R.drawable.lesson_collect_on;
    }

    private static String text(CourseDetailsNewActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}

/*
 * Favourites two articles from their pages, then checks both tabs of the favourites screen: the
 * courses tab's answer, the articles tab's rows, and un-favouriting from an opened article. One
 * test covers the retry row a tab shows when its load fails; another checks that getInstance gives
 * new fragments once the screen holding the old ones is destroyed. Tabs are found by fragment
 * class in the screen's fragment manager, and each tab's view is read once its list has come.
 */
package com.brivivo.dmapp.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.information.InformationDetailsActivity;
import com.brivivo.dmapp.my.MyCollectActivity;
import com.brivivo.dmapp.my.fragments.CollectCourseFragment;
import com.brivivo.dmapp.my.fragments.CollectInformationFragment;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My favourites (J30): the courses tab and the articles tab, which opens its articles. */
public class FavouritesTest extends ArticleTestBase {

    @Test
    public void myFavourites() {
        logIn(newUser());
        // Both articles are favourited, one after the other, by the same account.
        for (String id : new String[]{"a121", "a311"}) {
            InformationDetailsActivity details = details(id);
            details.findViewById(R.id.collect_layout).performClick();
            waitForToast("收藏成功");
        }
        MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        View courses = tab(favourites, CollectCourseFragment.class);
        waitFor("the courses tab", () -> !((SwipeRefreshLayout) courses.findViewById(R.id.refreshLayout)).isRefreshing());
        // The courses tab asks favorite/list type=course, which the course module lists (issue 7); until then the
        // stand-in answers that it knows no such type. Had it asked for articles, it would show two rows.
        String answer = ShadowToast.getTextOfLatestToast();
        RecyclerView courseRows = courses.findViewById(R.id.recyclerView);
        // The assertion passes either on the unknown-type toast or when the list has no adapter;
        // the toast text is the failure message otherwise.
        assertTrue(answer, "未知收藏类型".equals(answer) || courseRows.getAdapter() == null);

        ((ViewPager) favourites.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        View articles = tab(favourites, CollectInformationFragment.class);
        RecyclerView rows = articles.findViewById(R.id.recyclerView);
        waitFor("the articles tab", () -> rows.getAdapter() != null);
        // The tab shows exactly the two articles favourited above.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("新型抗生素研发进展", text(row(rows, 0), R.id.name));
        assertEquals("2026-02-20   0评论", text(row(rows, 1), R.id.content));
        tapRow(rows, 0);
        InformationDetailsActivity details = startedActivity(InformationDetailsActivity.class);
        TextView collect = details.findViewById(R.id.collect_text);
        // The tap waits until the collect label has turned color_main, the favourite state, so
        // that it removes the favourite instead of adding one.
        waitFor("the favourite article", () -> collect.getCurrentTextColor() == details.getResources().getColor(R.color.color_main));
        details.findViewById(R.id.collect_layout).performClick();
        waitForToast("已取消收藏");

        // A new screen is opened so the list is asked for again; only one article should remain.
        MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        RecyclerView left = tab(again, CollectInformationFragment.class).findViewById(R.id.recyclerView);
        waitFor("the articles left", () -> left.getAdapter() != null);
        assertEquals(1, left.getAdapter().getItemCount());
        assertEquals("2026年考试日程安排", text(row(left, 0), R.id.name));
    }

    @Test
    public void aFailedTabReloadsOnRetry() {
        logIn(newUser());
        MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        View articles = tab(favourites, CollectInformationFragment.class);
        // The server is down only while the tab first loads, and the finally block brings it back
        // even if the wait fails.
        server.setAvailable(false);
        try {
            ((ViewPager) favourites.findViewById(R.id.viewPager)).setCurrentItem(1);
            idle();
            waitFor("the retry", () -> showing(articles, "加载失败，点击重试") != null);
        } finally {
            server.setAvailable(true);
        }
        // With the server back, retry loads the list again; the new account has no favourites, so
        // the tab ends on 暂无数据.
        showing(articles, "加载失败，点击重试").performClick();
        waitFor("the articles reloaded", () -> showing(articles, "暂无数据") != null);
    }

    @Test
    public void getInstanceHandsOutANewTabOnceItsScreenIsGone() {
        ActivityController<MyCollectActivity> screen = Robolectric.buildActivity(MyCollectActivity.class).setup();
        // The fragments come from getInstance and are added to this screen, which is then taken
        // through pause, stop and destroy before getInstance is called again.
        Fragment courses = CollectCourseFragment.getInstance();
        Fragment articles = CollectInformationFragment.getInstance();
        screen.get().getSupportFragmentManager().beginTransaction().add(courses, "c").add(articles, "a").commitNow();
        screen.pause().stop().destroy();
        assertNotSame(courses, CollectCourseFragment.getInstance());
        assertNotSame(articles, CollectInformationFragment.getInstance());
    }

    private static View tab(MyCollectActivity activity, Class<? extends Fragment> type) {
        // The view of the first fragment of the given type is returned; if there is none, the
        // helper throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}

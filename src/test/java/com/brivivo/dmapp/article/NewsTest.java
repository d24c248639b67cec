/*
 * Walks the news tab from the launcher: subject tabs, child tabs and their "more" grid, paging of
 * the article list, and an article's page with its comment count, favourite and the result it
 * hands back to the list. Another test picks a child subject while a page request is still on its
 * way, and a third opens an article page while the server is down. The private fragment helper
 * finds the InformationFragment among MainActivity's fragments, and its view holds the tabs and
 * the list.
 */
package com.brivivo.dmapp.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.information.InformationDetailsActivity;
import com.brivivo.dmapp.information.fragments.InformationFragment;
import com.brivivo.dmapp.utils.Address;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** News (J29): subject tabs, child tabs and the "more" grid, paged articles, an article's page. */
public class NewsTest extends ArticleTestBase {

    @Test
    public void readNews() throws Exception {
        logIn(newUser());
        MainActivity main = newsTab();
        View news = fragment(main).getView();
        TabLayout tabs = news.findViewById(R.id.tabLayout);
        TabLayout childTabs = news.findViewById(R.id.childTabLayout);
        RecyclerView list = news.findViewById(R.id.recyclerView);
        waitFor("the first child subject's articles", () -> list.getAdapter() != null);
        // Subject 1 has three subject tabs, and its first subject has five child tabs.
        assertEquals(3, tabs.getTabCount());
        assertEquals("考试动态", tabs.getTabAt(0).getText());
        assertEquals(5, childTabs.getTabCount());
        assertEquals("报名通知", childTabs.getTabAt(0).getText());
        View first = row(list, 0);
        assertEquals("2026年执业药师考试报名正式开启", text(first, R.id.name));
        assertTrue(text(first, R.id.content).matches("2026-03-10    \\d+评论"));
        // The eight articles of the first page plus one load-more row make nine adapter items.
        assertEquals(8 + 1, list.getAdapter().getItemCount());
        // Scrolling to row 8, the load-more row, asks for page 2, after which row 9 holds an
        // article from that page.
        row(list, 8);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("2026年执业药师资格考试报名时间预告", text(row(list, 9), R.id.name));

        // Opening "more" hides the bottom bar and shows the grid; picking grid item 2 closes both
        // and selects child tab 2.
        news.findViewById(R.id.more_layout).performClick();
        assertFalse(shown(main.findViewById(R.id.bottom_layout)));
        GridView grid = news.findViewById(R.id.gridView);
        assertTrue(shown(news.findViewById(R.id.more_open_layout)));
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        assertTrue(shown(main.findViewById(R.id.bottom_layout)));
        assertFalse(shown(news.findViewById(R.id.more_open_layout)));
        assertEquals(2, childTabs.getSelectedTabPosition());
        waitFor("成绩查询's articles", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("成绩查询入口与合格标准", text(row(list, 0), R.id.name));

        // The second subject has no child tabs, so the child row is hidden and the list shows its
        // own three articles.
        tabs.getTabAt(1).select();
        waitFor("备考指导's own articles", () -> list.getAdapter().getItemCount() == 3);
        assertFalse(shown(news.findViewById(R.id.child_layout)));
        tapRow(list, 0);
        InformationDetailsActivity details = startedActivity(InformationDetailsActivity.class);
        waitFor("the article", () -> shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        assertEquals("2", details.<TextView>findViewById(R.id.comment_number).getText().toString());
        String page = shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page address is Address.INFORMATIONCONTENT plus article?id=a201, and the page
        // fetched from it must contain the article's title.
        assertEquals(Address.INFORMATIONCONTENT + "article?id=a201", page);
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("零基础如何制定三个月备考计划"));
        }

        details.findViewById(R.id.collect_layout).performClick();
        waitForToast("收藏成功");
        details.findViewById(R.id.comment_text).performClick();
        send("计划很实用");
        waitForToast("评论成功");
        // Commenting from the article page raises its count from 2 to 3.
        assertEquals("3", details.<TextView>findViewById(R.id.comment_number).getText().toString());
        details.findViewById(R.id.left_layout).performClick();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Once the result is handed to main, row 0 of the list shows the new count of 3.
        shadowOf(main).receiveResult(details.getIntent(), Activity.RESULT_OK, shadowOf(details).getResultIntent());
        idle();
        assertEquals("2026-02-28    3评论", text(row(list, 0), R.id.content));
    }

    @Test
    public void anotherSubjectPickedWhileAPageIsOnItsWayShowsOnlyItsOwnArticles() {
        InformationFragment news = (InformationFragment) fragment(newsTab());
        TabLayout childTabs = news.getView().findViewById(R.id.childTabLayout);
        RecyclerView list = news.getView().findViewById(R.id.recyclerView);
        waitFor("the first child subject's articles", () -> list.getAdapter() != null);
        // onLoadMoreRequested is called directly so that a page request is still open when child
        // tab 2 is picked; once everything settles, the list must hold only that subject's one
        // article.
        news.onLoadMoreRequested();
        childTabs.getTabAt(2).select();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("成绩查询入口与合格标准", text(row(list, 0), R.id.name));
    }

    @Test
    public void anArticleThatDidNotLoadTakesCommentsButNoShareOrFavourite() {
        logIn(newUser());
        // The server is down only while the page sets up, and the finally block restores it.
        server.setAvailable(false);
        InformationDetailsActivity details;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailsActivity.class).putExtra("inforId", "a201");
            details = Robolectric.buildActivity(InformationDetailsActivity.class, intent).setup().get();
            settle();
        } finally {
            server.setAvailable(true);
        }
        // Share and favourite do nothing on a page that did not load, and no alert dialog appears.
        details.findViewById(R.id.right_layout).performClick();
        details.findViewById(R.id.collect_layout).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        details.findViewById(R.id.comment_text).performClick();
        send("页面没打开也能评论");
        waitForToast("评论成功");
        details.findViewById(R.id.comment_layout).performClick();
        Intent comments = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A result carrying number 4 sets the count shown to exactly 4.
        shadowOf(details).receiveResult(comments, Activity.RESULT_OK, new Intent().putExtra("number", 4));
        assertEquals("4", details.<TextView>findViewById(R.id.comment_number).getText().toString());
        details.findViewById(R.id.left_layout).performClick();
        // Going back from this page gives RESULT_CANCELED, whereas the loaded page in readNews
        // gave RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
    }

    private static Fragment fragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InformationFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no news tab");
    }
}

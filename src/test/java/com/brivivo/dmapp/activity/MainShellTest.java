/*
 * Checks the main screen once a subject has been chosen: the bottom tabs show one fragment at a
 * time, the subject bar opens the subject list, a start downloads the question bank, and links on
 * the Book tab's web page open in the app's WebViewActivity. Each test starts from the
 * MainActivity built in chosenSubject.
 */
package com.brivivo.dmapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.book.fragments.BookFragment;
import com.brivivo.dmapp.course.fragments.CourseFragment;
import com.brivivo.dmapp.exam.fragments.ExamFragment;
import com.brivivo.dmapp.home.fragments.HomeFragment;
import com.brivivo.dmapp.information.fragments.InformationFragment;
import com.brivivo.dmapp.my.fragments.MyFragment;
import com.brivivo.dmapp.utils.Address;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MainShellTest extends AppTest {
    private MainActivity main;

    /**
     * professionSubject holds id, name and keyword separated by &; the keyword yaoshi also names
     * the bank's version preference and its database file, yaoshi_exam.db.
     */
    @Before
    public void chosenSubject() {
        put("isFirst", false);
        put("subjectId", "1");
        put("professionSubject", "1&执业药师&yaoshi");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** J04: the tabs show one fragment at a time; the subject bar names the subject and opens the subject list. */
    @Test
    public void tabsSwitchFragmentsAndSubjectBarOpensSubjects() {
        // getSplitSubject splits the stored value, so part 0 is the id, and the name shown in the
        // subject bar is part 1.
        assertEquals("1", main.getSplitSubject()[0]);
        assertEquals("执业药师", ((android.widget.TextView) main.findViewById(R.id.subject_name)).getText().toString());
        assertShown(HomeFragment.class);
        // The list ends with the home tab, so the loop also switches back to the tab the screen
        // opened on.
        int[] tabs = {R.id.tab_course, R.id.tab_exam, R.id.tab_information, R.id.tab_book, R.id.tab_my, R.id.tab_home};
        Class<?>[] fragments = {CourseFragment.class, ExamFragment.class, InformationFragment.class, BookFragment.class,
                MyFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // A condition that is already true makes waitFor run the main looper once, which lets
            // the tab's fragment change complete before the check.
            waitFor("the tab", () -> true);
            assertShown(fragments[i]);
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        main.selectBookFragment();
        waitFor("the tab", () -> true);
        assertShown(BookFragment.class);
        // showBottomLayout(false) hides the whole tab bar.
        main.showBottomLayout(false);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_layout).getVisibility());

        main.findViewById(R.id.subject_layout).performClick();
        // Opened from the subject bar, the subject list gets no isFirst extra at all.
        assertFalse(startedActivity(SelectSubjectActivity.class).getIntent().hasExtra("isFirst"));
    }

    /** A start downloads the subject's question bank when the server has a newer version. */
    @Test
    public void startBringsTheQuestionBankUpToDate() {
        // The stored bank version for yaoshi goes from the default 0 to the served 3 once the
        // download finishes, and the database file must not be empty.
        waitFor("the bank", () -> (Integer) get("yaoshi", 0) == 3);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("yaoshi_exam.db").length() > 0);
    }

    /** J11: the Book tab shows the subject's book page; the page's android.load(url) opens the link in the app. */
    @Test
    public void bookPageLinksOpenInTheApp() throws Exception {
        main.selectBookFragment();
        waitFor("the tab", () -> true);
        BookFragment book = (BookFragment) shown();
        WebView webView = book.getView().findViewById(R.id.webView);
        // The Book page address ends in the subject id taken from professionSubject.
        assertEquals(Address.BOOK + "1", webView.getUrl());
        String page;
        try (InputStream in = new URL(Address.BOOK + "1").openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String link = "https://item.taobao.com/item.htm?id=10001";
        // The served page calls android.load with the link, the same bridge method the test then
        // calls itself.
        assertTrue(page.contains("android.load('" + link + "')"));

        book.load(link);
        WebViewActivity web = startedActivity(WebViewActivity.class);
        // The Book page passes type 3 to WebViewActivity.
        assertEquals(3, web.getIntent().getIntExtra("type", 0));
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // Once the web view shows another address, the same load call starts nothing.
        webView.loadUrl("https://example.org/elsewhere");
        book.load(link);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Returns the only fragment that is not hidden, or null if all are hidden; a second visible
     * fragment fails the test.
     */
    private Fragment shown() {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = fragment;
            }
        }
        return visible;
    }

    private void assertShown(Class<?> type) {
        assertEquals(type, shown().getClass());
    }
}

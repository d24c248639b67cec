/*
 * Checks the Me tab and the screens it opens, using the base test's server, stored values and
 * waitFor. The tab is shown both logged out, where the entries send the user to login, and after a
 * login written into stored values, where each grid cell and list row opens its own screen. Other
 * tests send feedback and list paid courses. The share board is opened from the tab, from a course
 * page and from an article, and it closes after one platform is picked.
 */
package com.brivivo.dmapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.information.InformationDetailsActivity;
import com.brivivo.dmapp.my.MyCourseActivity;
import com.brivivo.dmapp.my.OpinionFeedback;
import com.brivivo.dmapp.my.fragments.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * J31 the Me tab, J33 my courses, J36 feedback, J37 sharing the app, a course and an article.
 */
public class MeTabTest extends AppTest {

    /**
     * The stored values make the app count as logged in without the login screen: the user id and
     * phone, plus the name and avatar the tab shows.
     */
    static String login(String mobile) {
        String userId = server.addUser(mobile, "123456");
        put("userId", userId);
        put("phone", mobile);
        put("nikeName", "小药丸");
        put("avatar", "/avatar/" + mobile + ".png");
        return userId;
    }

    /** The app started on a chosen subject, on the Me tab. */
    static View meTab() {
        // These are written before MainActivity is built, so it starts on the main tabs with this
        // subject.
        put("isFirst", false);
        put("professionSubject", "1&执业药师&yaoshi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // Running the main looper's pending work commits the fragment switch, so that MyFragment's
        // view exists when it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Takes the next started intent off the queue and keeps only the class name, so
        // ".my.MyGoldActivity" becomes "MyGoldActivity". It returns null when nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    static void click(AdapterView<?> list, int position) {
        // The item is taken from the laid-out child at that position, and position doubles as the
        // id, so only rows already on screen can be clicked.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void meTabShowsTheUserAndOpensEachEntry() {
        View me = meTab();
        assertEquals("未登录", ((TextView) me.findViewById(R.id.name)).getText().toString());
        // Logged out, the header, the first grid cell and list row 4 each lead to the login
        // screen, which is read three times below. Row 6 opens without a login.
        me.findViewById(R.id.head_layout).performClick();
        click(me.findViewById(R.id.gridView), 0);
        click(me.findViewById(R.id.listView), 4);
        assertEquals("LoginActivity", next());
        assertEquals("LoginActivity", next());
        assertEquals("LoginActivity", next());
        click(me.findViewById(R.id.listView), 6);
        assertEquals("SystemActivity", next());

        login("13912000001");
        me = meTab();
        assertEquals("小药丸", ((TextView) me.findViewById(R.id.name)).getText().toString());
        // a new user has unread messages: the server's count sets the dot on the messages row
        ListView rows = me.findViewById(R.id.listView);
        // The unread count comes from the server, so the test waits until row 2 shows the dot.
        waitFor("the unread dot", () -> rows.getChildAt(2) != null && rows.getChildAt(2).findViewById(R.id.spot).getVisibility() == View.VISIBLE);
        assertEquals("true,true", get("unRead", ""));
        me.findViewById(R.id.head_layout).performClick();
        assertEquals("PersonalInformationActivity", next());
        String[] grid = {"MyCourseActivity", "OffCourseActivity", "MyCollectActivity", "AwaitReviewActivity"};
        for (int i = 0; i < grid.length; i++) {
            click(me.findViewById(R.id.gridView), i);
            assertEquals(grid[i], next());
        }
        // Row 5 shares the app through the board and starts no activity, so it is skipped here and
        // checked in the sharing test.
        String[] list = {"MyGoldActivity", "MyOrderActivity", "MyMessageActivity", "ActivateCourseCardActivity",
                "OpinionFeedback", null, "SystemActivity"};
        for (int i = 0; i < list.length; i++) {
            if (list[i] != null) {
                click(rows, i);
                assertEquals(list[i], next());
            }
        }
    }

    @Test
    public void myCoursesListsThePaidCoursesAndOpensOne() {
        String userId = login("13912000003");
        // Paid course orders for 101 and 103 make the list hold two rows, with 101 first and 103
        // second.
        server.addPaidOrder(userId, "course", "101");
        server.addPaidOrder(userId, "course", "103");
        click(meTab().findViewById(R.id.gridView), 0);
        RecyclerView list = startedActivity(MyCourseActivity.class).findViewById(R.id.recyclerView);
        waitFor("my courses", () -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("药理学精讲班", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("0/5", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals(0, ((ProgressBar) row.findViewById(R.id.progress_bar)).getProgress());
        // The expiry is one year from today: 365 × 24 × 3600000 = 31536000000 ms, which needs a
        // long.
        String until = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 24 * 3600_000L));
        assertEquals("有效期至 " + until, ((TextView) row.findViewById(R.id.time)).getText().toString());
        // Tapping row 1 opens course 103 by its id.
        MessagesTest.tap(list, 1);
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("103", course.getStringExtra("courseId"));
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        login("13912000002");
        click(meTab().findViewById(R.id.listView), 4);
        OpinionFeedback feedback = startedActivity(OpinionFeedback.class);
        // An empty text is refused with a toast and the screen stays open.
        feedback.findViewById(R.id.feedback).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.input_feedback)).setText("视频能否增加倍速播放？");
        // The counter shows the 11 characters of the text out of 200.
        assertEquals("11/200", ((TextView) feedback.findViewById(R.id.count)).getText().toString());
        feedback.findViewById(R.id.feedback).performClick();
        waitFor("the feedback to be sent", feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** The share board: the four platforms; the first one picked closes it (not shared: the stand-in's default). */
    private static void shareOnTheBoard() {
        // The board is the latest dialog. It lists four platforms, with WeChat first and QZone
        // fourth. Picking the first one and running the looper closes it.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView platforms = board.getListView();
        assertEquals(4, platforms.getAdapter().getCount());
        assertEquals("WeChat", platforms.getAdapter().getItem(0));
        assertEquals("QZone", platforms.getAdapter().getItem(3));
        click(platforms, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isShowing());
    }

    @Test
    public void theAppACourseAndAnArticleAreSharedThroughTheShareBoard() {
        click(meTab().findViewById(R.id.listView), 5);
        shareOnTheBoard();
        // The course page's share icon and the article's right button each open the same board.
        // The article waits until its WebView has loaded a URL before the button is tapped.
        ProfileTest.course("101").findViewById(R.id.share_image).performClick();
        shareOnTheBoard();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailsActivity.class).putExtra("inforId", "a101");
        InformationDetailsActivity article = Robolectric.buildActivity(InformationDetailsActivity.class, intent).setup().get();
        waitFor("the article", () -> shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        article.findViewById(R.id.right_layout).performClick();
        shareOnTheBoard();
    }
}

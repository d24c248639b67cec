package com.brivivo.dmapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.my.OpinionFeedback;
import com.brivivo.dmapp.my.fragments.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J31 the Me tab, J36 feedback, J37 sharing the app.
 */
public class MeTabTest extends AppTest {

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
        put("isFirst", false);
        put("professionSubject", "1&执业药师&yaoshi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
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
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void meTabShowsTheUserAndOpensEachEntry() {
        View me = meTab();
        assertEquals("未登录", ((TextView) me.findViewById(R.id.name)).getText().toString());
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
        waitFor("the unread dot", () -> rows.getChildAt(2) != null && rows.getChildAt(2).findViewById(R.id.spot).getVisibility() == View.VISIBLE);
        assertEquals("true,true", get("unRead", ""));
        me.findViewById(R.id.head_layout).performClick();
        assertEquals("PersonalInformationActivity", next());
        String[] grid = {"MyCourseActivity", "OffCourseActivity", "MyCollectActivity", "AwaitReviewActivity"};
        for (int i = 0; i < grid.length; i++) {
            click(me.findViewById(R.id.gridView), i);
            assertEquals(grid[i], next());
        }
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
    public void feedbackIsSentAndEmptyTextRefused() {
        login("13912000002");
        click(meTab().findViewById(R.id.listView), 4);
        OpinionFeedback feedback = startedActivity(OpinionFeedback.class);
        feedback.findViewById(R.id.feedback).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.input_feedback)).setText("视频能否增加倍速播放？");
        assertEquals("11/200", ((TextView) feedback.findViewById(R.id.count)).getText().toString());
        feedback.findViewById(R.id.feedback).performClick();
        waitFor("the feedback to be sent", feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appIsSharedThroughTheShareBoard() {
        click(meTab().findViewById(R.id.listView), 5);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView platforms = board.getListView();
        assertEquals(4, platforms.getAdapter().getCount());
        assertEquals("WeChat", platforms.getAdapter().getItem(0));
        assertEquals("QZone", platforms.getAdapter().getItem(3));
        click(platforms, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isShowing());
    }
}

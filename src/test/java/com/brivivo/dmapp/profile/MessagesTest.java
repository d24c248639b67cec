/*
 * Robolectric tests of the message centre (MyMessageActivity), its per-channel lists
 * (MessageActivity) and the push handling reached through PushAgent. Each test logs in first, then
 * reads or seeds the "unRead" preference, a pair of comma-joined flags whose first item drives
 * spot1 (user channel) and second drives spot2 (system channel). The helpers work together as
 * follows: channel clicks a centre row and builds the activity that row started, count and item
 * read the row adapter, and tap sends a real touch so the row's click handler runs. next then pops
 * the intent the tap or push queued. The push tests call initPrivacyMethod before any PushAgent
 * call.
 */
package com.brivivo.dmapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.application.DMApplication;
import com.brivivo.dmapp.entitys.MessageEntity;
import com.brivivo.dmapp.my.MessageActivity;
import com.brivivo.dmapp.my.MyMessageActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J34 messages, J41 push; the rules: the unread flags' order, the push routing table.
 */
public class MessagesTest extends AppTest {

    /**
     * Gives 0 while no adapter is set, so a waitFor poll can run before the list is bound. A set
     * adapter must be a BaseQuickAdapter or the cast throws.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * position indexes the adapter's data, not the laid-out rows, so it works for items scrolled
     * off screen.
     */
    private static MessageEntity item(RecyclerView list, int position) {
        return (MessageEntity) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position);
    }

    /** A finger's tap on the row. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch point is the row's centre in the list's own coordinates. For example, a row
        // with top 200 and height 100 gives y = 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 20 ms apart, read as a tap rather than a scroll or a
        // long press. The row's click fires on the up.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the work the click posted, so the started intent or toast exists before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message centre's channel row tapped: its list, loaded. */
    private static RecyclerView channel(MyMessageActivity centre, int row, int size) {
        centre.findViewById(row).performClick();
        RecyclerView list = startedActivity(MessageActivity.class).findViewById(R.id.recyclerView);
        waitFor("the messages", () -> count(list) == size);
        return list;
    }

    private static int dot(MyMessageActivity centre, int spot) {
        return centre.findViewById(spot).getVisibility();
    }

    /**
     * Each call removes one intent from Robolectric's started-activity queue. That is why each tap
     * that opens a screen is followed by exactly one next().
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The extras are key, value pairs. An odd count would throw ArrayIndexOutOfBoundsException
     * when reading the last key's value.
     */
    private static UMessage push(String... extras) {
        UMessage message = new UMessage();
        for (int i = 0; i < extras.length; i += 2) {
            message.extra.put(extras[i], extras[i + 1]);
        }
        return message;
    }

    @Test
    public void messagesArePagedPerChannelAndClearTheirDot() {
        MeTabTest.login("13912000021");
        // Both channels start unread, so both dots show. Opening the system channel must clear
        // only the second flag.
        put("unRead", "true,true");
        MyMessageActivity centre = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, dot(centre, R.id.spot1));
        assertEquals(View.VISIBLE, dot(centre, R.id.spot2));
        // The first page of the system channel holds 5 messages.
        RecyclerView list = channel(centre, R.id.system_layout, 5);
        assertEquals("true,false", get("unRead", ""));
        assertEquals(View.VISIBLE, dot(centre, R.id.spot1));
        assertEquals(View.GONE, dot(centre, R.id.spot2));
        assertEquals("冲刺阶段直播课预告", item(list, 0).getTitle());
        // Scrolling to position 5, past the last loaded row (4), triggers the next page. That page
        // adds 2 messages, so the count becomes 7.
        list.scrollToPosition(5);
        waitFor("the second page", () -> count(list) == 7);
        assertEquals("2026年执业药师考试报名通知", item(list, 6).getTitle());
        assertTrue("pull-to-refresh is back after the page", list.getRootView().findViewById(R.id.refreshLayout).isEnabled());
        // The list must be back at the top and idled so that row 0 is laid out for tap.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list, 0);
        Intent page = next();
        // The system message at row 0 opens its page with type 4, its id and its title.
        assertEquals(4, page.getIntExtra("type", 0));
        assertEquals("n107", page.getStringExtra("id"));
        assertEquals("冲刺阶段直播课预告", page.getStringExtra("title"));
    }

    @Test
    public void eachMessageKindOpensWhatItNames() {
        String userId = MeTabTest.login("13912000022");
        // The paid order is set up before the centre opens, and the course message in this channel
        // refers to it.
        server.addPaidOrder(userId, "course", "101");
        MyMessageActivity centre = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView list = channel(centre, R.id.small_layout, 3);
        assertEquals("课程开通成功", item(list, 0).getTitle());
        tap(list, 0);
        Intent course = next();
        assertTrue(course.getComponent().getClassName().endsWith("CourseDetailsNewActivity"));
        assertEquals("101", course.getStringExtra("courseId"));
        tap(list, 1);
        Intent train = next();
        assertTrue(train.getComponent().getClassName().endsWith("TrainDetailsActivity"));
        assertEquals("t101", train.getStringExtra("courseId"));
        tap(list, 2);
        // The third message opens no screen and only shows a toast, so no next() is popped for it.
        assertEquals("跳转试题", ShadowToast.getTextOfLatestToast());
        // The same centre is reused. Tapping another row opens a new MessageActivity, which
        // channel builds afresh.
        RecyclerView sys = channel(centre, R.id.system_layout, 5);
        tap(sys, 1);
        Intent more = next();
        assertEquals(3, more.getIntExtra("type", 0));
        assertEquals(server.base + "web/about", more.getStringExtra("url"));
    }

    @Test
    public void deliveredPushSetsTheFlagsAndItsTapOpensTheChannel() {
        MeTabTest.login("13912000023");
        Application app = RuntimeEnvironment.getApplication();
        // The app's push handling is set up by this call before the message is dispatched.
        DMApplication.getInstance().initPrivacyMethod();
        MyMessageActivity centre = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        UMessage message = push("type", "msg", "msgType", "user");
        PushAgent.getInstance(app).dispatch(app, message);
        // Idling lets the posted handling of the delivered push run before the flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true,false", get("unRead", ""));
        // The centre was built before the push arrived, yet its dot updates. The check at 141
        // finds the "information" broadcast the push sends.
        assertEquals(View.VISIBLE, dot(centre, R.id.spot1));
        assertEquals(View.GONE, dot(centre, R.id.spot2));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "information".equals(i.getAction())));
        PushAgent.getInstance(app).click(app, message);
        Intent opened = next();
        // With no leading dot, this check would also accept MyMessageActivity; the routing test at
        // 197 adds the dot.
        assertTrue(opened.getComponent().getClassName().endsWith("MessageActivity"));
        assertEquals("user", opened.getStringExtra("type"));
    }

    @Test
    public void unreadFlagsAreUserFirstSystemSecond() {
        MeTabTest.login("13912000024");
        Application app = RuntimeEnvironment.getApplication();
        DMApplication.getInstance().initPrivacyMethod();
        // A system push sets only the second flag.
        PushAgent.getInstance(app).dispatch(app, push("type", "msg", "msgType", "sys"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false,true", get("unRead", ""));
        PushAgent.getInstance(app).dispatch(app, push("type", "msg", "msgType", "user"));
        // An article push sets the user flag: after this line and 156 both flags are true, and the
        // state stays the same if either was sent alone.
        PushAgent.getInstance(app).dispatch(app, push("type", "msg", "msgType", "article"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true,true", get("unRead", ""));
        // Opening the user channel clears the first flag even without a centre on screen.
        Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("type", "user")).setup();
        assertEquals("false,true", get("unRead", ""));
        MyMessageActivity centre = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        assertEquals(View.GONE, dot(centre, R.id.spot1));
        assertEquals(View.VISIBLE, dot(centre, R.id.spot2));

        // the server's counts give the same order: with the system channel read, only the user flag is set
        MeTabTest.login("13912000026");
        // An empty value is read as both flags false: opening the system channel below writes
        // "false,false".
        put("unRead", "");
        MessageActivity sys = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("type", "sys")).setup().get();
        RecyclerView list = sys.findViewById(R.id.recyclerView);
        waitFor("the system messages", () -> count(list) == 5);
        assertEquals("false,false", get("unRead", ""));
        // These two preferences are set before MainActivity starts. Its start then turns unRead
        // into "true,false" from the server's counts, which the wait at 176 checks.
        put("isFirst", false);
        put("professionSubject", "1&执业药师&yaoshi");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the server's unread flags", () -> "true,false".equals(get("unRead", "")));
    }

    @Test
    public void tappedPushOpensTheScreenItsExtrasName() {
        Application app = RuntimeEnvironment.getApplication();
        DMApplication.getInstance().initPrivacyMethod();
        PushAgent agent = PushAgent.getInstance(app);
        agent.click(app, push("type", "msg", "msgType", "sys"));
        // With nobody logged in, any tapped push opens LoginActivity instead of its target.
        assertTrue(next().getComponent().getClassName().endsWith("LoginActivity"));
        MeTabTest.login("13912000025");
        // Each row holds the push type, its kind key, the kind, an id, the expected activity's
        // simple name, the extra that activity gets, and that extra's expected value.
        String[][] table = {
                {"msg", "msgType", "sys", "", "MessageActivity", "type", "sys"},
                {"msg", "msgType", "user", "", "MessageActivity", "type", "user"},
                {"msg", "msgType", "article", "a101", "InformationDetailsActivity", "inforId", "a101"},
                {"info", "infoType", "course", "101", "CourseDetailsNewActivity", "courseId", "101"},
                {"info", "infoType", "question", "q1,q2", "LookParserActivity", "userQuestionIds", "q1,q2"},
        };
        for (String[] row : table) {
            // The same id goes under both otherId and infoId, so each row works whichever key its
            // route reads.
            agent.click(app, push("type", row[0], row[1], row[2], "otherId", row[3], "infoId", row[3]));
            Intent opened = next();
            // row[2] names the failing row. The leading dot stops "MessageActivity" from also
            // matching MyMessageActivity.
            assertTrue(row[2], opened.getComponent().getClassName().endsWith("." + row[4]));
            assertEquals(row[6], opened.getStringExtra(row[5]));
            // The tapped push starts activities from the application context, so each intent must
            // carry FLAG_ACTIVITY_NEW_TASK.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // A question push here sets infoId but no otherId. Its test screen gets examType 9.
        agent.click(app, push("type", "info", "infoType", "question", "infoId", "q9"));
        assertEquals(9, next().getIntExtra("examType", 0));
    }
}

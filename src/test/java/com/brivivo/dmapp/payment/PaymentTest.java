/*
 * Provides the shared steps of the payment tests, on top of the base test's server, stored values
 * and waitFor. A login creates a new account with no gold. Screens are built the way the app opens
 * them, either from the intent the app last started or from the extras a list passes. Lookups wait
 * for data that arrives later. Every activity built through open is kept and torn down after the
 * test, and the toast record is cleared, so one test's screens and toasts do not leak into the
 * next.
 */
package com.brivivo.dmapp.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.exam.TestApplyActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the payment tests: a fresh logged-in user, the screens opened as their callers open them. */
abstract class PaymentTest extends AppTest {
    /**
     * These are course entities as a list passes them: PC1 costs 30.00 with no lock, and PC2 is
     * free but locked behind two WeChat-group shares.
     */
    static final String PC1 = "{\"id\":\"pc1\",\"name\":\"药事管理与法规精讲\",\"currentPrice\":\"30.00\",\"lockNum\":0}";
    static final String PC2 = "{\"id\":\"pc2\",\"name\":\"中药学入门（分享解锁）\",\"currentPrice\":\"0.00\","
            + "\"lockNum\":2,\"lockType\":\"weChatGroup\"}";
    /**
     * The counter is static, so every login in the same run gets a different number, for example
     * 13900110001 and then 13900110002. Past 9999 the suffix grows to five digits.
     */
    private static int phone = 0;
    /**
     * Every controller built through open, torn down in closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A new account (no gold), logged in. */
    static String login() {
        // The new user's id is stored as userId, which is the value the screens treat as the
        // logged-in user.
        String userId = server.addUser("1390011" + String.format("%04d", ++phone), "secret");
        put("userId", userId);
        return userId;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume to a visible window.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The activity the app starts next, once the app has started it. */
    <T extends Activity> T next(Class<T> type) {
        // The app only records the activities it starts, so the method waits until one is queued
        // and then takes it off the queue. The intent is checked against the expected class, so a
        // wrong screen fails at once instead of being built. The activity is then built with that
        // same intent, so its extras pass through.
        waitFor(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return open(type, intent);
    }

    /** The course page as the lists open it (courseId), with the list's course entity. */
    CourseDetailsNewActivity course(String courseId, String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsNewActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("entity", new Gson().fromJson(json, CourseEntity.class));
        CourseDetailsNewActivity details = open(CourseDetailsNewActivity.class, intent);
        // The test waits until the latest dialog, the one the details screen shows while loading,
        // is closed by the server's answer. This expects the screen to show a dialog.
        waitFor("the details' answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        return details;
    }

    /** The sign-up page of a test, as the exam tab's popup opens it. */
    TestApplyActivity test(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestApplyActivity.class);
        intent.putExtra("entity", new Gson().fromJson(json, ExamEntity.class));
        return open(TestApplyActivity.class, intent);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether a shown text view of the screen says the text. */
    static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there. Otherwise it checks
        // the view's own text and then searches its children depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void waitText(Activity activity, int id, String expected) {
        waitFor(expected, () -> expected.equals(text(activity, id)));
    }

    static void waitToast(String expected) {
        // showedToast matches any toast since the last reset, not only the latest one.
        waitFor("toast " + expected, () -> ShadowToast.showedToast(expected));
    }

    /** Taps the left or right button of the message dialog showing. */
    static void dialogButton(boolean left, String expectedMessage) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.content);
        // The message is checked first, so a different dialog fails the test rather than having
        // its button tapped.
        if (!expectedMessage.equals(content.getText().toString())) {
            throw new AssertionError("dialog says " + content.getText());
        }
        // true taps attributeOne, the left button, and false taps attributeTwo.
        dialog.findViewById(left ? R.id.attributeOne : R.id.attributeTwo).performClick();
    }

    /** The row of the list, laid out as shown. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor("row " + position, () -> {
            // The RecyclerView has no size in tests, so each check measures it and lays it out at
            // 1080×1920. This makes rows for new data get view holders. Only positions that fit
            // into that height can be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @After
    public void closeScreens() {
        // Screens are paused, stopped and destroyed in the order they were opened.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Toasts are cleared so that the next test's toast checks do not match text from this
        // test.
        ShadowToast.reset();
    }
}

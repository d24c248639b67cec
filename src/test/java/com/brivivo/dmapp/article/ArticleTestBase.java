package com.brivivo.dmapp.article;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.CommentListActivity;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.course.adapters.CommentListAdapter;
import com.brivivo.dmapp.entitys.CommentEntity;
import com.brivivo.dmapp.information.InformationDetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the news, comment and favourite tests share: accounts, the app on a subject, the comment
 * list as the question and article screens open it, taps on rows and the comment dialog.
 */
abstract class ArticleTestBase extends AppTest {
    /** The name comments show for each account made here: its phone number, as no nickname is set. */
    static final Map<String, String> NAMES = new HashMap<>();
    /**
     * Added to the clock so accounts made within the same microsecond still get different numbers.
     */
    private static int phones;

    /** A new account. Returns its userId. */
    static String newUser() {
        // "139" plus eight zero-padded digits: the modulo keeps the value below 100,000,000, so
        // 12345 gives 13900012345, always eleven digits.
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + phones++) % 100_000_000);
        // Every account made here uses the same password.
        String userId = server.addUser(phone, "123456");
        NAMES.put(userId, phone);
        return userId;
    }

    /** Logs the account in as the login screen leaves it (SP userId). */
    static String logIn(String userId) {
        // Only the preference is written; no login request is made.
        put("userId", userId);
        return userId;
    }

    /** The app from its launcher, on the first subject, with its news tab open. */
    static MainActivity newsTab() {
        put("isFirst", false);
        put("professionSubject", "1&执业药师&yaoshi");
        put("subjectId", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_information).performClick();
        // Runs the tab click's queued fragment work so the news tab is on screen when this
        // returns.
        idle();
        return main;
    }

    /** The comment list as LookParserFragment and InformationDetailsActivity start it (extras id, type). */
    static CommentListActivity comments(String type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // Returns once the refresh indicator is off, meaning the first page's load has ended.
        waitFor("comments", () -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                activity.findViewById(R.id.refreshLayout)).isRefreshing());
        return activity;
    }

    /** An article's page as the news and favourites lists open it (extras inforId), once shown. */
    static InformationDetailsActivity details(String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailsActivity.class).putExtra("inforId", articleId);
        InformationDetailsActivity details = Robolectric.buildActivity(InformationDetailsActivity.class, intent).setup().get();
        // The article loads in the background; its page counts as shown once the web view has been
        // given a URL.
        waitFor("the article", () -> shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        return details;
    }

    /** A finger tap on the row at the adapter position (the list's touch listeners). */
    static View tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        // getLeft and getTop are relative to the list, which is the frame the events are
        // dispatched in.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return row;
    }

    static View row(RecyclerView list, int position) {
        // findViewByPosition returns null for rows not laid out, so the row is scrolled to first
        // and the looper run to lay it out.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The comment list's adapter position of the comment with this text. */
    static int position(RecyclerView list, String content) {
        // Searches the adapter's data rather than the views, so rows off screen are found too.
        List<CommentEntity> comments = ((CommentListAdapter) list.getAdapter()).getData();
        for (int i = 0; i < comments.size(); i++) {
            if (content.equals(comments.get(i).getContent())) {
                return i;
            }
        }
        throw new AssertionError("no comment " + content);
    }

    /** Taps the comment row and returns the "more" popup it opens. */
    static PopupWindow more(RecyclerView list, String content) {
        row(list, position(list, content)).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Picks an action of the "more" popup (reply_text, copy_text, report_text, del_text). */
    static void choose(PopupWindow popup, int action) {
        popup.getContentView().findViewById(action).performClick();
        idle();
    }

    /** The adapter positions, among the first rows, that have a group title band above them. */
    static List<Integer> titledRows(RecyclerView list, int rows) {
        // The title band is 30dp in pixels (60 px at density 2). A row counts as titled when the
        // first item decoration gives it exactly that top offset.
        int band = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, list.getResources().getDisplayMetrics());
        List<Integer> titled = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            Rect offsets = new Rect();
            list.getItemDecorationAt(0).getItemOffsets(offsets, row(list, i), list, new RecyclerView.State());
            if (offsets.top == band) {
                titled.add(i);
            }
        }
        return titled;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Writes in the comment dialog on screen and sends it. Returns the dialog. */
    static Dialog send(String content) {
        // Assumes the comment dialog is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content_edit)).setText(content);
        dialog.findViewById(R.id.send_text).performClick();
        return dialog;
    }

    /** Waits for the toast, then forgets the toasts shown, so that the next wait needs a new one. */
    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Without the reset, a second wait for the same text, such as a second "评论成功", would pass
        // on the old toast.
        ShadowToast.reset();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives the comment screens through the shared helpers, switching accounts with logIn between
 * steps so that one test sees a comment both from its author's side and from another account's.
 * Most tests use a question id built from System.nanoTime, so the list starts empty and row
 * positions depend only on what the test posts; the tests on article a110 instead rely on its
 * existing comments. Nearly every step ends in waitForToast, which clears the toasts afterwards,
 * so the next wait needs a new toast. The private helpers post comments through the API without
 * any screen, scroll a list until all its pages have come, and open a course page once its buy
 * state shows.
 */
package com.brivivo.dmapp.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.CommentListActivity;
import com.brivivo.dmapp.activity.CommentReplyMeActivity;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.course.adapters.CommentListAdapter;
import com.brivivo.dmapp.course.fragments.CourseCommentFragment;
import com.brivivo.dmapp.information.InformationDetailsActivity;
import com.brivivo.dmapp.retrofit.RetrofitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Comments (J17) on an article, a question and a course: groups, posting, replies, praise, copy,
 * report, delete, "replies to me"; and the rules they rest on.
 */
public class CommentsTest extends ArticleTestBase {

    @Test
    public void commentOnAnArticle() {
        // The test runs in three phases: the author comments, a second account replies, praises
        // and reports, and then the author reads the reply, copies it, answers it and deletes the
        // comment.
        String me = logIn(newUser());
        InformationDetailsActivity details = details("a110");
        TextView number = details.findViewById(R.id.comment_number);
        // The count is read before commenting, because the last assertion expects exactly one more
        // once the list's result reaches this page.
        int count = Integer.parseInt(number.getText().toString());
        details.findViewById(R.id.comment_layout).performClick();
        CommentListActivity list = startedActivity(CommentListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("the comments", () -> rows.getAdapter() != null);
        // Before anything is sent, row 0 is a110's existing comment, which already has five
        // praises.
        assertEquals("终于等到报名了，今年一定要过！", text(row(rows, 0), R.id.content));
        assertEquals("5", text(row(rows, 0), R.id.praise_number));
        list.findViewById(R.id.comment_text).performClick();
        send("今年报药学");
        waitForToast("评论成功");
        // The new comment does not go to the top: it lands at position 2, the row that the
        // group-title test finds titled, after the two rows above it.
        assertEquals(2, position(rows, "今年报药学"));
        list.findViewById(R.id.left_layout).performClick();
        // The list's result is passed to the article page by hand with receiveResult, and this is
        // what raises the count shown on the article page.
        shadowOf(details).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(String.valueOf(count + 1), number.getText().toString());

        logIn(newUser());
        CommentListActivity other = comments("article", "a110");
        RecyclerView otherRows = other.findViewById(R.id.recyclerView);
        PopupWindow popup = more(otherRows, "今年报药学");
        // The comment belongs to another account, so the popup hides delete.
        assertFalse(shown(popup.getContentView().findViewById(R.id.del_text)));
        choose(popup, R.id.reply_text);
        send("一起加油");
        waitForToast("回复成功");
        // The reply quotes the comment as "@name:content", where the name is the author's phone
        // number recorded in NAMES.
        assertEquals("@" + NAMES.get(me) + ":今年报药学", text(row(otherRows, position(otherRows, "一起加油")), R.id.reply_content));
        row(otherRows, position(otherRows, "今年报药学")).findViewById(R.id.praise_layout).performClick();
        waitForToast("点赞成功");
        // The author's comment had no praise yet, so one tap takes it from 0 to 1.
        assertEquals("1", text(row(otherRows, position(otherRows, "今年报药学")), R.id.praise_number));
        choose(more(otherRows, "今年报药学"), R.id.report_text);
        waitForToast("举报成功，我们会尽快处理");

        // A new list is opened so that the screen starts with the author logged in again.
        logIn(me);
        CommentListActivity mine = comments("article", "a110");
        mine.findViewById(R.id.reply_me_layout).performClick();
        CommentReplyMeActivity replies = startedActivity(CommentReplyMeActivity.class);
        RecyclerView replyRows = replies.findViewById(R.id.recyclerView);
        waitFor("the replies to me", () -> replyRows.getAdapter() != null);
        // Only one reply is addressed to the author: the second account's 一起加油.
        assertEquals(1, replyRows.getAdapter().getItemCount());
        choose(more(replyRows, "一起加油"), R.id.copy_text);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("一起加油", clipboard.getText().toString());
        // The replies-to-me screen offers the same popup and comment dialog as the comment list.
        choose(more(replyRows, "一起加油"), R.id.reply_text);
        send("谢谢");
        waitForToast("回复成功");

        RecyclerView myRows = mine.findViewById(R.id.recyclerView);
        // This is the list the author opened earlier; it still holds the author's own comment.
        popup = more(myRows, "今年报药学");
        // On one's own comment the popup hides report and offers delete instead.
        assertFalse(shown(popup.getContentView().findViewById(R.id.report_text)));
        choose(popup, R.id.del_text);
        waitForToast("删除成功");
        // The check is by content rather than by row count, so it passes only if that comment's
        // entity has left the adapter's data.
        assertFalse(((CommentListAdapter) myRows.getAdapter()).getData().stream()
                .anyMatch(comment -> "今年报药学".equals(comment.getContent())));
    }

    @Test
    public void replyQuotesTheCommentRepliedTo() {
        // The question id comes from nanoTime, so the list is empty and no earlier test's comments
        // get in the way.
        String question = "q" + System.nanoTime();
        String author = logIn(newUser());
        CommentListActivity list = comments("question", question);
        // There are two comments, so each reply must quote its own parent and not just the first
        // or the newest comment.
        for (String text : Arrays.asList("第一条", "第二条")) {
            list.findViewById(R.id.comment_text).performClick();
            send(text);
            waitForToast("评论成功");
        }
        String replier = logIn(newUser());
        RecyclerView rows = comments("question", question).findViewById(R.id.recyclerView);
        for (String text : Arrays.asList("第一条", "第二条")) {
            choose(more(rows, text), R.id.reply_text);
            send("回" + text);
            waitForToast("回复成功");
            assertEquals("@" + NAMES.get(author) + ":" + text, text(row(rows, position(rows, "回" + text)), R.id.reply_content));
        }

        logIn(author);
        comments("question", question).findViewById(R.id.reply_me_layout).performClick();
        RecyclerView replies = startedActivity(CommentReplyMeActivity.class).findViewById(R.id.recyclerView);
        waitFor("the replies to me", () -> replies.getAdapter() != null);
        // When the author answers each reply, the quote names the replier and the reply's own
        // text.
        for (String text : Arrays.asList("回第一条", "回第二条")) {
            choose(more(replies, text), R.id.reply_text);
            send("答" + text);
            waitForToast("回复成功");
            assertEquals("@" + NAMES.get(replier) + ":" + text, text(row(replies, position(replies, "答" + text)), R.id.reply_content));
        }
    }

    @Test
    public void praiseCountsOncePerUser() {
        String question = "q" + System.nanoTime();
        logIn(newUser());
        CommentListActivity list = comments("question", question);
        list.findViewById(R.id.comment_text).performClick();
        send("求解析");
        waitForToast("评论成功");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // the new comment's load-more row asks for the first page again: praise the entity that reload brings
        waitFor("the list's reload", () -> rows.getAdapter().getItemCount() == 1
                && !((SwipeRefreshLayout) list.findViewById(R.id.refreshLayout)).isRefreshing());
        // This list is opened before any praise, so its entity still shows zero praises and not
        // praised.
        RecyclerView stale = comments("question", question).findViewById(R.id.recyclerView);
        row(rows, 0).findViewById(R.id.praise_layout).performClick();
        waitForToast("点赞成功");
        // A second tap on the row that has just been praised gives 已点赞, which is read at once with
        // no wait.
        row(rows, 0).findViewById(R.id.praise_layout).performClick();
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        // The stale row still looks unpraised, so the tap goes through to the server; it refuses a
        // second praise from the same account and the row stays at 0.
        row(stale, 0).findViewById(R.id.praise_layout).performClick();
        waitForToast("您已经赞过这条评论了");
        assertEquals("0", text(row(stale, 0), R.id.praise_number));

        // A third account sees the one praise, adds its own, and a newly opened list then shows 2.
        logIn(newUser());
        RecyclerView others = comments("question", question).findViewById(R.id.recyclerView);
        assertEquals("1", text(row(others, 0), R.id.praise_number));
        row(others, 0).findViewById(R.id.praise_layout).performClick();
        waitForToast("点赞成功");
        assertEquals("2", text(row(comments("question", question).findViewById(R.id.recyclerView), 0), R.id.praise_number));
    }

    @Test
    public void deleteIsOfferedAndAllowedOnlyOnOnesOwnComment() {
        String question = "q" + System.nanoTime();
        String first = logIn(newUser());
        CommentListActivity firstList = comments("question", question);
        firstList.findViewById(R.id.comment_text).performClick();
        send("我的评论");
        waitForToast("评论成功");
        logIn(newUser());
        CommentListActivity secondList = comments("question", question);
        secondList.findViewById(R.id.comment_text).performClick();
        send("别人的评论");
        waitForToast("评论成功");
        RecyclerView rows = secondList.findViewById(R.id.recyclerView);
        // Seen from the second account, the first account's comment offers report but not delete.
        PopupWindow popup = more(rows, "我的评论");
        assertFalse(shown(popup.getContentView().findViewById(R.id.del_text)));
        assertTrue(shown(popup.getContentView().findViewById(R.id.report_text)));
        popup.dismiss();
        assertTrue(shown(more(rows, "别人的评论").getContentView().findViewById(R.id.del_text)));

        // The first user's screen, still open after the second user logged in on the device.
        RecyclerView stale = firstList.findViewById(R.id.recyclerView);
        // Calling onRefresh directly makes the first account's screen, which is still open, load
        // the second comment.
        firstList.onRefresh();
        waitFor("the second comment", () -> stale.getAdapter().getItemCount() == 2);
        // Delete is pressed on the second account's comment from the first account's screen while
        // the device is logged in as the second account; it is refused and both rows stay.
        choose(more(stale, "别人的评论"), R.id.del_text);
        waitForToast("只能删除自己的评论");
        assertEquals(2, stale.getAdapter().getItemCount());
        // Once the first account is logged in again, the same screen can delete its own comment,
        // and a newly opened list then holds one row.
        logIn(first);
        choose(more(stale, "我的评论"), R.id.del_text);
        waitForToast("删除成功");
        assertEquals(1, comments("question", question).<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void groupTitlesStartTheHotAndTheLatestComments() {
        logIn(newUser());
        CommentListActivity article = comments("article", "a110");
        RecyclerView rows = article.findViewById(R.id.recyclerView);
        // titledRows counts a row as titled when its top offset equals the 30dp band; here the
        // titles sit at rows 0 and 2.
        assertEquals(Arrays.asList(0, 2), titledRows(rows, 4));
        article.findViewById(R.id.comment_text).performClick();
        send("新评论在最新评论之首");
        waitForToast("评论成功");
        assertEquals(2, position(rows, "新评论在最新评论之首"));
        // The new comment goes to the head of the second group, and the titles stay at rows 0 and
        // 2 instead of moving with it.
        assertEquals(Arrays.asList(0, 2), titledRows(rows, 4));
        // Ten more comments push the list past its first page, so the titles are checked again
        // after page 2 has been added.
        for (int i = 0; i < 10; i++) {
            article.findViewById(R.id.comment_text).performClick();
            send("凑满一页" + i);
            waitForToast("评论成功");
        }
        RecyclerView paged = comments("article", "a110").findViewById(R.id.recyclerView);
        int firstPage = paged.getAdapter().getItemCount();
        // Scrolling to the last row, the load-more row, is what asks for page 2.
        row(paged, firstPage - 1);
        waitFor("page 2", () -> paged.getAdapter().getItemCount() > firstPage);
        assertEquals(Arrays.asList(0, 2), titledRows(paged, 4));

        // A question with no earlier comments has only one group, so after two comments the only
        // title is at row 0.
        CommentListActivity question = comments("question", "q" + System.nanoTime());
        question.findViewById(R.id.comment_text).performClick();
        send("第一条评论");
        waitForToast("评论成功");
        RecyclerView latest = question.findViewById(R.id.recyclerView);
        question.findViewById(R.id.comment_text).performClick();
        send("第二条评论");
        waitForToast("评论成功");
        assertEquals(Arrays.asList(0), titledRows(latest, 2));
    }

    @Test
    public void commentsOnACourseAreForItsOwners() {
        String me = logIn(newUser());
        // This account has no order for course 103, so sending is refused and the toast is read at
        // once.
        CourseDetailsNewActivity details = course("103");
        ((TextView) details.findViewById(R.id.comment_edit)).setText("想听这门课");
        details.findViewById(R.id.send).performClick();
        assertEquals("请先购买后在评论...", ShadowToast.getTextOfLatestToast());

        // After a paid order is added, the page is opened anew so that it reads the order.
        server.addPaidOrder(me, "course", "103");
        details = course("103");
        CourseCommentFragment comments = null;
        // The loop keeps the last CourseCommentFragment among the page's fragments; if there is
        // none, comments stays null and the next lines fail.
        for (androidx.fragment.app.Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseCommentFragment) {
                comments = (CourseCommentFragment) fragment;
            }
        }
        TextView number = comments.getView().findViewById(R.id.comment_number);
        SwipeRefreshLayout loading = comments.getView().findViewById(R.id.refreshLayout);
        // the count shows as the list is asked for: comment once that list has come, or it would replace the new row
        waitFor("the comments", () -> number.getText().length() > 0 && !loading.isRefreshing());
        String before = number.getText().toString();
        ((TextView) details.findViewById(R.id.comment_edit)).setText("讲得很清楚");
        details.findViewById(R.id.send).performClick();
        waitForToast("评论成功");
        // Every non-digit is stripped from the old count: "共5评论" becomes 5, and the test expects
        // "共6评论".
        assertEquals("共" + (Integer.parseInt(before.replaceAll("\\D", "")) + 1) + "评论", number.getText().toString());
        RecyclerView rows = comments.getView().findViewById(R.id.recyclerView);
        // In a course's list, the new comment shows at row 0.
        assertEquals("讲得很清楚", text(row(rows, 0), R.id.content));

        // the tab's view made anew (the fragment shown again) lists the comments again
        details.getSupportFragmentManager().beginTransaction().detach(comments).commitNow();
        details.getSupportFragmentManager().beginTransaction().attach(comments).commitNow();
        // Detach and attach give the fragment a new view, so the list must be found again rather
        // than reused.
        RecyclerView again = comments.getView().findViewById(R.id.recyclerView);
        waitFor("the comments again", () -> again.getAdapter() != null && again.getAdapter().getItemCount() > 0);
        assertEquals("讲得很清楚", text(row(again, 0), R.id.content));
    }

    @Test
    public void longListsLoadEveryPage() {
        String question = "q" + System.nanoTime();
        String author = logIn(newUser());
        // A null parentId makes a top-level comment, and its id becomes the parent of the 21
        // replies.
        String parentId = post(question, null);
        logIn(newUser());
        for (int i = 0; i < 21; i++) {
            // The replies go through the API, so no dialog, screen or toast is involved.
            post(question, parentId);
        }
        // 22 comments and 21 replies to the author: three pages each, the third asked after the second has come
        assertEquals(22, scrolledToTheEnd(comments("question", question), 22));
        logIn(author);
        comments("question", question).findViewById(R.id.reply_me_layout).performClick();
        // The author's replies-to-me screen must page through all 21 replies as well.
        assertEquals(21, scrolledToTheEnd(startedActivity(CommentReplyMeActivity.class), 21));
    }

    /** Comments through the app's API as the account logged in; returns the new comment's id. */
    private static String post(String question, String parentId) {
        Map<String, Object> params = new HashMap<>();
        RetrofitUtils.getSecretKey(params);
        params.put("otherId", question);
        params.put("type", "question");
        params.put("content", "第" + System.nanoTime() + "条");
        // userId is read from the SP, so the comment belongs to whichever account logIn set last.
        params.put("userId", get("userId", ""));
        if (parentId != null) {
            params.put("parentId", parentId);
        }
        // toBlocking().first() waits on the test thread for the single response, so the new
        // comment's id is known before the method returns.
        return RetrofitUtils.getApiService().getAddComment(params).toBlocking().first().getEntity().getId();
    }

    /** Scrolls the list to its load-more row until it holds the rows expected; returns how many it holds. */
    private static int scrolledToTheEnd(Activity screen, int expected) {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The condition scrolls to the last row each time it is checked, so every page that
        // arrives shows the load-more row again and asks for the next one.
        waitFor(expected + " rows", () -> {
            if (rows.getAdapter() != null) {
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            }
            // Only the adapter's data is counted, not the load-more row, and reaching the expected
            // size ends the wait.
            return rows.getAdapter() != null && ((CommentListAdapter) rows.getAdapter()).getData().size() >= expected;
        });
        // The actual size is returned rather than the expected one, so the caller's assertEquals
        // also catches extra rows.
        return ((CommentListAdapter) rows.getAdapter()).getData().size();
    }

    private static CourseDetailsNewActivity course(String courseId) {
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsNewActivity.class).putExtra("courseId", courseId);
        CourseDetailsNewActivity details = Robolectric.buildActivity(CourseDetailsNewActivity.class, opened).setup().get();
        TextView price = details.findViewById(R.id.buy_state);
        // Text in buy_state is taken as the sign that the course has loaded.
        waitFor("the course", () -> price.getText().length() > 0);
        return details;
    }
}

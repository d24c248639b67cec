/*
 * Checks the subject list. Choosing a row stores the subject, downloads its question bank when the
 * stored version differs, then opens the main screen. Failures of the list request or of the
 * download show retry controls. Failures are caused by switching the shared server off with
 * setAvailable(false), and serverBack turns it on again after every test, because the same server
 * serves the whole run.
 */
package com.brivivo.dmapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class SelectSubjectTest extends AppTest {

    @After
    public void serverBack() {
        server.setAvailable(true);
    }

    /** J03: a tap on a subject stores it, downloads its question bank with the progress dialog, then opens the main screen. */
    @Test
    public void choosingASubjectDownloadsItsBankAndOpensMain() {
        SelectSubjectActivity select = open();
        // Row 0 is subject 1 with keyword yaoshi; its id and professionSubject are stored before
        // the download finishes, so they are checked without waiting.
        tapRow(select, 0);

        assertEquals("1", get("subjectId", ""));
        assertEquals("1&执业药师&yaoshi", get("professionSubject", ""));
        waitFor("the main screen", () -> select.isFinishing());
        // The stored version 3 and a readable question 101 with answer A show that the downloaded
        // database was written to the app's database path.
        assertEquals(3, get("yaoshi", 0));
        assertTrue(startedActivity(MainActivity.class).getIntent().getBooleanExtra("isFirst", false));
        try (SQLiteDatabase bank = SQLiteDatabase.openDatabase(bank("yaoshi").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = bank.rawQuery("SELECT answer FROM question WHERE id = ?", new String[]{"101"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("A", cursor.getString(0));
        }
    }

    /** The bank is downloaded only when the stored version differs from the subject's. */
    @Test
    public void sameVersionOpensMainWithoutDownload() {
        // A stored version of 3, equal to the subject's, skips the download: no progress dialog,
        // no database file, and MainActivity is started without the isFirst extra.
        put("yaoshi", 3);
        SelectSubjectActivity select = open();
        tapRow(select, 0);

        assertTrue(select.isFinishing());
        assertFalse(startedActivity(MainActivity.class).getIntent().hasExtra("isFirst"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(bank("yaoshi").exists());
    }

    /** A failed download says so and a tap on the message downloads again. */
    @Test
    public void failedDownloadIsRetriedByTap() {
        SelectSubjectActivity select = open();
        // Switching the server off after the list has loaded makes only the bank download fail.
        server.setAvailable(false);
        // Row 1 has keyword hushi; its version stays 0 until a download succeeds, then becomes 2.
        tapRow(select, 1);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        waitFor("the failure", () -> "载入失败,点击重试".equals(content.getText().toString()));
        assertEquals(0, get("hushi", 0));

        server.setAvailable(true);
        // The failure message itself is the retry control.
        content.performClick();
        waitFor("the main screen", () -> select.isFinishing());
        assertEquals(2, get("hushi", 0));
        assertTrue(bank("hushi").exists());
    }

    /** An unreachable server shows the retry state; retry loads the list. */
    @Test
    public void unreachableServerShowsRetry() {
        server.setAvailable(false);
        SelectSubjectActivity select = Robolectric.buildActivity(SelectSubjectActivity.class).setup().get();
        View stateView = select.findViewById(R.id.stateView);
        // retryView looks for the retry text beside stateView; with the server off, it appears
        // once the list request fails.
        waitFor("the retry state", () -> retryView(stateView) != null);

        server.setAvailable(true);
        retryView(stateView).performClick();
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitFor("the subjects", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // After a successful load the retry text is no longer visible.
        assertNull(retryView(stateView));
    }

    private SelectSubjectActivity open() {
        // The isFirst extra is passed as on a first start; the list must show its three subjects
        // before a row can be tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSubjectActivity.class).putExtra("isFirst", true);
        SelectSubjectActivity select = Robolectric.buildActivity(SelectSubjectActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitFor("the subjects", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return select;
    }

    private static void tapRow(SelectSubjectActivity select, int position) {
        RecyclerView list = select.findViewById(R.id.recyclerView);
        // Lays the list out at 320 by 480 so that the tapped row has a view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static File bank(String keyword) {
        return RuntimeEnvironment.getApplication().getDatabasePath(keyword + "_exam.db");
    }

    /**
     * Scans the siblings of stateView for a visible TextView whose text starts with the retry
     * prefix, returning null when none is shown.
     */
    private static View retryView(View stateView) {
        ViewGroup parent = (ViewGroup) stateView.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof TextView
                    && ((TextView) child).getText().toString().startsWith("加载失败")) {
                return child;
            }
        }
        return null;
    }
}

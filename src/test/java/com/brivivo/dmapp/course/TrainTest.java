/*
 * Opens the second row of the home page's course list, a training item. It checks that
 * TrainDetailsActivity loads the training address for t101 and that the page fetched from it holds
 * the expected name, place and status. It then opens t102 directly and expects the
 * closed-registration toast with nothing loaded.
 */
package com.brivivo.dmapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.MainActivity;
import com.brivivo.dmapp.utils.Address;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J42: a training item, opened from the home page's recommendations. */
public class TrainTest extends CourseTestBase {

    @Test
    public void openTrainingShowsItsPageAndAClosedOneSaysSo() throws Exception {
        MainActivity main = main("1&执业药师&yaoshi");
        ListView courses = main.findViewById(R.id.courseListView);
        waitFor("home page", () -> courses.getAdapter() != null);
        // Position 1 of the recommended list is training t101, which opens the training screen
        // rather than a course page.
        courses.performItemClick(null, 1, 1);
        TrainDetailsActivity train = startedActivity(TrainDetailsActivity.class);
        WebView web = train.findViewById(R.id.webView);
        waitFor("the training page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(Address.TRAIN + "t101", shadowOf(web).getLastLoadedUrl());
        // The shadow web view only records the URL, so the page is fetched from the test server
        // with a plain URL stream to check its content.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("执业药师考前冲刺集训营") && page.contains("北京市海淀区学院路") && page.contains("报名中"));
        }

        Intent closed = new Intent(RuntimeEnvironment.getApplication(), TrainDetailsActivity.class).putExtra("courseId", "t102");
        TrainDetailsActivity ended = Robolectric.buildActivity(TrainDetailsActivity.class, closed).setup().get();
        waitFor("the answer", () -> "该培训已结束报名".equals(toast()));
        // For a closed training the web view is never given a URL.
        assertNull(shadowOf((WebView) ended.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}

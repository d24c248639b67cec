/*
 * Checks the first-run path from the launcher: the guide screen and its agreement dialog, the last
 * guide page leading to the subject list, and how MainActivity routes by the stored isFirst and
 * professionSubject preferences. It also follows the agreement dialog's two links to their screens
 * and reads those pages from the server.
 */
package com.brivivo.dmapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivivo.dmapp.AppTest;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.utils.Address;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FirstRunTest extends AppTest {

    /** J01: the first start shows the agreement and the guide, whose last page leads to the subject list. */
    @Test
    public void firstStartGoesThroughAgreementAndGuideToSubjects() {
        // With no isFirst stored, the launcher starts the guide, and the agreement dialog is the
        // latest dialog once the guide is set up.
        Robolectric.buildActivity(MainActivity.class).setup();
        GuiDeActivity guide = startedActivity(GuiDeActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.yesText).performClick();
        assertFalse(agreement.isShowing());

        View experience = guide.findViewById(R.id.experience);
        assertEquals(View.GONE, experience.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(3);
        waitFor("the last page", () -> experience.getVisibility() == View.VISIBLE);
        experience.performClick();

        // Tapping it stores isFirst as false and opens the subject list flagged as the first
        // start.
        assertFalse((Boolean) get("isFirst", true));
        assertTrue(startedActivity(SelectSubjectActivity.class).getIntent().getBooleanExtra("isFirst", false));
        assertTrue(guide.isFinishing());
    }

    /** The launcher shows the guide only on the first start, and the subject list until a subject is chosen. */
    @Test
    public void launcherRoutesByFirstStartAndSubject() {
        // isFirst false skips the guide, but with no professionSubject stored the launcher still
        // sends the user to the subject list.
        put("isFirst", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(startedActivity(SelectSubjectActivity.class).getIntent().getBooleanExtra("isFirst", false));

        put("professionSubject", "1&执业药师&yaoshi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once a subject is stored, the launcher starts nothing and stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** J02: the agreement's two links open the agreement and privacy pages, which the server serves. */
    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        GuiDeActivity guide = Robolectric.buildActivity(GuiDeActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The first span opens the agreement page and the second opens the privacy page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        WebView agreement = startedActivity(AgreementActivity.class).findViewById(R.id.webView);
        assertEquals(Address.AGREEMENT, shadowOf(agreement).getLastLoadedUrl());
        links[1].onClick(content);
        WebView privacy = startedActivity(PrivacyActivity.class).findViewById(R.id.webView);
        assertEquals(Address.PRIVACY, shadowOf(privacy).getLastLoadedUrl());

        assertTrue(fetch(Address.AGREEMENT).contains("用户协议"));
        assertTrue(fetch(Address.PRIVACY).contains("隐私政策"));
        assertFalse(guide.isFinishing());
    }

    /**
     * Reads the whole response body from the address and decodes it as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

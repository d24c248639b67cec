package com.brivivo.dmapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivivo.dmapp.utils.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the backend stand-in runs, the main looper is driven while a test waits
 * for the app's requests to come back.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * Every test of the run shares this server; see AppRunner.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.get();
    }

    /**
     * Lets the answers to the requests a test leaves running land in its own run: posted to the
     * main looper after it ends, they would run while Robolectric sets up the next test.
     */
    @After
    public void settle() {
        // Ends after 200 ms with no request in flight, or after ten seconds without failing. Each
        // pass runs the main looper so answers that arrive are handled now. Any request in flight
        // restarts the 200 ms.
        long now = System.currentTimeMillis();
        long quietSince = now;
        long end = now + 10_000;
        while (now < end && now - quietSince < 200) {
            shadowOf(Looper.getMainLooper()).idle();
            if (server.inFlight() > 0) {
                quietSince = now;
            }
            pause();
            now = System.currentTimeMillis();
        }
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The looper runs before each check, so results the app posted from its threads are
        // applied first.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        fail("timed out waiting for " + what);
    }

    /** Gives the app's other threads a moment between two runs of the main looper. */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }

    protected static void put(String key, Object value) {
        SPUtils.put(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static Object get(String key, Object defaultValue) {
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, defaultValue);
    }

    /** The activity the app started last, created and shown. */
    protected static <T extends Activity> T startedActivity(Class<T> type) {
        // Takes that intent off Robolectric's list, so a second call sees the activity started
        // before it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // setup() takes the activity through create, start, resume and visible, using the app's
        // own intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view under root that shows this text, or null. */
    protected static View showing(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Returns null rather than failing, so a test can also check that a text is absent.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}

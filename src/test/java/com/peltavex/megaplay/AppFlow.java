package com.peltavex.megaplay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * Test helper: the stub server of stubs/ on this machine, the settings that point the app at it,
 * and waiting for the app's background work while the main looper runs.
 */
public final class AppFlow {
    public static String baseUrl;

    private AppFlow() {
    }

    /** Starts the stub server once and points Remote Config's config URL and the TMDB URL at it. */
    public static String startServer() throws Exception {
        if (baseUrl == null) {
            baseUrl = StubServer.start(0);
        }
        System.setProperty("firebase.remoteconfig.force_base_config_url", baseUrl);
        System.setProperty("megaplay.tmdb_url", baseUrl + "3/");
        return baseUrl;
    }

    /** Runs the main looper until the supplier gives a non-null, non-false value. */
    public static <T> T await(String what, Supplier<T> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /** Launches the activity that the given activity started last, as Android would. */
    public static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent next = await("an activity started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).getNextStartedActivity());
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + next.getComponent().getClassName());
        }
        ActivityController<A> controller = Robolectric.buildActivity(type, next).setup();
        return controller.get();
    }
}

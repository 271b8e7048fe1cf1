package com.peltavex.megaplay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server of stubs/ on this machine, the settings that point the
 * app at it, waiting for the app's background work while the main looper runs, and a fresh process
 * (the app's singletons dropped) for every test, as Robolectric creates a fresh application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static String baseUrl;

    /** Starts the stub server once and points Remote Config's config URL and the TMDB URL at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (baseUrl == null) {
            baseUrl = StubServer.start(0);
        }
        System.setProperty("firebase.remoteconfig.force_base_config_url", baseUrl);
        System.setProperty("megaplay.tmdb_url", baseUrl + "3/");
    }

    @After
    public void endProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{com.peltavex.megaplay.utilities.SessionManager.class,
                com.peltavex.megaplay.utilities.ApiSessionManager.class,
                com.google.firebase.auth.FirebaseAuth.class,
                com.google.firebase.remoteconfig.FirebaseRemoteConfig.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // ButterKnife turns clicks off after each click until the main looper runs again.
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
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

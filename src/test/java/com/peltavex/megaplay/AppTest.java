package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.Splash.SplashActivity;
import com.peltavex.megaplay.adapters.MovieAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server of stubs/ on this machine, the settings that point the
 * app at it, waiting for the app's background work while the main looper runs, and a fresh process
 * (the app's singletons dropped) for every test, as Robolectric creates a fresh application; and the
 * small helpers the tests share (the start, storage, network, texts of views).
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

    /** The start: Splash, with the given intent (null: as the launcher starts it), followed to Home. */
    public static HomeActivity home(Intent splashIntent) {
        return follow(Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get(), HomeActivity.class);
    }

    public static HomeActivity home() {
        return home(null);
    }

    /** The start, until Home's Movies list holds its first page. */
    public static HomeActivity homeWithMovies() {
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.rvListMovies);
        await("the Movies list", () -> !names(list).isEmpty());
        return home;
    }

    /** The names of the titles a MovieAdapter list holds (none while it has no list or adapter). */
    public static List<String> names(RecyclerView list) {
        MovieAdapter adapter = list == null ? null : (MovieAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list measured and laid out at 1000 x 2000, so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The first ListView in the view's tree. */
    public static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findListView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Mounted storage, with the public Downloads folder in the storage directory, as on a device;
     * FileProvider's static roots (of an earlier test's folders) forgotten, as in a fresh process.
     */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A device with mounted storage whose user allowed the app to use it. */
    public static void grantStorage() {
        mountStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The user allows the storage access the activity asked for with the given request code. */
    public static void allowStorage(Activity activity, int requestCode) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device online (on Wi-Fi) or with no network. */
    public static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}

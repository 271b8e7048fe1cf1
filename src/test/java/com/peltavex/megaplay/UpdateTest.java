/*
 * Tests the forced-update, crash-restart and network-return paths of the app's start against the
 * stub server. Each update test puts the update fields into system properties named
 * "firebase.remoteconfig." plus a key and fetches before building SplashActivity. It then clicks
 * Update on the dialog and polls for a DownloadDialog whose title shows the outcome. Storage is
 * mounted before every test and the properties are cleared after it, because the properties live
 * on across tests in the same JVM.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.Splash.SplashActivity;
import com.peltavex.megaplay.customs.update.DownloadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Issue 15: app update, crash restart and network return. */
public class UpdateTest extends AppTest {
    /**
     * The order matters: remoteConfig pairs these keys with its values array index by index.
     */
    private static final String[] KEYS = {"force_update_required", "force_update_current_version",
            "force_update_is_apk_file", "force_update_store_url"};

    /**
     * Storage starts mounted but not permitted, so a test that skips grantStorage sees the app ask
     * for access.
     */
    @Before
    public void deviceStorage() {
        mountStorage();
    }

    @After
    public void clearRemoteConfig() {
        // Without this, a later test would still find a forced update in the JVM-wide properties.
        for (String key : KEYS) {
            System.clearProperty("firebase.remoteconfig." + key);
        }
    }

    /** Stand-in Remote Config values: the forced update fields, then a fetch as the app's start makes. */
    private static void remoteConfig(String version, boolean apk, String url) {
        // For example, remoteConfig("2.1.0", true, url) sets force_update_required=true,
        // force_update_current_version=2.1.0 and force_update_is_apk_file=true. The last key gets
        // the url.
        String[] values = {"true", version, String.valueOf(apk), url};
        for (int i = 0; i < KEYS.length; i++) {
            System.setProperty("firebase.remoteconfig." + KEYS[i], values[i]);
        }
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /** Clicks Update on the update dialog. */
    private static void update() {
        // The dialog appears only after background work, so the supplier returns null until the
        // latest alert dialog is showing.
        AlertDialog dialog = await("the update dialog", () -> {
            AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && shown.isShowing() ? shown : null;
        });
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posts to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The download dialog once its title reads the given text. */
    private static DownloadDialog download(String title) {
        return await("the download dialog saying " + title, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The same dialog shows progress first, so a match needs the expected final title as
            // well as the type.
            return dialog instanceof DownloadDialog && text(dialog, R.id.tv_download_title).equals(title)
                    ? (DownloadDialog) dialog : null;
        });
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsTheApk() throws Exception {
        remoteConfig("2.1.0", true, baseUrl + "files/megaplay-2.1.apk");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        update();
        // Storage was never granted here, so the app asks with request code 1, which allowStorage
        // asserts.
        allowStorage(splash, 1);
        DownloadDialog done = download("Download completed");
        System.out.println("Download: " + text(done, R.id.tv_download_version_percent) + " "
                + text(done, R.id.tv_download_version_size) + ", button " + text(done, R.id.btn_update));
        assertEquals("100%", text(done, R.id.tv_download_version_percent));
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "megaplay-2.1.apk");
        // An APK is a zip archive, so its first bytes are "PK"; ISO-8859-1 turns each byte into
        // exactly one char.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1").startsWith("PK"));

        // With package installs allowed, the completed dialog's button starts an install intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        done.findViewById(R.id.btn_update).performClick();
        Intent install = shadowOf(splash).getNextStartedActivity();
        System.out.println("Install: " + install.getAction() + " " + install.getData());
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The file is handed over through the FileProvider authority and its downloads root.
        assertEquals("content://com.peltavex.megaplay.fileprovider/downloads/megaplay-2.1.apk", install.getDataString());
    }

    @Test
    public void forcedUpdateWithAStoreUrlOpensIt() {
        remoteConfig("2.1.0", false, "https://example.org/store/megaplay");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        update();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.org/store/megaplay", store.getDataString());
    }

    @Test
    public void noUpdateForTheSameVersionGoesOnToHome() {
        // With 2.0.0 as the current version, the start reaches Home and no alert dialog is ever
        // created.
        remoteConfig("2.0.0", true, baseUrl + "files/megaplay-2.1.apk");
        home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeNewVersionUrlShowsTheUpdate() {
        grantStorage();
        HomeActivity first = home();
        Intent intent = new Intent(first, HomeActivity.class).putExtra("new_version_url", baseUrl + "files/megaplay-2.1.apk");
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // The update dialog opened from the new_version_url extra cannot be cancelled.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        update();
        download("Download completed");
    }

    @Test
    public void apkAnsweredWith404ShowsDownloadFailed() {
        grantStorage();
        // The stub server answers this path with 404, and the test expects the app to show that
        // message in a toast.
        remoteConfig("2.1.0", true, baseUrl + "missing/megaplay-2.1.apk");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        update();
        DownloadDialog failed = download("Download failed");
        System.out.println("404: toast " + ShadowToast.getTextOfLatestToast() + ", button " + text(failed, R.id.btn_update));
        assertEquals("Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        failed.findViewById(R.id.btn_update).performClick();
        // After a failed download, the button starts no activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void crashSchedulesSplashRestart() {
        HomeActivity home = home();
        SecurityManager previous = System.getSecurityManager();
        // Every check passes except exit, which throws instead. That keeps the test JVM alive and
        // carries the exit status in the message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This calls the handler the app installed as the default, just as an uncaught crash
            // would.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 2", e.getMessage());
        } finally {
            // The previous manager is restored even when the assertion fails, so later tests can
            // exit normally.
            System.setSecurityManager(previous);
        }
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // The restart is an alarm whose PendingIntent holds the intent that will start Splash.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        System.out.println("Crash on Home: alarm for " + restart + " crash=" + restart.getBooleanExtra("crash", false));
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("crash", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void networkReturnOnSplashGoesOnToHome() {
        network(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline, Splash shows this alert and does not move on.
        assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        network(true);
        // The connectivity broadcast lets Splash see the network again; follow then waits for it
        // to start Home.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        follow(splash, HomeActivity.class);
    }
}

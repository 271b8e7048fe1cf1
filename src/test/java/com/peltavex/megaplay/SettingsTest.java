/*
 * Exercises the settings screen, backup and restore, and push message handling, with Firebase set
 * up the way a device would set it up. Before each test, shared storage is mounted, AppCompat's
 * static record of open screens is emptied, SettingsActivity's class is loaded and
 * FirebaseInitProvider is run. After each test, Firebase's app and its static messaging stores are
 * dropped. The screen is reached through the fragment in pref_container and driven by clicking
 * preferences by key and then draining the main looper. Topic subscriptions are read from the
 * queue Firebase Messaging keeps in shared preferences, and push messages are fed to the service
 * as receive intents built from key and value pairs.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.Settings.SettingsActivity;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.backup.ExternalStorageUtils.StorageCategory;
import com.peltavex.megaplay.episode.Episode;
import com.peltavex.megaplay.models.response.Movie;
import com.peltavex.megaplay.services.firebase_messaging.MyFirebaseMessagingService;
import com.peltavex.megaplay.settings.SettingsFragment;
import com.peltavex.megaplay.utilities.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;

/** Issue 14: the settings screen, backup and restore, push messages. */
public class SettingsTest extends AppTest {
    /**
     * As on a device: shared storage is mounted, and Android starts the manifest's FirebaseInitProvider
     * before the app (Robolectric installs no provider itself).
     */
    @Before
    public void asOnADevice() throws Exception {
        mountStorage();
        // SettingsActivity's class sets night mode, which recreates every open AppCompat screen: let it
        // load before this test's screens, and with no screens of earlier tests left (a fresh process).
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
        // Class.forName initializes the class, so its night mode call runs now, before any screen
        // of this test exists.
        Class.forName(SettingsActivity.class.getName());
        // Any FirebaseApp left in the process is dropped, so the provider below initializes a
        // fresh default app instead of finding an old one.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.peltavex.megaplay.firebaseinitprovider");
    }

    /** Ends Firebase as a process end would: its app and the stores it keeps for the process. */
    @After
    public void stopFirebase() throws Exception {
        FirebaseApp.clearInstancesForTest();
        // Each pair names a Firebase Messaging class and a static field where it caches a store.
        // Nulling them makes the next test build new stores for its own app.
        for (String[] field : new String[][]{{"TopicsStore", "topicsStoreWeakReference"}, {"FirebaseMessaging", "store"}}) {
            Field store = Class.forName("com.google.firebase.messaging." + field[0]).getDeclaredField(field[1]);
            store.setAccessible(true);
            store.set(null, null);
        }
    }

    /** SettingsActivity as Home's drawer starts it. */
    private static SettingsFragment settings(HomeActivity home) {
        // Started with an explicit intent from Home, and run through setup so the fragment is
        // attached before it is looked up.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(home, SettingsActivity.class)).setup().get();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pref_container);
    }

    private static void click(SettingsFragment fragment, int key) {
        // Preferences are found by their key string resource. Idling the main looper runs whatever
        // the click posted before the caller checks toasts or intents.
        fragment.findPreference(fragment.getString(key)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The topic operations Firebase Messaging has queued (it sends them once Play services are there). */
    private static String topics() {
        // Gives empty text while nothing has been queued, so contains checks simply keep waiting.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }

    private static Intent fcm(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The extras alternate key and value and are read two at a time; an odd count would read
        // past the end and throw.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static Intent started(SettingsFragment fragment) {
        // Each call consumes the next started activity, so calls have to follow the clicks in the
        // same order.
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void settingsScreen() throws Exception {
        SettingsFragment fragment = settings(home(new Intent()));

        // The first click turns notifications on and queues a subscription to the app's topic (an
        // S! entry). The second click turns them off and queues an unsubscription (a U! entry).
        click(fragment, R.string.key_notification);
        await("the topic subscription", () -> topics().contains("S!com.peltavex.megaplay"));
        click(fragment, R.string.key_notification);
        await("the topic unsubscription", () -> topics().contains("U!com.peltavex.megaplay"));

        Movie movie = new Movie();
        movie.setId(7L);
        movie.setName("Midnight Ledger");
        movie.setCategoryId(1);
        // A favourite and a watched episode are stored first, so the backup files have known
        // content to check.
        ExternalStorageUtils.prependToList(StorageCategory.FAVORITE, movie);
        ExternalStorageUtils.addWatchedEpisode(new Gson().fromJson("{\"id\": 31, \"name\": \"Pilot\"}", Episode.class));
        click(fragment, R.string.key_backup_favorite);
        // The first backup waits on allowStorage before its toast is checked; the later backup
        // clicks check their toast directly.
        allowStorage(fragment.getActivity(), 1);
        assertEquals("Backed up successfully", ShadowToast.getTextOfLatestToast());
        String summary = fragment.findPreference(fragment.getString(R.string.key_backup_favorite)).getSummary().toString();
        System.out.println("Backup favourites: " + ShadowToast.getTextOfLatestToast() + ", " + summary);
        assertTrue(summary.startsWith("Backup to ") && summary.endsWith("/MegaPlay/favorites_movies_backup.bin"));
        // "Backup to " is 10 characters, so substring(10) leaves the file path, and that file must
        // contain the favourite's name.
        assertTrue(new String(Files.readAllBytes(new File(summary.substring(10)).toPath())).contains("Midnight Ledger"));
        click(fragment, R.string.key_backup_watched_episodes);
        assertEquals("Backed up successfully", ShadowToast.getTextOfLatestToast());
        click(fragment, R.string.key_backup_settings);
        assertEquals("Backed up successfully", ShadowToast.getTextOfLatestToast());

        // The favourite is removed first, so its return after restore can only come from the
        // backup file.
        ExternalStorageUtils.removeItemById(StorageCategory.FAVORITE, 7L);
        click(fragment, R.string.key_restore_favorite);
        List<Movie> favourites = ExternalStorageUtils.loadItems(StorageCategory.FAVORITE, false);
        System.out.println("Restore favourites: " + ShadowToast.getTextOfLatestToast() + ", " + favourites.get(0).getName());
        assertEquals("Restored successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Midnight Ledger", favourites.get(0).getName());

        click(fragment, R.string.key_feedback);
        // The mail intent is wrapped in the started intent's EXTRA_INTENT, and it carries the
        // address and the subject prefix.
        Intent mail = started(fragment).getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("Feedback: " + mail + " to " + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("support@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("[FEEDBACK] - ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(fragment, R.string.key_contact_us);
        assertEquals("[CONTACT] - ", ((Intent) started(fragment).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        click(fragment, R.string.key_policy);
        // Policy and About open their pages as the data of the started intent.
        assertEquals("https://example.org/policy", started(fragment).getDataString());
        click(fragment, R.string.key_about_us);
        assertEquals("https://example.org/about", started(fragment).getDataString());
    }

    @Test
    public void pushMessages() {
        HomeActivity home = home(new Intent());
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // notification carries Firebase's gcm.n notification fields, while data carries only the
        // app's own pp fields.
        Intent notification = fcm("gcm.n.e", "1", "gcm.n.title", "New episode", "gcm.n.body", "Northbound S1E3 is out");
        Intent data = fcm("pptitle", "Hello", "ppmsg", "A message", "pptype", "1", "ppaction", "https://example.org/news");

        // Notifications are not switched on yet, so neither message may post a notification or
        // show a popup.
        service.handleIntent(notification);
        service.handleIntent(data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // commit writes synchronously, so the next message already sees notifications switched on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_notification), true).commit();
        service.handleIntent(notification);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Northbound S1E3 is out", shadowOf(posted).getContentText());
        // The posted notification's content intent opens HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        service.handleIntent(data);
        // The data message shows a popup titled from pptitle. Its positive button makes Home open
        // the ppaction address.
        AlertDialog popup = await("the push popup", () -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        System.out.println("Notification: " + shadowOf(posted).getContentTitle() + "; popup: " + shadowOf(popup).getTitle()
                + " / " + shadowOf(popup).getMessage());
        assertEquals("Hello", shadowOf(popup).getTitle().toString());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/news", shadowOf(home).getNextStartedActivity().getDataString());

        // A new token is stored as the push id and leads to the topic subscription being queued
        // again.
        service.onNewToken("token-1");
        assertEquals("token-1", SessionManager.getInstance().getPushId());
        await("the topic subscription", () -> topics().contains("S!com.peltavex.megaplay"));
    }

    @Test
    public void restoreWithoutBackup() {
        // Storage is granted, but this test writes no backup, so restoring settings has to report
        // failure.
        grantStorage();
        click(settings(home(new Intent())), R.string.key_restore_settings);
        assertEquals("Restore failed", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the downloads screen against downloads queued in Robolectric's DownloadManager and
 * recorded in the app's downloads store. It checks the In Progress and Finished tabs, completion
 * and failure handled through DownloadManagerService, and each row's play and remove actions.
 * Setup grants storage and enqueues one dummy request. download() then enqueues each named file,
 * sets its shadow status, prepends a store record and, for finished ones, creates an empty file.
 * Tests queue their downloads before open(), which reaches the screen from the home drawer, while
 * list, rows and action read and drive a tab's laid-out rows.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peltavex.megaplay.activities.Download.DownloadActivity;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.VideoPlayer.JZVideoPlayer;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.models.entities.MovieDownload;
import com.peltavex.megaplay.services.DownloadManagerService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Downloads (issue 12): the drawer's Downloads after the app's start, over downloads queued and
 * stored as GetLinkActivity queues and stores them, with DownloadManager's completion going
 * through DownloadManagerService.
 */
public class DownloadTest extends AppTest {
    private DownloadManager manager;

    @Before
    public void storage() {
        grantStorage();
        manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's DownloadManager numbers downloads from 0, the real one from 1.
        manager.enqueue(new DownloadManager.Request(Uri.parse(baseUrl)));
    }

    /** Queues a download and keeps its record as GetLinkActivity's startDownload does; a finished one has its file. */
    private long download(String name, int status) throws Exception {
        // getStorageDir's path, without its mkdirs relative to the working directory.
        String path = ExternalStorageUtils.appName + "/Downloads/" + name + ".mp4";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(baseUrl + "files/" + name + ".mp4"));
        request.setTitle(name + ".mp4");
        // The destination sits under the public Downloads directory plus the app-name path, the
        // same file that itemActions later rebuilds as the expected play path.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path);
        long id = manager.enqueue(request);
        // Sets the status DownloadManager reports for this id, which the screen reads to pick a
        // tab.
        shadowOf(request).setStatus(status);
        MovieDownload record = new MovieDownload();
        record.setName(name);
        record.setMovieDownloadId(id);
        // The record always starts as running, whatever status was given, so DownloadManager's
        // status decides the tab, as Salt appearing under Finished shows.
        record.setDownloadStatus(DownloadManager.STATUS_RUNNING);
        record.setPath(path);
        // Prepending puts the newest record first: in itemActions, Low Tide is queued after Salt,
        // so it becomes row 0 of Finished.
        ExternalStorageUtils.prependToList(ExternalStorageUtils.StorageCategory.DOWNLOADS, record);
        // Only finished downloads get a file, and it is empty, so their rows read 0MB and play
        // finds a file. Running ones have none, which is why playing one shows "File does not
        // exist".
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return id;
    }

    private static DownloadActivity open() {
        // Going through home and the drawer click starts DownloadActivity as the app does, rather
        // than building the activity directly.
        HomeActivity home = home();
        home.findViewById(R.id.item_downloads).performClick();
        return follow(home, DownloadActivity.class);
    }

    /** The list of a tab (0 In Progress, 1 Finished), laid out. */
    private static RecyclerView list(DownloadActivity downloads, int tab) {
        ViewPager pager = downloads.findViewById(R.id.viewPager);
        // Relies on the pager's children being in tab order with both pages attached; laidOut
        // makes the rows exist before rows reads them.
        return laidOut(pager.getChildAt(tab).findViewById(R.id.rvListMoviesDownloads));
    }

    private static List<String> rows(DownloadActivity downloads, int tab) {
        RecyclerView list = list(downloads, tab);
        List<String> rows = new ArrayList<>();
        // Reads only laid-out children, which is enough for the few rows these tests queue.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry is "<title> <size>", for example "Low Tide 3072MB" for 3 GiB so far: 3 ×
            // 1024³ bytes / 1024² = 3072.
            rows.add(((TextView) row.findViewById(R.id.tvMovieTitle)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvMovieSizeInMB)).getText());
        }
        return rows;
    }

    /** Picks an item of the row's actions menu. */
    private static void action(DownloadActivity downloads, int row, int item) {
        // Idles first so earlier clicks and store changes are applied before the row is found; the
        // row always comes from the Finished tab.
        shadowOf(Looper.getMainLooper()).idle();
        list(downloads, 1).getChildAt(row).findViewById(R.id.imvMovieDownloadsActions).performClick();
        // performIdentifierAction runs the item's handler as a menu click would, with no flags.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        // Idles again so the item's effects reach the list and the store before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void completedDownloadMovesToFinished() throws Exception {
        long running = download("Low Tide", DownloadManager.STATUS_RUNNING);
        download("Salt", DownloadManager.STATUS_SUCCESSFUL);
        // 3L × 1024³ = 3221225472 exceeds Integer.MAX_VALUE, so the long literal keeps it exact,
        // and the row must show it as 3072MB.
        shadowOf(shadowOf(manager).getRequest(running)).setBytesSoFar(3L * 1024 * 1024 * 1024);
        DownloadActivity downloads = open();
        assertEquals(Collections.singletonList("Low Tide 3072MB"), rows(downloads, 0));
        assertEquals(Collections.singletonList("Salt 0MB"), rows(downloads, 1));

        // The service is created before the broadcast so that it can receive DOWNLOAD_COMPLETE.
        Robolectric.buildService(DownloadManagerService.class).create();
        shadowOf(shadowOf(manager).getRequest(running)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A total of 5 × 1024² bytes yields "Low Tide 5MB" in Finished, so the finished row shows
        // the total size.
        shadowOf(shadowOf(manager).getRequest(running)).setTotalSize(5 * 1024 * 1024);
        downloads.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, running));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("After DOWNLOAD_COMPLETED: In Progress " + rows(downloads, 0) + ", Finished " + rows(downloads, 1));
        assertEquals(Collections.emptyList(), rows(downloads, 0));
        // Finished keeps the store order: Salt was prepended after Low Tide, so it comes first.
        assertEquals(Arrays.asList("Salt 0MB", "Low Tide 5MB"), rows(downloads, 1));

        NotificationManager notifications = (NotificationManager) downloads.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the completion one, and its content intent must open
        // DownloadActivity.
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        Intent opens = shadowOf(done.contentIntent).getSavedIntent();
        System.out.println("The notification opens " + opens);
        assertEquals(DownloadActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void itemActions() throws Exception {
        long salt = download("Salt", DownloadManager.STATUS_SUCCESSFUL);
        long lowTide = download("Low Tide", DownloadManager.STATUS_SUCCESSFUL);
        DownloadActivity downloads = open();
        String file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "MegaPlay/Downloads/Low Tide.mp4").getAbsolutePath();

        list(downloads, 1).getChildAt(0).findViewById(R.id.rlImage).performClick();
        JZVideoPlayer player = follow(downloads, JZVideoPlayer.class);
        System.out.println("Play: " + player.getIntent().getExtras());
        // Play passes the absolute file path, while Play with below passes a FileProvider content
        // URI with the space encoded as %20.
        assertEquals(file, player.getIntent().getStringExtra("video_url"));

        action(downloads, 0, R.id.item_play_with);
        Intent chooser = shadowOf(downloads).getNextStartedActivity();
        // The chooser wraps the actual VIEW intent in EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("Play with: " + chooser + " -> " + view.getData() + " " + view.getType());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("content://com.peltavex.megaplay.fileprovider/downloads/MegaPlay/Downloads/Low%20Tide.mp4", view.getDataString());
        // Masking with the flag checks that read permission is granted, whatever other flags are
        // set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        action(downloads, 0, R.id.item_remove);
        // Remove drops only the store record; the next line shows that Low Tide's DownloadManager
        // request still exists.
        assertEquals(Collections.singletonList("Salt"), names());
        assertNotNull(shadowOf(manager).getRequest(lowTide));

        // After the first removal Salt is row 0, so this removes Salt together with its file and
        // its DownloadManager request.
        action(downloads, 0, R.id.item_remove_with_file);
        System.out.println("After Remove and Remove with file: store " + names() + ", DownloadManager keeps Low Tide: "
                + (shadowOf(manager).getRequest(lowTide) != null) + ", Salt: " + (shadowOf(manager).getRequest(salt) != null));
        assertEquals(Collections.emptyList(), names());
        assertNull(shadowOf(manager).getRequest(salt));
        // The no-data view is a sibling two levels above the list and shows once the store is
        // empty.
        assertEquals(View.VISIBLE, ((View) list(downloads, 1).getParent().getParent()).findViewById(R.id.viewNoData).getVisibility());
    }

    @Test
    public void failedDownloadIsDroppedAndUnfinishedOneDoesNotPlay() throws Exception {
        long failing = download("Fog Bank", DownloadManager.STATUS_RUNNING);
        download("The Net", DownloadManager.STATUS_RUNNING);
        DownloadActivity downloads = open();
        // Row 0 is The Net, the later prepended record; running downloads have no file, so playing
        // it shows the toast.
        laidOut(list(downloads, 0)).getChildAt(0).findViewById(R.id.rlImage).performClick();
        assertEquals("File does not exist", ShadowToast.getTextOfLatestToast());

        Robolectric.buildService(DownloadManagerService.class).create();
        // Marking Fog Bank failed and broadcasting its completion should make the service show the
        // error toast and drop its record, leaving The Net in the tab and the store.
        shadowOf(shadowOf(manager).getRequest(failing)).setStatus(DownloadManager.STATUS_FAILED);
        downloads.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failing));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cannot download movie. Please check again.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("The Net 0MB"), rows(downloads, 0));
        assertEquals(Collections.singletonList("The Net"), names());
    }

    /** The names in the downloads store. */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object record : ExternalStorageUtils.loadItems(ExternalStorageUtils.StorageCategory.DOWNLOADS, false)) {
            // Each loaded item is cast to MovieDownload, the type download() stores.
            names.add(((MovieDownload) record).getName());
        }
        return names;
    }
}

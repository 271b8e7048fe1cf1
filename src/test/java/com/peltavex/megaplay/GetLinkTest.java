/*
 * Robolectric tests of the link screen for The Quiet Harbor, opened through GetLinkActivity.start
 * from the home screen with a single id and key pair. Helpers wait for a list to fill and lay it
 * out, fetch a view of one link row, pick items from the latest popup menu and register the
 * external player package at a chosen version. The tests tap rows and check what each link type
 * starts: the built-in player, the web player, the external player, a chooser, or a download that
 * ends in DownloadManager. Offline retry and a key with no links are covered too. endDownload
 * drives the downloads service with a completion broadcast so the stored download records can be
 * checked.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.peltavex.megaplay.activities.GetLink.GetLinkActivity;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.VideoPlayer.JZVideoPlayer;
import com.peltavex.megaplay.activities.VideoPlayer.VideoPlayerActivity;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.customs.update.DownloadDialog;
import com.peltavex.megaplay.models.entities.MovieDownload;
import com.peltavex.megaplay.models.request.payload.IdName;
import com.peltavex.megaplay.services.DownloadManagerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Links and playing (issue 10): GetLinkActivity started as a title's Play starts it
 * (GetLinkActivity.start), after the app's start has loaded the config from the stub server.
 */
public class GetLinkTest extends AppTest {

    /**
     * Package of the external player; installPlayer registers it at a version code, so tests can
     * have it absent, outdated or current.
     */
    private static final String PLAYER = "org.example.player";

    private static String video(String quality) {
        // Expected stub server URL of the video at a quality; for example video("1080") ends in
        // key=qh-full&q=1080.
        return baseUrl + "files/video.mp4?key=qh-full&q=" + quality;
    }

    /** The links of the given episode key, as The Quiet Harbor's Play opens them. */
    private static GetLinkActivity openLinks(HomeActivity home, long id, String keyMap) {
        // Starts from the given home activity with id 101, the title, a thumb path, one IdName
        // holding the given id and key map, category 1, the imdb id, and -1 for the last two
        // arguments.
        GetLinkActivity.start(home, 101, "The Quiet Harbor", "/qh_thumb.jpg",
                new ArrayList<>(Collections.singletonList(new IdName(id, keyMap))), 1, "tt9000101", -1, -1);
        return follow(home, GetLinkActivity.class);
    }

    private static GetLinkActivity openLinks(long id, String keyMap) {
        // Starts from a fresh home screen, for tests that need nothing else from it.
        return openLinks(home(), id, keyMap);
    }

    /** The rows of a shown list, laid out, with their texts. */
    private static List<String> rows(RecyclerView list, int textId) {
        // Waits for a non-empty adapter before laying out, since laying out an empty list gives no
        // children to read.
        await("the list rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        laidOut(list);
        List<String> rows = new ArrayList<>();
        // Reads only laid-out children, so the result lists the rows that layout created.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    private static View linkRow(GetLinkActivity links, int position, int viewId) {
        RecyclerView list = links.findViewById(R.id.rvListMovieLinks);
        // Called for its waiting and layout only; its texts are ignored, and afterwards
        // getChildAt(position) refers to a laid-out row.
        rows(list, R.id.tvEpisodeName);
        return list.getChildAt(position).findViewById(viewId);
    }

    /** Picks the item of the given title in the popup menu shown last. */
    private static void pickMenuItem(String title) {
        // Idling lets the popup be shown before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView menu = findListView(popup.getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by their adapter item's toString and clicked with a null view,
            // using the adapter's id for the position.
            if (title.equals(menu.getAdapter().getItem(i).toString())) {
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void installPlayer(int versionCode) {
        // Only the package name and version code are set on the installed package.
        PackageInfo info = new PackageInfo();
        info.packageName = PLAYER;
        info.versionCode = versionCode;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsThePlayLinks() {
        GetLinkActivity links = openLinks(10101, "qh-full");
        List<String> rows = rows(links.findViewById(R.id.rvListMovieLinks), R.id.tvEpisodeName);
        System.out.println("GetLink rows: " + rows);
        // Four play links, each shown as quality and source in brackets.
        assertEquals(Arrays.asList("720p - [Local]", "1080p - [Local]", "480p - [Web]", "2160p - [Partner]"), rows);
    }

    @Test
    public void directLinkPlaysInTheBuiltInPlayer() {
        GetLinkActivity links = openLinks(10101, "qh-full");
        // Row 1, the local 1080p link, starts JZVideoPlayer; the link's cookie and user agent
        // travel as extras.
        linkRow(links, 1, R.id.tvEpisodeName).performClick();
        Intent play = shadowOf(links).getNextStartedActivity();
        System.out.println("Play started: " + play + " " + play.getExtras());
        assertEquals(JZVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(video("1080"), play.getStringExtra("video_url"));
        assertEquals("The Quiet Harbor [1080p]", play.getStringExtra("video_name"));
        assertEquals("session=local", play.getStringExtra("video_cookie"));
        assertEquals("StubPlayer/1.0", play.getStringExtra("video_user_agent"));

        // Robolectric's MediaPlayer plays what it is told of: a 4 s video at that URL
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video("1080")), new ShadowMediaPlayer.MediaInfo(4000, 0));
        JZMediaInterface.SAVED_SURFACE = null; // a fresh process has no surface kept by an earlier player
        // The player is built from the captured intent, as the system would start it.
        JZVideoPlayer player = Robolectric.buildActivity(JZVideoPlayer.class, play).setup().get();
        Jzvd jzvd = player.findViewById(R.id.jz_video);
        // the display hands the video view its surface
        jzvd.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        // Counts as playing only once the media interface is JZMediaSystem with a MediaPlayer that
        // the shadow reports as really playing, which needs both the surface handed over above and
        // the registered media info.
        await("the video playing", () -> jzvd.mediaInterface instanceof JZMediaSystem
                && ((JZMediaSystem) jzvd.mediaInterface).mediaPlayer != null
                && shadowOf(((JZMediaSystem) jzvd.mediaInterface).mediaPlayer).isReallyPlaying());
        System.out.println("JZ playing " + jzvd.jzDataSource.getCurrentUrl() + " headers " + jzvd.jzDataSource.headerMap
                + ", state " + jzvd.state);
        // The link's cookie and user agent reach the player as HTTP headers.
        assertEquals("session=local", jzvd.jzDataSource.headerMap.get("Cookie"));
        assertEquals("StubPlayer/1.0", jzvd.jzDataSource.headerMap.get("User-Agent"));
    }

    @Test
    public void embedLinkOpensInTheWebPlayer() {
        GetLinkActivity links = openLinks(10101, "qh-full");
        // Row 2, the web 480p link, opens VideoPlayerActivity, whose WebView loads the video URL.
        linkRow(links, 2, R.id.tvEpisodeName).performClick();
        VideoPlayerActivity web = follow(links, VideoPlayerActivity.class);
        String loaded = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        System.out.println("Web player loaded: " + loaded);
        assertEquals(video("480"), loaded);
    }

    @Test
    public void playerLinkStartsTheInstalledExternalPlayer() {
        // Version 1 counts as current here; outdatedPlayerAsksForAnUpdate registers version 0 and
        // gets an update dialog instead.
        installPlayer(1);
        GetLinkActivity links = openLinks(10101, "qh-full");
        // Row 3, the partner 2160p link, is sent to the external player package with its title,
        // imdb id and a boolean flag.
        linkRow(links, 3, R.id.tvEpisodeName).performClick();
        Intent play = shadowOf(links).getNextStartedActivity();
        System.out.println("External player intent: " + play + " " + play.getExtras());
        assertEquals(PLAYER, play.getPackage());
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(video("2160"), play.getDataString());
        assertEquals("video/*", play.getType());
        assertEquals("The Quiet Harbor [2160p]", play.getStringExtra("title"));
        assertEquals("tt9000101", play.getStringExtra("imdb"));
        assertTrue(play.getBooleanExtra("isFromMovieApp", false));
    }

    @Test
    @Config(qualifiers = "large")
    public void missingPlayerIsDownloadedAndInstalledOnALargeScreen() {
        // The large screen qualifier set on this test applies; with no player installed, the tap
        // on row 3 offers to fetch it.
        grantStorage();
        // The public downloads directory is where the fetched APK is looked for; its size is only
        // printed.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        GetLinkActivity links = openLinks(10101, "qh-full");
        linkRow(links, 3, R.id.tvEpisodeName).performClick();

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(offer).getTitle() + " / " + shadowOf(offer).getMessage());
        assertEquals("Player needed", shadowOf(offer).getTitle().toString());
        assertEquals("Install the player to play this link.", shadowOf(offer).getMessage().toString());
        // Accepting the offer shows the app's DownloadDialog, taken as the latest dialog once the
        // looper idles.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();
        Button install = download.findViewById(R.id.btn_update);
        // The install button turns visible only once the APK has been fetched from the stub
        // server.
        await("the APK downloaded", () -> install.getVisibility() == View.VISIBLE);
        TextView title = download.findViewById(R.id.tv_download_title);
        System.out.println("Download dialog: " + title.getText() + ", file " + new File(downloads, "player.apk").length() + " bytes");
        assertEquals("Download completed", title.getText().toString());
        // Pressing install leads to a request for the install permission, which is answered below
        // with a denial under request code 3.
        install.performClick();

        // Install from this app not allowed yet: the denial opens its settings, where the user allows it.
        links.onRequestPermissionsResult(3, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial starts the unknown-sources settings screen for a result.
        Intent settings = shadowOf(links).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The user allowing installs is simulated on the package manager before the settings
        // result arrives; the result code is RESULT_CANCELED, yet installation follows, so the
        // package manager's answer is what counts.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(links).receiveResult(settings, Activity.RESULT_CANCELED, null);

        Intent installIntent = shadowOf(links).getNextStartedActivity();
        System.out.println("Install intent: " + installIntent);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installIntent.getAction());
        // The APK is offered through the app's file provider as a content URI, not as a file path.
        assertEquals("content://com.peltavex.megaplay.fileprovider/downloads/player.apk", installIntent.getDataString());
    }

    @Test
    public void playWithOffersAChooser() {
        GetLinkActivity links = openLinks(10101, "qh-full");
        // The row's more button opens a popup, and the play_with item is picked by its string
        // resource.
        linkRow(links, 0, R.id.rlEpsMore).performClick();
        pickMenuItem(links.getString(R.string.play_with));
        Intent chooser = shadowOf(links).getNextStartedActivity();
        // The chooser wraps a VIEW intent for row 0's 720p link.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("Chooser: " + chooser + " for " + target);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(video("720"), target.getDataString());
        assertEquals("video/*", target.getType());
    }

    /** Opens the download dialog of the links (storage mounted and allowed) and gives its list. */
    private static RecyclerView downloadList(GetLinkActivity links) {
        // Called only to wait for the link rows; its returned view is ignored.
        linkRow(links, 0, R.id.tvEpisodeName);
        links.findViewById(R.id.rlDownload).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The download dialog is a DialogFragment found by its tag, and its list lives in the
        // fragment's dialog, not in the activity's views.
        DialogFragment dialog = (DialogFragment) links.getSupportFragmentManager().findFragmentByTag("Download_Dialog");
        return dialog.getDialog().findViewById(R.id.rv_list_download_links);
    }

    private static List<MovieDownload> records() {
        return ExternalStorageUtils.loadItems(ExternalStorageUtils.StorageCategory.DOWNLOADS, false);
    }

    /** DownloadManagerService runs and DownloadManager ends the download of the newest record with the status. */
    private static DownloadManager.Request endDownload(int status) {
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The first record's id is the DownloadManager id of the queued request.
        long id = records().get(0).getMovieDownloadId();
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        // The service is created from the intent the app started, so it exists when the completion
        // broadcast is sent.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadManagerService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadManagerService.class, service).create();
        // Status and a 4096 byte total size are set on the request's shadow so the completed
        // download reports them.
        shadowOf(request).setStatus(status);
        shadowOf(request).setTotalSize(4096);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling delivers the broadcast and lets the record update finish before callers read the
        // records.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void downloadLinkIsQueuedAndItsRecordUpdatedOnCompletion() {
        grantStorage();
        GetLinkActivity links = openLinks(10101, "qh-full");
        RecyclerView list = downloadList(links);
        List<String> rows = rows(list, R.id.tv_download_link_title);
        System.out.println("Download links: " + rows);
        // Five download links, in a different order from the play links and labelled by source and
        // quality.
        assertEquals(Arrays.asList("Partner - [Original]", "Web - [480p]", "Local - [720p]", "Partner - [720p60]", "Local - [1080p]"), rows);

        // Row 4, Local 1080p, is queued; its record exists with status 2 as soon as the download
        // item is picked.
        list.getChildAt(4).performClick();
        pickMenuItem(links.getString(R.string.download));
        assertEquals(2, records().get(0).getDownloadStatus());
        DownloadManager.Request request = endDownload(DownloadManager.STATUS_SUCCESSFUL);
        MovieDownload record = records().get(0);
        System.out.println("Enqueued: " + shadowOf(request).getUri() + " -> " + shadowOf(request).getDestination()
                + " headers " + shadowOf(request).getRequestHeaders());
        System.out.println("Record after completion: status " + record.getDownloadStatus() + ", path " + record.getPath());
        assertEquals(video("1080"), shadowOf(request).getUri().toString());
        // The link's user agent is sent as a request header on the download.
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("User-Agent", "StubPlayer/1.0")));
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, record.getDownloadStatus());
        // The stored path is relative and built from the title and quality.
        assertEquals("MegaPlay/Downloads/The Quiet Harbor-1080p.mp4", record.getPath());

        // Row 1, Web 480p, with the download_with_adm item, hands the link to the com.dv.adm
        // package in an intent.
        list.getChildAt(1).performClick();
        pickMenuItem(links.getString(R.string.download_with_adm));
        Intent adm = shadowOf(links).getNextStartedActivity();
        System.out.println("ADM intent: " + adm + " " + adm.getExtras());
        assertEquals("com.dv.adm", adm.getPackage());
        assertEquals(video("480"), adm.getDataString());
    }

    @Test
    public void failedDownloadIsDroppedWithAMessage() {
        grantStorage();
        GetLinkActivity links = openLinks(10101, "qh-full");
        // Row 1, the 480p web link, is queued and then ended as failed, after which its record is
        // gone and a toast explains.
        downloadList(links).getChildAt(1).performClick();
        pickMenuItem(links.getString(R.string.download));
        endDownload(DownloadManager.STATUS_FAILED);
        System.out.println("Failed download: " + ShadowToast.getTextOfLatestToast() + ", records " + records().size());
        assertEquals("Cannot download movie. Please check again.", ShadowToast.getTextOfLatestToast());
        assertTrue(records().isEmpty());
    }

    @Test
    public void aDownloadRowHolderReboundFromTheLastRowShowsItsBorder() {
        grantStorage();
        RecyclerView list = downloadList(openLinks(10101, "qh-full"));
        assertEquals(5, rows(list, R.id.tv_download_link_title).size());
        // Scrolling hands the last row's holder on to another row
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder for row 4's view type is bound first to the last row, which hides its bottom
        // border, then rebound to row 0, so the border must be shown again on rebinding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(4));
        adapter.bindViewHolder(holder, 4);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.view_bottom_border).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.view_bottom_border).getVisibility());
    }

    @Test
    public void outdatedPlayerAsksForAnUpdate() {
        // Version 0 counts as outdated: the tap shows an update dialog and starts no activity.
        installPlayer(0);
        GetLinkActivity links = openLinks(10101, "qh-full");
        linkRow(links, 3, R.id.tvEpisodeName).performClick();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Player", shadowOf(update).getTitle().toString());
        assertNull(shadowOf(links).getNextStartedActivity());
    }

    @Test
    public void offlineShowsRetryThatLoadsOnceOnline() {
        HomeActivity home = home();
        // The network is turned off after the home screen has loaded, so the link request is the
        // one that fails.
        network(false);
        GetLinkActivity links = openLinks(home, 10101, "qh-full");
        View retry = links.findViewById(R.id.lnNoInternetConnection);
        assertEquals(View.VISIBLE, retry.getVisibility());
        network(true);
        // With the network back, the retry button reloads the links and hides the retry view.
        retry.findViewById(R.id.imvRetry).performClick();
        List<String> rows = rows(links.findViewById(R.id.rvListMovieLinks), R.id.tvEpisodeName);
        System.out.println("After retry: " + rows);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(4, rows.size());
    }

    @Test
    public void keyWithoutLinksShowsTheNoDataText() {
        // A key the stub server has no links for ends with the not_found text shown and the
        // loading view hidden.
        GetLinkActivity links = openLinks(99999, "no-such-key");
        TextView noData = links.findViewById(R.id.tvNoData);
        await("the no-data text", () -> noData.getVisibility() == View.VISIBLE
                && links.findViewById(R.id.loadingDialog).getVisibility() == View.GONE);
        System.out.println("No links: " + noData.getText());
        assertEquals(links.getString(R.string.not_found), noData.getText().toString());
    }
}

/*
 * Shows the play and download links for one movie or episode, and starts playback or downloads
 * from them. start() places the link keys in PendingKeys and puts title, thumbnail, category, IMDb
 * id and season/episode into extras. initViews reads both, and fetchLinks hands the keys to the
 * presenter, whose LiveData state drives handleResource and showLinkResponse. Playback goes to the
 * in-app embed player, the in-app video player, a configured external player package or a system
 * chooser. Downloads are queued with DownloadManager through the shared movieDownload record, and
 * status broadcasts come back through DownloadCompletedReceiver to update stored download records.
 */
package com.peltavex.megaplay.activities.GetLink;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.BaseActivity;
import com.peltavex.megaplay.activities.VideoPlayer.JZVideoPlayer;
import com.peltavex.megaplay.activities.VideoPlayer.VideoPlayerActivity;
import com.peltavex.megaplay.adapters.MovieLinkAdapter;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.customs.DownloadLinksDialogFragment;
import com.peltavex.megaplay.customs.update.ApkInstaller;
import com.peltavex.megaplay.models.request.payload.IdName;
import com.peltavex.megaplay.config.PlayerConfig;
import com.peltavex.megaplay.links.DownloadLink;
import com.peltavex.megaplay.links.LinkResponse;
import com.peltavex.megaplay.links.PlayLink;
import com.peltavex.megaplay.models.entities.MovieDownload;
import com.peltavex.megaplay.services.DownloadManagerService;
import com.peltavex.megaplay.utilities.AnalyticsLogger;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The play and download callbacks come from the adapter and the download dialog, while onClick is
 * reached through the listeners that GetLinkActivity_ViewBinding installs.
 */
public class GetLinkActivity extends BaseActivity<GetLinkPresenter> implements GetLinkView,
        SwipeRefreshLayout.OnRefreshListener,
        MovieLinkAdapter.EpisodeActionListener
        , DownloadLinksDialogFragment.LinkClickListener {

    private DownloadManager downloadManager;

    /**
     * These package-private view fields are never assigned in this class;
     * GetLinkActivity_ViewBinding fills them from the layout and nulls them again in unbind.
     */
    TextView tvTitle;
    TextView tvNoData;
    View lnNoInternetConnection;
    SwipeRefreshLayout swipeRefreshGetLink;
    RecyclerView rvListMovieLinks;
    View rlDownload;
    View loadingDialog;

    /**
     * Created in initData, then cleared and refilled by showLinkResponse, so the same instance is
     * reused across refreshes.
     */
    private List<PlayLink> playLinks;
    private List<DownloadLink> downloadLinks;
    /**
     * Starts as an empty list and is replaced only by pending keys; when it stays empty,
     * fetchLinks shows the no-data view instead of loading.
     */
    private List<IdName> keys;
    private DownloadLinksDialogFragment listLinkDownloadDialog;
    /**
     * Overwritten in initViews by getStringExtra, which yields null when the extra is missing, so
     * this default only lasts until then.
     */
    private String episodeName = "";
    private String episodeThumb = "";
    /**
     * Passed to loadLinks and to logPlaybackEvent, where only the value 1 counts as a movie.
     */
    private int movieCategory = -1;
    private String imdb = null;
    /**
     * A value of -1 means absent: buildVideoIntent adds season and episode only when neither is
     * -1.
     */
    private int seasonNum = -1;
    private int episodeNum = -1;

    private MovieLinkAdapter movieLinkAdapter;

    /**
     * Built at field initialization with a reference to this activity; it is registered in
     * initViews and unregistered in onDestroy, so each registration has a matching removal.
     */
    private BroadcastReceiver downloadCompletedReceiver = new DownloadCompletedReceiver(this);

    @Override
    protected void onScreenConfigChanged(Configuration newConfig, int numColumns) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_get_link;
    }

    @Override
    protected void initViews() {

        // The lists exist before the intent is read, so fetchLinks and showDownloadDialog do not
        // find a null list even when no keys were pending.
        keys = new ArrayList<>();
        downloadLinks = new ArrayList<>();

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // From here until onDestroy, every broadcast with the download-completed action reaches
        // onDownloadStatus.
        registerReceiver(downloadCompletedReceiver, new IntentFilter(AppConstants.DownloadActions.downloadCompletedAction));

        if (getIntent() != null) {
            Intent intent = getIntent();
            this.episodeName = intent.getStringExtra("movie_name");
            this.episodeThumb = intent.getStringExtra("movie_thumb");
            // start() leaves out season when it is -1 and episode when it is null or -1, so the -1
            // defaults here read those cases back unchanged.
            movieCategory = intent.getIntExtra("movie_category", -1);
            imdb = intent.getStringExtra("movie_imdb");
            seasonNum = intent.getIntExtra("season", -1);
            episodeNum = intent.getIntExtra("episode", -1);

            // Send analytics data
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // Falls back to -1 when no id was passed; for id 42 and name "Pilot" the logged value
            // is "42 - Pilot".
            long movieId = intent.getLongExtra("movie_id", -1);
            Bundle bundle = new Bundle();
            bundle.putString("get_link_movie", movieId + " - " + episodeName);
            firebaseAnalytics.logEvent("get_link", bundle);
        }
        // takeKeys empties the shared slot, so an instance created without a new start() call
        // keeps the empty list and shows no data.
        if (PendingKeys.hasKeys()) {
            keys = PendingKeys.takeKeys();
        }
    }

    @Override
    protected void initDependencies() {

        // The presenter comes from a ViewModel provider scoped to this activity, and its state is
        // observed with this activity as lifecycle owner, so handleResource runs only while the
        // activity is active.
        presenter = ViewModelProviders.of(this).get(GetLinkPresenter.class);
        presenter.attachView(this);
        presenter.getState().observe(this, this::handleResource);
    }

    @Override
    protected void initData() {

        // Depends on the view binding having assigned tvTitle, and on episodeName from initViews.
        tvTitle.setText(this.episodeName);

        playLinks = new ArrayList<>();

        swipeRefreshGetLink.setOnRefreshListener(this);
        rvListMovieLinks.setHasFixedSize(true);
        rvListMovieLinks.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; showLinkResponse supplies the links after a successful load.
        movieLinkAdapter = new MovieLinkAdapter(this, new ArrayList<>());
        movieLinkAdapter.setClickListener(this);
        rvListMovieLinks.setAdapter(movieLinkAdapter);

        // The first load starts at once; pull-to-refresh and the retry button both go through
        // onRefresh to this same method.
        fetchLinks();
    }

    public void showNoInternetView() {
        rvListMovieLinks.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
        lnNoInternetConnection.setVisibility(View.VISIBLE);
        // The retry listener is set again on each call and goes through onRefresh, which also
        // resets the swipe spinner.
        lnNoInternetConnection.findViewById(R.id.imvRetry).setOnClickListener(view -> onRefresh());
    }

    /**
     * LOADING shows the overlay, SUCCESS renders any data and hides loading, and ERROR goes to
     * showError, which also hides loading. A SUCCESS with null data leaves the current list
     * untouched.
     */
    private void handleResource(Resource resource) {
        switch (resource.status) {
            case LOADING:
                loadingDialog.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                if (resource.data != null) {
                    // The cast relies on the presenter posting a LinkResponse as its success data.
                    showLinkResponse((LinkResponse) resource.data);
                }
                hideLoading();
                break;
            case ERROR:
                showError(resource.message);
                break;
        }
    }

    /**
     * Three outcomes: with no keys the no-data view shows; with keys but no network the
     * no-internet view shows; otherwise the presenter loads and the result returns through
     * handleResource. Only the first two branches hide the overlay here.
     */
    private void fetchLinks() {
        loadingDialog.setVisibility(View.VISIBLE);
        if (!keys.isEmpty()) {
            if (AppUtils.isNetworkConnected(this)) {
                presenter.loadLinks(keys, movieCategory);
            } else {
                showNoInternetView();
                hideLoading();
            }
        } else {
            setNoDataVisible(true);
            hideLoading();
        }
    }

    /**
     * The message is shown both as a toast and in the no-data view, which replaces the list.
     */
    public void showError(String message) {
        AppUtils.showToast(this, message);
        setNoDataVisible(true);
        tvNoData.setText(message);
        hideLoading();
    }

    @Override
    public void onDownloadWithAdm(DownloadLink downloadLink) {
        // Sends the link as a video to one fixed external downloader package, titled for example
        // "720p - Pilot". Any exception while starting it, such as ActivityNotFoundException when
        // that app is absent, opens its store page instead; if that also fails, nothing happens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.dv.adm");
            intent.putExtra("title", String.format("%s - %s", downloadLink.getLabel(), episodeName));

            String cookie = downloadLink.getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                // The cookie is put under both casings so that either key name the receiver reads
                // is present.
                intent.putExtra("Cookie", cookie);
                intent.putExtra("cookie", cookie);
            }
            String userAgent = downloadLink.getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                intent.putExtra("User-Agent", userAgent);
            }
            intent.setDataAndType(Uri.parse(downloadLink.getUrl()), "video/*");
            startActivity(intent);
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dv.adm")));
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }

    @Override
    public void onPlay(int position) {

        // Offline taps only show the snackbar, and negative positions are ignored. An "embed" link
        // (any case) opens VideoPlayerActivity. If neither the global config nor the link asks for
        // the external player, the in-app JZVideoPlayer is used. Otherwise the external package is
        // launched when it is installed and current, else a dialog offers install or update.
        if (AppUtils.isNetworkConnected(this)) {
            if (position >= 0) {
                PlayLink playLink = movieLinkAdapter.getItem(position);
                if (playLink.getType().equalsIgnoreCase("embed")) {
                    Intent intent = new Intent(this, VideoPlayerActivity.class);
                    intent.putExtra("url", playLink.getUrl());
                    startActivity(intent);
                } else {

                    PlayerConfig playerConfig = MovieApplication.getInstance().getPlayerConfig();
                    if (!playerConfig.getRequire() && !playLink.getPlayer()) {
                        logPlaybackEvent();
                        String url = playLink.getUrl();
                        // The link's own cookie and user agent take precedence, and these URL
                        // parameters are used only when those are empty.
                        String cookie = AppUtils.getUrlParameter(url, "mvcookie");
                        String userAgent = AppUtils.getUrlParameter(url, "user-agent");
                        Intent intent = new Intent(this, JZVideoPlayer.class);
                        intent.putExtra("video_url", url);
                        intent.putExtra("video_name", this.episodeName + " [" + playLink.getLabel() + "]");
                        if (!TextUtils.isEmpty(playLink.getCookie())) {
                            intent.putExtra("video_cookie", playLink.getCookie());
                        } else if (cookie != null) {
                            intent.putExtra("video_cookie", cookie);
                        }
                        if (!TextUtils.isEmpty(playLink.getUserAgent())) {
                            intent.putExtra("video_user_agent", playLink.getUserAgent());
                        } else if (!TextUtils.isEmpty(userAgent)) {
                            intent.putExtra("video_user_agent", userAgent);
                        }
                        startActivity(intent);
                    } else {
                        if (AppUtils.isPackageInstalled(this, playerConfig.getPackage())) {
                            logPlaybackEvent();

                            Integer currentVersion = AppUtils.getVersionCode(this, playerConfig.getPackage());
                            Integer latestVersion = playerConfig.getVersioncode();
                            AppUtils.logDebug("TAG_CCCC", "Player Current version: " + currentVersion);
                            AppUtils.logDebug("TAG_CCCC", "Player Latest version: " + latestVersion);

                            // The player launches when either version is unknown or the installed
                            // version is at least the latest. For example, installed 12 and latest
                            // 15 shows the update dialog, while 15 and 15 launches. The null
                            // checks come before unboxing.
                            if (latestVersion == null || currentVersion == null || latestVersion <= currentVersion) {
                                launchPlayerPackage(playerConfig.getPackage(), playerConfig.getActivity(), this.episodeName,
                                        playLink.getUrl(), playLink.getLabel(), playLink.getCookie(), playLink.getUserAgent());
                            } else {
                                showPlayerDialog(playerConfig, false);
                            }
                        } else {
                            showPlayerDialog(playerConfig, true);
                        }
                    }
                }
            }
        } else {
            showNoInternetMessage();
        }
    }

    @Override
    public void onPlayWith(int position) {
        // The row is marked opened and redrawn before the link is checked, so even an invalid link
        // shows as opened.
        PlayLink playLink = movieLinkAdapter.getItem(position);
        playLink.setOpenedLink(true);
        movieLinkAdapter.notifyItemChanged(position);
        if (!TextUtils.isEmpty(playLink.getUrl()) && !playLink.getType().equalsIgnoreCase("embed")) {
            Intent intent = buildVideoIntent(this.episodeName, playLink.getUrl(), playLink.getLabel(),
                    playLink.getCookie(), playLink.getUserAgent());
            intent.setAction(Intent.ACTION_VIEW);
            // No package is set, so every app that accepts the video intent is offered in the
            // chooser.
            startActivity(Intent.createChooser(intent, "Play video with..."));
        } else {
            AppUtils.showToast(this, "Invalid data to play");
        }
    }

    /**
     * Always targets the configured external player and skips the require flag and the version
     * check used by onPlay. It marks the link opened without notifying the adapter.
     */
    @Override
    public void onPlayWithSubtitles(int position) {
        if (AppUtils.isNetworkConnected(this)) {
            if (position >= 0) {
                PlayLink playLink = movieLinkAdapter.getItem(position);
                playLink.setOpenedLink(true);
                PlayerConfig playerConfig = MovieApplication.getInstance().getPlayerConfig();

                if (AppUtils.isPackageInstalled(this, playerConfig.getPackage())) {
                    logPlaybackEvent();
                    launchPlayerPackage(playerConfig.getPackage(), playerConfig.getActivity(), this.episodeName,
                            playLink.getUrl(), playLink.getLabel(), playLink.getCookie(), playLink.getUserAgent());
                } else {
                    showPlayerDialog(playerConfig, true);
                }
            }
        } else {
            showNoInternetMessage();
        }
    }

    @Override
    public void onDownload(DownloadLink downloadLink) {
        // The link type becomes the file extension and the label the quality; type "mp4", label
        // "720p" and name "Pilot" give the title "Pilot-720p.mp4" in startDownload.
        queueDownload(downloadLink.getUrl(), this.episodeName, downloadLink.getType(),
                this.episodeThumb, downloadLink.getLabel(), downloadLink.getCookie(), downloadLink.getUserAgent());
    }

    private void logPlaybackEvent() {
        Bundle bundle = new Bundle();
        // Every value except 1, including the default -1, is logged as "TV Show".
        bundle.putString("playing_category", movieCategory == 1 ? "Movie" : "TV Show");
        AnalyticsLogger.logPlaying(this, bundle);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is dropped at once because the loading overlay shown by fetchLinks
        // covers the fetch.
        swipeRefreshGetLink.setRefreshing(false);
        fetchLinks();
    }

    public void showLinkResponse(LinkResponse response) {

        // Replaces the list reference, so a dialog opened afterwards gets the new links.
        this.downloadLinks = response.getDownload();
        // The download button shows only while there are download links.
        if (downloadLinks.isEmpty()) {
            rlDownload.setVisibility(View.GONE);
        } else {
            rlDownload.setVisibility(View.VISIBLE);
        }
        // Copying into the existing list keeps one playLinks instance across refreshes.
        playLinks.clear();
        playLinks.addAll(response.getPlay());
        movieLinkAdapter.setMovieLinks(playLinks);

        // With no play links the list is hidden and the generic no-data text replaces any earlier
        // error message.
        setNoDataVisible(playLinks.size() == 0);
        if (playLinks.size() == 0)
            tvNoData.setText(getString(R.string.no_data));

        hideLoading();
    }

    /**
     * Clears both loading indicators, because a load can start from the swipe gesture or from
     * fetchLinks' overlay.
     */
    private void hideLoading() {
        if (swipeRefreshGetLink.isRefreshing()) {
            swipeRefreshGetLink.setRefreshing(false);
        }
        loadingDialog.setVisibility(View.GONE);
    }

    /**
     * Reached through the listeners installed by the view binding for the back menu and the
     * download button; other ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutMenu:
                onBackPressed();
                break;
            case R.id.rlDownload:
                showDownloadDialog();
                break;
        }
    }

    private void showDownloadDialog() {
        // Opens nothing when there are no download links. Choices made in the dialog come back to
        // this activity's link callbacks.
        if (!downloadLinks.isEmpty()) {

            listLinkDownloadDialog = DownloadLinksDialogFragment.newInstance(downloadLinks);
            listLinkDownloadDialog.setLinkClickedListener(this);
            FragmentManager manager = getSupportFragmentManager();
            listLinkDownloadDialog.show(manager, "Download_Dialog");
        }
    }

    private void showNoInternetMessage() {
        // Anchored to the coordinator layout, with its text turned yellow through the Material
        // snackbar's text view id.
        Snackbar snackbar = Snackbar.make(
                findViewById(R.id.coordinatorLayout), getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    private void setNoDataVisible(boolean show) {
        tvNoData.setVisibility(show ? View.VISIBLE : View.GONE);
        rvListMovieLinks.setVisibility(show ? View.GONE : View.VISIBLE);
        // Always hides the no-internet view, so any later success or error path leaves that state.
        lnNoInternetConnection.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; leaving it out would keep the receiver, and
        // this activity, registered after destruction.
        unregisterReceiver(downloadCompletedReceiver);
    }

    /**
     * Missing extras read as 0 or null. Only STATUS_FAILED produces a toast, but every status,
     * path, name and size is passed to updateDownload under the broadcast's downloadId.
     */
    public void onDownloadStatus(Bundle bundle) {
        if (bundle != null) {
            long downloadId = bundle.getLong("downloadId");
            int status = bundle.getInt("status");
            String downloadPath = bundle.getString("path");
            String downloadName = bundle.getString("name");
            long sizeInBytes = bundle.getLong("size_in_bytes");

            if (status == DownloadManager.STATUS_FAILED) {
                AppUtils.showToast(this, "Cannot download movie. Please check again.");
            }
            ExternalStorageUtils.updateDownload(downloadId, status, downloadPath, downloadName, sizeInBytes);
        }
    }

    private void launchPlayerPackage(String pkg, String activity, String episodeName, String link, String label,
                                     String cookie, String userAgent) {
        // Uses the same intent as the chooser path, limited to the configured player package.
        Intent intent = buildVideoIntent(episodeName, link, label, cookie, userAgent);
        intent.setPackage(pkg);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Builds the shared video intent. For example, "Pilot" and "720p" give the title "Pilot
     * [720p]". The IMDb id is added only when non-empty, and season/episode only when both are
     * set. Explicit cookie and user agent win over the URL's mvcookie and user-agent parameters.
     * With an empty cookie, a URL cookie "a=1" and user agent "UA", the headers are
     * {"cookie","a=1","User-Agent","UA"}.
     */
    private Intent buildVideoIntent(String episodeName, String link, String label,
                                    String cookie, String userAgent) {
        Intent intent = new Intent();
        intent.putExtra("title", episodeName + " [" + label + "]");
        intent.putExtra("isFromMovieApp", true);
        if (!TextUtils.isEmpty(imdb)) {
            intent.putExtra("imdb", imdb);
        }
        if (seasonNum != -1 && episodeNum != -1) {
            intent.putExtra("season", seasonNum);
            intent.putExtra("episode", episodeNum);
        }

        // Headers are passed as alternating name/value entries
        String linkCookie = AppUtils.getUrlParameter(link, "mvcookie");
        String linkUserAgent = AppUtils.getUrlParameter(link, "user-agent");
        List<String> headers = new ArrayList<>();
        if (!TextUtils.isEmpty(linkCookie) || !TextUtils.isEmpty(cookie)) {
            headers.add("cookie");
            if (!TextUtils.isEmpty(cookie)) {
                headers.add(cookie);
            } else if (!TextUtils.isEmpty(linkCookie)) {
                headers.add(linkCookie);
            }
        }
        if (!TextUtils.isEmpty(userAgent) || !TextUtils.isEmpty(linkUserAgent)) {
            headers.add("User-Agent");
            headers.add(!TextUtils.isEmpty(userAgent) ? userAgent : linkUserAgent);
        }
        // The headers extra is left out entirely when neither value exists.
        if (!headers.isEmpty()) {
            String[] headerArray = new String[headers.size()];
            headerArray = headers.toArray(headerArray);
            intent.putExtra("headers", headerArray);
        }
        intent.setDataAndType(Uri.parse(link), "video/*");
        return intent;
    }

    // Holds the keys handed over by start() until the activity reads them
    private enum PendingKeys {
        /**
         * The single enum constant gives one static slot in the process, shared by start() and
         * initViews.
         */
        INSTANCE;

        private List<IdName> keys;

        /**
         * Overwrites any keys not yet taken, so the last start() call wins.
         */
        public static void setKeys(List<IdName> keys) {
            INSTANCE.keys = keys;
        }

        public static boolean hasKeys() {
            return INSTANCE.keys != null;
        }

        /**
         * Returns the keys and clears the slot, so a second call returns null; initViews checks
         * hasKeys first for that reason.
         */
        public static List<IdName> takeKeys() {
            List<IdName> keysTemp;
            keysTemp = INSTANCE.keys;
            INSTANCE.keys = null;
            return keysTemp;
        }
    }

    public static void start(Context context, long id, String name, String thumb, List<IdName> keys, int category,
                             String imdb, int seasonNum, Integer episodeNum) {
        Intent intent = new Intent(context, GetLinkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("movie_id", id);
        intent.putExtra("movie_name", name);
        intent.putExtra("movie_thumb", thumb);
        if (seasonNum != -1) {
            intent.putExtra("season", seasonNum);
        }
        if (episodeNum != null && episodeNum != -1) {
            intent.putExtra("episode", episodeNum);
        }
        intent.putExtra("movie_category", category);
        intent.putExtra("movie_imdb", imdb);

        PendingKeys.setKeys(keys);
        context.startActivity(intent);
    }

    /**
     * Shared between queueDownload and startDownload, because startDownload may run later from the
     * permission callback; each valid queueDownload replaces it.
     */
    private MovieDownload movieDownload;

    public void queueDownload(String downloadUrl, String downloadTitle, String extension, String thumb, String quality,
                              String cookie, String userAgent) {
        // URL, title and extension must all be non-empty. The cookie is stored only when
        // non-empty, and the user agent is stored as given.
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(downloadTitle) && !TextUtils.isEmpty(extension)) {
            movieDownload = new MovieDownload();

            movieDownload.setUrl(downloadUrl);
            movieDownload.setName(downloadTitle);
            movieDownload.setExtension(extension);
            movieDownload.setThumb(thumb);
            movieDownload.setQuality(quality);
            if (!TextUtils.isEmpty(cookie)) {
                movieDownload.setCookie(cookie);
            }
            movieDownload.setUserAgent(userAgent);

            // When this returns false nothing is queued here; the only other call to startDownload
            // is the grant branch for request code 1 below.
            if (ExternalStorageUtils.requestStoragePermission(this, new int[0])) {
                startDownload();
            }
        } else {
            AppUtils.showToast(this, "Invalid data to download. Please check again");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each handled code looks only at the first grant result; an empty result array counts as
        // denied.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    AppUtils.showToast(this, "Write external storage was denied");
                }
                break;
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // For request code 5, downloadApk is set only once the player dialog has
                    // started an APK download, so it can still be null here.
                    if (downloadApk != null) {
                        downloadApk.startDownload();
                    }
                } else {
                    AppUtils.showToast(this, getString(R.string.permission_external_denied));
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadApk.install();
                } else {
                    // Before Android O the denial ends here with nothing shown. From O on, the
                    // unknown-sources settings screen for this package opens and its return is
                    // handled by startActivityForResultLauncher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                        intent.putExtra("RequestCode", 4);
                        startActivityForResultLauncher.launch(intent);
                    }
                }
                break;
        }
    }

    /**
     * Created by downloadPlayerApk and reused by the permission results for codes 5 and 3 and by
     * the settings-screen callback.
     */
    private ApkInstaller downloadApk = null;

    private void startDownload() {

        // The service is started only when not already running, before the download is enqueued.
        if (!AppUtils.isServiceRunning(DownloadManagerService.class, this)) {
            startService(new Intent(this, DownloadManagerService.class));
        }

        // Name, quality and extension form the title, such as "Pilot-720p.mp4". It is also used as
        // the file name under the storage directory.
        String downloadTitle = movieDownload.getName() + "-" + movieDownload.getQuality() +
                "." + movieDownload.getExtension();
        Uri uri = Uri.parse(movieDownload.getUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String cookie = movieDownload.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            // Sent under both casings, as in onDownloadWithAdm.
            request.addRequestHeader("Cookie", cookie);
            request.addRequestHeader("cookie", cookie);
        }
        String userAgent = movieDownload.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        // Allowed over mobile and Wi-Fi, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle(downloadTitle);
        request.setVisibleInDownloadsUi(true);
        // The same storage-directory-plus-title string is used here as the destination subpath and
        // below as the stored path.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                ExternalStorageUtils.getStorageDir(ExternalStorageUtils.StorageCategory.DOWNLOADS) + File.separator + downloadTitle);

        // The enqueue id is saved on the record with a running status before the record is added
        // to the stored downloads list.
        long downloadId = downloadManager.enqueue(request);
        movieDownload.setMovieDownloadId(downloadId);
        movieDownload.setDownloadStatus(DownloadManager.STATUS_RUNNING);
        movieDownload.setPath(ExternalStorageUtils.getStorageDir(ExternalStorageUtils.StorageCategory.DOWNLOADS) + File.separator + downloadTitle);
        movieDownload.setThumb(movieDownload.getThumb());

        ExternalStorageUtils.prependToList(ExternalStorageUtils.StorageCategory.DOWNLOADS, movieDownload);

        AppUtils.logDebug("TAG_CCCC", "========= downloadId: " + downloadId + " ==============");
    }

    /**
     * Registered as a field initializer, which meets the AndroidX rule that result launchers be
     * registered before the activity is started.
     */
    private final ActivityResultLauncher<Intent> startActivityForResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            // The settings screen returns no data, and RESULT_CANCELED on back: the install is retried
            // on every return, as Splash and Home do for request 4.
            result -> downloadApk.checkInstallPermissionAndInstall());

    private void downloadPlayerApk(String url) {
        // Trims whitespace from the configured URL, creates the installer and starts the download
        // at once.
        downloadApk = new ApkInstaller(this, url.trim());
        downloadApk.startDownload();
    }

    private void showPlayerDialog(PlayerConfig playerConfig, boolean notInstalled) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        // notInstalled selects the configured title and message; otherwise fixed update text is
        // shown.
        builderSingle.setTitle(notInstalled ? playerConfig.getTitle() : "Update Player");
        builderSingle.setMessage(notInstalled ? playerConfig.getMsg() : "Your player current version is too old. Please update to use latest features.");

        // On TV or large screens the APK is downloaded through ApkInstaller; elsewhere the URL is
        // opened with ACTION_VIEW.
        boolean useApkDownload = AppUtils.isTvMode(this) || AppUtils.isLargeScreen(this);

        builderSingle.setPositiveButton(getResources().getString(R.string.download_now), (dialog, which) -> {
            try {
                // An empty player URL ends with a toast; any exception while downloading or
                // opening the URL is logged and reported with a toast.
                if (TextUtils.isEmpty(playerConfig.getUrl())) {
                    AppUtils.showToast(this, "No player url to download");
                } else {
                    if (useApkDownload) {
                        downloadPlayerApk(playerConfig.getUrl());
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(playerConfig.getUrl()));
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                AppUtils.logDebug("ERROR", "Cannot download player: " + e);
                AppUtils.showToast(this, "Cannot download player");
            }
        });
        // Tries the market URI first and falls back to the Play Store web page when no app handles
        // it; a failure there only logs and shows a toast.
        builderSingle.setNegativeButton(getResources().getString(R.string.play_store), (dialog, which) -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + playerConfig.getPackage()));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + playerConfig.getPackage()));
                    startActivity(intent);
                } catch (Exception e1) {
                    AppUtils.logDebug("ERROR", "Open Play Store error: " + e1);
                    AppUtils.showToast(this, "Cannot open Play Store");
                }
            }
        });
        builderSingle.create().show();
    }
}

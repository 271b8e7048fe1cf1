/*
 * Shows the downloads that have one DownloadManager status, chosen by the "download_status"
 * argument, in a list with swipe-to-refresh and an empty-state view. A swipe syncs download
 * status, loads the downloads grouped from external storage, and keeps either the "Finished" or
 * the "In Progress" group. Actions raised by the adapter play a file in the app's player, open it
 * in another app, or delete it. The downloads list object is created once and handed to the
 * adapter's constructor, and afterwards it is only changed in place. updateDownloads may be called
 * before initListeners has built the adapter.
 */
package com.peltavex.megaplay.fragments.MovieDownloads;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.VideoPlayer.JZVideoPlayer;
import com.peltavex.megaplay.adapters.MoviesDownloadsAdapter;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.core.BaseFragment;
import com.peltavex.megaplay.models.entities.MovieDownload;
import com.peltavex.megaplay.utilities.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MovieDownloadsFragment extends BaseFragment implements MoviesDownloadsAdapter.OnDownloadActionListener,
        SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swMoviesDownloads;
    RecyclerView rvListMoviesDownloads;
    View viewNoData;

    private MoviesDownloadsAdapter moviesDownloadsAdapter;

    /**
     * Holds a DownloadManager status constant taken from the arguments, or 0 when there are none;
     * onRefresh acts only for STATUS_SUCCESSFUL or STATUS_RUNNING.
     */
    int downloadStatus;
    /**
     * Never reassigned, so the reference given to the adapter in initListeners stays the one that
     * updateDownloads and removeDownload work on.
     */
    List<MovieDownload> downloads = new ArrayList<>();
    private DownloadManager downloadManager;

    /**
     * Shows either the list or the no-data view, never both.
     */
    private void updateEmptyState(boolean isEmpty) {
        rvListMoviesDownloads.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        viewNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_downloads;
    }

    @Override
    protected void initViews() {
        // Without arguments downloadStatus stays 0, so a swipe never reloads anything.
        if (getArguments() != null) {
            downloadStatus = getArguments().getInt("download_status");
        }

        // Fetched here because onRefresh hands it to the status sync.
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        swMoviesDownloads.setOnRefreshListener(this);

        moviesDownloadsAdapter = new MoviesDownloadsAdapter(activity, downloads);
        moviesDownloadsAdapter.setClickListener(this);
        rvListMoviesDownloads.setLayoutManager(new LinearLayoutManager(activity));
        rvListMoviesDownloads.setAdapter(moviesDownloadsAdapter);

        // Normally empty at this point, unless updateDownloads has already filled the list.
        updateEmptyState(downloads.size() == 0);

    }

    /**
     * Replaces the contents in place; a null argument leaves the list empty. The UI is touched
     * only when isAdded() holds and the adapter exists. Otherwise the data still lands in the list and
     * is shown once initListeners builds the adapter.
     */
    public void updateDownloads(List<MovieDownload> downloads) {
        if (this.downloads != null) {
            this.downloads.clear();
            if (downloads != null) {
                this.downloads.addAll(downloads);
            }

            // The list is always refilled, but the adapter is notified only while the fragment is
            // attached and the adapter exists.
            if (isAdded()) {
                if (moviesDownloadsAdapter!=null) {
                    moviesDownloadsAdapter.notifyDataSetChanged();
                    updateEmptyState(this.downloads.size() == 0);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // For any other status this method does nothing at all.
        if (downloadStatus > 0 && (downloadStatus == DownloadManager.STATUS_SUCCESSFUL
                || downloadStatus == DownloadManager.STATUS_RUNNING)) {
            // Runs before loadGroupedItems, so the grouped load happens after the sync step.
            ExternalStorageUtils.syncDownloadStatus(downloadManager);

            Map<String, List<MovieDownload>> map = ExternalStorageUtils.loadGroupedItems(activity,
                    ExternalStorageUtils.StorageCategory.DOWNLOADS, false);
            if (map != null) {
                // STATUS_SUCCESSFUL keeps the "Finished" group and STATUS_RUNNING keeps the "In
                // Progress" group; a missing key yields null, which updateDownloads turns into an
                // empty list.
                List<MovieDownload> list = downloadStatus == DownloadManager.STATUS_SUCCESSFUL ? map.get("Finished")
                        : map.get("In Progress");

                updateDownloads(list);
            }

            // The spinner stops even when the grouped load returned null and the list was left as
            // it was.
            swMoviesDownloads.setRefreshing(false);
        }
    }

    //On Item Action From Adapter
    @Override
    public void onAction(int itemPosition, MoviesDownloadsAdapter.DownloadAction action) {
        switch (action) {
            case PLAY:
                // Ignores the action when the list is empty or the position is negative, for
                // example -1.
                if (downloads.size() > 0 && itemPosition > -1) {
                    MovieDownload selectedMovie = downloads.get(itemPosition);

                    // The existence check runs on the stored path before anything is launched, so
                    // a deleted file only produces a toast.
                    boolean isExist = ExternalStorageUtils.fileExists(selectedMovie.getPath());
                    if (isExist) {
                        playVideo(selectedMovie.getName(), selectedMovie.getPath());
                    } else {
                        AppUtils.showToast(activity, "File does not exist");
                    }
                }
                break;
            case PLAY_WITH:
                if (downloads.size() > 0 && itemPosition > -1) {
                    MovieDownload selectedMovie = downloads.get(itemPosition);

                    boolean isExist = ExternalStorageUtils.fileExists(selectedMovie.getPath());
                    if (isExist) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.putExtra("title", selectedMovie.getName());
                        // Stored paths are relative to the public Downloads directory; for example
                        // "a/b.mp4" becomes <Downloads>/a/b.mp4. Other apps get it through the
                        // FileProvider, with read permission.
                        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.peltavex.megaplay.fileprovider", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                .getAbsolutePath() + File.separator + selectedMovie.getPath())), "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Play video with..."));
                    } else {
                        AppUtils.showToast(activity, "File does not exist");
                    }
                }
                break;
            case REMOVE:
                // REMOVE and REMOVE_FILES differ only in the DeleteMode passed on.
                removeDownload(itemPosition, ExternalStorageUtils.DeleteMode.LOCAL_FILE);
                break;
            case REMOVE_FILES:
                removeDownload(itemPosition, ExternalStorageUtils.DeleteMode.STORAGE_FILE);
                break;

        }
    }

    /**
     * Builds the same absolute path as the PLAY_WITH case and passes it as the "video_url" extra,
     * with the name as "video_name", to the in-app player.
     */
    private void playVideo(String movieName, String pathFile) {
        Intent intent = new Intent(activity, JZVideoPlayer.class);
        intent.putExtra("video_url", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + File.separator + pathFile);
        intent.putExtra("video_name", movieName);
        startActivity(intent);
    }

    /**
     * Deletes the download by its DownloadManager id; a result above 0 counts as success and
     * removes the row through the adapter. The empty state is then recomputed from the shared
     * list. The same toast appears for a bad position and for a failed delete.
     */
    private void removeDownload(int position, ExternalStorageUtils.DeleteMode mode) {
        if (downloads.size() > 0 && position > -1) {
            long downloadID = downloads.get(position).getMovieDownloadId();
            int result = ExternalStorageUtils.deleteDownload(activity, downloadID, mode);
            if (result > 0) {
                // The row is removed only after the delete succeeded, so a failure leaves the list
                // unchanged.
                moviesDownloadsAdapter.removeMovie(position);

                updateEmptyState(downloads.size() == 0);
            } else {
                AppUtils.showToast(activity, "Cannot remove this file. PLease check again.");
            }

        } else {
            AppUtils.showToast(activity, "Cannot remove this file. PLease check again.");
        }
    }
}

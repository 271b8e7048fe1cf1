/*
 * Shows movie downloads in two pager tabs, in progress and finished. Each tab is a
 * MovieDownloadsFragment created with a DownloadManager status argument. Once storage permission
 * is granted, the stored items are synced against the system DownloadManager, loaded grouped by
 * tab name and handed to the fragments by showDownloads. A broadcast receiver registered in
 * initViews passes each download update to onDownloadUpdate, which records it through
 * ExternalStorageUtils and refreshes both tabs from the grouping that call returns.
 * DownloadPageChangeListener keeps selectedIndex in step with the page shown.
 */
package com.peltavex.megaplay.activities.Download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.BaseActivity;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.fragments.MovieDownloads.MovieDownloadsFragment;
import com.peltavex.megaplay.models.entities.MovieDownload;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadActivity extends BaseActivity {


    Toolbar toolbar;

    TabLayout tabLayout;

    ViewPager viewPager;

    private DownloadPagerAdapter downloadPagerAdapter;

    /**
     * Both fragments are created in initData and are the only targets of showDownloads; while
     * either is still null, showDownloads drops the update.
     */
    MovieDownloadsFragment inProgressFragment;
    MovieDownloadsFragment finishedFragment;


    /**
     * Built with a back-reference to this activity. It is registered in initViews and unregistered
     * in onDestroy, so broadcasts reach onDownloadUpdate only between those two calls.
     */
    private BroadcastReceiver downloadCompletedReceiver = new DownloadCompletedReceiver(this);

    /**
     * Index of the tab last chosen. DownloadPageChangeListener writes it and initData opens the
     * pager on it; it starts at 0, the in-progress tab.
     */
    int selectedIndex = 0;

    @Override
    protected void onScreenConfigChanged(Configuration newConfig, int numColumns) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_download;
    }

    /**
     * The root layout stops fitting system windows and the toolbar is padded by hand instead, so
     * the toolbar can sit under the transparent status bar set in onAttachedToWindow.
     */
    private void applyWindowInsets(View toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // inset the toolbar down by the status bar height
            View rootLayout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

            disableFitsSystemWindows(rootLayout);

            addStatusBarPadding(toolbar);
        }
    }

    protected void addStatusBarPadding(View view) {
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        // Height grows by the same amount as the top padding, so the toolbar's content area keeps
        // its size. For example, a 168 px toolbar with a 72 px status bar becomes 240 px tall with
        // 72 px of top padding.
        view.getLayoutParams().height += statusBarHeight;
        view.setPadding(0, statusBarHeight, 0, 0);
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        applyStatusBarColor(getResources().getColor(R.color.status_transparent));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadCompletedReceiver);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant this runs the same sync-then-load steps as initData, filling the fragments
        // that initData left empty when its permission check failed.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                // The sync runs before the load, in the same order as in initData.
                ExternalStorageUtils.syncDownloadStatus(downloadManager);
                Map<String, List<MovieDownload>> movieDownloads = ExternalStorageUtils.loadGroupedItems(this, ExternalStorageUtils.StorageCategory.DOWNLOADS, false);
                showDownloads(movieDownloads);
            } else {
                AppUtils.showToast(this, "Write external storage was denied");
            }
        }
    }

    @Override
    protected void initDependencies() {

    }

    /**
     * Null until initViews runs; initData and the permission callback pass it to
     * syncDownloadStatus.
     */
    private DownloadManager downloadManager;

    @Override
    protected void initViews() {
        downloadManager = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE));
        IntentFilter downloadCompletedFilter = new IntentFilter(AppConstants.DownloadActions.downloadCompletedAction);
        // From API 33 the flagged overload is used, so the receiver does not accept broadcasts
        // from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadCompletedReceiver, downloadCompletedFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadCompletedReceiver, downloadCompletedFilter);
        }



        applyWindowInsets(toolbar);
        // The toolbar also stops fitting system windows, so only the manual padding added above
        // offsets it.
        disableFitsSystemWindows(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setTitle(getString(R.string.title_downloads));

        }

        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }


    @Override
    protected void initData() {
        // Stays null when requestStoragePermission returns false. The fragments are still built so
        // that both tabs exist, and onRequestPermissionsResult fills them later.
        Map<String, List<MovieDownload>> movieDownloads = null;
        if (ExternalStorageUtils.requestStoragePermission(this)) {
            ExternalStorageUtils.syncDownloadStatus(downloadManager);
            movieDownloads = ExternalStorageUtils.loadGroupedItems(this, ExternalStorageUtils.StorageCategory.DOWNLOADS, false);
        }

        // The status constant is stored in each fragment's arguments under download_status.
        inProgressFragment = createDownloadsFragment(DownloadManager.STATUS_RUNNING);
        finishedFragment = createDownloadsFragment(DownloadManager.STATUS_SUCCESSFUL);
        if (movieDownloads != null) {
            showDownloads(movieDownloads);
        }


        downloadPagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager());
        downloadPagerAdapter.addFragment(inProgressFragment, "In Progress");
        downloadPagerAdapter.addFragment(finishedFragment, "Finished");
        viewPager.setAdapter(downloadPagerAdapter);
        // A limit equal to the page count keeps both fragments alive when they are off screen.
        viewPager.setOffscreenPageLimit(downloadPagerAdapter.getCount());
        viewPager.setCurrentItem(selectedIndex);
        viewPager.addOnPageChangeListener(new DownloadPageChangeListener(this));
        // Tab labels come from the adapter's getPageTitle, so they are the titles passed to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);


    }


    /**
     * Sends each group to its tab by key. Map.get returns null for a missing key, and that null is
     * passed on to updateDownloads.
     */
    private void showDownloads(Map<String, List<MovieDownload>> movieDownloads) {
        if (inProgressFragment != null && finishedFragment != null) {
            inProgressFragment.updateDownloads(movieDownloads.get("In Progress"));
            finishedFragment.updateDownloads(movieDownloads.get("Finished"));
        }
    }

    /**
     * Called by DownloadCompletedReceiver with the broadcast's extras. Missing numeric extras
     * default to 0 and missing strings to null. A failed status also shows a toast, but the record
     * is still passed to updateDownload, and the grouping it returns refreshes both tabs.
     */
    public void onDownloadUpdate(Bundle download) {
        if (download != null) {
            long downloadId = download.getLong("downloadId", 0L);
            int status = download.getInt("status", 0);
            String path = download.getString("path");
            String downloadName = download.getString("name");
            long sizeInBytes = download.getLong("size_in_bytes", 0);
            if (status == DownloadManager.STATUS_FAILED) {
                AppUtils.showToast(this, "Cannot download movie. Please check again.");
            }

            Map<String, List<MovieDownload>> updatedItems = ExternalStorageUtils.updateDownload(downloadId, status, path, downloadName, sizeInBytes);

            showDownloads(updatedItems);
        }
    }

    /**
     * Only the status argument tells the two tabs apart; each call returns a new fragment.
     */
    public MovieDownloadsFragment createDownloadsFragment(int status) {
        MovieDownloadsFragment movieDownloadsFragment = new MovieDownloadsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("download_status", status);
        movieDownloadsFragment.setArguments(bundle);
        return movieDownloadsFragment;
    }

    /**
     * Keeps pages in two parallel lists that addFragment grows together, so position i gives both
     * the fragment and its tab title. Pages appear in the order they were added.
     */
    private static class DownloadPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        DownloadPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        // number of pages
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        // page fragment at the given position
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        // tab title at the given position
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}

/*
 * Runs an in-app update from a download URL for an Activity. startUpdate downloads an http or
 * https APK through a DownloadDialog when storage permission is held, asks for permissions
 * otherwise, or opens any other URL in another app. When a download finishes, ApkDownloadListener
 * sets fullApkPath and calls ensureInstallPermission, which calls installApk once installs are
 * allowed. fullApkPath is the state shared between the download and install steps, so installApk
 * only works after it is set.
 */
package com.peltavex.megaplay.customs.update;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.Splash.SplashActivity;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.utilities.AppUtils;

import java.io.File;

@SuppressWarnings("deprecation")
public class AppUpdater {
    private Activity mActivity;
    private String mUrlDownload;

    public AppUpdater(Activity mActivity, String mUrlDownload) {
        this.mActivity = mActivity;
        this.mUrlDownload = mUrlDownload;
    }

    /**
     * Package-private so ApkDownloadListener can set it; it stays null until a download completes
     * with a non-empty path.
     */
    String fullApkPath;

    public void installApk() {
        if (TextUtils.isEmpty(fullApkPath)) {
            AppUtils.showToast(mActivity, "Unknown apk to install");
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            Uri result = FileProvider.getUriForFile(mActivity,
                    "com.peltavex.megaplay.fileprovider",
                    new File(fullApkPath));
            intent.setData(result);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(fullApkPath)), "application/vnd.android.package-archive");
        }
        mActivity.startActivity(intent);
        // Closes this activity and every activity below it in its task, so the app leaves the
        // screen while the installer runs.
        mActivity.finishAffinity();
    }

    public void startUpdate() {
        if (!TextUtils.isEmpty(mUrlDownload)) {
            // Only these two schemes are downloaded in-app; any other non-empty URL is handed to
            // openUrl.
            if (mUrlDownload.startsWith("http://") || mUrlDownload.startsWith("https://")) {

                if (ExternalStorageUtils.hasStoragePermissions(mActivity)) {
                    downloadApk(mUrlDownload);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (mActivity instanceof SplashActivity
                        || mActivity instanceof HomeActivity)) {
                    // Only SplashActivity or HomeActivity make this request-code-1 prompt; any
                    // other activity without storage permission gets neither a download nor a
                    // prompt. This method does not start the download after a grant.
                    mActivity.requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.REQUEST_INSTALL_PACKAGES
                    }, 1);
                }

            } else {
                openUrl(mUrlDownload);
            }

        } else {
            AppUtils.showToast(mActivity, "Cannot update app version. Please check again.");
        }

    }

    private void downloadApk(String url) {
        // The listener ties the finished download back to this updater, which gives installApk its
        // path.
        DownloadDialog downloadDialog = new DownloadDialog(mActivity, url, new ApkDownloadListener(this));
        downloadDialog.show();
        downloadDialog.startDownload();
    }

    public void ensureInstallPermission() {
        // 26 Android 8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the user has not allowed this app to install packages, request code 3 asks for
            // that right instead of installing; below Android O no check is made.
            boolean hasInstallPermission = mActivity.getPackageManager().canRequestPackageInstalls();
            if (hasInstallPermission) {
                installApk();
            } else {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 3);
            }
        } else {
            installApk();
        }
    }


    private void openUrl(String url) {
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));

        } catch (ActivityNotFoundException e) {
            // Take the package id that follows "?id=", or the whole url if there is none
            int idIndex = url.lastIndexOf("?id=");
            // "?id=" is 4 characters, hence the +4. A url ending in "?id=com.example.app" yields
            // "com.example.app", which is appended to the Play Store details link.
            String urlPlayStore = idIndex >= 0 ? url.substring(idIndex + 4) : url;
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + urlPlayStore)));
            } catch (ActivityNotFoundException e1) {
                // Mark unable to open web view
                AppUtils.showToast(mActivity, mActivity.getString(R.string.unable_to_open_web_view));
            }

        }
        // Runs whether or not either intent started, so the calling screen closes even after the
        // toast.
        mActivity.finish();
    }


}

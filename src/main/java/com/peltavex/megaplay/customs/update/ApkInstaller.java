/*
 * Drives an APK update from a download URL. startDownload checks the URL and storage permission,
 * then shows a DownloadDialog that fetches the file. When the dialog's button is pressed,
 * ApkInstallListener either stores the saved path in fullApkPath and calls
 * checkInstallPermissionAndInstall, or falls back to openInBrowser. install then hands the file to
 * the system package installer.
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
import com.peltavex.megaplay.activities.GetLink.GetLinkActivity;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.utilities.AppUtils;

import java.io.File;

/**
 * Helper class. Installs APK.
 */
public class ApkInstaller {
  private Activity mActivity;
  private String mUrlDownload;
  /**
   * Package-private so ApkInstallListener can set it after a download; install only shows a toast
   * while it is null or empty.
   */
  String fullApkPath;

  /**
   * Constructor of {@link ApkInstaller}
   *
   * @param urlDownload : {@link String}
   */
  public ApkInstaller(Activity activity, String urlDownload) {
    mActivity = activity;
    mUrlDownload = urlDownload;
  }

  public void install() {
    if (TextUtils.isEmpty(fullApkPath)) {
      AppUtils.showToast(mActivity, "Unknown apk to install");
    } else {
      Intent intent;
      // From Android N a raw file URI cannot be shared with another app, so the file goes through
      // the FileProvider authority with a read grant for the installer; older versions use a plain
      // file URI with the APK MIME type.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        Uri apkUri = FileProvider.getUriForFile(mActivity, "com.peltavex.megaplay.fileprovider", new File(fullApkPath));
        intent.setData(apkUri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      } else {
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(fullApkPath)), "application/vnd.android.package-archive");
      }
      mActivity.startActivity(intent);
    }
  }

  private void showDownloadDialog(String url) {
    // show runs the dialog's onCreate, which binds the progress views, so it must come before
    // startDownload, whose callbacks update those views.
    DownloadDialog dialog = new DownloadDialog(mActivity, url, new ApkInstallListener(this, url));
    dialog.show();
    dialog.startDownload();
  }

  public void startDownload() {
    if (!TextUtils.isEmpty(mUrlDownload)) {
      if (ExternalStorageUtils.hasStoragePermissions(mActivity)) {
        showDownloadDialog(mUrlDownload);
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // Without storage permission the request is made only from GetLinkActivity on M and
          // later, with request code 5; in any other case nothing is requested and no download
          // starts.
          if (mActivity instanceof GetLinkActivity) {
            mActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, 5);
          }
        }
      }
    } else {
      AppUtils.showToast(mActivity, "Invalid link. Please check again.");
    }
  }

  public void checkInstallPermissionAndInstall() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From Android O the app needs the user's approval to install unknown apps; without it a
      // request with code 3 is made and install is not called here.
      boolean hasInstallPermission = mActivity.getPackageManager().canRequestPackageInstalls();
      if (hasInstallPermission) {
        install();
      } else {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 3);
      }
    } else {
      install();
    }
  }

  final void openInBrowser(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      mActivity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      AppUtils.showToast(mActivity, mActivity.getString(R.string.unable_to_open_web_view));
    }
  }
}

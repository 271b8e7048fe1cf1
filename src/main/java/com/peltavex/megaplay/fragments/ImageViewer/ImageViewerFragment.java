/*
 * Shows a swipeable pager of the image URLs passed as arguments in fullscreen mode, with a back
 * button, a position counter, a fit-width toggle and share and download actions. Share and
 * download check storage permission first; when it is missing, the permission launcher resumes
 * whichever action currentRequestStorage recorded. Files go through the system download manager
 * into an images folder under public Downloads, and the registered completion receiver reads the
 * result through queryDownloadInfo, then calls shareFile or posts a notification. initListeners
 * needs imageUrls loaded by initViews, and onDestroy undoes the receiver registration and the
 * system-bar changes.
 */
package com.peltavex.megaplay.fragments.ImageViewer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.adapters.ImageViewerPagerAdapter;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.core.BaseFragment;
import com.peltavex.megaplay.customs.LoadingDialog;
import com.peltavex.megaplay.utilities.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageViewerFragment extends BaseFragment {

    /**
     * Set by the view binding; it takes the first focus and is the up-focus target of every page.
     */
    View layoutMenuBack;

    TextView tvImagesCount;
    ViewPager vpImagesViewer;

    /**
     * Used both for the channel created on Android O and later and for each notification; because
     * NOTIFICATION_ID is fixed, a new completion notification replaces the previous one.
     */
    private final String CHANNEL_ID = "Download Images";
    private final int NOTIFICATION_ID = 112;

    /**
     * Shown only while a share waits for its download; shareFile dismisses it.
     */
    LoadingDialog loadingDialog;

    /**
     * Null when no arguments were given, in which case initListeners leaves the pager without an
     * adapter.
     */
    List<String> imageUrls;

    private ImageViewerPagerAdapter imageViewerAdapter;
    private int imageType;

    /**
     * Zero-based index of the selected page, updated by ImagePageChangeListener.
     */
    int currentPosition = 0;

    /**
     * 0 means share, 1 means download, -1 means nothing asked yet; kept so the permission callback
     * can resume the action that triggered the request.
     */
    private int currentRequestStorage = -1;
    /**
     * Fetched by shareImage or downloadImage; until then queryDownloadInfo returns null.
     */
    private DownloadManager downloadManager;

    /**
     * KitKat is the API level that added SYSTEM_UI_FLAG_IMMERSIVE_STICKY, which hideSystemUi uses
     * only from there on.
     */
    public static boolean isImmersiveSupported() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_viewer;
    }

    @Override
    protected void initViews() {

        // Fullscreen mode and its visibility listener are set up only when arguments exist.
        if (getArguments() != null) {
            hideSystemUi(activity);
            setSystemUiListener();

            Bundle bundle = getArguments();
            imageUrls = bundle.getStringArrayList("image_urls");
            imageType = bundle.getInt("image_type");
        }

        loadingDialog = new LoadingDialog(activity);

        // Paired with the unregisterReceiver call in onDestroy().
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void initData() {
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initListeners() {

        if (imageUrls != null) {

            // Initial counter for page 0, e.g. "1/4" for four images.
            tvImagesCount.setText(String.format("%d/%d", currentPosition + 1, imageUrls.size()));

            imageViewerAdapter = new ImageViewerPagerAdapter(getContext(), imageUrls, imageType);

            vpImagesViewer.setAdapter(imageViewerAdapter);

            ViewPager.OnPageChangeListener pageListener = new ImagePageChangeListener(this);
            vpImagesViewer.addOnPageChangeListener(pageListener);

            // Posting defers the call until after layout, when the pager has created the page
            // views that onPageSelected looks up by tag, so the starting page gets its focus rules
            // and counter too.
            vpImagesViewer.post(() -> pageListener.onPageSelected(currentPosition));
        }
    }


    void onBack() {
        activity.onBackPressed();
    }

    /**
     * Share and download store which action was requested, then run it at once only when
     * permission is already held; otherwise permissionLauncher's callback runs it after the user
     * answers.
     */
    void onClick(View v) {

        switch (v.getId()) {

            case R.id.rlImvShare:
                currentRequestStorage = 0;
                if (hasStoragePermission()) {
                    shareImage();
                }
                break;

            case R.id.rlImvDownload:
                currentRequestStorage = 1;
                if (hasStoragePermission()) {
                    downloadImage();
                }
                break;

            case R.id.rlImvAdjust:
                // The adapter owns the fit-width state for its pages.
                imageViewerAdapter.toggleFitWidth();
                break;
        }
    }

    /**
     * Detaches the visibility listener before restoring the system bars, since otherwise
     * SystemUiVisibilityListener would see the fullscreen flag clear and hide the bars again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(downloadReceiver);
        clearSystemUiListener();
        showSystemUi(getActivity());
    }

    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

    /**
     * Returns false without asking when external storage is not mounted; otherwise requests only
     * the permissions not yet granted and returns false, leaving the action to the launcher
     * callback.
     */
    private boolean hasStoragePermission() {
        if (!ExternalStorageUtils.isExternalStorageMounted())
            return false;
        String[] permissionRequests = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        List<String> permissions = new ArrayList<>();
        for (String permission : permissionRequests) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                permissions.add(permission);
        }

        if (!permissions.isEmpty()) {
            permissionLauncher.launch(permissions.toArray(new String[0]));
            return false;
        } else
            return true;
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Any single denial cancels the pending action, e.g. write granted
     * but read denied shows the denial toast.
     */
    ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), permissionResults -> {
        boolean allPermissionClear = true;
        for (Map.Entry<String, Boolean> entry : permissionResults.entrySet()) {
            Boolean isPermissionGranted = entry.getValue();
            if (!isPermissionGranted) {
                allPermissionClear = false;
                break;
            }
        }
        if (allPermissionClear) {
            if (currentRequestStorage == 0)
                shareImage();
            else if (currentRequestStorage == 1)
                downloadImage();

        } else {
            AppUtils.showToast(activity, "Access external storage was denied");
        }
    });

    /**
     * Checks the same path that shareImage downloads into: public Downloads, then the images
     * storage folder, then the file name.
     */
    private boolean isImageDownloaded(String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                File.separator + ExternalStorageUtils.getStorageDir(ExternalStorageUtils.StorageCategory.IMAGES_DOWNLOAD) +
                File.separator + fileName);

        return file.exists();
    }

    /**
     * Clears any copy at the path downloadImage is about to target.
     */
    private void deleteDownloadedFile(String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                File.separator + ExternalStorageUtils.getStorageDir(ExternalStorageUtils.StorageCategory.IMAGES_DOWNLOAD) +
                File.separator + fileName);

        if (file.exists())
            file.delete();
    }

    /**
     * Reuses an existing copy of the current page's image when present; otherwise it downloads the
     * image with the loading dialog shown, and DownloadCompleteReceiver calls shareFile when the
     * download finishes.
     */
    private void shareImage() {

        String url = imageViewerAdapter.getImageUrl(vpImagesViewer.getCurrentItem());
        if (!TextUtils.isEmpty(url)) {
            // The file name is the text after the last slash, e.g. "/abc.jpg" gives "abc.jpg"; it
            // is taken before any base URL is added.
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            if (!isImageDownloaded(fileName)) {
                AppUtils.showToast(activity, "Downloading to share...");
                setLoadingVisible(true);
                Uri uri;
                // Values not starting with "http" are treated as relative paths and given a fixed
                // base URL.
                if (!url.startsWith("http"))
                    url = "https://image.tmdb.org/t/p/original" + url;
                uri = Uri.parse(url);
                downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager != null) {
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setTitle(fileName);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            ExternalStorageUtils.getStorageDir(ExternalStorageUtils.StorageCategory.IMAGES_DOWNLOAD) +
                                    File.separator + fileName);

                    downloadManager.enqueue(request);
                }
            } else {
                shareFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                        File.separator + ExternalStorageUtils.getStorageDir(ExternalStorageUtils.StorageCategory.IMAGES_DOWNLOAD) +
                        File.separator + fileName);
            }
        }
    }

    /**
     * Unlike shareImage, it always downloads again and deletes any earlier copy first, so the
     * loading dialog stays hidden and the receiver takes the notification branch.
     */
    private void downloadImage() {

        String url = imageViewerAdapter.getImageUrl(vpImagesViewer.getCurrentItem());
        if (!TextUtils.isEmpty(url)) {
            AppUtils.showToast(activity, "Downloading...");

            Uri uri;
            if (!url.startsWith("http"))
                url = "https://image.tmdb.org/t/p/original" + url;
            uri = Uri.parse(url);
            downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                DownloadManager.Request request = new DownloadManager.Request(uri);

                // Taken after the base URL is added, which leaves the last path segment unchanged.
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                deleteDownloadedFile(fileName);
                request.setTitle(fileName);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        ExternalStorageUtils.getStorageDir(ExternalStorageUtils.StorageCategory.IMAGES_DOWNLOAD)
                                + File.separator + fileName);

                downloadManager.enqueue(request);
            }
        }
    }

    /**
     * Compares with the dialog's current state so show or dismiss is called only on a change.
     */
    private void setLoadingVisible(boolean visible) {

        if (loadingDialog != null) {

            if (visible && !loadingDialog.isShowing())
                loadingDialog.show();
            else if (!visible && loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    void shareFile(String path) {
        setLoadingVisible(false);
        File filePath = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            uri = FileProvider.getUriForFile(activity, "com.peltavex.megaplay.fileprovider", filePath);
        else
            uri = Uri.fromFile(filePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
    }

    /**
     * Returns null when no manager is held yet or no row matches the id; otherwise a map with
     * download_status and, when a local URI exists, download_path decoded and trimmed to start at
     * the app folder name, e.g. ".../Download/<appName>/x.jpg" becomes "<appName>/x.jpg".
     */
    Map<String, Object> queryDownloadInfo(long downloadId) {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        if (downloadManager != null) {

            Map<String, Object> info = new HashMap<>();
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                info.put("download_status", downloadStatus);

                String mediaPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (mediaPath != null) {
                    mediaPath = Uri.decode(mediaPath);
                    mediaPath = mediaPath.substring(mediaPath.indexOf(ExternalStorageUtils.appName));
                    info.put("download_path", mediaPath);
                }
                // The cursor is closed on both the found and not-found paths.
                cursor.close();
                return info;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Tapping the notification opens the file in an image viewer; on N and later the read-grant
     * flag lets the viewer open the content URI.
     */
    void showDownloadNotification(String path, String title, String content) {
        File filePath = new File(path);

        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity, "com.peltavex.megaplay.fileprovider", filePath);
            viewIntent.setDataAndType(uri, "image/*");
        } else {
            viewIntent.setDataAndType(Uri.fromFile(filePath), "image/*");
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, viewIntent, 0);

        // Channels are required from Android O; creating one again with the same id only refreshes
        // its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    title, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(content);

            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        NotificationManagerCompat.from(activity).notify(NOTIFICATION_ID, builder.build());
    }

    public void showSystemUi(Activity context) {

        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;

        context.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Before KitKat only the fullscreen flags are set, so the navigation bar stays visible.
     */
    public void hideSystemUi(Activity context) {

        int uiOptions;

        if (isImmersiveSupported()) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        context.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * The listener re-hides the bars whenever they reappear, until clearSystemUiListener removes
     * it.
     */
    private void setSystemUiListener() {
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    private void clearSystemUiListener() {
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus starts on the back menu so D-pad users begin at a known control.
        layoutMenuBack.requestFocus();
    }
}

/*
 * Shows a non-cancellable dialog that downloads a file over HTTP into the public Downloads folder
 * and reports progress. startDownload runs a DownloadTask on the thread pool; the task sends total
 * size, progress and a result title through a DownloadProgressListener, which ProgressForwarder
 * routes to setTotalSize, updateProgress and showResult. The result button, hidden until then,
 * hands control to the DownloadResultListener. mSaveFile is shared: the task sets it before the
 * download and the button listener reads it afterwards.
 */
package com.peltavex.megaplay.customs.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.utilities.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Update to a new version.
 */
public class DownloadDialog extends Dialog {

  public DownloadDialog(Context context, String url, DownloadResultListener listener) {
    super(context);
    this.mContext = context;
    this.mUrl = url;
    this.mListener = listener;
  }

  final DownloadResultListener mListener;
  private String mUrl;
  /**
   * Total size in megabytes, not bytes; it stays 0 until setTotalSize, which makes updateProgress
   * show zeros.
   */
  private double mSize = 0;
  Context mContext;
  private TextView mTvTitle, mTvPercent, mTvSize;
  private ProgressBar mPbDownload;
  Button mBtnUpdate;
  /**
   * Set in the task's onPreExecute on the UI thread, before doInBackground writes to it.
   */
  File mSaveFile;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Neither back nor an outside touch closes the dialog, so the result button is the way out.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    mSize = 0;
    setContentView(R.layout.layout_dialog_download_version);
    mPbDownload = findViewById(R.id.pb_download_version);
    mPbDownload.setProgress(0);
    mTvTitle = findViewById(R.id.tv_download_title);
    mTvPercent = findViewById(R.id.tv_download_version_percent);
    mTvSize = findViewById(R.id.tv_download_version_size);
    mBtnUpdate = findViewById(R.id.btn_update);
    mBtnUpdate.setVisibility(View.GONE);
    mBtnUpdate.setOnClickListener(new UpdateButtonListener(this));
  }

  final void updateProgress(long current) {
    if (mSize > 0) {
      double currentMb = bytesToMb(current);
      // Both values are in megabytes; e.g. 2,621,440 of 10,485,760 bytes is 2.5 of 10 MB, giving
      // 25 and the label 2.50/10.00Mb.
      int percent = (int) (currentMb * 100 / mSize);
      mPbDownload.setProgress(percent);
      showPercent(percent);
      showSize(currentMb);
    } else {
      mSize = 0;
      mPbDownload.setProgress(0);
      showPercent((int) mSize);
      showSize(mSize);
    }
  }

  final void setTotalSize(long size) {
    mSize = bytesToMb(size);
  }

  @SuppressLint("DefaultLocale")
  private void showPercent(int percent) {
    mTvPercent.setText(String.format("%d%%", percent));
  }

  @SuppressLint("DefaultLocale")
  private void showSize(double size) {
    mTvSize.setText(String.format("%.2f/%.2fMb", size, mSize));
  }

  /**
   * Show the result title and the button.
   *
   * @param title : {@link String}
   */
  void showResult(String title) {
    // Reveals the button whose label the click listener later checks to choose between installing
    // and just closing.
    mBtnUpdate.setVisibility(View.VISIBLE);
    mTvTitle.setText(title);
  }

  /**
   * Start download data from internet.
   */
  @SuppressWarnings("WeakerAccess")
  public void startDownload() {
    // An empty URL or missing network stops here with a message, before any task is created.
    if (TextUtils.isEmpty(mUrl)) {
      AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_url_download));
      return;
    }
    if (AppUtils.isNetworkConnected(mContext)) {
      DownloadTask task = new DownloadTask(mContext, mUrl, new ProgressForwarder(this));
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      AppUtils.showNoInternetDialog(mContext);
    }
  }

  @SuppressLint("StaticFieldLeak")
  private class DownloadTask extends AsyncTask<Void, Long, String> {
    String url;
    String fileName;
    Context context;
    DownloadProgressListener listener;

    DownloadTask(Context context, String url, DownloadProgressListener listener) {
      this.context = context;
      this.url = url;
      this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
      HttpURLConnection connection = null;
      InputStream input = null;
      FileOutputStream out = null;
      try {
        URL url = new URL(this.url);
        connection = (HttpURLConnection) url.openConnection();
        // Asks for an unencoded body so the reported content length matches the bytes read and
        // written, keeping the percentage accurate.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.connect();
        // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          return "Server returned HTTP " + connection.getResponseCode() + " "
              + connection.getResponseMessage();
        }

        // this will be useful to display download percentage
        // might be -1: server did not report the length
        int fileLength = connection.getContentLength();

        // getContentLength gives -1 when the server sends no length; such downloads are rejected
        // rather than shown without a total.
        if (fileLength <= 0) {
          return "No data available";
        }
        listener.onTotalSize(fileLength);
        // download the file
        input = connection.getInputStream();
        out = new FileOutputStream(mSaveFile.getAbsolutePath());
        byte[] data = new byte[4096];
        long total = 0;
        int count;
        // Reads 4 KB at a time; publishProgress carries the running byte total to onProgressUpdate
        // on the UI thread.
        while ((count = input.read(data)) != -1) {
          // stop if the task was cancelled
          if (isCancelled()) {
            input.close();
            return null;
          }
          total += count;
          // publishing the progress....
          publishProgress(total);
          out.write(data, 0, count);
        }
        // The empty string signals success to onPostExecute.
        return "";
      } catch (Exception e) {
        e.printStackTrace();
        return "The download was interrupted. Please try again.";
      } finally {
        // Streams are closed here on every exit path, including errors and the early returns.
        try {
          if (out != null) {
            out.close();
          }
          if (input != null) {
            input.close();
          }
        } catch (IOException ignored) {
          ignored.printStackTrace();
        }

        if (connection != null) {
          connection.disconnect();
        }
      }
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Takes the text after the last slash as the file name, e.g. a/b/app.apk gives app.apk;
      // without a slash the whole URL is used.
      fileName = mUrl.substring(mUrl.lastIndexOf("/") + 1);
      mSaveFile = new File(Environment.getExternalStoragePublicDirectory(
          Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    @Override
    protected void onPostExecute(String error) {
      super.onPostExecute(error);
      // On failure the button is relabeled with the close string, which the click listener reads
      // as a plain close rather than an install.
      if (!TextUtils.isEmpty(error)) {
        AppUtils.showToast(context, error);
        mBtnUpdate.setText(context.getResources().getString(R.string.action_close));
        listener.onFinished(mContext.getResources().getString(R.string.title_download_failed));
      } else {
        listener.onFinished(mContext.getResources().getString(R.string.title_download_completed));
      }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
      super.onProgressUpdate(values);
      listener.onProgress(values[0]);
    }
  }

  private double bytesToMb(long bytes) {
    // One megabyte here is 1,048,576 bytes.
    return bytes / (1024.0 * 1024.0);
  }

  /**
   * onProgress and onFinished run on the UI thread, while onTotalSize is called from
   * doInBackground.
   */
  interface DownloadProgressListener {
    /**
     * Notify current downloaded position.
     *
     * @param current : current downloaded size.
     */
    void onProgress(long current);

    /**
     * Notify the total download size.
     *
     * @param size : total size of file.
     */
    void onTotalSize(long size);

    /**
     * Notify the title to show when the download has finished or failed.
     *
     * @param title : {@link String} title to show.
     */
    void onFinished(String title);
  }

  /**
   * Listener the download process.
   */
  public interface DownloadResultListener {
    /**
     * Fire when the download dialog is closed by its button.
     *
     * @param filePath : {@link String} path of the downloaded file, or empty.
     */
    void onDownloadComplete(String filePath);
  }
}

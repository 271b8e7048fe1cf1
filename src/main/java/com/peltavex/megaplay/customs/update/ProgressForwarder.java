/*
 * Forwards DownloadTask's callbacks to the owning DownloadDialog, mapping total size, progress and
 * the finish title onto setTotalSize, updateProgress and showResult.
 */
package com.peltavex.megaplay.customs.update;

class ProgressForwarder implements DownloadDialog.DownloadProgressListener {
  final DownloadDialog dialog;

  ProgressForwarder(DownloadDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onProgress(long current) {
    dialog.updateProgress(current);
  }

  @Override
  public void onTotalSize(long size) {
    dialog.setTotalSize(size);
  }

  @Override
  public void onFinished(String title) {
    dialog.showResult(title);
  }
}

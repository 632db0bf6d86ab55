package app.ui.listeners;

import android.app.AlertDialog;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * Download listener for handling file downloads
 */
public final class BrowserDownloadListener implements DownloadListener {
    public final BrowserMainActivity activity;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Name comes from the URL, the Content-Disposition header and the MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                .setTitle("Download");
        // Bytes to mebibytes: 5242880 bytes shows as 5.00 MB.
        // Download starts the transfer, Open loads the URL directly, Cancel only closes the
        // dialog.
        alert.setMessage(String.format("Filename: %s\nSize: %.2f MB\nURL: %s",
                fileName, contentLength / 1024.0 / 1024.0, url))
                .setPositiveButton("Download", new StartDownloadListener(activity, url, fileName))
                .setNeutralButton("Open", new OpenDownloadListener(activity, url))
                .setNegativeButton("Cancel", NoOpDialogClickListener.INSTANCE)
                .show();
    }

    public BrowserDownloadListener(BrowserMainActivity activity) {
        this.activity = activity;
    }
}

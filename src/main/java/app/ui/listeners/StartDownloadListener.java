/*
 * Starts a download when its dialog button is clicked, passing the URL and file name fixed at
 * construction to the activity's startDownload. Which button was pressed is not checked.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class StartDownloadListener implements DialogInterface.OnClickListener {
    public final BrowserMainActivity activity;
    public final String fileName;
    public final String url;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startDownload(url, fileName);
    }

    public StartDownloadListener(BrowserMainActivity activity, String url, String fileName) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
    }
}

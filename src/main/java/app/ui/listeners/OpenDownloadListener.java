package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * Open in the download dialog: loads the URL in the current tab instead of downloading it.
 */
public final class OpenDownloadListener implements DialogInterface.OnClickListener {
    public final BrowserMainActivity activity;
    public final String url;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadUrl(url, activity.getWebView());
    }

    public OpenDownloadListener(BrowserMainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}

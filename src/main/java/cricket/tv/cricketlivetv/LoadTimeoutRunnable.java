package cricket.tv.cricketlivetv;

import androidx.appcompat.app.AlertController;

import dialog.AppAlertDialog;

import listener.RetryListener;

/**
 * Shows a retry dialog when the client still reports a page loading at the moment this runs.
 */
public class LoadTimeoutRunnable implements Runnable {
   public final ProxyWebViewClient client;
    public LoadTimeoutRunnable(ProxyWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // pageLoading starts true and is cleared only by onPageFinished. Once any page has
        // finished, this dialog no longer appears.
        if (client.pageLoading) {
            ProxyBrowser browser = client.browser;
            AppAlertDialog.Builder alertBuilder = new AppAlertDialog.Builder(browser);
            AlertController.AlertParams alert = alertBuilder.params;
            alert.e = "Notice!!!";
            alert.g = "Whoops! Something went wrong. Please try again later.";
            RetryListener retryListener = new RetryListener(browser);
            alert.h = "Retry";
            alert.i = retryListener;
            alert.j = alert.a.getText(android.R.string.no);
            alert.k= null;
            alert.c = android.R.drawable.ic_dialog_alert;
            alertBuilder.create().show();
        }
    }
}

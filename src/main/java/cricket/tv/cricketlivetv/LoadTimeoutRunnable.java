/*
 * Shows a retry dialog if a page is still loading when this delayed check finally runs.
 * ProxyWebViewClient posts one of these five seconds after each page start, and its onPageFinished
 * clears the shared pageLoading flag that this check reads.
 */
package cricket.tv.cricketlivetv;

import android.app.AlertDialog;

import listener.RetryListener;

public class LoadTimeoutRunnable implements Runnable {
   public final ProxyWebViewClient client;
    public LoadTimeoutRunnable(ProxyWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // pageLoading is cleared only by the client's onPageFinished, so a true value means no
        // load has finished yet; otherwise this run does nothing.
        if (client.pageLoading) {
            ProxyBrowser browser = client.browser;
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(browser);
            alertBuilder.setTitle("Notice!!!");
            alertBuilder.setMessage("Whoops! Something went wrong. Please try again later.");
            // Retry is handled by a RetryListener bound to the browser activity; the negative
            // button has a null listener, so it only dismisses the dialog.
            RetryListener retryListener = new RetryListener(browser);
            alertBuilder.setPositiveButton("Retry", retryListener);
            alertBuilder.setNegativeButton(browser.getText(android.R.string.no), null);
            alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            alertBuilder.create().show();
        }
    }
}

/*
 * Handles the Retry button of the load-timeout notice by asking the given ProxyBrowser to load its
 * home page again.
 */
package listener;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.ProxyBrowser;

/** Retry in the load-timeout notice: loads the home page again. */
public class RetryListener implements DialogInterface.OnClickListener {
    public final ProxyBrowser browser;

    public RetryListener(ProxyBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browser.loadHomePage();
    }
}

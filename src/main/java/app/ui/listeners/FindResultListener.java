/*
 * Shows the WebView's find progress in the activity's match counter as a one-based position over
 * the total, or a not-found message.
 */
package app.ui.listeners;

import android.webkit.WebView;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class FindResultListener implements WebView.FindListener {
    public final BrowserMainActivity activity;

    @Override
    public final void onFindResultReceived(int activeIndex, int matchCount, boolean isDoneCounting) {
        // activeIndex is zero-based, so index 2 of 7 shows as 3 / 7.
        activity.searchCount.setText(matchCount == 0 ? "Not found"
                : String.format("%d / %d", activeIndex + 1, matchCount));
    }

    public FindResultListener(BrowserMainActivity activity) {
        this.activity = activity;
    }
}

/*
 * Moves the in-page search to the previous match after hiding the soft keyboard. Passing false to
 * findNext searches backwards, wrapping past the first match.
 */
package app.ui.listeners;

import android.view.View;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class FindPreviousClickListener implements View.OnClickListener {
    public final BrowserMainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
        activity.getWebView().findNext(false);
    }

    public FindPreviousClickListener(BrowserMainActivity activity) {
        this.activity = activity;
    }
}

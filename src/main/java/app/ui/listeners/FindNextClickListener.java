/*
 * Moves to the next find-in-page match on the activity's current WebView after hiding the
 * keyboard; findNext(true) searches forward.
 */
package app.ui.listeners;

import android.view.View;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * Listener for the "find next" button in the find panel.
 */
public final class FindNextClickListener implements View.OnClickListener {

	public final BrowserMainActivity activity;

	public FindNextClickListener(BrowserMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.getWebView().findNext(true);
	}

}

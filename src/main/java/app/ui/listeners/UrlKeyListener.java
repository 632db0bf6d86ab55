/*
 * Loads whatever is typed in the URL box into the current WebView when Enter goes down, then gives
 * the page focus.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * Listener for the URL field's onKey events.
 */
public final class UrlKeyListener implements View.OnKeyListener {

	public final BrowserMainActivity activity;

	public UrlKeyListener(BrowserMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down Enter is consumed; its matching key-up and all other keys return false
		// and pass through.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			activity.loadUrl(activity.urlBox.getText().toString(), activity.getWebView());
			activity.getWebView().requestFocus();
			return true;
		}
		return false;
	}

}

/*
 * Wraps a BrowserMainActivity as the activity's suggestion listener; only the stored activity is
 * declared here.
 */
package app.ui.listeners;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class ActivityHolder implements BrowserMainActivity.SuggestionAdapter.OnSuggestionListener {

	public final BrowserMainActivity activity;

	public ActivityHolder(BrowserMainActivity activity) {
		this.activity = activity;
	}

}

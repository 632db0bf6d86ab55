package app.ui.listeners;

import cricket.tv.cricketlivetv.a.BrowserMainActivity;

public final class ActivityHolder implements BrowserMainActivity.Callbacks.Listener {

	public final BrowserMainActivity activity;

	public ActivityHolder(BrowserMainActivity activity) {
		this.activity = activity;
	}

}

package app.ui.listeners;

import android.view.View;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class FindNextClickListener2 implements View.OnClickListener {
    public final BrowserMainActivity activity;

    @Override
    public final void onClick(View it) {
        BrowserMainActivity activity = this.activity;
        activity.hideKeyboard();
        // Passing false moves backward to the previous match of the current find-in-page search.
        activity.getWebView().findNext(false);
    }

    public FindNextClickListener2(BrowserMainActivity activity) {
        this.activity = activity;
    }
}

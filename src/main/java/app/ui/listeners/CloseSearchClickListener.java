/*
 * Closes the in-page find bar when clicked. It clears the WebView's highlighted matches and the
 * query text, returns focus to the page, hides the search pane and dismisses the soft keyboard.
 */
package app.ui.listeners;

import android.view.View;

import cricket.tv.cricketlivetv.R;
import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class CloseSearchClickListener implements View.OnClickListener {
    public final BrowserMainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.getWebView().clearMatches();
        activity.searchBox.setText("");
        activity.getWebView().requestFocus();
        activity.findViewById(R.id.searchPane).setVisibility(View.GONE);
        activity.hideKeyboard();
    }

    public CloseSearchClickListener(BrowserMainActivity activity) {
        this.activity = activity;
    }
}

/*
 * Loads whatever is in the address box when a suggestion row is clicked. The clicked position is
 * never read, so this loads the box's current text rather than the row's text.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    public final BrowserMainActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.getWebView().requestFocus();
        activity.loadUrl(activity.urlBox.getText().toString(), activity.getWebView());
    }

    public SuggestionItemClickListener(BrowserMainActivity activity) {
        this.activity = activity;
    }
}

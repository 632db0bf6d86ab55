/*
 * Copies a suggestion into the address box, without loading it, when the trailing drawable of its
 * row is pressed; other touches return false and pass through.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class SuggestionTouchListener
        implements View.OnTouchListener {
    public final BrowserMainActivity.SuggestionAdapter adapter;
    public final int position;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only the initial press is examined.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TextView textView = (TextView) view;
            // A touch on the trailing drawable copies the suggestion into the address box
            if (event.getX() > textView.getWidth() - textView.getCompoundPaddingRight()) {

                String suggestion = adapter.items.get(position).toString();
                // The adapter's listener must be an ActivityHolder, or this cast throws.
                BrowserMainActivity activity = ((ActivityHolder) adapter.listener).activity;
                activity.urlBox.setText(suggestion);
                activity.urlBox.setSelection(suggestion.length());

                return true;
            }
        }

        return false;
    }

    public SuggestionTouchListener(BrowserMainActivity.SuggestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}

/*
 * Steps the activity's WebView through its history when a dialog choice is clicked.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class BackHistoryDialogListener implements DialogInterface.OnClickListener {
    public final BrowserMainActivity activity;
    public final int steps;

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // The offset is steps minus the clicked index: steps 2 with item 3 gives -1, one page
        // back.
        activity.getWebView().goBackOrForward(steps - button);
    }

    public BackHistoryDialogListener(BrowserMainActivity activity, int steps) {
        this.activity = activity;
        this.steps = steps;
    }
}

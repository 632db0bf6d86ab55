package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * Holds no state, so one shared INSTANCE serves every dialog button that needs no action.
 */
public final class NoOpDialogClickListener4 implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener4 INSTANCE = new NoOpDialogClickListener4();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only reads the activity's static field; the dialog just closes
        String tag = BrowserMainActivity.TAG;
    }
}

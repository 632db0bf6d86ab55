package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * Holds no state, so one shared INSTANCE serves every dialog button that needs no action.
 */
public final class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener2 INSTANCE = new NoOpDialogClickListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only reads the activity's static field; the dialog just closes
        String tag = BrowserMainActivity.TAG;
    }
}

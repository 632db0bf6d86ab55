package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class NoOpDialogClickListener9 implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener9 INSTANCE = new NoOpDialogClickListener9();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only reads the activity's static field; the dialog just closes
        String tag = BrowserMainActivity.TAG;
    }
}

package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class NoOpDialogClickListener8 implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener8 INSTANCE = new NoOpDialogClickListener8();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only reads the activity's static field; the dialog just closes
        String tag = BrowserMainActivity.TAG;
    }
}

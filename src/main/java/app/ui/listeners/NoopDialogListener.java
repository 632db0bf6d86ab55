package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class NoopDialogListener implements DialogInterface.OnClickListener {

	public static final NoopDialogListener instance = new NoopDialogListener();

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String tag = BrowserMainActivity.TAG;
	}

}

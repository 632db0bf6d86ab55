package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * A dialog click listener that does nothing.
 */
public final class EmptyDialogListener implements DialogInterface.OnClickListener {

	public static final EmptyDialogListener instance = new EmptyDialogListener();

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String tag = BrowserMainActivity.TAG;
	}

}

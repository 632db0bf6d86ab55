/*
 * Dialog button handler that deletes the given file and then has BrowserMainActivity reload its
 * file list; the result of delete() is not checked, so the list refreshes either way.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

import java.io.File;

public final class DeleteFileListener implements DialogInterface.OnClickListener {

	public final BrowserMainActivity activity;
	public final File file;

	public DeleteFileListener(BrowserMainActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		file.delete();
		activity.refreshFileList();
	}

}

/*
 * Handles a choice in the link menu by its position. Position 0 opens the URL in a new tab, 1
 * copies it to the clipboard under the label "URL", 2 shows it in full, 3 downloads it, and 4
 * reopens the menu for the image URL alone.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

public final class LinkMenuListener implements DialogInterface.OnClickListener {

	public final BrowserMainActivity activity;
	public final String url;
	public final String imageUrl;

	public LinkMenuListener(BrowserMainActivity activity, String url, String imageUrl) {
		this.activity = activity;
		this.url = url;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any position outside 0 to 4 falls through with no action.
		switch (which) {
		case 0:
			activity.openInNewTab(url);
			break;
		case 1:
			((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText("URL", url));
			break;
		case 2:
			new AlertDialog.Builder(activity)
					.setTitle("Full URL")
					.setMessage(url)
					.setPositiveButton("OK", NoOpDialogClickListener.INSTANCE)
					.show();
			break;
		case 3:
			activity.startDownload(url, null);
			break;
		case 4:
			activity.showLinkMenu(null, imageUrl);
			break;
		}
	}

}

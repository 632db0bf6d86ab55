/*
 * Turns a long press on a WebView into a link menu. hitTest reads WebView's hit-test result and
 * yields a two-element array of link URL and image URL, and onLongClick passes these to the
 * activity's showLinkMenu. A null result makes onLongClick return false, which leaves the long
 * press unconsumed.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * Listener that handles first responding to a hit test by showing a context
 * menu due to long press.
 */
public final class HitTestLongClickListener implements View.OnLongClickListener {

	public final BrowserMainActivity activity;

	public HitTestLongClickListener(BrowserMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// The cast assumes this listener is attached only to WebViews.
		String[] target = hitTest((WebView) v);
		if (target == null) {
			return false;
		}
		activity.showLinkMenu(target[0], target[1]);
		return true;
	}

	/** The link and image URLs under a long press, either may be null; null when there is neither. */
	public static String[] hitTest(WebView webView) {
		WebView.HitTestResult result = webView.getHitTestResult();
		switch (result.getType()) {
		case WebView.HitTestResult.IMAGE_TYPE:
			return new String[] {null, result.getExtra()};

		case WebView.HitTestResult.SRC_ANCHOR_TYPE:
			return new String[] {result.getExtra(), null};

		case WebView.HitTestResult.UNKNOWN_TYPE:
		case WebView.HitTestResult.EMAIL_TYPE:
		case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			/*
			 * Ask WebView for the URL and image source of the focused
			 * node so we can show them in the link menu.
			 */
			Message href = new Handler().obtainMessage();
			webView.requestFocusNodeHref(href);
			String url = href.getData().getString("url");
			// Empty strings count as absent, so a focused node with neither key filled gives null
			// rather than an array of blanks.
			if ("".equals(url)) {
				url = null;
			}
			String imageUrl = href.getData().getString("src");
			if ("".equals(imageUrl)) {
				imageUrl = null;
			}
			if ((url == null) && (imageUrl == null)) {
				return null;
			}
			return new String[] {url, imageUrl};

		default:
			// Other hit types, such as phone numbers or editable text, produce no menu.
			return null;
		}
	}

}

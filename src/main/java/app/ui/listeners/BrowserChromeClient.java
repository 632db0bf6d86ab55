/*
 * Handles WebView chrome events for BrowserMainActivity: it moves full-screen video into the
 * activity's fullScreenVideo container and back, drives the shared progress bar, and routes
 * file-chooser requests through the activity. Full-screen state lives in slot 0 of the activity's
 * customViews and customViewCallbacks arrays. onShowCustomView fills that slot and
 * onHideCustomView clears it, so a hide only has an effect after a show.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cricket.tv.cricketlivetv.R;
import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * A WebChromeClient for the browser to handle full-screen video etc.
 */
public class BrowserChromeClient extends WebChromeClient {

	public final BrowserMainActivity activity;
	public final ProgressBar progressBar;

	public BrowserChromeClient(BrowserMainActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onHideCustomView() {
		// No custom view is showing, so a repeated or stray hide changes nothing.
		if (activity.customViews[0] == null) {
			return;
		}
		ViewGroup fullScreenVideo = activity.findViewById(R.id.fullScreenVideo);
		fullScreenVideo.removeView(activity.customViews[0]);
		fullScreenVideo.setVisibility(View.GONE);
		activity.customViews[0] = null;
		activity.customViewCallbacks[0] = null;
		activity
				.findViewById(R.id.main_layout)
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.updateNavigation(view);
		// At 100 the bar is hidden without setting progress; BrowserWebViewClient.onPageStarted
		// resets it to 0 and shows it again for the next load.
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setProgress(newProgress);
		}
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// An earlier chooser request that is still waiting gets null, which ends it before its
		// callback is replaced.
		if (activity.filePathCallback != null) {
			activity.filePathCallback.onReceiveValue(null);
		}
		activity.filePathCallback = filePathCallback;

		Intent intent = fileChooserParams.createIntent();
		try {
			// The picked files come back through the activity's onActivityResult with request code
			// 1.
			activity.startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Can't open file chooser", Toast.LENGTH_SHORT).show();
			activity.filePathCallback = null;
			// The stored callback is cleared so a later chooser request does not send null to this
			// failed one.
			return false;
		}
		return true;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		activity.customViews[0] = view;
		activity.customViewCallbacks[0] = callback;
		activity.findViewById(R.id.main_layout)
			    .setVisibility(View.INVISIBLE);
		ViewGroup fullScreenVideo = activity.findViewById(R.id.fullScreenVideo);
		fullScreenVideo.addView(view);
		fullScreenVideo.setVisibility(View.VISIBLE);
	}

}

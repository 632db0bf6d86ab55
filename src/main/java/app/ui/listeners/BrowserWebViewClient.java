/*
 * Handles page-level WebView events for BrowserMainActivity. It keeps the URL box and progress bar
 * in step with loads, asks the user what to do on certificate errors, answers ad requests with an
 * empty body, and sends URLs containing one marked substring to ProxyBrowser instead of loading
 * them. The latest main-frame URL is kept between interception calls, so each subresource is
 * judged against its page. Page start writes the URL box and puts its cursor at 0, and page finish
 * reads both to decide whether the page may take focus.
 */
package app.ui.listeners;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cricket.tv.cricketlivetv.ProxyBrowser;
import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;

/**
 * A WebViewClient for the browser's pages.
 */
public class BrowserWebViewClient extends WebViewClient {
	public final BrowserMainActivity activity;
	public final ProgressBar progressBar;

	/**
	 * This zero-length body is handed to every blocked request, so a blocked resource loads as
	 * empty text instead of failing.
	 */
	public final InputStream emptyStream = new ByteArrayInputStream(new byte[0]);

	/**
	 * Indexed by SslError's primary error code, so this order must stay in step with those
	 * constants, from 0 for not-yet-valid to 5 for the generic invalid case.
	 */
	public final String[] sslErrorMessages = {
			"Not yet valid",
			"Expired",
			"Hostname mismatch",
			"Untrusted CA",
			"Invalid date",
			"Unknown error",
	};

	public BrowserWebViewClient(BrowserMainActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

	/** @inheritDoc */
	@Override
	public void onPageFinished(WebView view, String url) {
		// If we're the current view and the URL field's cursor
		// is still at the beginning, move focus to the view now.
		if (view == activity.getWebView() &&
				activity.urlBox.getSelectionStart() == 0 &&
				activity.urlBox.getSelectionEnd() == 0 &&
				activity.urlBox.getText().toString().equals(view.getUrl())) {
			view.requestFocus();
		}
		activity.updateNavigation(view);

	}

	/** @inheritDoc */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);

		// If we're the current view, use this page to set the URL field.
		if (view == activity.getWebView()) {
			// we should not add about:blank in url bar
			if (!url.contains("about:blank"))
				activity.urlBox.setText(url);
			// The selection is reset even for about:blank, so onPageFinished's cursor-at-0 test
			// can still pass.
			activity.urlBox.setSelection(0);
			view.requestFocus();
		}
		activity.updateNavigation(view);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		// Authentication requests are ignored.
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		String errorString;
		int primaryError = error.getPrimaryError();
		// Codes outside the table still produce a message: for example, 7 gives "Unknown error 7",
		// while 3 gives "Untrusted CA".
		if (primaryError < 0 || primaryError >= sslErrorMessages.length) {
			errorString = "Unknown error " + primaryError;
		} else {
			errorString = sslErrorMessages[primaryError];
		}

		// Proceed calls handler.proceed() and Cancel calls handler.cancel() through the Ssl
		// listeners, and the load waits on that choice.
		new AlertDialog.Builder(activity)
				.setTitle("Insecure connection")
				.setMessage(String.format(
						"Error: %s\nURL: %s\n\nCertificate:\n%s",
						errorString,
						error.getUrl(),
						certificateToString(error.getCertificate())))
				.setPositiveButton("Proceed", new SslProceedListener(handler))
				.setNegativeButton("Cancel", new SslCancelListener(handler))
				.show();
	}

	/**
	 * Holds the last main-frame URL seen by shouldInterceptRequest; it is empty until the first
	 * main-frame request arrives.
	 */
	public String mainFrameUrl = "";
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		// Without an adBlocker no request is filtered, and that includes the substring checks
		// below.
		if(activity.adBlocker != null ) {
			if (request.isForMainFrame()) {
				// This is recorded before the check, so a main-frame request and its later
				// subresources are passed the same page URL.
				mainFrameUrl = request.getUrl().toString();
			}
			if (activity.adBlocker.shouldBlock(request.getUrl(), mainFrameUrl)) {
				return new WebResourceResponse("text/plain", "UTF-8", emptyStream);
			}
			//For some url contains any of below list
			if (request.getUrl().toString().contains("adsbygoogle")) {
				return new WebResourceResponse("text/plain", "UTF-8", emptyStream);
			}
			if (request.getUrl().toString().contains("doubleclick")) {
				return new WebResourceResponse("text/plain", "UTF-8", emptyStream);
			}
			// These are plain case-sensitive substring tests on the full URL, so a path ending in
			// "uploads.js" also matches "ads.js".
			if (request.getUrl().toString().contains("ads.js")) {
				return new WebResourceResponse("text/plain", "UTF-8", emptyStream);
			}
			if (request.getUrl().toString().contains("advertisers.js")) {
				return new WebResourceResponse("text/plain", "UTF-8", emptyStream);
			}
			if (request.getUrl().toString().contains("ackcdn.net")) {
				return new WebResourceResponse("text/plain", "UTF-8", emptyStream);
			}

		}
		return super.shouldInterceptRequest(view, request);
	}

	/** @inheritDoc */
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning true keeps WebView from loading matching URLs itself; every other URL returns
		// false and loads in place.
		if (url!=null && url.contains("smartcric")) {
			Boolean isProxyBrowserUp = false;
			ActivityManager am = (ActivityManager) activity.getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);

			// ProxyBrowser is started only when no running task has it as its base activity, so a
			// second match does not stack another copy; class names are compared ignoring case.
			for(ActivityManager.RunningTaskInfo task : am.getRunningTasks(Integer.MAX_VALUE)) {
				if(ProxyBrowser.class.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName())) {
					isProxyBrowserUp = true;
					break;
				}
			}

			if(!isProxyBrowserUp) {
				Intent intent = new Intent(activity, ProxyBrowser.class);
				activity.startActivity(intent);
			}
			return true;
		}

		return false;
    }

	/**
	 * Builds the multi-line certificate text for the SSL dialog and skips any null field. A
	 * missing certificate returns null, which String.format then prints as "null".
	 */
	private String certificateToString(SslCertificate certificate) {
		if (certificate == null) {
			return null;
		}

		String result = "";

		SslCertificate.DName issuedTo = certificate.getIssuedTo();
		if (issuedTo != null) {
			result += "Issued to: " + issuedTo.getDName() + "\n";
		}

		SslCertificate.DName issuedBy = certificate.getIssuedBy();
		if (issuedBy != null) {
			result += "Issued by: " + issuedBy.getDName() + "\n";
		}

		Date validFrom = certificate.getValidNotBeforeDate();
		if (validFrom != null) {
			// %tF %tT %tz prints the date as year-month-day, the 24-hour time and the numeric zone
			// offset, all taken from the same Date.
			result += String.format(
					"Issued on: %tF %tT %tz\n",
					validFrom,
					validFrom,
					validFrom);
		}

		Date validUntil = certificate.getValidNotAfterDate();
		if (validUntil != null) {
			result += String.format(
					"Expires on: %tF %tT %tz\n",
					validUntil,
					validUntil,
					validUntil);
		}

		return result;
	}

}

/*
 * A WebViewClient for ProxyBrowser that shows the progress bar while pages load, arms a
 * five-second load timeout, records cookies and removes every paragraph element after each load.
 * When the browser has an AdBlocker, it answers blocked requests with an empty text body. It
 * shares state through the browser's public fields and through pageLoading, which
 * LoadTimeoutRunnable reads.
 */
package cricket.tv.cricketlivetv;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

public class ProxyWebViewClient extends WebViewClient {
    public final ProxyBrowser browser;

    /**
     * One zero-byte stream is reused as the body of every blocked response, so each blocked
     * request receives empty content.
     */
    public final InputStream emptyStream = new ByteArrayInputStream(new byte[] {});
    /**
     * Starts true and is set false in onPageFinished; LoadTimeoutRunnable reads it to decide
     * whether to show its dialog.
     */
    public boolean pageLoading = true;

    public ProxyWebViewClient(ProxyBrowser browser) {
        this.browser = browser;

    }

    @Override
    public void onPageFinished(WebView view, String url )
    {
        super.onPageFinished( view, url );
        pageLoading = false;
        // Stores the cookies for the finished URL on the browser.
        browser.cookies= CookieManager.getInstance().getCookie( url );

        browser.progressBar.setVisibility(View.GONE);
        browser.hola.setVisibility(View.VISIBLE);

        // strip all paragraph elements from the loaded page
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getElementsByTagName returns a live collection that shrinks as nodes are removed, so
            // the loop always removes nodes[0]. With three paragraphs, len is 3 and each of the
            // three passes removes whatever is currently first.
            browser.hola.evaluateJavascript("var nodes = document.getElementsByTagName(\"p\");\n" +
                    "\n" +
                    "for (var i = 0, len = nodes.length; i != len; ++i) {\n" +
                    "    nodes[0].parentNode.removeChild(nodes[0]);\n" +
                    "};", null);
        } else {
            // Older WebViews have no evaluateJavascript, so the same script runs as a javascript:
            // URL.
            browser.hola.loadUrl("javascript:var nodes = document.getElementsByTagName(\"p\");\n" +
                    "\n" +
                    "for (var i = 0, len = nodes.length; i != len; ++i) {\n" +
                    "    nodes[0].parentNode.removeChild(nodes[0]);\n" +
                    "};");
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon)
    {
        try {
                browser.progressBar.setVisibility(View.VISIBLE);
                browser.hola.setVisibility(View.VISIBLE);


            // The timeout check is posted for 5000 ms on the current thread's looper.
            LoadTimeoutRunnable loadTimeoutRunnable = new LoadTimeoutRunnable(this);
            // The handler runs on the looper of the callback thread. Each page start posts its own
            // timeout check, and none is ever removed, so several can be pending at once.
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(loadTimeoutRunnable, 5000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {

            // shouldInterceptRequest runs off the UI thread. All filtering here depends on
            // adBlocker being non-null.
            if (browser.adBlocker != null) {
                Log.d("TAG", "shouldInterceptRequest: adlock  "+request.getUrl());
                // For subresource requests an empty string is passed as the second argument to
                // shouldBlock.
                String urlString = request.isForMainFrame() ? request.getUrl().toString() : "";
                boolean isAd = browser.adBlocker.shouldBlock(request.getUrl(), urlString);

                // Even when shouldBlock returns false, the substring checks below still block
                // matching URLs. A URL whose path contains "/images/logo.png" matches "images" and
                // gets an empty response.
                if (isAd) {
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);
                } if (request.getUrl().toString().contains("https://pagead2.googlesyndication.com/pagead/js/adsbygoogle.js")){
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);

                }if (request.getUrl().toString().contains("doubleclick")){
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);

                }if (request.getUrl().toString().contains("ads.js")){
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);

                }if (request.getUrl().toString().contains("advertisers.js")){
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);

                }if (request.getUrl().toString().contains("images")){
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);

                }if (request.getUrl().toString().contains(".gif")){
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);

                }
                if (request.getUrl().toString().contains("iframe")){
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);

                }
                if (request.getUrl().toString().contains("ackcdn.net")){
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);

                }

            } else {
                Log.d("TAG", "shouldInterceptRequest: adlock null ");
            }
        // Requests that are not blocked fall through to the default network load.
        return super.shouldInterceptRequest(view, request);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Log.d("1Webview", url);


            boolean isAppRunning = false;
            ActivityManager activityManager = (ActivityManager)browser.getSystemService(Context.ACTIVITY_SERVICE);
            // The app counts as running when any task's base activity belongs to this package;
            // only then is the navigation counted toward an ad.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo task : runningTaskInfoList) {
                if (browser.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) {
                    isAppRunning = true;
                    break;
                }
            }
            if (isAppRunning) {
                this.browser.maybeShowAd();
            }
            // Returning true cancels the navigation. Only URLs that contain homeUrl as a substring
            // load in hola; all others are dropped.
            return !url.contains(this.browser.homeUrl);


    }

}

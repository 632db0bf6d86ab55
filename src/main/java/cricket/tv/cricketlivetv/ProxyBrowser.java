/*
 * An Activity that hosts the AdvancedWebView hola, browses from homeUrl through an HTTP proxy, and
 * shows StartApp ads as the user navigates. The proxy host and port come from stored preferences.
 * onCreate sets up the window, the ad SDK and the chrome client for full-screen video. It then
 * attaches ProxyWebViewClient, the long-click and download listeners, and an optional AdBlocker.
 * The proxy is applied through WebViewProxy, through JVM proxy properties, and by calling the
 * registered ProxyChangeListener receivers through reflection. The home page loads only when that
 * last step does not throw. Navigation and download actions go through maybeShowAd, which uses a
 * counter in shared preferences.
 */
package cricket.tv.cricketlivetv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import cricket.tv.cricketlivetv.Utils.PreferenceManager;

import proxy.WebViewProxy;

import im.delight.android.webview.AdvancedWebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

import listener.DownloadStarter;
import listener.LongClickListener;
import listener.LongPressMenuListener;

import adblock.AdBlocker;

public class ProxyBrowser extends Activity {
    /**
     * Both proxy values are static, so they are read from PreferenceManager.preferences once, when
     * the class loads. The preferences must be ready by then, and later changes are not seen until
     * the process restarts.
     */
    public static final String proxyIp = PreferenceManager.preferences.getString("Ip", "");
    /**
     * "Port" must hold a decimal integer string, or Integer.parseInt throws and class
     * initialisation fails.
     */
    public static final  int proxyPort =Integer.parseInt(PreferenceManager.preferences.getString("Port", ""));

    /**
     * Overwritten by ProxyWebViewClient.onPageFinished with the cookie string of the page that
     * just loaded.
     */
    public   String cookies="";
    /**
     * Empty means there is nothing to download; DownloadVideo then shows a toast instead of
     * loading it.
     */
    public String downloadUrl="";
    public String homeUrl ="https://smartcric.com/";
    /**
     * Read once in onCreate. When it is false, adBlocker stays null and ProxyWebViewClient skips
     * all request filtering.
     */
    public boolean adBlockEnabled = true;
    public AdvancedWebView hola;

    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;
    public AdBlocker adBlocker;


    /**
     * The View argument is unused; the stored downloadUrl is loaded into hola so that its download
     * listener can handle it.
     */
    public void DownloadVideo(View view)
    {
        if (downloadUrl.equals("")){
            Toast.makeText(this, "Try Again.....!!!!", Toast.LENGTH_SHORT).show();
            return;

        }
        hola.loadUrl(downloadUrl);
    }

    public final void loadHomePage() {

        hola.loadUrl(homeUrl);

    }

    /**
     * Counts calls in the "PageLoadCount" preference and shows an ad on every third one. Starting
     * from 0, the first call stores 1 and the second stores 2. The third call finds 2, resets it
     * to 0 and shows the ad.
     */
    public final void maybeShowAd() {
        SharedPreferences preferences = PreferenceManager.preferences;
        int adCount = preferences.getInt("PageLoadCount", 0);
        boolean showAd = false;
        if (adCount == 2) {
            adCount = 0;
            showAd = true;
        } else {
            adCount += 1;
        }
        // commit() writes synchronously, so the counter survives even if the process dies before
        // the ad is shown.
        PreferenceManager.editor.putInt("PageLoadCount", adCount).commit();
        if (!showAd) return;
        // new Handler() binds to the looper of the thread it is created on. Creating it inside
        // runOnUiThread therefore makes the ad appear on the UI thread, 200 ms later.
        this.runOnUiThread(new Runnable() {
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartAppAd.showAd(getApplicationContext());
                    }
                },200);
            }
        });
    }


        /**
         * Goes back in hola's history and counts the step toward the next ad.
         */
        public void back(View view){
            hola.goBack();
            maybeShowAd();
        }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override

    public void onCreate(Bundle instanceState) {


            super.onCreate(instanceState);
            // FLAG_SECURE stops screenshots and screen recording of this window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StartAppSDK.init(this, getString(R.string.start_app_aduint), false);
            StartAppAd.disableSplash();
            setContentView(R.layout.proxy_browser);
            hola =  findViewById(R.id.web);
            progressBar = findViewById(R.id.pb);
            swipeRefreshLayout = findViewById(R.id.swipeContainer);


            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                }
            });

            // WebView remote debugging is turned on only when the app is built debuggable.
            if( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) )
            {
                WebView.setWebContentsDebuggingEnabled( true );
            }
            WebSettings settings = hola.getSettings();

            settings.setAllowFileAccess(true);
            settings.setDomStorageEnabled(true);
            hola.setDesktopMode(true);

        // Multiple-window support makes hola call onCreateWindow below for pages that open new
        // windows.
        hola.getSettings().setSupportMultipleWindows(true);


            hola.setWebChromeClient(new WebChromeClient(){
                private int savedOrientation;
                private int savedUiVisibility;
                private CustomViewCallback customViewCallback;
                private View customView;
                // Returns no poster until a custom full-screen view is showing. After that it
                // decodes the video_poster drawable on each call.
                public Bitmap getDefaultVideoPoster()
                {
                    if (customView == null)
                    {
                        return null;
                    }
                    return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_poster);
                }
                @Override
                public boolean onCreateWindow( WebView wv, boolean dialog, boolean userGesture, android.os.Message resultMsg )
                {
                           // The new window gets a fresh AdvancedWebView that is handed back
                           // through the transport message; it is not added to any layout here.
                           WebView webView = new AdvancedWebView(ProxyBrowser.this);
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(webView);
                    resultMsg.sendToTarget();
                    return true;
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callBack)
                {
                    // A second show request while a custom view is already up hides the current
                    // one instead of showing the new view.
                    if (customView != null)
                    {
                        onHideCustomView();
                        return;
                    }
                    customView = view;
                    // The UI visibility flags and orientation are saved here so onHideCustomView
                    // can put them back.
                    savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                    savedOrientation = getRequestedOrientation();
                    customViewCallback = callBack;
                    ((FrameLayout) getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Immersive full-screen flags hide the status and navigation bars while the
                    // video view covers the decor view.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }

                @Override
                public void onHideCustomView()
                {
                    ((FrameLayout) getWindow().getDecorView()).removeView(customView);
                    customView = null;
                    getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
                    setRequestedOrientation(savedOrientation);
                    // This must only follow onShowCustomView, because it dereferences the callback
                    // saved there.
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
            });
            hola.setWebViewClient(new ProxyWebViewClient(this));


        hola.setOnLongClickListener(new listener.LongClickListener(this));

            hola.setDownloadListener(new DownloadStarter(this));

            if (adBlockEnabled) {
                // The AdBlocker is built on the app's external "adblock" files directory.
                adBlocker = new AdBlocker(getExternalFilesDir("adblock"));
            } else {
                adBlocker = null;
            }


            WebViewProxy.setProxy(hola, proxyIp, proxyPort);

            // The application context is used because the reflection below reads the mLoadedApk
            // field of android.app.Application.
            Context context = hola.getContext().getApplicationContext();
            // Stays true unless the reflective step throws. It also stays true when no
            // ProxyChangeListener receiver is found.
            boolean status = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // route HTTP(S) traffic through the configured proxy, except local addresses
                Properties properties = System.getProperties();
                properties.setProperty("http.proxyHost", proxyIp);
                properties.setProperty("http.proxyPort", Integer.toString(proxyPort));
                properties.setProperty("https.proxyHost", proxyIp);
                properties.setProperty("https.proxyPort", Integer.toString(proxyPort));
                // Pipe-separated host patterns that bypass the proxy, so loopback traffic stays
                // direct.
                properties.setProperty("http.nonProxyHosts", "localhost|0.0.0.0|127.*|[::1]");
                properties.setProperty("https.nonProxyHosts", "localhost|0.0.0.0|127.*|[::1]");

                try {
                    // notify the registered ProxyChangeListener receivers of the new proxy
                    Class<?> applicationClass = Class.forName("android.app.Application");
                    // mLoadedApk and mReceivers are hidden framework fields. If a platform version
                    // renames or blocks them, the resulting exception falls into the catch and the
                    // home page is not loaded.
                    Field mLoadedApkField = applicationClass.getDeclaredField("mLoadedApk");
                    mLoadedApkField.setAccessible(true);
                    Object mloadedApk = mLoadedApkField.get(context);
                    Class<?> loadedApkClass = Class.forName("android.app.LoadedApk");
                    Field mReceiversField = loadedApkClass.getDeclaredField("mReceivers");
                    mReceiversField.setAccessible(true);
                    // mReceivers maps each registering context to its own map, whose keys are the
                    // registered BroadcastReceiver objects.
                    ArrayMap<?, ?> receivers = (ArrayMap<?, ?>) mReceiversField.get(mloadedApk);

                    for (Object receiverMap : receivers.values()) {
                        for (Object receiver : ((ArrayMap<?, ?>) receiverMap).keySet()) {
                            Class<?> clazz = receiver.getClass();
                            // Receivers are matched by class name, so every class whose name
                            // contains "ProxyChangeListener" gets the fake proxy-change broadcast.
                            if (clazz.getName().contains("ProxyChangeListener")) {
                                Method onProxyChangeMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
                                Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);


                                final String CLASS_PROXY_PROPERTIES = "android.net.ProxyProperties";
                                final String CLASS_PROXY_INFO = "android.net.ProxyInfo";

                                // API 19 and lower take an android.net.ProxyProperties; newer
                                // versions take an android.net.ProxyInfo. Both are built from
                                // host, port and exclusion list.
                                String className = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? CLASS_PROXY_PROPERTIES : CLASS_PROXY_INFO;
                                Class cls = Class.forName(className);
                                Constructor constructor = cls.getConstructor(String.class, int.class, String.class);
                                constructor.setAccessible(true);
                                Object proxyProperties = constructor.newInstance(proxyIp, proxyPort, "localhost|0.0.0.0|127.*|[::1]");


                                // The receiver reads the new proxy from the "proxy" extra, which
                                // is why the object is cast to Parcelable.
                                intent.putExtra("proxy", (Parcelable) proxyProperties);

                                status = true;
                                // onReceive is called directly and synchronously with the
                                // application context, not through a real broadcast.
                                onProxyChangeMethod.invoke(receiver, context, intent);
                            }
                        }
                    }


                } catch (Exception e) {
                    Log.w("TAG", "setWebViewProxy exception", e);
                    status = false;
                }
            } else {
                status = false;
            }
            // Only a successful proxy setup shows the progress bar and loads homeUrl. On failure
            // the activity stays up with nothing loaded.
            if (status) {
                Log.d("TAG", "onCreate: set");
                progressBar.setVisibility(View.VISIBLE);
                hola.setVisibility(View.VISIBLE);
                loadHomePage();

            } else {
                Log.d("TAG", "onCreate:not set");



            }

    }
    /**
     * Goes forward in hola's history and counts the step toward the next ad.
     */
    public void forword(View view){
        hola.goForward();
        maybeShowAd();

    }
    /**
     * Reloads homeUrl directly and counts it toward the next ad.
     */
    public void home(View view){
        hola.loadUrl(homeUrl);
        maybeShowAd();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed here: it goes back in hola's history if possible,
        // otherwise it finishes the activity. This path shows no ad.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (hola.canGoBack()) {
                hola.goBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // StartAppAd.onBackPressed is called in both branches, and the activity is closed only
        // when hola has no history left.
        if (hola.canGoBack()) {
            hola.goBack();
            StartAppAd.onBackPressed(getApplicationContext());
        } else {
            StartAppAd.onBackPressed(getApplicationContext());
            super.onBackPressed();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // hola's own pause and resume follow the activity lifecycle so the web content pauses with
        // it.
        hola.onPause();
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This restores the WebView history saved by onSaveInstanceState below.
        hola.restoreState(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        hola.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        hola.saveState(outState);
    }

    /**
     * Builds the long-press menu from whichever URLs are present. A link alone gives four items
     * and uses the link as title and target. An image alone gives the same four items with the
     * title "Image: " plus the image URL, and targets the image. Both together add a fifth item,
     * "Image Options".
     */
    public final void showLongPressMenu(final String linkUrl, final String imgUrl) {
        final String[] titles;
        final String title;
        final String targetUrl;
        if (imgUrl == null) {
            if (linkUrl != null) {
                titles = new String[]{"Open in new tab", "Copy URL", "Show full URL", "Download"};
                title = linkUrl ;
                targetUrl = linkUrl;
            } else {
                // Both arguments null is rejected, because there is nothing to act on.
                throw new IllegalArgumentException("Bad null arguments in showLongPressMenu");
            }
        } else {
            if (linkUrl == null) {
                titles = new String[] {"Open in new tab", "Copy URL", "Show full URL", "Download"};
                title = "Image: " + imgUrl;
                targetUrl = imgUrl;
            } else {
                // When both URLs are present, the title and target are the link, but imgUrl is
                // still passed to the listener for the "Image Options" item.
                titles = new String[5];
                System.arraycopy(new String[]{"Open in new tab", "Copy URL", "Show full URL", "Download"}, 0, titles, 0, 4);
                titles[4] = "Image Options";
                title = linkUrl;
                targetUrl = linkUrl;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(titles, new LongPressMenuListener(this, targetUrl, imgUrl))
                .show();
    }

    /**
     * The ad counter advances only when DownloadStarter reports that the download actually
     * started.
     */
    public final void startDownload(String url, String filename) {
        if (DownloadStarter.startDownload(this, url, filename)) {
            maybeShowAd();
        }
    }
}

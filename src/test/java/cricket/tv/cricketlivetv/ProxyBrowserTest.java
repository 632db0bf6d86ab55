/*
 * Tests ProxyBrowser: setUp stores the proxy and writes an ad-host list into the app's adblock
 * folder before launching the activity, then takes the ProxyWebViewClient from its web view hola.
 * Tests call that client's callbacks and the activity's button methods directly. They advance the
 * main looper's clock to run delayed work such as the interstitial and the load-timeout notice.
 */
package cricket.tv.cricketlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.startapp.sdk.adsbase.StartAppAd;

import cricket.tv.cricketlivetv.Utils.PreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProxyBrowserTest {
    private ProxyBrowser browser;
    private ProxyWebViewClient client;

    @Before
    public void setUp() throws Exception {
        // The proxy is read once, when ProxyBrowser loads: every test stores the same one first.
        PreferenceManager.editor.putString("Ip", "localhost").putString("Port", "8118").commit();
        Context context = RuntimeEnvironment.getApplication();
        // The hosts file is written before setupActivity so it already exists when the browser
        // starts. Its "#" line is a comment, and ads.example.com is the only listed host.
        File folder = context.getExternalFilesDir("adblock");
        try (FileWriter writer = new FileWriter(new File(folder, "hosts.txt"))) {
            writer.write("# ad servers\nads.example.com\n");
        }
        browser = Robolectric.setupActivity(ProxyBrowser.class);
        client = (ProxyWebViewClient) shadowOf(browser.hola).getWebViewClient();
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void routesThroughStoredProxyAndLoadsHome() {
        // Launching loads the smartcric home page and copies the stored Ip and Port into the
        // http/https proxy system properties.
        assertEquals("https://smartcric.com/", shadowOf(browser.hola).getLastLoadedUrl());
        assertEquals("localhost", System.getProperty("http.proxyHost"));
        assertEquals("8118", System.getProperty("https.proxyPort"));
    }

    @Test
    public void everyThirdButtonShowsInterstitial() {
        int before = StartAppAd.adsShown;
        // Back and forward are the first and second presses and show no interstitial. Home is the
        // third press and shows one, after the one-second advance lets delayed work run.
        browser.back(null);
        browser.forword(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, StartAppAd.adsShown);
        browser.home(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before + 1, StartAppAd.adsShown);
    }

    @Test
    public void downloadVideoNeedsAUrl() {
        // With no downloadUrl a "Try Again" toast appears. Once one is set, it is loaded in the
        // web view.
        browser.DownloadVideo(null);
        assertEquals("Try Again.....!!!!", ShadowToast.getTextOfLatestToast());
        browser.downloadUrl = "https://smartcric.com/video.mp4";
        browser.DownloadVideo(null);
        assertEquals("https://smartcric.com/video.mp4", shadowOf(browser.hola).getLastLoadedUrl());
    }

    @Test
    public void pageRules() throws Exception {
        // cdn.ads.example.com is blocked because it falls under the listed ads.example.com, and
        // the answer is an empty stream whose first read returns -1.
        WebResourceResponse blocked = client.shouldInterceptRequest(browser.hola, request("https://cdn.ads.example.com/x.png", false));
        assertEquals(-1, blocked.getData().read());
        // An ads.js script on smartcric.com is also intercepted, while the .m3u8 stream gets null
        // and loads normally.
        assertNotNull(client.shouldInterceptRequest(browser.hola, request("https://smartcric.com/ads.js", false)));
        assertNull(client.shouldInterceptRequest(browser.hola, request("https://smartcric.com/live.m3u8", false)));
        // The page itself is never blocked.
        assertNull(client.shouldInterceptRequest(browser.hola, request("https://ads.example.com/", true)));

        // Hosts other than smartcric.com are overridden (true); smartcric.com pages load in place
        // (false).
        assertTrue(client.shouldOverrideUrlLoading(browser.hola, "https://elsewhere.example/"));
        assertFalse(client.shouldOverrideUrlLoading(browser.hola, "https://smartcric.com/live"));

        CookieManager.getInstance().setCookie("https://smartcric.com/", "session=1");
        // Finishing a page copies that site's cookie string from CookieManager into
        // browser.cookies.
        client.onPageFinished(browser.hola, "https://smartcric.com/");
        assertEquals("session=1", browser.cookies);
    }

    @Test
    public void noticeFiveSecondsAfterAStartWithNoFinish() {
        client.onPageStarted(browser.hola, "https://smartcric.com/", null);
        // A page start posts a delayed notice. Nothing shows after 4 seconds, and it shows by 6
        // seconds if no finish came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice!!!", shadowOf(notice).getTitle().toString());
        // about:blank is loaded first so that seeing the home page afterwards proves the notice's
        // positive button reloaded it.
        browser.hola.loadUrl("about:blank");
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://smartcric.com/", shadowOf(browser.hola).getLastLoadedUrl());
    }

    @Test
    public void longPressMenu() {
        browser.showLongPressMenu("https://smartcric.com/a", "https://smartcric.com/i.png");
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(5, menu.getItems().length);
        // Entry 4 of the five-entry link-and-image menu opens a four-entry image menu, whose first
        // entry loads the image.
        menu.clickOnItem(4);
        assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("https://smartcric.com/i.png", shadowOf(browser.hola).getLastLoadedUrl());
        try {
            browser.showLongPressMenu(null, null);
            throw new AssertionError("both null must throw");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void downloads() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(browser.hola).getDownloadListener()
                .onDownloadStart("https://smartcric.com/v.mp4", "ua", null, "video/mp4", 10);
        // Without WRITE_EXTERNAL_STORAGE the listener shows a toast and asks for that permission
        // instead of downloading.
        assertEquals("Allow Permission!", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(browser).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CookieManager.getInstance().setCookie("https://smartcric.com/", "session=2");
        shadowOf(browser.hola).getDownloadListener()
                .onDownloadStart("https://smartcric.com/v.mp4", "ua", null, "video/mp4", 10);
        // Once the permission is granted, the URL is remembered and one DownloadManager request is
        // queued, carrying the site's cookie as its first header.
        assertEquals("https://smartcric.com/v.mp4", browser.downloadUrl);
        ShadowDownloadManager manager = shadowOf((DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        assertEquals(Pair.create("Cookie", "session=2"), shadowOf(manager.getRequest(0)).getRequestHeaders().get(0));

        // A URL the browser refuses, here one with the ftp scheme, opens a "Can't Download URL"
        // dialog instead.
        browser.startDownload("ftp://smartcric.com/v.mp4", null);
        assertEquals("Can't Download URL", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}

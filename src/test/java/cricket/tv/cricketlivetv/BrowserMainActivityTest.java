/*
 * Drives BrowserMainActivity under Robolectric by calling the callbacks its WebView would call,
 * through the clients the activity installed and reads back from the shadow. Each test gets a
 * fresh activity that has already loaded the stored SiteName. Dialogs and posted work only appear
 * after the main looper is idled, so latestDialog() and explicit idle() calls come before each
 * assertion that reads them.
 */
package cricket.tv.cricketlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.listeners.EdgeTouchListener;
import app.ui.listeners.FindResultListener;
import cricket.tv.cricketlivetv.Utils.PreferenceManager;
import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserMainActivityTest {
    private BrowserMainActivity activity;

    @Before
    public void setUp() {
        // The address is stored before the activity is created because creating it loads this
        // address, as the first assertion of the next test checks.
        PreferenceManager.editor.putString("SiteName", "http://localhost/site").commit();
        activity = Robolectric.setupActivity(BrowserMainActivity.class);
    }

    private WebView web() {
        return activity.getWebView();
    }

    private WebViewClient client() {
        // Returns the WebViewClient the activity set on its web view, so tests can call its
        // callbacks directly.
        return shadowOf(web()).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(web()).getWebChromeClient();
    }

    private static ShadowAlertDialog latestDialog() {
        // Runs pending main-thread tasks first, so a dialog shown from a posted task exists before
        // the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static MotionEvent down(float x) {
        // Builds a single-pointer ACTION_DOWN at the given x with y fixed at 5 and no modifier
        // keys.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0);
    }

    @Test
    public void addressBoxLoadsAndPageUpdatesNavigation() {
        assertEquals("http://localhost/site", shadowOf(web()).getLastLoadedUrl());
        activity.urlBox.setText("localhost/typed");
        activity.urlBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://localhost/typed", shadowOf(web()).getLastLoadedUrl());

        // After these pushes the current entry is /b with history behind it and nothing ahead, so
        // Back is enabled and Forward is not.
        shadowOf(web()).pushEntryToHistory("http://localhost/a");
        shadowOf(web()).pushEntryToHistory("http://localhost/b");
        // Starting a page copies its URL into the address box and shows the progress bar.
        // Finishing it refreshes the navigation buttons, and progress 100 hides the bar.
        client().onPageStarted(web(), "http://localhost/b", null);
        assertEquals("http://localhost/b", activity.urlBox.getText().toString());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        client().onPageFinished(web(), "http://localhost/b");
        assertTrue(activity.findViewById(R.id.backButton).isEnabled());
        assertFalse(activity.findViewById(R.id.forwardButton).isEnabled());
        chrome().onProgressChanged(web(), 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void suggestionsOfferEarlierAddresses() {
        activity.loadUrl("http://localhost/other", web());
        BrowserMainActivity.SuggestionAdapter adapter = activity.suggestions;
        adapter.getFilter().filter("site");
        // The filter publishes its results through the main looper, so items is only filled after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("http://localhost/site"), adapter.items);

        // The row is laid out 300 pixels wide so that a touch at x = 295 falls 5 pixels from its
        // right end. That touch copies the suggestion into the box without loading it, and the
        // item click then loads it.
        TextView row = (TextView) adapter.getView(0, null, new FrameLayout(activity));
        row.layout(0, 0, 300, 40);
        shadowOf(row).getOnTouchListener().onTouch(row, down(295));
        assertEquals("http://localhost/site", activity.urlBox.getText().toString());
        activity.urlBox.getOnItemClickListener().onItemClick(null, row, 0, 0);
        assertEquals("http://localhost/site", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void findInPage() {
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchPane).getVisibility());
        WebView.FindListener results = new FindResultListener(activity);
        // The arguments are match ordinal 0, 4 matches and counting done. The zero-based ordinal
        // is shown one-based as "1 / 4", and 0 matches shows "Not found".
        results.onFindResultReceived(0, 4, true);
        assertEquals("1 / 4", activity.searchCount.getText().toString());
        results.onFindResultReceived(0, 0, true);
        assertEquals("Not found", activity.searchCount.getText().toString());
        // Text is entered first so the next steps show that closing the pane also clears the box.
        activity.searchBox.setText("cricket");
        activity.findViewById(R.id.closeSearch).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.searchPane).getVisibility());
        assertEquals("", activity.searchBox.getText().toString());
    }

    @Test
    public void linkMenuTabsAndBack() {
        activity.showLinkMenu("http://localhost/link", "http://localhost/i.png");
        // A link with an image gives 5 menu entries. The link-only menu is then opened, and its
        // first entry opens the link in a new, second tab.
        assertEquals(5, latestDialog().getItems().length);
        activity.showLinkMenu("http://localhost/link", null);
        latestDialog().clickOnItem(0);
        assertEquals(2, activity.tabs.size());
        assertEquals("http://localhost/link", shadowOf(web()).getLastLoadedUrl());
        try {
            activity.showLinkMenu(null, null);
            // This AssertionError is not caught by the IllegalArgumentException handler, so the
            // test fails if no exception is thrown.
            throw new AssertionError("both null must throw");
        } catch (IllegalArgumentException expected) {
        }

        // The first Back closes the second tab and shows the remaining tab's page. With one tab
        // left, Back finishes the activity.
        activity.onBackPressed();
        assertEquals(1, activity.tabs.size());
        assertEquals(View.VISIBLE, web().getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadDialog() {
        shadowOf(web()).getDownloadListener()
                .onDownloadStart("http://localhost/f.zip", "ua", null, "application/zip", 5242880);
        ShadowAlertDialog dialog = latestDialog();
        assertTrue(dialog.getMessage().toString().contains("Size: 5.00 MB"));
        // The neutral button hands the URL to the web view to load.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost/f.zip", shadowOf(web()).getLastLoadedUrl());

        shadowOf(web()).getDownloadListener()
                .onDownloadStart("http://localhost/f.zip", "ua", null, "application/zip", 1);
        // Called only to idle the looper so the second dialog is showing before its button is
        // pressed.
        latestDialog();
        // The positive button, pressed without the storage permission granted, gives only the
        // "Allow Permission!" toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Allow Permission!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsFolderListsAndDeletes() throws Exception {
        // Robolectric backs the public Downloads folder with a temporary directory. The file is
        // created there before menu item 2 lists that folder.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        File file = new File(folder, "match.mp4");
        file.createNewFile();
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        ShadowAlertDialog list = latestDialog();
        assertEquals("match.mp4", list.getItems()[0].toString());
        list.clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming deletes the file and opens the list again. The newest dialog therefore has no
        // entries.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(0, latestDialog().getItems().length);
    }

    @Test
    public void historyNewestFirstAndMovesThere() {
        shadowOf(web()).pushEntryToHistory("http://localhost/1");
        shadowOf(web()).pushEntryToHistory("http://localhost/2");
        shadowOf(web()).pushEntryToHistory("http://localhost/3");
        // Going back makes /2 the current entry, with /3 ahead of it.
        web().goBack();
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        ShadowAlertDialog history = latestDialog();
        // The history dialog lists the newest entry first, so entry 0 is /3 and entry 2 is /1.
        // Clicking entry 2 moves the web view to /1.
        assertEquals("http://localhost/3", history.getItems()[0].toString());
        history.clickOnItem(2);
        assertEquals("http://localhost/1", web().copyBackForwardList().getCurrentItem().getUrl());
    }

    @Test
    public void fileChooserResultGoesBackToThePage() {
        Uri[][] received = new Uri[1][];
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
        // The params subclass supplies the intent the activity starts. The activity starts it for
        // a result with request code 1.
        chrome().onShowFileChooser(web(), value -> received[0] = value, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return chooser; }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        });
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent data = new Intent().setData(Uri.parse("content://files/1"));
        // Delivering the picked content URI hands it to the page's callback as a one-element
        // array, and the activity then drops its stored callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, data);
        assertEquals(Uri.parse("content://files/1"), received[0][0]);
        assertNull(activity.filePathCallback);
    }

    @Test
    public void fullScreenVideo() {
        View video = new View(activity);
        // Showing the custom view makes the full-screen container visible and hides the main
        // layout without removing it from the layout.
        chrome().onShowCustomView(video, () -> { });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fullScreenVideo).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        View decor = activity.getWindow().getDecorView();
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(immersive);
        // The immersive flags are set and the change is dispatched. The assertion checks that they
        // are still set after the activity's system UI listener has run.
        decor.dispatchSystemUiVisibilityChanged(immersive);
        assertEquals(immersive, decor.getSystemUiVisibility());
        chrome().onHideCustomView();
        assertEquals(View.GONE, activity.findViewById(R.id.fullScreenVideo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
    }

    @Test
    public void sslErrorAsksProceedOrCancel() {
        // A one-element array is used because the anonymous handler can only capture an
        // effectively final local variable.
        boolean[] proceeded = new boolean[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        // An SSL_EXPIRED error produces a message starting "Error: Expired". The positive button
        // calls the handler's proceed().
        client().onReceivedSslError(web(), handler, new SslError(SslError.SSL_EXPIRED, (android.net.http.SslCertificate) null, "https://localhost/"));
        ShadowAlertDialog dialog = latestDialog();
        assertTrue(dialog.getMessage().toString().startsWith("Error: Expired"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(proceeded[0]);
    }

    @Test
    public void adsBlockedAndSmartcricOpensProxyBrowser() {
        WebResourceRequest ad = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://cdn.example/ads.js"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // A sub-resource request for ads.js is answered with a text/plain response, so the ad
        // script is replaced rather than loaded.
        assertEquals("text/plain", client().shouldInterceptRequest(web(), ad).getMimeType());

        // A smartcric.com address is taken away from this web view and opens ProxyBrowser. Another
        // address returns false and loads in place.
        assertTrue(client().shouldOverrideUrlLoading(web(), "https://smartcric.com/live"));
        assertEquals(ProxyBrowser.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(client().shouldOverrideUrlLoading(web(), "http://localhost/other"));
    }

    @Test
    public void rightEdgeTouchesDoNotReachThePage() {
        EdgeTouchListener edge = (EdgeTouchListener) shadowOf(web()).getOnTouchListener();
        assertEquals(web().getVerticalScrollbarWidth(), edge.padding);
        View page = new View(activity);
        page.layout(0, 0, 500, 800);
        // With padding p and a page 500 wide, a touch at 501 − 2p is consumed and one at 499 − 2p
        // reaches the page. The cut therefore lies between those two points, near 500 − 2p.
        assertTrue(edge.onTouch(page, down(501 - 2 * edge.padding)));
        assertFalse(edge.onTouch(page, down(499 - 2 * edge.padding)));
    }
}

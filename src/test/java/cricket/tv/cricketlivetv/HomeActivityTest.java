/*
 * Tests HomeActivity against a MockWebServer that serves its settings page. start() enqueues the
 * page, stores the server's URL under settings_url, launches the activity and waits on the main
 * looper until the progress dialog closes, because the answer arrives from the network. The
 * assertions then read what the activity stored in preferences and which of its views it made
 * visible.
 */
package cricket.tv.cricketlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.startapp.sdk.adsbase.StartAppAd;

import cricket.tv.cricketlivetv.Utils.PreferenceManager;
import cricket.tv.cricketlivetv.activities.BrowserMainActivity;
import cricket.tv.cricketlivetv.activities.HomeActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test has its own server, started in setUp
     * and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Serves the page, starts the launcher and waits until its progress dialog closes. */
    private HomeActivity start(String page) {
        // Each enqueue answers one request, so a test that calls start twice queues two pages.
        server.enqueue(new MockResponse().setBody(page));
        PreferenceManager.editor.putString("settings_url", server.url("/settings.html").toString()).commit();
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // The progress dialog was shown; the answer may have closed it already.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling repeats until the dialog closes or 10 seconds pass. The assertion after the loop
        // fails if the answer never arrived.
        long deadline = System.currentTimeMillis() + 10000;
        while (dialog.isShowing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        return activity;
    }

    @Test
    public void settingsPageIsStoredAndAdImageShown() {
        // The JSON inside the first paragraph is stored as "site" in SiteName, "i" in Ip, "p" in
        // Port and "adimg" in adimgStatus, and the img src becomes the image path. Status "t"
        // shows the ad image and hides the alternate view.
        HomeActivity activity = start("<html><body><p>{\"site\":\"http://localhost/live\",\"i\":\"localhost\","
                + "\"p\":\"8118\",\"adimg\":\"t\"}</p><img src=\"http://localhost/ad.png\"></body></html>");
        assertEquals("http://localhost/live", PreferenceManager.preferences.getString("SiteName", null));
        assertEquals("localhost", PreferenceManager.preferences.getString("Ip", null));
        assertEquals("8118", PreferenceManager.preferences.getString("Port", null));
        assertEquals("t", PreferenceManager.preferences.getString("adimgStatus", null));
        assertEquals("http://localhost/ad.png", PreferenceManager.getImagePath());
        assertEquals(View.VISIBLE, activity.adImage.getVisibility());
        assertEquals(View.GONE, activity.alternateView.getVisibility());
    }

    @Test
    public void pageWithoutParagraphStoresNothing() {
        // Without a paragraph nothing is stored, not even the image path, although the page has an
        // img.
        start("<html><body><img src=\"http://localhost/ad.png\"></body></html>");
        assertNull(PreferenceManager.preferences.getString("SiteName", null));
        assertNull(PreferenceManager.preferences.getString("imagepath", null));
    }

    @Test
    public void withoutAdImageStatusTheStoredImageDecides() {
        // With status "f", an empty img src shows the alternate view, while a non-empty src shows
        // the ad image instead.
        HomeActivity activity = start("<p>{\"site\":\"s\",\"i\":\"localhost\",\"p\":\"1\",\"adimg\":\"f\"}</p><img src=\"\">");
        assertEquals(View.VISIBLE, activity.alternateView.getVisibility());
        assertEquals(View.GONE, activity.adImage.getVisibility());

        activity = start("<p>{\"site\":\"s\",\"i\":\"localhost\",\"p\":\"1\",\"adimg\":\"f\"}</p><img src=\"http://localhost/a.png\">");
        assertEquals(View.GONE, activity.alternateView.getVisibility());
        assertEquals(View.VISIBLE, activity.adImage.getVisibility());
    }

    @Test
    public void interstitialIsAskedFor() {
        // StartAppAd.adsShown counts shown interstitials. One launch adds exactly one, even when
        // the settings paragraph is empty.
        int before = StartAppAd.adsShown;
        start("<p></p>");
        assertEquals(before + 1, StartAppAd.adsShown);
    }

    @Test
    public void buttonOpensBrowserOnStoredSite() {
        HomeActivity activity = start("<p>{\"site\":\"http://localhost/live\",\"i\":\"localhost\",\"p\":\"1\",\"adimg\":\"t\"}</p><img src=\"x\">");
        activity.findViewById(R.id.watchButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserMainActivity.class.getName(), intent.getComponent().getClassName());
        // Building the browser from the intent the button started shows that it loads the SiteName
        // stored from the settings page.
        BrowserMainActivity browser = Robolectric.buildActivity(BrowserMainActivity.class, intent).setup().get();
        assertEquals("http://localhost/live", shadowOf(browser.getWebView()).getLastLoadedUrl());
    }
}

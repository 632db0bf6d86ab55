// Stand-in for im.delight.android.webview.AdvancedWebView, which is not served here: a WebView
// whose desktop mode switches to a desktop browser's user agent and a wide view port.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
    public static final String DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDesktopMode(boolean enabled) {
        WebSettings settings = getSettings();
        // null restores the web view's own (mobile) user agent.
        settings.setUserAgentString(enabled ? DESKTOP_USER_AGENT : null);
        settings.setUseWideViewPort(enabled);
        settings.setLoadWithOverviewMode(enabled);
    }
}

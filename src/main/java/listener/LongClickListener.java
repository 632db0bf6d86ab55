package listener;

import android.view.View;
import android.webkit.WebView;

import app.ui.listeners.HitTestLongClickListener;
import cricket.tv.cricketlivetv.ProxyBrowser;

/** Long press on the proxy browser's page: a link or image opens the long-press menu. */
public class LongClickListener implements View.OnLongClickListener {
    public final ProxyBrowser browser;

    public LongClickListener(ProxyBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean onLongClick(View v) {
        String[] target = HitTestLongClickListener.hitTest((WebView) v);
        if (target == null) {
            return false;
        }
        browser.showLongPressMenu(target[0], target[1]);
        return true;
    }
}

package listener;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import app.ui.listeners.NoOpDialogClickListener;
import cricket.tv.cricketlivetv.ProxyBrowser;

/** The proxy browser's long-press menu, in the order showLongPressMenu lists its items. */
public class LongPressMenuListener implements DialogInterface.OnClickListener {
    public final ProxyBrowser browser;
    public final String url;
    public final String imageUrl;

    public LongPressMenuListener(ProxyBrowser browser, String url, String imageUrl) {
        this.browser = browser;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // This screen has one page: the address opens there.
            browser.hola.loadUrl(url);
            break;
        case 1:
            ((ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("URL", url));
            break;
        case 2:
            new AlertDialog.Builder(browser).setTitle("Full URL").setMessage(url)
                    .setPositiveButton("OK", NoOpDialogClickListener.INSTANCE).show();
            break;
        case 3:
            browser.startDownload(url, null);
            break;
        case 4:
            browser.showLongPressMenu(null, imageUrl);
            break;
        }
    }
}

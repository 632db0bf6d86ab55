package listener;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import app.ui.listeners.NoOpDialogClickListener;
import cricket.tv.cricketlivetv.ProxyBrowser;

/**
 * The proxy browser's download listener: keeps the URL as the screen's downloadUrl (DownloadVideo
 * retries it) and starts the download under the name guessed from the URL and headers.
 */
public class DownloadStarter implements DownloadListener {
    public final ProxyBrowser browser;

    public DownloadStarter(ProxyBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        browser.downloadUrl = url;
        browser.startDownload(url, URLUtil.guessFileName(url, contentDisposition, mimetype));
    }

    /**
     * The download both screens start: true when the request was enqueued, false when permission
     * was asked for or the URL can't be downloaded.
     */
    public static boolean startDownload(Activity activity, String url, String filename) {

        boolean havePermission = true;

        // On API 23+ without storage permission, this call only requests it, with request code 3,
        // and shows a toast.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                havePermission = false;
                activity.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        3);
            }
        }
        if (havePermission) {

            if (filename == null) {
                // A null filename is guessed from the URL alone, with no content disposition or
                // MIME type.
                filename = URLUtil.guessFileName(url, null, null);
            }

            DownloadManager.Request request;
            try {
                // The request constructor throws IllegalArgumentException for URIs that are not
                // http or https, and an error dialog is shown instead.
                request = new DownloadManager.Request(Uri.parse(url));
            }
            catch (IllegalArgumentException badUrl) {
                new AlertDialog.Builder(activity)
                        .setTitle("Can't Download URL").setMessage(url)
                        .setPositiveButton("OK", NoOpDialogClickListener.INSTANCE).show();
                return false;
            }
            Log.d("TAG", "startDownload: "+url);
            Toast.makeText(activity, "Downloading start....", Toast.LENGTH_SHORT).show();

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            // Sends the WebView's cookies for this URL so the download uses the same session.
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                request.addRequestHeader("Cookie", cookies);
            }

            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);

            return true;

        } else {

            Toast.makeText(activity, "Allow Permission!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}

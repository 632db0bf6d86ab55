/*
 * Routes network connections through an HTTP proxy by replacing the process-wide default
 * ProxySelector. The new selector keeps a reference to the selector that was the default before
 * the call. Local hosts are passed to that earlier selector, and every other host gets the fixed
 * proxy.
 */
package proxy;

import android.webkit.WebView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Sends a web view's requests through an HTTP proxy; local addresses go direct.
 */
public class WebViewProxy {

    public static void setProxy(WebView webView, String host, int port) {
        // The proxy address is left unresolved, so the host name is not looked up here.
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
        final ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String target = uri.getHost();
                boolean local = target == null || target.equals("localhost") || target.equals("0.0.0.0")
                        || target.startsWith("127.") || target.equals("[::1]");
                return local ? direct.select(uri) : Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }
}

/*
 * Runs the start of the app end to end without assertions: a local HttpServer serves stub files,
 * HomeActivity fetches and stores its settings from it, and the visible screen and preferences are
 * printed. The server is started before the settings URL is stored and the activity launched, and
 * it is stopped in finally even if a step throws.
 */
package cricket.tv.cricketlivetv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import cricket.tv.cricketlivetv.Utils.PreferenceManager;
import cricket.tv.cricketlivetv.activities.BrowserMainActivity;
import cricket.tv.cricketlivetv.activities.HomeActivity;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): serves stubs/settings.html on localhost:8080, points the app at it, starts
 * HomeActivity under Robolectric and prints what the screen shows; then presses its button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Backlog 0 lets the system choose the default. Binding fails if port 8080 is already in
        // use.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        serve(server, "/", "stubs/settings.html", "text/html");
        serve(server, "/settings.html", "stubs/settings.html", "text/html");
        // File paths are relative, so they resolve against the working directory the test runs in.
        serve(server, "/ad.png", "src/main/res/drawable/logo.png", "image/png");
        server.start();
        try {
            PreferenceManager.editor.putString("settings_url", "http://localhost:8080/settings.html").commit();
            HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // This is the same wait as in HomeActivityTest, but it carries on after 10 seconds
            // whether or not the dialog closed.
            for (long end = System.currentTimeMillis() + 10000; dialog.isShowing() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== HomeActivity");
            print(home.getWindow().getDecorView());
            System.out.println("== stored settings: " + PreferenceManager.preferences.getAll());

            home.findViewById(R.id.watchButton).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            BrowserMainActivity browser = Robolectric.buildActivity(BrowserMainActivity.class, intent).setup().get();
            System.out.println("== the button opened " + intent.getComponent().getShortClassName()
                    + ", which loaded " + shadowOf(browser.getWebView()).getLastLoadedUrl());
        } finally {
            server.stop(0);
        }
    }

    private static void serve(HttpServer server, String path, String file, String type) {
        server.createContext(path, exchange -> {
            // The file is read on every request, so edits to the stubs take effect without
            // restarting. A missing file makes the handler throw.
            byte[] body = Files.readAllBytes(Paths.get(file));
            exchange.getResponseHeaders().set("Content-Type", type);
            // Sending the headers with the body length declares a fixed-length response. This must
            // happen before the body is written, and close() ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private static void print(View view) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id are not printed, but their children are still visited.
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName gives the bare id name, without package or type.
            String id = view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(id + " " + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

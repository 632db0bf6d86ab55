// Stand-in for the StartApp ad SDK, which is not served here: it records what it was asked and
// shows nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static int adsShown;
    public static int backPresses;
    public static boolean splashDisabled;

    /**
     * Only counts calls, unlike StartApp's showAd, which displays an ad.
     */
    public static void showAd(Context context) {
        adsShown++;
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public static void onBackPressed(Context context) {
        backPresses++;
    }
}

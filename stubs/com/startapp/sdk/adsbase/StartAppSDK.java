// Stand-in for the StartApp ad SDK, which is not served here: it records what it was asked and
// shows nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    /** The app id of the last init. */
    public static String appId;

    /**
     * Keeps only the id and ignores context and returnAds.
     */
    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }
}

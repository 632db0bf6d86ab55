/*
 * Runnable that, when run, shows a StartAppAd through the home activity's application context
 * rather than the activity itself.
 */
package app.ui.listeners;

import com.startapp.sdk.adsbase.StartAppAd;

import cricket.tv.cricketlivetv.activities.HomeActivity;

public class HomeStartAppLauncher implements Runnable {

    public final HomeActivity activity;

    public HomeStartAppLauncher(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        StartAppAd.showAd(activity.getApplicationContext());
    }
}

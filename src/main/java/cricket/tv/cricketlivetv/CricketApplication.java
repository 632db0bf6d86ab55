package cricket.tv.cricketlivetv;

import android.app.Application;

import cricket.tv.cricketlivetv.Utils.PreferenceManager;

/**
 * Opens the stored settings when the process starts, before any screen (ProxyBrowser reads them
 * while its class loads).
 */
public class CricketApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
    }
}

package app.ui.listeners;

import android.view.View;

import cricket.tv.cricketlivetv.activities.BrowserMainActivity;

/**
 * Fullscreen visibility detection
 */
public final class FullscreenVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final BrowserMainActivity activity;

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // True only when all three flags are set; any one missing counts as not fullscreen.
        boolean fullscreen =
                (activity.getWindow().getDecorView().getSystemUiVisibility()
                        & (View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY))
                        == (View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        if (!fullscreen) {
            // Full screen is left as it is; once a flag is gone, zero clears the rest as well so
            // the system bars come back whole.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    public FullscreenVisibilityListener(BrowserMainActivity activity) {
        this.activity = activity;
    }
}

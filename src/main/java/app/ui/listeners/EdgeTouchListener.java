/*
 * Claims touches near a view's right edge so the view itself does not handle them.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class EdgeTouchListener implements View.OnTouchListener {
    public final int padding;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // With width 500 and padding 20, any x above 460 returns true and is consumed.
        return event.getX() > view.getWidth() - padding * 2;
    }

    public EdgeTouchListener(int padding) {
        this.padding = padding;
    }
}

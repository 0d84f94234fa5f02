package app.notifyme.core;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap to sleep: a double tap turns the screen off.
 */
public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    private final Activity activity;

    public DoubleTapListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        NotifyHelper.lockScreen(activity);
        return true;
    }
}

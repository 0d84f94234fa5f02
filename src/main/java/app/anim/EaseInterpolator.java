package app.anim;

import android.view.animation.Interpolator;

/**
 * Ease-in-out curve: starts and ends slowly, fastest in the middle.
 */
public class EaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (1.0 - Math.cos(input * Math.PI)) / 2.0f;
    }
}

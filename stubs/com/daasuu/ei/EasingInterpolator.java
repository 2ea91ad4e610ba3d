// Stand-in for com.daasuu.ei.EasingInterpolator (EasingInterpolator library, not served here): an Interpolator for
// an Ease; QUART_OUT, the only one, is 1 - (1 - t)^4.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    /**
     * The ease is ignored; the library's interpolator curves by the Ease given.
     */
    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        float t = 1f - input;
        return 1f - t * t * t * t;
    }
}

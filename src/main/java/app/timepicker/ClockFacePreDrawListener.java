/*
 * One-shot pre-draw hook for a ClockFaceView. It stays registered until the face is first shown,
 * then unregisters and derives a radius from half the height minus two of the face's own values.
 * Only when that radius differs does it re-place the children and push the radius on for a redraw.
 */
package app.timepicker;

import android.view.ViewTreeObserver;

import com.google.android.material.timepicker.ClockFaceView;

/** Once the clock face is shown, recomputes its radius from its height and hands it to the clock hand. */
public class ClockFacePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ClockFaceView clockFace;

    public ClockFacePreDrawListener(ClockFaceView clockFace) {
        this.clockFace = clockFace;
    }

    @Override
    public boolean onPreDraw() {
        if (!this.clockFace.isShown()) {
            // Returning true lets this frame draw; the listener stays registered and checks again
            // on the next frame.
            return true;
        }
        // Removing the listener before the work means the radius is computed at most once.
        this.clockFace.getViewTreeObserver().removeOnPreDrawListener(this);
        int centerY = clockFace.getHeight() / 2;
        int quarterSize = this.clockFace.z.j;
        // Example: a height of 400 gives centerY 200; with z.j at 30 and G at 20 the new radius is
        // 150.
        int newOffset = centerY - quarterSize - this.clockFace.G;
        // An unchanged radius skips the child re-layout and the invalidate.
        if (newOffset != clockFace.radius) {
            clockFace.radius = newOffset;
            clockFace.arrangeChildren();
            this.clockFace.z.r = clockFace.radius;
            clockFace.z.invalidate();
        }
        return true;
    }
}

/*
 * Double-tap listener whose result is the base SimpleOnGestureListener's, which returns false, so
 * the double tap is reported as not consumed.
 */
package app.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TimePickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ConstraintLayout view;

    public TimePickerGestureListener(ConstraintLayout view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean handled = super.onDoubleTap(e);
        return handled;
    }
}

package app.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.material.timepicker.TimePickerView;

/**
 * Handles double taps with the default behaviour, which reports them as unhandled.
 */
public class TimePickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TimePickerView view;

    public TimePickerGestureListener(TimePickerView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean handled = super.onDoubleTap(e);
        return handled;
    }
}

package app.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Passes touch events to the gesture detector only while the touched view is checked.
 */
public class CheckableTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    /**
     * The picker view is accepted but not kept; only the detector is used.
     */
    public CheckableTouchListener(ConstraintLayout timePickerView, GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every view given this listener must implement Checkable or the cast fails.
        if (((Checkable) v).isChecked()) {
            return this.detector.onTouchEvent(event);
        }
        // Returning false lets the view handle touches itself while it is unchecked.
        return false;
    }
}

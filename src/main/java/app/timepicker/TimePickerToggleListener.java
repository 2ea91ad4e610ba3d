/*
 * Listener for checked-state changes in a MaterialButtonToggleGroup; it keeps a layout reference
 * but changes nothing, so checking a button has no effect here.
 */
package app.timepicker;

import com.google.android.material.button.MaterialButtonToggleGroup;
import androidx.constraintlayout.widget.ConstraintLayout;

public class TimePickerToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final ConstraintLayout view;

    public TimePickerToggleListener(ConstraintLayout view) {
        this.view = view;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // nothing to do when the checked button changes
    }
}

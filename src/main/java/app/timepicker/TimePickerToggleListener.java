package app.timepicker;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.timepicker.TimePickerView;

/**
 * Listens for checked-button changes in the toggle group but does nothing with them.
 */
public class TimePickerToggleListener implements MaterialButtonToggleGroup.e_2 {
    public final TimePickerView view;

    public TimePickerToggleListener(TimePickerView view) {
        this.view = view;
    }

    /**
     * Called both when a button becomes checked and when it becomes unchecked.
     */
    @Override
    public void a(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // nothing to do when the checked button changes
    }
}

/*
 * Bottom sheet callback for MainActivity that ties the darkView overlay and the floating action
 * button to the sheet's settled state. Hidden removes the overlay and shows the button; expanded
 * shows the overlay and hides the button.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pellavo.quitter.R;
import com.pellavo.quitter.activity.MainActivity;

public final class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    public final MainActivity activity;

    public BottomSheetStateListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View view, int state) {
        switch (state) {
            default:
                // Every other state, such as collapsed, dragging or settling, leaves both views
                // unchanged.
                return;
            case BottomSheetBehavior.STATE_HIDDEN:
                activity.findViewById(R.id.darkView).setVisibility(View.GONE);
                ((FloatingActionButton)activity.findViewById(R.id.fab)).show();
                return;
            // As the last case, it ends by falling out of the switch.
            case BottomSheetBehavior.STATE_EXPANDED:
                activity.findViewById(R.id.darkView).setVisibility(View.VISIBLE);
                ((FloatingActionButton)activity.findViewById(R.id.fab)).hide();
        }
    }

    /**
     * Slide progress is ignored; only the state changes matter.
     */
    @Override
    public void onSlide(View view, float slideOffset) {}
}

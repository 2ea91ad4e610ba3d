/*
 * Accessibility delegate for the value views of a ClockFaceView. When node info is built for a
 * value view, it reads the view's index from its material_value_index tag, orders it after the
 * value view one index earlier, and marks the node as a collection item at that index, carrying
 * the view's selected state.
 */
package app.timepicker;

import android.os.Build;
import android.view.View;

import com.google.android.material.timepicker.ClockFaceView;
import com.pellavo.quitter.R;

public class ClockFaceAccessibilityDelegate extends m0.a_2 {
    public final ClockFaceView clockFace;

    public ClockFaceAccessibilityDelegate(ClockFaceView clockFace) {
        this.clockFace = clockFace;
    }

    @Override
    public void d(View host, n0.b_2 info) {
        a.onInitializeAccessibilityNodeInfo(host, info.a);
        // The tag must hold an Integer; unboxing a missing tag throws NullPointerException.
        int key = (Integer)host.getTag(R.id.material_value_index);
        if (key > 0) {
            // keeps the clock values in order for accessibility services
            View previous = this.clockFace.C.get(key - 1);
            // setTraversalAfter exists only from API 22, so older devices skip the ordering but
            // still get the item info.
            if (Build.VERSION.SDK_INT >= 22) {
                info.a.setTraversalAfter(previous);
            }
        }

        info.m(n0.b_2.c_2.a(0, 1, key, 1, false, host.isSelected()));
    }
}

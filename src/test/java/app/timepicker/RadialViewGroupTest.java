/*
 * Checks that RadialViewGroup puts its children on a circle of the 40px radius given in its
 * attributes, evenly spaced around the centre view it holds as its first child, and gives itself a
 * round background. addChildren runs the main looper before returning, so assertOnCircle reads the
 * constraints after any update the group posted; removing a view needs the same looper run. A
 * child tagged "skip" gets no circle constraint and takes no share of the angle.
 */
package app.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.R;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadialViewGroupTest {

    private Activity activity;
    private RadialViewGroup group;

    @Before
    public void setUp() {
        // The theme is set before the group is built, so the group is created under the app theme.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.pellavo.quitter.R.style.AppTheme);
        group = new RadialViewGroup(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialCircleRadius, "40px").build());
        activity.setContentView(group);
    }

    private View[] addChildren(int count) {
        View[] children = new View[count];
        for (int i = 0; i < count; i++) group.addView(children[i] = new View(activity));
        shadowOf(Looper.getMainLooper()).idle();
        return children;
    }

    /**
     * Checks that one child is centred on circle_center at radius 40, which comes from
     * materialCircleRadius, and at the given angle in degrees, within 0.001.
     */
    private void assertOnCircle(View child, float angle) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) child.getLayoutParams();
        assertEquals(R.id.circle_center, params.circleConstraint);
        assertEquals(40, params.circleRadius);
        assertEquals(angle, params.circleAngle, 0.001F);
    }

    @Test
    public void childrenAddedToLayoutAreSpacedEvenlyOnCircleAroundCentre() {
        View[] children = addChildren(4);
        assertEquals(R.id.circle_center, group.getChildAt(0).getId());
        // Four children split 360 degrees into steps of 90, giving angles 0, 90, 180 and 270 in
        // the order they were added.
        for (int i = 0; i < 4; i++) assertOnCircle(children[i], 90F * i);
        MaterialShapeDrawable background = (MaterialShapeDrawable) group.getBackground();
        // A relative corner size of 0.5 makes each corner half the shorter side, so the background
        // is drawn round.
        assertEquals(0.5F, ((RelativeCornerSize) background.getShapeAppearanceModel().getTopLeftCornerSize()).getRelativePercent(), 0F);
    }

    @Test
    public void skippedChildIsLeftOffAndOthersShareCircle() {
        View skipped = new View(activity);
        skipped.setTag("skip");
        group.addView(skipped);
        View[] children = addChildren(3);
        for (int i = 0; i < 3; i++) assertOnCircle(children[i], 120F * i);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, ((ConstraintLayout.LayoutParams) skipped.getLayoutParams()).circleConstraint);
    }

    @Test
    public void removingChildRespacesTheRest() {
        View[] children = addChildren(4);
        group.removeView(children[3]);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) assertOnCircle(children[i], 120F * i);
    }
}

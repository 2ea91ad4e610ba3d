package app.timepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellavo.quitter.R;

import n3.f_2;
import n3.g_2;
import n3.i_2;

/**
 * Layout that arranges children in a circle around the center of the container.
 */
public class RadialViewGroup extends ConstraintLayout {
    public f_2 shapeDrawable;
    public int radius;

    /**
     * The two-argument form is the one used when inflating from XML.
     */
    public RadialViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadialViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        f_2 drawable = new f_2();
        this.shapeDrawable = drawable;
        // A 0.5 relative corner on all four corners makes the background a circle or pill.
        g_2 roundedCorner = new g_2(0.5F);
        i_2 shapeAppearanceModel = drawable.e.a;
        i_2.b_2 builder = new i_2.b_2(shapeAppearanceModel);
        builder.e = roundedCorner;
        builder.f = roundedCorner;
        builder.g = roundedCorner;
        builder.h = roundedCorner;
        drawable.e.a = builder.a();
        drawable.invalidateSelf();
        // -1 is the packed int for opaque white, the default fill until setBackgroundColor is
        // called.
        this.shapeDrawable.p(ColorStateList.valueOf(-1));
        setBackground(this.shapeDrawable);
        TypedArray a = context.obtainStyledAttributes(attrs, q2.a_2.A, defStyleAttr, 0);
        // Attribute index 0 of the styleable gives the ring radius in pixels; 0 if unset.
        this.radius = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.arrangeChildren();
    }

    /**
     * One shared instance, so removeCallbacks can drop a layout already queued before posting
     * again.
     */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            arrangeChildren();
        }
    };

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }

        // Before the view is attached there is no handler; onFinishInflate then arranges the
        // children instead.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(this.updateRunnable);
            handler.post(this.updateRunnable);
        }
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(this.updateRunnable);
            handler.post(this.updateRunnable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.shapeDrawable.p(ColorStateList.valueOf(color));
    }

    public void arrangeChildren() {
        int childCount = this.getChildCount();
        // Starts at 1 to leave out the circle_center child, which is not tagged "skip".
        int skipped = 1;

        for(int idx = 0; idx < childCount; ++idx) {
            View child = this.getChildAt(idx);
            if ("skip".equals(child.getTag())) {
                ++skipped;
            }
        }

        float angle = 0.0F;
        androidx.constraintlayout.widget.b_2 constraints = new androidx.constraintlayout.widget.b_2();
        constraints.c(this);

        for(int idx = 0; idx < childCount; ++idx) {
            View child = this.getChildAt(idx);
            if (child.getId() != R.id.circle_center && !"skip".equals(child.getTag())) {
                int id = child.getId();
                int circleRadius = radius;
                if (!constraints.c.containsKey(id)) {
                    constraints.c.put(id, new androidx.constraintlayout.widget.b_2.a_2());
                }

                androidx.constraintlayout.widget.b_2.b_3 param = constraints.c.get(id).d;
                param.z = R.id.circle_center;
                param.A = circleRadius;
                param.B = angle;
                // Children share the full circle evenly; with 12 spread children each step is 30
                // degrees. If every child is skipped the loop body never runs, so the division by
                // zero is never reached.
                angle += 360.0F / (float)(childCount - skipped);
            }
        }

        // Applying the set sets the circle constraints; the null that follows stops the layout
        // from applying a stored set on top of them.
        constraints.b(this, true);
        this.setConstraintSet(null);
        this.requestLayout();
    }
}

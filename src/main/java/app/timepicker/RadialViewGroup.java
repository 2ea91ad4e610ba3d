/*
 * ConstraintLayout that draws itself on a fully rounded shape and places its children on a ring
 * around the view with the circle_center id. arrangeChildren gives every ring child an equal angle
 * step and writes circle constraints through a ConstraintSet. It runs once after inflation and,
 * through one posted runnable, after each add or removal, so several changes before the handler
 * runs collapse into a single pass. Children tagged "skip" stay where their own constraints put
 * them.
 */
package app.timepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellavo.quitter.R;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Layout that arranges children in a circle around the center of the container.
 */
public class RadialViewGroup extends ConstraintLayout {
    /**
     * Background drawable; setBackgroundColor recolors its fill so the rounded shape is kept.
     */
    public MaterialShapeDrawable shapeDrawable;
    /**
     * Radius passed to every circle constraint; it is public so an owner can change it and call
     * arrangeChildren again, the pattern ClockFacePreDrawListener uses on a ClockFaceView.
     */
    public int radius;

    public RadialViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadialViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        MaterialShapeDrawable drawable = new MaterialShapeDrawable();
        this.shapeDrawable = drawable;
        // Half the size on all four corners gives the fully rounded outline.
        RelativeCornerSize roundedCorner = new RelativeCornerSize(0.5F);
        ShapeAppearanceModel shapeAppearanceModel = drawable.getShapeAppearanceModel();
        ShapeAppearanceModel.Builder builder = shapeAppearanceModel.toBuilder();
        builder.setTopLeftCornerSize(roundedCorner);
        builder.setTopRightCornerSize(roundedCorner);
        builder.setBottomRightCornerSize(roundedCorner);
        builder.setBottomLeftCornerSize(roundedCorner);
        drawable.setShapeAppearanceModel(builder.build());
        drawable.invalidateSelf();
        // Opaque white is the default fill until setBackgroundColor is called.
        this.shapeDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        setBackground(this.shapeDrawable);
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.RadialViewGroup, defStyleAttr, 0);
        // The ring radius in pixels; 0 if unset.
        this.radius = attributes.getDimensionPixelSize(com.google.android.material.R.styleable.RadialViewGroup_materialCircleRadius, 0);
        // Recycling is safe only after the radius has been read from the array.
        attributes.recycle();
    }

    /**
     * Children declared in XML are placed once inflation completes, even before a handler is
     * available.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.arrangeChildren();
    }

    /**
     * Reusing one runnable instance lets removeCallbacks cancel a pass already queued.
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
        // ConstraintSet keys constraints by view id, so a child without an id could not be put on
        // the ring.
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }

        // getHandler is null while the view is detached; then no pass is queued here.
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

    /**
     * The default View behavior would swap in a plain color background and drop the rounded shape.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.shapeDrawable.setFillColor(ColorStateList.valueOf(color));
    }

    /**
     * Places every ring child at the current radius, starting at angle 0 and stepping by 360
     * divided by the ring count.
     */
    public void arrangeChildren() {
        int childCount = this.getChildCount();
        // Starts at 1 to account for the center view, which is not on the ring; each "skip" child
        // adds one more.
        int skipped = 1;

        for(int idx = 0; idx < childCount; ++idx) {
            View child = this.getChildAt(idx);
            // equals on the literal also handles children with no tag.
            if ("skip".equals(child.getTag())) {
                ++skipped;
            }
        }

        float angle = 0.0F;
        androidx.constraintlayout.widget.ConstraintSet constraints = new androidx.constraintlayout.widget.ConstraintSet();
        // Cloning copies every child's current constraints, so applying the set keeps them and
        // only adds the circle ones.
        constraints.clone(this);

        for(int idx = 0; idx < childCount; ++idx) {
            View child = this.getChildAt(idx);
            if (child.getId() != R.id.circle_center && !"skip".equals(child.getTag())) {
                int id = child.getId();
                int circleRadius = radius;

                // ConstraintLayout measures the circle angle in degrees clockwise from the top.
                constraints.constrainCircle(id, R.id.circle_center, circleRadius, angle);
                // Example: 14 children with one center and one skipped view leave 12 on the ring,
                // so the step is 30 degrees (0, 30, … 330).
                angle += 360.0F / (float)(childCount - skipped);
            }
        }

        constraints.applyTo(this);
        this.setConstraintSet(null);
        // Triggers a layout pass so the new positions take effect.
        this.requestLayout();
    }
}

/*
 * Adds four corner values and a horizontal and vertical offset as public floats on top of
 * ShapeAppearanceState, whose constructor is given 0.
 */
package app.bottomappbar;

import app.shape.ShapeAppearanceState;

public class ShapeEdgeState extends ShapeAppearanceState implements Cloneable {
    public float topLeftCorner;
    public float topRightCorner;
    public float bottomRightCorner;
    public float bottomLeftCorner;
    public float horizontalOffset;
    public float verticalOffset;

    protected ShapeEdgeState() {
        super(0);
    }
}

/*
 * Declares the style contract. Margins, opacity, weight, scale, skew and rotation are floats;
 * alignment, wrap, line, dash, arrow, cap, join, anchor, fill and stroke modes are int codes.
 * Geometry travels as Geometry2 rectangles and FixedPoint values. Rotation is offered both as a
 * float and as a FixedPoint angle, and each of the four edges is read as an int.
 */
package unnamed;

public interface StyleInterface {
    void setMarginLeft(float value);

    void setMarginTop(float value);

    void setOffset(FixedPoint point);

    void setMarginRight(float value);

    void setMarginBottom(float value);

    Geometry2 getBounds();

    void setBounds(Geometry2 bounds);

    void setStart(FixedPoint point);

    void setEnd(FixedPoint point);

    void setVisible(boolean value);

    void setStroked(boolean value);

    void setOpacity(float value);

    void setWeight(float value);

    void setAnchorMode(int value);

    void setTextAlign(int value);

    void setVerticalAlign(int value);

    void setWrapMode(int value);

    void setLineStyle(int value);

    void setDashStyle(int value);

    void setArrowStart(int value);

    void setArrowEnd(int value);

    void setCapStyle(int value);

    void setJoinStyle(int value);

    int getAnchorX();

    int getAnchorY();

    int getRowSpan();

    int getColSpan();

    FixedPoint getMinSize();

    FixedPoint getMaxSize();

    int getLeftEdge();

    int getTopEdge();

    int getRightEdge();

    int getBottomEdge();

    FixedPoint getOrigin();

    FixedPoint getExtent();

    float getWeight();

    float getScaleX();

    float getScaleY();

    float getSkewX();

    float getSkewY();

    float getRotation();

    int getFillMode();

    int getStrokeMode();

    /**
     * A second rotation accessor, in FixedPoint form, next to the float getRotation.
     */
    FixedPoint getRotationAngle();

    boolean isFilled();

    boolean isStroked();

    boolean isEmpty();

    void dispose();
}

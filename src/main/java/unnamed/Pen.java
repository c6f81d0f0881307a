/*
 * Holds a drawing transform: an origin point, a coordinate unit, and separate horizontal and
 * vertical scale factors that both start at 1. getOrigin, getOffset and getTranslation all return
 * the same origin field, and setOrigin and setOffset both replace it. copy builds a new Pen with
 * the same four values.
 */
package unnamed;

/**
 * 绘图变换：原点、单位与缩放比例。
 */
public final class Pen {

    private FloatPoint origin = new FloatPoint(0, 0);
    /**
     * No setter exists, so the unit is always the MAP_EMU set by the constructor, and copy carries
     * it over.
     */
    private MapUnit  unit;
    // 缩放比例。各个方向的缩放比例可以不同。
    private float scaleX = 1;
    private float scaleY = 1;

    public Pen() {
        unit = MapUnit.MAP_EMU;
    }

    /**
     * Sets both axes at once, e.g. setScale(2) leaves scaleX = scaleY = 2.
     */
    public final void setScale(float scale) {
        this.scaleX = this.scaleY = scale;
    }

    public final void setScaleX(float scale) {
        this.scaleX = scale;
    }

    public final void setScaleY(float scale) {
        this.scaleY = scale;
    }

    public final void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setOrigin(FloatPoint origin) {
        this.origin = origin;
    }

    public final FloatPoint getOrigin() {
        return origin;
    }

    // The origin is also called the pen's offset or translation.
    public final FloatPoint getOffset() {
        return origin;
    }

    public final FloatPoint getTranslation() {
        return origin;
    }

    public final void setOffset(FloatPoint offset) {
        this.origin = offset;
    }

    public final MapUnit getUnit() {
        return unit;
    }

    public final Pen copy() {
        Pen clone = new Pen();
        // Assigns the reference, so the clone refers to the same FloatPoint object as this pen.
        clone.origin = origin;
        clone.unit = unit;
        clone.scaleX = scaleX;
        clone.scaleY = scaleY;
        return clone;
    }


}

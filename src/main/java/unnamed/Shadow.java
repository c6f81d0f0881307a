/*
 * Shadow settings kept in the properties map inherited through DistanceProps: colors, style, alpha
 * and opacity, offsets, scale, skew, rotation, mirroring, visibility, and a linked pair of blur
 * and distance values per axis. Getters supply a default for any unset id. copyState, shared by
 * copy and clone, builds the object through DistanceProps' copy and then gives it a duplicate of
 * the map.
 */
package unnamed;

public final class Shadow
        extends DistanceProps
        implements Cloneable {

    public final Shadow copyState() {
        Shadow shadow2 = (Shadow) super.copy();
        // A null map is carried over as null. Otherwise, the copy receives duplicate's result in
        // place of the map it got from super.copy.
        if (properties != null) {
            shadow2.properties = properties.duplicate();
        } else {
            shadow2.properties = null;
        }
        return shadow2;
    }

    public final void setAlpha(float paramFloat) {
        properties.setFloat(98, paramFloat);
    }

    public final void setBlurX(float paramFloat) {
        properties.put(114, paramFloat);
        // Setting the X blur removes any stored X distance (id 112), so getDistanceX falls back to
        // 25400. To keep both, call setDistanceX after setBlurX; the reverse order loses the
        // distance.
        properties.remove(112);
    }

    public final void setBlurY(float paramFloat) {
        properties.put(115, paramFloat);
        // The same rule applies to Y: the stored Y distance, id 113, is dropped.
        properties.remove(113);
    }

    public final void setDistanceX(float paramFloat) {
        properties.put(112, paramFloat);
    }

    public final void setDistanceY(float paramFloat) {
        properties.put(113, paramFloat);
    }

    public final void setHighlightColor(int paramInt) {
        properties.setInt(97, paramInt);
    }

    public final void setMirrored(boolean paramBoolean) {
        properties.setBoolean(110, paramBoolean);
    }

    public final void setOffset(Point3 paramPoint3) {
        properties.put(100, paramPoint3);
    }

    /**
     * Offset X uses id 103 and offset Y uses id 102, the reverse of the setter order.
     */
    public final void setOffsetX(float paramFloat) {
        properties.setFloat(103, paramFloat);
    }

    public final void setOffsetY(float paramFloat) {
        properties.setFloat(102, paramFloat);
    }

    public final void setOpacity(float paramFloat) {
        properties.setFloat(108, paramFloat);
    }

    public final void setRotation(float paramFloat) {
        properties.setFloat(107, paramFloat);
    }

    public final void setScaleX(float paramFloat) {
        // Stored with put as an autoboxed Float, while the Y scale goes through setFloat.
        properties.put(101, paramFloat);
    }

    public final void setScaleY(float paramFloat) {
        properties.setFloat(104, paramFloat);
    }

    public final void setShadowColor(int paramInt) {
        properties.setInt(96, paramInt);
    }

    public final void setSkewX(float paramFloat) {
        properties.setFloat(105, paramFloat);
    }

    public final void setSkewY(float paramFloat) {
        properties.setFloat(106, paramFloat);
    }

    public final void setStyle(int paramInt) {
        properties.setInt(95, paramInt);
    }

    public final void setVisible(boolean paramBoolean) {
        properties.setBoolean(111, paramBoolean);
    }

    @Override
    public final BaseStyle copy() {
        return copyState();
    }

    public final float getAlpha() {
        return properties.getFloat(98, 1.0F);
    }

    public final float getBlurX() {
        return properties.getFloat(114, 0.0F);
    }

    public final float getBlurY() {
        return properties.getFloat(115, 0.0F);
    }

    public final float getDistanceX() {
        return properties.getFloat(112, 25400.0F);
    }

    public final float getDistanceY() {
        return properties.getFloat(113, 25400.0F);
    }

    public final int getHighlightColor() {
        return properties.getInt(97, 13355979);
    }

    public final Point3 getOffset() {
        Object raw = properties.getRaw(100);
        if (raw == null) {
            // With no stored offset, a new Point3(0, 0) is built on each call and is not put into
            // the map, so changes to it are not kept. Call setOffset to store one.
            raw = new Point3(0.0f, 0.0f);
        }
        return (Point3) raw;
    }

    public final float getOffsetX() {
        return properties.getFloat(103, 0.0F);
    }

    public final float getOffsetY() {
        return properties.getFloat(102, 0.0F);
    }

    public final float getOpacity() {
        // Opacity reads as 0 when unset, whereas alpha reads as 1.
        return properties.getFloat(108, 0.0F);
    }

    public final float getRotation() {
        return properties.getFloat(107, 0.0F);
    }

    public final float getScaleX() {
        return properties.getFloat(101, 1.0F);
    }

    public final float getScaleY() {
        return properties.getFloat(104, 1.0F);
    }

    public final int getShadowColor() {
        return properties.getInt(96, 8421504);
    }

    public final float getSkewX() {
        return properties.getFloat(105, 0.0F);
    }

    public final float getSkewY() {
        return properties.getFloat(106, 0.0F);
    }

    public final int getStyle() {
        return properties.getInt(95, 0);
    }

    public final boolean isMirrored() {
        return properties.getBoolean(110, false);
    }

    public final boolean isVisible() {
        // A fresh shadow reports not visible until setVisible(true) is called. Mirrored likewise
        // defaults to false.
        return properties.getBoolean(111, false);
    }

    @Override
    public final Object clone()
            throws CloneNotSupportedException {
        return copyState();
    }
}

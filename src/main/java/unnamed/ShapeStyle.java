/*
 * Holds a shape's style settings in two kinds of storage. Most values live in numbered slots of
 * the inherited properties store; four integers (repeatX, repeatY, blendMode, layoutMode) are
 * tracked fields whose setters call beforeChange before assigning. Getters fill in defaults when
 * nothing is stored, and the blend mode decides which shadow slots the four shadow getters
 * actually read. Copies come from the base copy, with the four tracked fields added afterwards by
 * copyStyle.
 */
package unnamed;

public final class ShapeStyle extends BaseStyle implements StyleInterface {
    /**
     * Null means never set; getRepeatX then reports 1. The same null-means-default rule holds for
     * the other three tracked fields.
     */
    @Tracked
    private Integer repeatX;
    @Tracked
    private Integer repeatY;
    /**
     * Unset reads as 0, and mode 0 enables all four shadow values. A new style therefore reports
     * shadow X and blur of 9 without anything being stored.
     */
    @Tracked
    private Integer blendMode;
    @Tracked
    private Integer layoutMode;

    @Override
    public final Bounds getBounds() {
        // Unlike getBackground, there is no fallback here; the slot's content is returned as
        // stored.
        return (Bounds) properties.get(4);
    }

    @Override
    public final FixedPoint getBackground() {
        // The shared default background is returned only when slot 5 holds nothing.
        return (FixedPoint) properties.getOrDefault(5, DefaultValues.defaultBackground);
    }

    @Override
    public final int getRepeatX() {
        // Unboxes the stored value when present, so setRepeatX(0) reads back as 0 rather than the
        // default of 1.
        return repeatX != null ? repeatX : 1;
    }

    @Override
    public final int getRepeatXOverride() {
        Object val = properties.get(8);
        // An override in slot 8 wins over repeatX; when unset, this falls back to getRepeatX. Slot
        // 9 does the same for the Y repeat.
        return val == null ? this.getRepeatX() : (Integer) val;
    }

    @Override
    public final int getRepeatY() {
        return repeatY != null ? repeatY : 1;
    }

    @Override
    public final int getRepeatYOverride() {
        Object val = properties.get(9);
        return val == null ? this.getRepeatY() : (Integer) val;
    }

    @Override
    public final float getOpacity() {
        // Opacity falls back to 1.0 and rotation to 0.0 when their slots are empty.
        return properties.getFloat(6, 1.0F);
    }

    @Override
    public final float getRotation() {
        return properties.getFloat(7, 0.0F);
    }

    @Override
    public final FixedPoint getStartCap() {
        return (FixedPoint) properties.get(12);
    }

    @Override
    public final FixedPoint getEndCap() {
        return (FixedPoint) properties.get(13);
    }

    @Override
    public final int getInsetLeft() {
        // Insets default to 0 on the left and top but 1 on the right and bottom.
        return properties.getInt(14, 0);
    }

    @Override
    public final int getInsetTop() {
        return properties.getInt(15, 0);
    }

    @Override
    public final int getInsetRight() {
        return properties.getInt(16, 1);
    }

    @Override
    public final int getInsetBottom() {
        return properties.getInt(17, 1);
    }

    @Override
    public final FixedPoint getMask() {
        return (FixedPoint) properties.get(18);
    }

    @Override
    public final FixedPoint getClip() {
        return (FixedPoint) properties.get(19);
    }

    @Override
    public final boolean isVisible() {
        // Visibility and enabled both default to true, so a new style is shown and active until
        // set otherwise.
        return properties.getBoolean(20, true);
    }

    @Override
    public final boolean isEnabled() {
        return properties.getBoolean(21, true);
    }

    @Override
    public final float getShadowX() {
        // With blend mode 3, this returns 0 even if 603 holds 20. With mode 0 and nothing stored,
        // it returns 9.
        int blend = this.getBlendMode();
        // X offset (slot 603) and blur (slot 604) apply only for blend modes 0, 2, 4 and 5,
        // defaulting to 9. Other modes read 0 whatever is stored.
        return blend != 0 && blend != 2 && blend != 4 && blend != 5 ? 0.0F : properties.getFloat(603, 9.0F);
    }

    @Override
    public final float getShadowY() {
        // Mode 4 gives X and blur but no Y or spread. Mode 1 gives Y and spread but no X or blur.
        // Only modes 0 and 2 enable all four values.
        int blend = this.getBlendMode();
        // Y offset (slot 605) and spread (slot 606) apply only for blend modes 0, 1 and 2,
        // defaulting to 0.
        return blend == 0 || blend == 2 || blend == 1 ? properties.getFloat(605, 0.0F) : 0.0F;
    }

    @Override
    public final float getShadowBlur() {
        int blend = this.getBlendMode();
        // Uses the same mode gate as getShadowX, so the X offset and blur are always enabled or
        // disabled together.
        return blend != 0 && blend != 2 && blend != 4 && blend != 5 ? 0.0F : properties.getFloat(604, 9.0F);
    }

    @Override
    public final float getShadowSpread() {
        int blend = this.getBlendMode();
        // Uses the same mode gate as getShadowY.
        return blend == 0 || blend == 2 || blend == 1 ? properties.getFloat(606, 0.0F) : 0.0F;
    }

    @Override
    public final int getBlendMode() {
        return blendMode != null ? blendMode : 0;
    }

    @Override
    public final int getLayoutMode() {
        return layoutMode != null ? layoutMode : 0;
    }

    @Override
    public final BaseStyle copy() {
        // Delegates to copyStyle so the tracked fields reach the copy as well.
        return this.copyStyle();
    }

    @Override
    public final void dispose() {
        super.dispose();
    }

    @Override
    public final void setOpacity(float opacity) {
        // Slot-backed setters write straight to the store and do not call beforeChange; only the
        // four tracked-field setters do.
        properties.setFloat(6, opacity);
    }

    @Override
    public final void setRotation(float rotation) {
        properties.setFloat(7, rotation);
    }

    public final void setStartCap(FixedPoint startCap) {
        properties.set(12, startCap);
    }

    public final void setEndCap(FixedPoint endCap) {
        properties.set(13, endCap);
    }

    @Override
    public final void setVisible(boolean visible) {
        properties.setBoolean(20, visible);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        properties.setBoolean(21, enabled);
    }

    @Override
    public final void setMask(FixedPoint mask) {
        properties.set(18, mask);
    }

    @Override
    public final void setShadowX(float shadowX) {
        // Stores regardless of the blend mode, so the value comes back into effect when the mode
        // changes to one that reads it.
        properties.setFloat(603, shadowX);
    }

    @Override
    public final void setShadowY(float shadowY) {
        properties.setFloat(605, shadowY);
    }

    @Override
    public final void setShadowBlur(float shadowBlur) {
        properties.setFloat(604, shadowBlur);
    }

    @Override
    public final void setShadowSpread(float shadowSpread) {
        properties.setFloat(606, shadowSpread);
    }

    @Override
    public final void setClip(FixedPoint clip) {
        properties.set(19, clip);
    }

    @Override
    public final void setRepeatX(int repeatX) {
        // beforeChange runs before the field is replaced, so it still sees the old value.
        this.beforeChange();
        // Boxing the value means the getter no longer falls back to its default afterwards.
        this.repeatX = Integer.valueOf(repeatX);
    }

    @Override
    public final void setRepeatXOverride(int repeatXOverride) {
        // setRepeatX leaves this slot alone, so once an override is stored it keeps winning over
        // later repeatX changes.
        properties.setInt(8, repeatXOverride);
    }

    @Override
    public final void setRepeatY(int repeatY) {
        this.beforeChange();
        this.repeatY = Integer.valueOf(repeatY);
    }

    @Override
    public final void setRepeatYOverride(int repeatYOverride) {
        properties.setInt(9, repeatYOverride);
    }

    @Override
    public final void setBackground(FixedPoint background) {
        properties.set(5, background);
    }

    @Override
    public final void setInsetLeft(int insetLeft) {
        properties.setInt(14, insetLeft);
    }

    @Override
    public final void setInsetTop(int insetTop) {
        properties.setInt(15, insetTop);
    }

    @Override
    public final void setInsetRight(int insetRight) {
        properties.setInt(16, insetRight);
    }

    @Override
    public final void setInsetBottom(int insetBottom) {
        properties.setInt(17, insetBottom);
    }

    @Override
    public final void setBlendMode(int blendMode) {
        this.beforeChange();
        // The stored shadow slots are untouched here. Changing the mode only changes which of them
        // the shadow getters report.
        this.blendMode = Integer.valueOf(blendMode);
    }

    @Override
    public final void setBounds(Bounds bounds) {
        properties.set(4, bounds);
    }

    @Override
    public final void setLayoutMode(int layoutMode) {
        this.beforeChange();
        // Like the other tracked setters, beforeChange runs first.
        this.layoutMode = Integer.valueOf(layoutMode);
    }

    public final ShapeStyle copyStyle() {
        // The four field values are copied by reference; they are immutable Integer boxes.
        ShapeStyle copy = (ShapeStyle) super.copy();
        // The base copy already carries the slot values; without these four assignments the copy
        // would report default repeats and modes.
        copy.repeatX = repeatX;
        copy.repeatY = repeatY;
        copy.blendMode = blendMode;
        copy.layoutMode = layoutMode;
        return copy;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Returns a copyStyle result instead of a field-by-field Object.clone.
        return this.copyStyle();
    }
}

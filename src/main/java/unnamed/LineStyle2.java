/*
 * Describes how a line is drawn by reading and writing typed entries in the inherited properties
 * map, each attribute under its own integer key from 438 to 458: colour, width, dash settings, end
 * arrows, end shape, fill, cap style and several flags. Getters supply a fallback for entries that
 * hold primitives, while object-valued entries are read raw and cast. The only state outside the
 * map is styleIndex, which changes just the fallback of isAutoDefault. copy and clone both go
 * through the base duplicate.
 */
package unnamed;

/**
  * 线型风格, 线宽，线类型，末端点属性
  **/
public final class LineStyle2 extends BaseStyle implements Cloneable {

    /**
     * Read only by isAutoDefault; zero makes that method fall back to true.
     */
    private int styleIndex;
    
    public LineStyle2() {
        styleIndex = 0;
    }
    
    /**
     * Both values go through the setters, so they land in properties under keys 439 and 442.
     */
    public LineStyle2(int rgb, float w) {
        styleIndex = 0;
        setColor(rgb);
        setWidth(w);
    }
    
    public final int getColor() {
        return properties.getInt(439, 0);
    }
    
    public final void setColor(int color) {
        properties.setInt(439, color);
    }
    
    public final int getType() {
        return properties.getInt(443, 0);
    }
    
    public final void setType(int type) {
        properties.setInt(443, type);
    }
    
    /**
     * Falls back to 0.75 when no width is stored.
     */
    public final float getWidth() {
        return properties.getFloat(442, 0.75f);
    }
    
    public final void setWidth(float w) {
        properties.setFloat(442, w);
    }
    
    /**
     * Raw read of key 438 with no fallback, the same key isAutoDefault reads with one; a
     * non-Boolean value stored there would throw ClassCastException.
     */
    public final Boolean getEnabledValue() {
        return (Boolean)properties.getRaw(438);
    }
    
    /**
     * Example: with nothing stored under 438, styleIndex 0 yields true and styleIndex 5 yields
     * false; a stored value is returned in either case.
     */
    public final boolean isAutoDefault() {
        boolean flag = styleIndex == 0;
        return properties.getBoolean(438, flag);
    }
    
    public final void setEnabledValue(boolean flag) {
        properties.setBoolean(438, flag);
    }
    
    /**
     * Falls back to 0xffffff, unlike getColor, which falls back to 0.
     */
    public final int getDefaultColor() {
        return properties.getInt(440, 0xffffff);
    }
    
    public final void setDefaultColor(int color) {
        properties.setInt(440, color);
    }

    
    public final int getStartOffset() {
        return properties.getInt(444, 0);
    }
    
    public final void setStartOffset(int i) {
        properties.setInt(444, i);
    }
    
    public final int getEndOffset() {
        return properties.getInt(445, 0);
    }
    
    public final void setEndOffset(int i) {
        properties.setInt(445, i);
    }
    
    public final float getDashLength() {
        return properties.getFloat(441, 0.0f);
    }
    
    public final void setDashLength(float len) {
        properties.setFloat(441, len);
    }
    
    public final float[] getDashPattern() {
        return (float[])properties.getRaw(446);
    }
    
    public final void setDashPattern(float[] pattern) {
        properties.put(446, pattern);
    }
    
    /**
     * Head length and width fall back to 2 and are kept apart from the codes inside the ArrowStyle
     * objects under 449 and 450.
     */
    public final int getHeadLength() {
        return properties.getInt(447, 2);
    }
    
    public final void setHeadLength(int len) {
        properties.setInt(447, len);
    }
    
    public final int getHeadWidth() {
        return properties.getInt(448, 2);
    }
    
    public final void setHeadWidth(int width) {
        properties.setInt(448, width);
    }

    
    /**
     * Arrows, end shape and fill format are stored as objects through put and cast on read, so the
     * type stored under each key must match the cast or a ClassCastException follows.
     */
    public final ArrowStyle getHeadArrow() {
        return (ArrowStyle)properties.getRaw(449);
    }
    
    public final void setHeadArrow(ArrowStyle arrowStyle) {
        properties.put(449, arrowStyle);
    }
    
    public final ArrowStyle getTailArrow() {
        return (ArrowStyle)properties.getRaw(450);
    }
    
    public final void setTailArrow(ArrowStyle arrowStyle) {
        properties.put(450, arrowStyle);
    }
    
    // The arguments are ignored; the tail arrow is always reset to (1, 1, 1).
    public final void setDefaultTailArrow(int head, int width, int length) {
        ArrowStyle arrowStyle = new ArrowStyle(1, 1, 1);
        properties.put(450, arrowStyle);
    }
    
    public final ColoredElement getEndShape() {
        return (ColoredElement)properties.getRaw(451);
    }
    
    public final void setEndShape(ColoredElement colorTypeShape) {
        properties.put(451, colorTypeShape);
    }
    
    public final boolean isFilled() {
        return properties.getBoolean(453, true);
    }
    
    public final void setFilled(boolean flag) {
        properties.setBoolean(453, flag);
    }
    
    public final boolean isDashed() {
        return properties.getBoolean(454, false);
    }
    
    public final void setDashed(boolean flag) {
        properties.setBoolean(454, flag);
    }
    
    public final boolean isRounded() {
        return properties.getBoolean(455, false);
    }
    
    public final void setRounded(boolean flag) {
        properties.setBoolean(455, flag);
    }
    
    public final boolean isSquare() {
        return properties.getBoolean(456, false);
    }
    
    public final void setSquare(boolean flag) {
        properties.setBoolean(456, flag);
    }
    
    public final boolean isVisible() {
        return properties.getBoolean(457, true);
    }
    
    public final void setVisible(boolean flag) {
        properties.setBoolean(457, flag);
    }
    
    public final Measure getFillFormat() {
        return (Measure)properties.getRaw(452);
    }
    
    public final void setFillFormat(Measure fill) {
        properties.put(452, fill);
    }
    
    /**
     * There is no getter; set this before calling isAutoDefault to change that method's fallback.
     */
    public final void setStyleIndex(int i) {
        styleIndex = i;
    }
    
    public final int getCapStyle() {
        return properties.getInt(458, 0);
    }
    
    public final void setCapStyle(int style) { 
        properties.setInt(458, style);
    }

    /**
     * clone declares CloneNotSupportedException but, like copy, only delegates to duplicate and
     * casts the result.
     */
    public final LineStyle2 copy() {
        return (LineStyle2)super.duplicate();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (LineStyle2) super.duplicate();
    }
}

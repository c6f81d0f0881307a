/*
 * Wraps a Node2 and reads or writes single entries of its property store by fixed numeric keys,
 * with each getter passing the fallback value the store is asked to use. Getter and setter pairs
 * share a key; for example, getMarginLeft and setMarginLeft both use 462.
 */
package unnamed;

public class ViewStyleAccessor {

    /** Element whose properties are read and written. */
    public Node2 properties = null;

    /** Constructor.
     * @param ui The element whose properties are accessed.
     */
    public ViewStyleAccessor(Node2 ui) {
        this.properties = ui;
    }

    public final int getMode() {
        return properties.getProperties().getInt(466, 0);
    }

    public final int getAlignment() {
        return properties.getProperties().getInt(468, 0);
    }

    public final int getOrientation() {
        return properties.getProperties().getInt(469, 0);
    }

    /**
     * Returns the stored object cast to Integer, so the result can be null, whereas
     * getSelectedIndex passes -1 as the fallback.
     */
    public final Integer getSelectedIndexOrNull() {
        return (Integer)properties.getProperties().getRaw(470);
    }

    public final int getSelectedIndex() {
        return properties.getProperties().getInt(470, -1);
    }

    public final boolean isFlagA() {
        return properties.getProperties().getBoolean(471, false);
    }

    public final boolean isFlagB() {
        return properties.getProperties().getBoolean(472, false);
    }

    public final int getDepth() {
        return properties.getProperties().getInt(479, 0);
    }

    public final void setMarginLeft(float left) {
        properties.getProperties().setFloat(462, left);
    }

    public final void setMarginRight(float right) {
        properties.getProperties().setFloat(463, right);
    }

    public final void setMarginTop(float top) {
        properties.getProperties().setFloat(464, top);
    }

    public final void setMarginBottom(float bottom) {
        properties.getProperties().setFloat(465, bottom);
    }

    /**
     * Vertical margins fall back to 3.6 and horizontal ones to 7.2.
     */
    public final float getMarginBottom() {
        return properties.getProperties().getFloat(465, 3.6f);
    }

    public final float getMarginLeft() {
        return properties.getProperties().getFloat(462, 7.2f);
    }

    public final float getMarginRight() {
        return properties.getProperties().getFloat(463, 7.2f);
    }

    public final float getMarginTop() {
        return properties.getProperties().getFloat(464, 3.6f);
    }

    public final void setFlagA(boolean enable) {
        properties.getProperties().setBoolean(471, enable);
    }

    public final void setFlagB(boolean enable) {
        properties.getProperties().setBoolean(472, enable);
    }

    /**
     * The force argument is not read; key 477 is always set to true.
     */
    public final void markUpdated(boolean force) {
        properties.getProperties().setBoolean(477, true);
    }

    public final void setMode(int mode) {
        properties.getProperties().setInt(466, mode);
    }

    public final void setAlignment(int alignment) {
        properties.getProperties().setInt(468, alignment);
    }

    public final void setOrientation(int orientation) {
        properties.getProperties().setInt(469, orientation);
    }

    public final void setSelectedIndex(int index) {
        properties.getProperties().setInt(470, index);
    }

    /**
     * Key 474 is only written here; no getter in this class reads it.
     */
    public final void setLimit(int limit) {
        properties.getProperties().setInt(474, limit);
    }

    public final void setDepth(int depth) {
        properties.getProperties().setInt(479, depth);
    }
}

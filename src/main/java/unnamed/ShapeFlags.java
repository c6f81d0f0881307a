/*
 * Holds a shape's boolean state flags, each marked @Tracked. Every setter calls attachToOwner
 * before it writes its field, even when the value does not change, and getters read the field
 * directly. All flags start false except snapped and editable, which start true.
 */
package unnamed;

public final class ShapeFlags extends OwnedNode {
    @Tracked
    protected boolean visible = false;
    @Tracked
    protected boolean child = false;
    @Tracked
    protected boolean hidden = false;
    @Tracked
    protected boolean selected = false;
    @Tracked
    protected boolean locked = false;
    @Tracked
    protected boolean grouped = false;
    @Tracked
    protected boolean flippedX = false;
    @Tracked
    protected boolean flippedY = false;
    @Tracked
    protected boolean rotated = false;
    /**
     * Starts true, as editable does; every other flag starts false.
     */
    @Tracked
    protected boolean snapped = true;
    @Tracked
    protected boolean linked = false;
    @Tracked
    protected boolean editable = true;

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isGrouped() {
        return this.grouped;
    }

    public final boolean isFlippedX() {
        return this.flippedX;
    }

    public final boolean isFlippedY() {
        return this.flippedY;
    }

    public final boolean isRotated() {
        return this.rotated;
    }

    public final boolean isSnapped() {
        return this.snapped;
    }

    public final boolean isLinked() {
        return this.linked;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    /**
     * Every setter in this class follows the same pattern: attachToOwner first, then the
     * assignment. Keep that order when adding a flag, so the owner step runs before the field
     * changes.
     */
    public final void setFlippedX(boolean value) {
        attachToOwner();
        this.flippedX = value;
    }

    public final void setFlippedY(boolean value) {
        attachToOwner();
        this.flippedY = value;
    }

    public final void setRotated(boolean value) {
        attachToOwner();
        this.rotated = value;
    }

    public final void setSnapped(boolean value) {
        attachToOwner();
        this.snapped = value;
    }

    public final void setLinked(boolean value) {
        attachToOwner();
        this.linked = value;
    }

    public final void setEditable(boolean value) {
        attachToOwner();
        this.editable = value;
    }

    public final void setVisible(boolean value) {
        attachToOwner();
        this.visible = value;
    }

    /**
     * child and selected have setters here, but their getters sit at the end of the class.
     */
    public final void setChild(boolean value) {
        attachToOwner();
        this.child = value;
    }

    public final void setHidden(boolean value) {
        attachToOwner();
        this.hidden = value;
    }

    public final void setSelected(boolean value) {
        attachToOwner();
        this.selected = value;
    }

    public final void setLocked(boolean value) {
        attachToOwner();
        this.locked = value;
    }

    public final void setGrouped(boolean value) {
        attachToOwner();
        this.grouped = value;
    }

    public final boolean isChild() {
        return this.child;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}

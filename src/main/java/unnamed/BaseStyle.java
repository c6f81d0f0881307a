/*
 * Gives a style a MutablePropertySet that holds its values and offers several copy entry points
 * that all produce the same copy. setOwner registers the undo manager as a source of the set
 * before the owner is recorded. Every copy is a shallow clone of the object that then gets its own
 * copy of the set, so edits to one copy never reach the other.
 */
package unnamed;

import cn.norvavio.base.log.Log;

public class BaseStyle extends OwnedNode implements Cloneable {
    private static final String TAG = null;
    public MutablePropertySet properties = new MutablePropertySet();

    @Override
    public final void setOwner(UndoManager undoManager) {
        this.properties.addSource(undoManager);
        setOwner(undoManager, true);
    }

    /**
     * super.clone shares the field values, so properties is replaced with its own copy; if cloning
     * is refused, the failure is logged and null is returned instead of being thrown.
     */
    public BaseStyle copyStyle() {
        BaseStyle dup;
        try {
            dup = (BaseStyle) super.clone();
            dup.properties = this.properties != null ? this.properties.copy() : null;
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "CloneNotSupportedException", e);
            dup = null;
        }
        return dup;
    }

    /** The same copy as copyStyle; subclasses that return their own type override it. */
    public BaseStyle cloneStyle() {
        return copyStyle();
    }

    public final BaseStyle duplicate() {
        return copyStyle();
    }

    /** The same copy as copyStyle; the effect styles override it to return their own type. */
    public BaseStyle copy() {
        return copyStyle();
    }

    /**
     * Unlike Object.clone, this never throws; a refused clone shows up as null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyStyle();
    }

    @Override
    public void dispose() {
        super.dispose();
        this.properties.dispose();
        this.properties = null;
    }

    public final boolean isEmpty() {
        return this.properties.isEmpty();
    }

    /**
     * The null check makes contains answer false after dispose or on a copy made from a null set;
     * isEmpty and getRaw expect the set to be present.
     */
    public final boolean contains(int type) {
        return this.properties != null && this.properties.contains(type);
    }

    public final Object getRaw(int type) {
        return this.properties.getRaw(type);
    }
}

/*
 * Implements ViewWrapper without any view. Only the id is kept, getView and getTag return null,
 * isEnabled is always true, and every setter does nothing.
 */
package unnamed;

public final class NullViewWrapper implements ViewWrapper {
    int id;


    public NullViewWrapper(int id) {
        super();
        this.id = id;
    }

    public final Object getView() {
        return null;
    }

    public final int getId() {
        return this.id;
    }

    public final Object getTag(int key) {
        return null;
    }

    public final boolean isEnabled() {
        return true;
    }

    public final void setEnabled(boolean enabled) {
    }

    public final void setPressed(boolean pressed) {
    }

    public final void setVisibility(int visibility) {
    }
}

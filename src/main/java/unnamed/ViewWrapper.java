/*
 * Lets callers query and toggle a wrapped view's id, tags, enabled, pressed and visibility state.
 */
package unnamed;

public interface ViewWrapper {
    Object getView();

    int getId();

    Object getTag(int key);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setPressed(boolean pressed);

    void setVisibility(int visibility);
}

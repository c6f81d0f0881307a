/*
 * Wraps a context menu button view so that callers handle it through the ViewWrapper interface.
 * Each method passes straight through to a ViewWrapperImpl built around the view.
 */
package unnamed;

import android.view.View;

/** A tapped button of a context menu bar, handed to the writer's command manager by its view. */
public final class ButtonCommand implements ViewWrapper {
    /**
     * The view itself is not kept here; getView returns whatever this wrapper holds.
     */
    private final ViewWrapperImpl button;

    public ButtonCommand(View button) {
        this.button = new ViewWrapperImpl(button);
    }

    @Override
    public Object getView() {
        return button.getView();
    }

    @Override
    public int getId() {
        return button.getId();
    }

    @Override
    public Object getTag(int key) {
        return button.getTag(key);
    }

    @Override
    public boolean isEnabled() {
        return button.isEnabled();
    }

    /**
     * The setters change the wrapped button at once; this class keeps no state of its own.
     */
    @Override
    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        button.setPressed(pressed);
    }

    @Override
    public void setVisibility(int visibility) {
        button.setVisibility(visibility);
    }
}

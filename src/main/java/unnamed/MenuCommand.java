package unnamed;

/** A context menu's choice, known only by its id, handed to the writer's command manager. */
public final class MenuCommand implements ViewWrapper {
    private final int id;

    public MenuCommand(int id) {
        this.id = id;
    }

    @Override
    public Object getView() {
        return null;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Object getTag(int key) {
        return null;
    }

    /** A menu item offered is always enabled; it has no view whose state could change. */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setPressed(boolean pressed) {
    }

    @Override
    public void setVisibility(int visibility) {
    }
}

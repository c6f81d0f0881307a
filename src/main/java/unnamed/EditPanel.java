package unnamed;

/**
 * An edit panel. Its click callback tells the page setting dialog that page setup was picked in
 * the writer's edit pane (EditPopup); the presentation's members are its part's to add.
 */
public class EditPanel {

    public interface ClickCallback {
        void onClick();
    }
}

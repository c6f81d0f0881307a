package unnamed;

/**
 * Starts editing the selected shape, picture or placeholder as a shape: its frame gets the
 * resize handles.
 */
public final class InsertShapeAction extends ListLevelAction {
}

package unnamed;

/**
 * Pastes the shape, picture or placeholder that the clipboard holds onto the current slide; the
 * menus then switch the slide view to shape mode.
 */
public final class PasteShapeAction extends ListLevelAction {
}

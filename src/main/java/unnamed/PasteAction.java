package unnamed;

/**
 * Pastes the clipboard's text at the caret, or over the selected text; the text menus send it
 * when the clipboard holds no shape.
 */
public final class PasteAction extends ListLevelAction {
}

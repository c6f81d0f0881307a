package unnamed;

/**
 * Puts the caret into the selected text so that typing inserts there.
 */
public final class TextInsertAction extends ListLevelAction {
}

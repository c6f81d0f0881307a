package unnamed;

/**
 * Deletes the character before the caret, or the selected text.
 */
public final class DeleteCharAction extends ListLevelAction {
}

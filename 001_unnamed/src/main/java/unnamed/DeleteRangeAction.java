package unnamed;

/**
 * Deletes the selection: the selected text, or the selected shape while no text is selected
 * (VideoActionHandler). The text menu and the keyboard send it with true, the shape menus with
 * false.
 */
public final class DeleteRangeAction extends ListLevelAction {
	private final boolean fromText;

	public DeleteRangeAction(final boolean fromText) {
		this.fromText = fromText;
	}
}

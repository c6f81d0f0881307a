package unnamed;

/**
 * Deletes the selection: the selected text, or the selected shape while no text is selected
 * (VideoActionHandler). The text menu and the keyboard send it with true, the shape menus with
 * false. The keyboard's forward delete sends backward false, every other sender deletes backward.
 */
public final class DeleteRangeAction extends ListLevelAction {
	private final boolean fromText;
	private final boolean backward;

	public DeleteRangeAction(final boolean fromText) {
		this(fromText, true);
	}

	public DeleteRangeAction(final boolean fromText, final boolean backward) {
		this.fromText = fromText;
		this.backward = backward;
	}

	public final boolean isBackward() {
		return backward;
	}
}

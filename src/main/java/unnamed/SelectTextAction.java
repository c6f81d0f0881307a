package unnamed;

/**
 * Starts a text selection: the word at the caret with false, the whole text body with true.
 */
public final class SelectTextAction extends ListLevelAction {
	private final boolean selectAll;

	public SelectTextAction(final boolean selectAll) {
		this.selectAll = selectAll;
	}

	public final boolean isSelectAll() {
		return this.selectAll;
	}
}

package unnamed;

/**
 * Where a grid command acts: the sheet's index in the book, and the selection it records.
 */
public final class CommandContext {
	private int sheetIndex;
	private SelectionInfo selection;

	/** Gives a context to fill in. */
	public static final class Pool {
		private Pool() {
		}

		public static CommandContext obtain() {
			return new CommandContext();
		}
	}

	public int getSheetIndex() {
		return sheetIndex;
	}

	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	public SelectionInfo getSelection() {
		return selection;
	}

	public void setSelection(SelectionInfo selection) {
		this.selection = selection;
	}
}

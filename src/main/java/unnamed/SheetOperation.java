package unnamed;

/**
 * Sets the width of a column (in 256ths of a character) or the height of a row (in twentieths
 * of a point).
 */
public final class SheetOperation extends GridOperation {
	private final boolean column;
	private final int index;
	private final int size;
	private int previous;

	public SheetOperation(Sheet sheet, boolean column, int index, int size) {
		super(sheet);
		this.column = column;
		this.index = index;
		this.size = size;
	}

	@Override
	public void prepare() {
		if (column) {
			previous = sheet.getColWidth(index);
		} else {
			RowInfo info = sheet.getRowInfos().getRowInfo(index);
			previous = info == null ? -1 : info.getHeight();
		}
	}

	private void set(int value) {
		if (column) {
			if (value < 0) {
				sheet.clearColWidth(index);
			} else {
				sheet.setColWidth((short) index, (short) Math.min(value, Short.MAX_VALUE));
			}
		} else if (value < 0) {
			sheet.clearRowHeight(index);
		} else {
			sheet.setRowHeight(index, (short) Math.min(value, Short.MAX_VALUE));
		}
	}

	@Override
	public void apply() {
		set(size);
	}

	@Override
	public void undo() {
		set(previous);
	}
}

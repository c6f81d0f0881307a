package unnamed;

/**
 * The auto filter of a sheet as the file stores it beside the filter's name: how many columns
 * its drop-down buttons cover.
 */
public final class AutoFilterRecord {
	private short columnCount;

	public AutoFilterRecord(short columnCount) {
		this.columnCount = columnCount;
	}

	public short getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(short columnCount) {
		this.columnCount = columnCount;
	}
}

package unnamed;

/** Where a defined name belongs: the 0-based sheet, or -1 for the whole workbook. */
public interface NameScope {
	int getLastIndex();
}

package unnamed;

/**
 * The book-wide settings that the xls writer puts among the workbook globals: the 1904 date
 * system, calculation at full precision, refresh of external data on open, the BOOKBOOL flag
 * (external link values not saved) and the sheet setup flags. A new book counts dates from 1900
 * and calculates at full precision.
 */
public final class NameTable {
	public boolean date1904 = false;
	public boolean precision = true;
	public int refreshAll = 0;
	public boolean bookBool = false;
	public int boundSheetSetup = 0;
}

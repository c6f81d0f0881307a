package unnamed;

/**
 * The book's protection as the xls writer puts it among the workbook globals, in the order of
 * their records: windows protected (WINDOWPROTECT), structure protected (PROTECT), the password's
 * hash (PASSWORD), the revision log protected (PROT4REV) and its password's hash (PROT4REVPASS).
 * A new book is not protected.
 */
public final class NameTable {
	public boolean date1904 = false;
	public boolean precision = false;
	public int refreshAll = 0;
	public boolean bookBool = false;
	public int boundSheetSetup = 0;
}

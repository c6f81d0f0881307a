package unnamed;

/** Finds a workbook's defined names while a formula is parsed. */
public interface ColumnLookup {
	ColumnMatch findColumnView(String name, int sheetIndex);

	ColumnEntry getColumnRefOf(int nameIndex);
}

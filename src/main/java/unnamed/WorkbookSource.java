package unnamed;

/**
 * What the workbook's part readers and its formula evaluation are handed: the workbook being
 * read or evaluated.
 */
public interface WorkbookSource {
	SheetBook getWorkbook();

	/** A name defined in another workbook that a formula refers to; its formula may be empty. */
	interface ExternName {
		String getFormula();
	}
}

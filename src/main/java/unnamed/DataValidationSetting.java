package unnamed;

/**
 * A validation's settings as the validation command moves them: its kind, bounds, items and
 * control stay, and range gives the block that SheetModel.addValidation puts them over.
 */
public final class DataValidationSetting {
	public CellAddress range;
	private final ValidationBounds validation;

	DataValidationSetting(ValidationBounds validation) {
		this.validation = validation;
		CellRange block = validation.range;
		range = new CellAddress(block.getFirstRow(), block.getFirstColumn());
		range.end.row = block.getLastRow();
		range.end.column = block.getLastColumn();
	}

	ValidationBounds toBounds() {
		return validation.copyTo(new CellRange(range.bounds.row, range.bounds.column, range.end.row, range.end.column));
	}
}

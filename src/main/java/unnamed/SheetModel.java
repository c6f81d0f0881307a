package unnamed;

/**
 * A sheet's data validations as the validation command sees them from the active cell and the
 * selection: which case the command is in, and the cell's validation to edit, take out or put back.
 */
public final class SheetModel {
	/** No validation meets the selection: the dialog makes one. */
	public static final int NONE = 0;
	/** The active cell's validation lies within the selection: the dialog edits it. */
	public static final int SINGLE = 1;
	/** The selection meets several validations, or cells without one beside one: new settings replace them all. */
	public static final int MIXED = 9;
	/** The active cell's validation reaches beyond the selection. */
	public static final int WIDER = 16;

	private final Sheet sheet;

	SheetModel(Sheet sheet) {
		this.sheet = sheet;
	}

	public int getValidationState(CellAddress cell) {
		ValidationList validations = sheet.getValidations();
		CellRange selection = sheet.getSelectionRange();
		ValidationBounds own = validations.getValidation(cell.getRow(), cell.getColumn());
		int met = 0;
		for (ValidationBounds validation : validations.getValidations()) {
			if (validation.range.intersection(selection) != null) met++;
		}
		if (met > 1 || (met == 1 && own == null)) return MIXED;
		if (own == null) return NONE;
		return own.range.intersection(selection).equals(own.range) ? SINGLE : WIDER;
	}

	/** The validation that holds for the cell, or null. */
	public DataValidationSetting getValidation(CellAddress cell) {
		ValidationBounds validation = sheet.getValidations().getValidation(cell.getRow(), cell.getColumn());
		return validation == null ? null : new DataValidationSetting(validation);
	}

	/** Takes out the validation that holds for the cell, over all the cells it covers. */
	public void removeValidation(CellAddress cell) {
		ValidationBounds validation = sheet.getValidations().getValidation(cell.getRow(), cell.getColumn());
		if (validation != null) sheet.getValidations().getValidations().remove(validation);
	}

	/** Puts the setting's validation over the block its range gives. */
	public void addValidation(DataValidationSetting setting) {
		sheet.getValidations().add(setting.toBounds());
	}
}

package unnamed;

import cn.norvavio.moffice.spreadsheet.view.data_validation.DataValidationDialog;

/**
 * What the data validation dialog edits: the active sheet's validation of the active cell, shown
 * when the dialog opens, and on OK new settings that replace the validations of the selection.
 */
public final class DataValidationController {
	private final SheetBook book;

	public DataValidationController(SheetBook book, DataValidationDialog dialog) {
		this.book = book;
	}

	/** Shows the active cell's validation in the dialog; any value where it has none. */
	public void fill(DataValidationDialog dialog) {
		Sheet sheet = book.getActiveSheet();
		CellPosition cell = sheet.getActiveCell();
		ValidationBounds validation = sheet.getValidations().getValidation(cell.getRow(), cell.getColumn());
		int type = validation == null ? 0 : validation.type;
		dialog.kindOptions[type].setChecked(true);
		if (type == 1 || type == 2) {
			dialog.minInput.setText(Evaluator.text(new NumberResult(validation.min)));
			dialog.maxInput.setText(Evaluator.text(new NumberResult(validation.max)));
		} else if (type == 3) {
			dialog.itemsInput.setText(android.text.TextUtils.join(",", validation.items));
		}
	}

	/**
	 * Sets the settings on the selection, with the whole of the active cell's validation, in place
	 * of the validations it meets; any value takes them away. False, with nothing changed, for bounds that are no numbers, a minimum above the
	 * maximum, a fraction for whole numbers, or a list without items.
	 */
	public boolean apply(int type, String min, String max, String items) {
		Sheet sheet = book.getActiveSheet();
		CellRange selection = new CellRange(sheet.getSelectionRange());
		// A validation of the active cell that reaches beyond the selection is edited whole.
		CellPosition cell = sheet.getActiveCell();
		ValidationBounds own = sheet.getValidations().getValidation(cell.getRow(), cell.getColumn());
		if (own != null) selection.merge(own.range);
		ValidationBounds validation = null;
		if (type == 1 || type == 2) {
			double low, high;
			try {
				low = Double.parseDouble(min.trim());
				high = Double.parseDouble(max.trim());
			} catch (NumberFormatException e) {
				return false;
			}
			if (low > high || (type == 1 && (low != Math.floor(low) || high != Math.floor(high)))) return false;
			validation = new ValidationBounds(selection, type, low, high);
		} else if (type == 3) {
			validation = new ValidationBounds(selection, type, 0, 0);
			for (String item : items.split(",")) {
				if (item.trim().length() > 0) validation.items.add(item.trim());
			}
			if (validation.items.isEmpty()) return false;
		}
		sheet.getValidations().invalidateRange(selection, true);
		if (validation != null) sheet.getValidations().add(validation);
		book.setDirty(true);
		return true;
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The data validations of a sheet. They follow row and column changes and cut or copied cells;
 * the latest validation added for a cell is the one that holds.
 */
public final class ValidationList {
	private final List<ValidationBounds> validations = new ArrayList<ValidationBounds>();

	public List<ValidationBounds> getValidations() {
		return validations;
	}

	public void add(ValidationBounds validation) {
		validations.add(validation);
	}

	/** The validation of the range's first cell, or null. */
	public ValidationBounds getBounds(CellRange range) {
		for (int i = validations.size() - 1; i >= 0; i--) {
			if (validations.get(i).range.contains(range.start.row, range.start.col)) return validations.get(i);
		}
		return null;
	}

	/** The validation that holds for the cell, or null. */
	public ValidationBounds getValidation(int row, int col) {
		return getBounds(new CellRange(row, col, row, col));
	}

	/** Adds to list, up to max items, the items of the list validation of the range's first cell. */
	public void collectListItems(CellRange range, List<String> list, int max) {
		ValidationBounds validation = getBounds(range);
		if (validation == null || validation.type != 3) return;
		for (int i = 0; i < validation.items.size() && list.size() < max; i++) {
			list.add(validation.items.get(i));
		}
	}

	/** The kind of the validation of the range's first cell, 0 for none. */
	public int getType(CellRange range) {
		ValidationBounds validation = getBounds(range);
		return validation == null ? 0 : validation.type;
	}

	/**
	 * Follows a cut or copy: the parts of validations inside the source go to the same place in
	 * the target, replacing the target's validations there; a cut takes them from the source.
	 */
	public void copyFrom(CellChange change, ValidationList target) {
		CellRange source = change.range, dest = change.targetRange;
		int rows = dest.start.row - source.start.row, cols = dest.start.col - source.start.col;
		List<ValidationBounds> copies = new ArrayList<ValidationBounds>();
		for (ValidationBounds validation : validations) {
			CellRange part = validation.range.intersection(source);
			if (part == null) continue;
			copies.add(validation.copyTo(new CellRange(part.start.row + rows, part.start.col + cols, part.end.row + rows, part.end.col + cols)));
		}
		if (change.kind == CellChange.Kind.CUTPASTE) clearRange(source);
		target.clearRange(dest);
		target.validations.addAll(copies);
	}

	/** Takes the range's cells out of the validations, keeping the parts of each that lie outside it. */
	private void clearRange(CellRange range) {
		for (int i = validations.size() - 1; i >= 0; i--) {
			ValidationBounds validation = validations.get(i);
			CellRange r = validation.range, c = r.intersection(range);
			if (c == null) continue;
			List<ValidationBounds> pieces = new ArrayList<ValidationBounds>();
			if (r.start.row < c.start.row) pieces.add(validation.copyTo(new CellRange(r.start.row, r.start.col, c.start.row - 1, r.end.col)));
			if (c.end.row < r.end.row) pieces.add(validation.copyTo(new CellRange(c.end.row + 1, r.start.col, r.end.row, r.end.col)));
			if (r.start.col < c.start.col) pieces.add(validation.copyTo(new CellRange(c.start.row, r.start.col, c.end.row, c.start.col - 1)));
			if (c.end.col < r.end.col) pieces.add(validation.copyTo(new CellRange(c.start.row, c.end.col + 1, c.end.row, r.end.col)));
			validations.remove(i);
			validations.addAll(i, pieces);
		}
	}

	/** Moves, grows or drops the validations as a row or column change takes them; target gets the result. */
	public void applyChange(CellChange change, ValidationList target) {
		List<ValidationBounds> kept = new ArrayList<ValidationBounds>();
		for (ValidationBounds validation : validations) {
			CellRange range = RangeShifter.shiftRange(change, validation.range);
			if (range != null) kept.add(validation.copyTo(range));
		}
		validations.clear();
		target.validations.clear();
		target.validations.addAll(kept);
	}

	/**
	 * Takes the range out of the validations: with whole set, any validation meeting the range
	 * goes; else only those lying wholly inside it.
	 */
	public void invalidateRange(CellRange range, boolean whole) {
		for (int i = validations.size() - 1; i >= 0; i--) {
			CellRange common = validations.get(i).range.intersection(range);
			if (common != null && (whole || common.equals(validations.get(i).range))) validations.remove(i);
		}
	}
}

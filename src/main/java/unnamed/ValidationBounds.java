package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One data validation of a sheet: the block it covers, its kind (1 whole number, 2 decimal, 3
 * list, as the file formats number them), the bounds a value must keep or the items a list
 * offers, and (as a CellValidation) the control that enters values.
 */
public final class ValidationBounds extends CellValidation {
	public final CellRange range;
	public int type;
	public double min;
	public double max;
	/** A list validation's items, in order. */
	public final List<String> items = new ArrayList<String>();

	public ValidationBounds(CellRange range, int type, double min, double max) {
		this.range = range;
		this.type = type;
		this.min = min;
		this.max = max;
	}

	ValidationBounds copyTo(CellRange range) {
		ValidationBounds copy = new ValidationBounds(range, type, min, max);
		copy.controlType = controlType;
		copy.stepInterval = stepInterval;
		copy.items.addAll(items);
		return copy;
	}
}

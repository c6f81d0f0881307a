package unnamed;

/**
 * One data validation of a sheet: the block it covers, its kind (1 whole number, 2 decimal, 3
 * list, as the file formats number them), the bounds a value must keep, and the control that
 * enters values (controlType 1 a stepper moving by stepInterval, else a slider).
 */
public final class ValidationBounds {
	public final CellRange range;
	public int type;
	public double min;
	public double max;
	public int controlType;
	public double stepInterval = 1;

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
		return copy;
	}
}

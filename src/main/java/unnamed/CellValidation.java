package unnamed;

/**
 * How a validated cell's number is entered: controlType 1 a stepper moving by stepInterval, else
 * a slider over the validation's bounds.
 */
public class CellValidation {
	public int controlType;
	public double stepInterval = 1;
}

package unnamed;

/**
 * A cell's value as formula evaluation reads it. getType gives 0 number, 1 text, 3 blank,
 * 4 boolean, 5 error code.
 */
public interface CellValue {
	int getRowIndex();

	int getColumn();

	int getType();

	double getNumber();

	String getText();

	boolean getBoolean();

	byte getByte();

	/** The cell's own flag (the bit CellRef.setBooleanFlag writes), not its value. */
	boolean getBooleanValue();
}

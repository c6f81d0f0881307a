/*
 * Abstract set of six table-look flags for first and last rows and columns and for row and column
 * banding.
 */
package unnamed;

public abstract class TableLookFlags {
	public abstract Boolean isFirstRowFlag();
	public abstract Boolean isLastRowFlag();
	public abstract Boolean isFirstColumnFlag();
	public abstract Boolean isLastColumnFlag();
	public abstract Boolean isBandedRowFlag();
	public abstract Boolean isBandedColumnFlag();
}

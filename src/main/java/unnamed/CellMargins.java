/*
 * Abstract source of four per-side cell margins, each a Measurement.
 */
package unnamed;

public abstract class CellMargins {
	public abstract Measurement getTopMargin();
	public abstract Measurement getBottomMargin();
	public abstract Measurement getLeftMargin();
	public abstract Measurement getRightMargin();
}

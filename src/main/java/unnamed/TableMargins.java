/*
 * Abstract source of four per-side table margins, each a Measurement.
 */
package unnamed;

public abstract class TableMargins {
	public abstract Measurement getTopMargin();
	public abstract Measurement getBottomMargin();
	public abstract Measurement getLeftMargin();
	public abstract Measurement getRightMargin();
}

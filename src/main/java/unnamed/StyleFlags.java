/*
 * Abstract flag set mixing table-region conditions (first and last row or column, banding) with
 * character formatting switches and an outline level.
 */
package unnamed;

public abstract class StyleFlags {
	public abstract Boolean isFirstRow();
	public abstract Boolean isLastRow();
	public abstract Boolean isFirstColumn();
	public abstract Boolean isLastColumn();
	public abstract Boolean isBandedRows();
	public abstract Boolean isBandedColumns();
	public abstract Boolean isBold();
	public abstract Boolean isItalic();
	public abstract Boolean isUnderline();
	public abstract Boolean isStrike();
	public abstract Boolean isSmallCaps();
	public abstract Boolean isAllCaps();
	public abstract Boolean isHidden();
	public abstract Boolean isNoProof();
	public abstract Boolean isWebHidden();
	/**
	 * Integer wrapper, so check a null outline level before unboxing it.
	 */
	public abstract Integer getOutlineLevel();
}

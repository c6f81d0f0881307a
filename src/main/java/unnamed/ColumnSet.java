/*
 * Column layout getters: borderless and autofit flags, row height, spacing, per-column size
 * ranges.
 */
package unnamed;

public abstract class ColumnSet {

  public abstract Boolean isBorderless();

  public abstract Long getRowHeight();

  public abstract Long getCellSpacing();

  public abstract SizeRange[] getColumnRanges();

  public abstract Boolean isAutoFit();
}

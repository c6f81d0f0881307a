/*
 * Boxed Long minimum and maximum, used by ColumnSet for column ranges.
 */
package unnamed;

public abstract class SizeRange {

  public abstract Long getMinimum();

  public abstract Long getMaximum();
}

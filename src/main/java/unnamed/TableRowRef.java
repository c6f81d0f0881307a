/*
 * Abstract reference identifying a row by a Long number, which may be null.
 */
package unnamed;

public abstract class TableRowRef {
	public abstract Long getRowNumber();
}

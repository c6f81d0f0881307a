/*
 * Abstract container returning row groups as an array of TableRowRef.
 */
package unnamed;

public abstract class TableRowContainer {
	public abstract TableRowRef[] getRowGroups();
	
	public TableRowContainer() {
	}
}

/*
 * Abstract table element exposing rows, drawing content and a body, typed as Protectable,
 * ChildrenHolder and Revisable.
 */
package unnamed;

public abstract class TableElement2 implements Protectable, ChildrenHolder, Revisable {
	public abstract TableColumn[] getTableRows();
	public abstract DrawingContainer getDrawingContent();
	public abstract TableBlock getTableBody();
}

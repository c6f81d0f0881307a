/*
 * Abstract cell with an int index, shading, a char text direction and border holders.
 */
package unnamed;

public abstract class TableCellBase {
	public abstract int getCellIndex();
	public abstract TableBase2 getCellShading();
	public abstract char getTextDirection();
	public abstract ChildrenHolder[] getCellBorders();
	
	public TableCellBase() {
	}
}

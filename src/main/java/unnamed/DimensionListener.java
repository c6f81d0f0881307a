/*
 * Receives a new column width or row height, given as a short, by index.
 */
package unnamed;

public interface DimensionListener {
	void setWidth(int col, short colWid);

	void setHeight(int row, short rowHei);
}

/*
 * Abstract view of eight border slots: four outer edges, two inside lines and two diagonals, each
 * answered by a subclass as a BorderProperties value.
 */
package unnamed;

public abstract class BorderSet {
	public abstract BorderProperties getTopBorder();
	public abstract BorderProperties getBottomBorder();
	public abstract BorderProperties getLeftBorder();
	public abstract BorderProperties getRightBorder();
	public abstract BorderProperties getInsideHorizontalBorder();
	public abstract BorderProperties getInsideVerticalBorder();
	public abstract BorderProperties getDiagonalDownBorder();
	public abstract BorderProperties getDiagonalUpBorder();
	
	public BorderSet() {
	}
}

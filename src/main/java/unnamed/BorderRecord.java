/*
 * Holds one border as plain fields: a style code and a colour index for each of the left, right,
 * top and bottom sides and for the diagonal, plus two flags for which diagonals are drawn. The
 * getters and setters read and write the fields directly and check no ranges.
 */
package unnamed;

/**
 * A border of a styles part: the style code and palette colour of each side and of the diagonal,
 * and which diagonals it draws. A style of 0 draws no line.
 */
public final class BorderRecord {
	/**
	 * Styles start at 0, so a new record draws no line on any side until a style is set.
	 */
	private short leftStyle, rightStyle, topStyle, bottomStyle, diagonalStyle;
	/**
	 * Colours start at 64 rather than 0, so a side whose style is set but whose colour is not
	 * keeps 64.
	 */
	private int leftColor = 64, rightColor = 64, topColor = 64, bottomColor = 64, diagonalColor = 64;
	/**
	 * Both flags start false. There is one diagonal style and one diagonal colour, and both
	 * diagonals share them.
	 */
	private boolean diagonalUp, diagonalDown;

	public short getLeftStyle() {
		return leftStyle;
	}

	public void setLeftStyle(short leftStyle) {
		this.leftStyle = leftStyle;
	}

	public short getRightStyle() {
		return rightStyle;
	}

	public void setRightStyle(short rightStyle) {
		this.rightStyle = rightStyle;
	}

	public short getTopStyle() {
		return topStyle;
	}

	public void setTopStyle(short topStyle) {
		this.topStyle = topStyle;
	}

	public short getBottomStyle() {
		return bottomStyle;
	}

	public void setBottomStyle(short bottomStyle) {
		this.bottomStyle = bottomStyle;
	}

	public short getDiagonalStyle() {
		return diagonalStyle;
	}

	public void setDiagonalStyle(short diagonalStyle) {
		this.diagonalStyle = diagonalStyle;
	}

	public int getLeftColor() {
		return leftColor;
	}

	public void setLeftColor(int leftColor) {
		this.leftColor = leftColor;
	}

	public int getRightColor() {
		return rightColor;
	}

	public void setRightColor(int rightColor) {
		this.rightColor = rightColor;
	}

	public int getTopColor() {
		return topColor;
	}

	public void setTopColor(int topColor) {
		this.topColor = topColor;
	}

	public int getBottomColor() {
		return bottomColor;
	}

	public void setBottomColor(int bottomColor) {
		this.bottomColor = bottomColor;
	}

	public int getDiagonalColor() {
		return diagonalColor;
	}

	public void setDiagonalColor(int diagonalColor) {
		this.diagonalColor = diagonalColor;
	}

	/**
	 * The up and down flags are independent, so both may be true at once.
	 */
	public boolean hasDiagonalUp() {
		return diagonalUp;
	}

	public void setDiagonalUp(boolean diagonalUp) {
		this.diagonalUp = diagonalUp;
	}

	public boolean hasDiagonalDown() {
		return diagonalDown;
	}

	public void setDiagonalDown(boolean diagonalDown) {
		this.diagonalDown = diagonalDown;
	}
}

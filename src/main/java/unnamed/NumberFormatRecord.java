/*
 * Fills one cell format field by field while a styles part is read, through setters named after
 * the part's attributes, most of which pass the value on to CellFormat. copyFrom takes every
 * setting of another record.
 */
package unnamed;

/**
 * A cell format as a styles part gives it (an xf record): the part's font and number format as
 * book indexes, the parent style format and the flags of the parts it applies, beside
 * what every cell format holds. CalcState.addFormat makes it a format of the book.
 */
public final class NumberFormatRecord extends CellFormat {
	short fontIndex;
	int numberFormatIndex;
	short parentIndex;
	/**
	 * The apply flags and quotePrefix are only stored here; within this class nothing but copyFrom
	 * reads them.
	 */
	boolean applyFont, applyFill, applyBorder, applyNumberFormat, applyAlignment, quotePrefix;

	/**
	 * CellFormat's settings come from other.copy(), while the indexes, fill values, parent and
	 * flags are read straight from other. Fields not assigned here keep their old values.
	 */
	public void copyFrom(NumberFormatRecord other) {
		CellFormat copy = other.copy();
		numberFormat = copy.numberFormat;
		numberFormatSet = copy.numberFormatSet;
		locked = copy.locked;
		hidden = copy.hidden;
		font = copy.font;
		// Only the id changes: this record keeps its own styleRef object rather than taking the
		// copy's.
		styleRef.styleId = copy.styleRef.styleId;
		// Copies into the arrays this record already has, as many entries as they hold; arraycopy
		// throws if the copy's arrays are shorter.
		System.arraycopy(copy.borders, 0, borders, 0, borders.length);
		System.arraycopy(copy.borderColors, 0, borderColors, 0, borderColors.length);
		diagonalStyle = copy.diagonalStyle;
		alignment = copy.alignment;
		verticalAlignment = copy.verticalAlignment;
		indent = copy.indent;
		rotation = copy.rotation;
		wrapText = copy.wrapText;
		shrinkToFit = copy.shrinkToFit;
		xfType = copy.xfType;
		fontIndex = other.fontIndex;
		numberFormatIndex = other.numberFormatIndex;
		fillPattern = other.fillPattern;
		fillForegroundColor = other.fillForegroundColor;
		fillBackgroundColor = other.fillBackgroundColor;
		parentIndex = other.parentIndex;
		applyFont = other.applyFont;
		applyFill = other.applyFill;
		applyBorder = other.applyBorder;
		applyNumberFormat = other.applyNumberFormat;
		applyAlignment = other.applyAlignment;
		quotePrefix = other.quotePrefix;
	}

	public void setFontIndex(short fontIndex) {
		this.fontIndex = fontIndex;
	}

	public void setNumberFormatIndex(int numberFormatIndex) {
		this.numberFormatIndex = numberFormatIndex;
	}

	public void setFillPattern(short fillPattern) {
		this.fillPattern = fillPattern;
	}

	public void setFillForegroundColor(int fillForegroundColor) {
		this.fillForegroundColor = fillForegroundColor;
	}

	public void setFillBackgroundColor(int fillBackgroundColor) {
		this.fillBackgroundColor = fillBackgroundColor;
	}

	public void setParentIndex(short parentIndex) {
		this.parentIndex = parentIndex;
	}

	public void setLeftBorderStyle(short style) {
		setLeftBorder(style);
	}

	public void setRightBorderStyle(short style) {
		setRightBorder(style);
	}

	public void setTopBorderStyle(short style) {
		setTopBorder(style);
	}

	public void setBottomBorderStyle(short style) {
		setBottomBorder(style);
	}

	public void setDiagonalBorderStyle(short style) {
		setDiagonalBorder(style);
	}

	/**
	 * Colours arrive as int and are narrowed to short, keeping the low 16 bits, so 70000 is stored
	 * as 4464 and 40000 as -25536.
	 */
	public void setLeftBorderColor(int color) {
		setLeftColor((short) color);
	}

	public void setRightBorderColor(int color) {
		setRightColor((short) color);
	}

	public void setTopBorderColor(int color) {
		setTopColor((short) color);
	}

	public void setBottomBorderColor(int color) {
		setBottomColor((short) color);
	}

	/**
	 * Unlike the other colour setters, this writes borderColors at DIAGONAL directly, with the
	 * same narrowing to short.
	 */
	public void setDiagonalBorderColor(int color) {
		borderColors[DIAGONAL] = (short) color;
	}

	/**
	 * The diagonal flags and the diagonal style are one value under two names, so each setter
	 * overwrites what the other set.
	 */
	public byte getDiagonalFlags() {
		return getDiagonalStyle();
	}

	public void setDiagonalFlags(byte flags) {
		setDiagonalStyle(flags);
	}

	public void setHorizontalAlignment(short alignment) {
		setAlignment(alignment);
	}

	public void setApplyFont(boolean applyFont) {
		this.applyFont = applyFont;
	}

	public void setApplyFill(boolean applyFill) {
		this.applyFill = applyFill;
	}

	public void setApplyBorder(boolean applyBorder) {
		this.applyBorder = applyBorder;
	}

	public void setApplyNumberFormat(boolean applyNumberFormat) {
		this.applyNumberFormat = applyNumberFormat;
	}

	public void setApplyAlignment(boolean applyAlignment) {
		this.applyAlignment = applyAlignment;
	}

	public void setQuotePrefix(boolean quotePrefix) {
		this.quotePrefix = quotePrefix;
	}
}

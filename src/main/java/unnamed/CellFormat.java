package unnamed;

/**
 * The format of a cell (an extended format of the book's CalcState): number format, protection,
 * font, alignment, borders, fill and the named cell style it follows. A format made by create
 * carries only what its setters were given; CalcState.addFormat copies the parts that ApplyOptions
 * names onto a cell's format.
 */
public class CellFormat {
	/** The font part of a format; height in twentieths of a point, weight 400 normal and 700 bold. */
	public static final class Font {
		short height = 200;
		short weight = 400;
		boolean italic;
		byte underline;
		int family;
		short color = 0x7FFF;

		public short getHeight() {
			return height;
		}

		public void setHeight(short height) {
			this.height = height;
		}

		public short getWeight() {
			return weight;
		}

		public void setWeight(short weight) {
			this.weight = weight;
		}

		public boolean isItalic() {
			return italic;
		}

		public void setItalic(boolean italic) {
			this.italic = italic;
		}

		public byte getUnderline() {
			return underline;
		}

		public void setUnderline(byte underline) {
			this.underline = underline;
		}

		public int getFamily() {
			return family;
		}

		public void setFamily(int family) {
			this.family = family;
		}

		public short getColor() {
			return color;
		}

		public void setColor(short color) {
			this.color = color;
		}

		Font copy() {
			Font font = new Font();
			font.height = height;
			font.weight = weight;
			font.italic = italic;
			font.underline = underline;
			font.family = family;
			font.color = color;
			return font;
		}

		boolean same(Font other) {
			return height == other.height && weight == other.weight && italic == other.italic
					&& underline == other.underline && family == other.family && color == other.color;
		}
	}

	/** The named cell style (Normal, Hyperlink, ...) that a format follows, by its id. */
	public static final class StyleRef {
		int styleId;

		public int getStyleId() {
			return styleId;
		}

		public void setStyleId(int styleId) {
			this.styleId = styleId;
		}
	}

	// Border sides, in the order of the arrays below.
	static final int LEFT = 0, RIGHT = 1, TOP = 2, BOTTOM = 3, DIAGONAL = 4;

	String numberFormat = "General";
	boolean numberFormatSet;
	boolean locked = true;
	boolean hidden;
	Font font = new Font();
	final StyleRef styleRef = new StyleRef();
	final short[] borders = new short[5];
	final short[] borderColors = {64, 64, 64, 64, 64};
	/** Which diagonals are drawn: 1 up, 2 down, 3 both. */
	byte diagonalStyle;
	short alignment;
	short verticalAlignment = 2;
	short indent;
	short rotation;
	boolean wrapText;
	boolean shrinkToFit;
	short xfType;
	/** The fill: its pattern code (0 none, 1 solid) and the palette indexes of its colours. */
	short fillPattern;
	int fillForegroundColor = 64;
	int fillBackgroundColor;
	int escapementCode = 8;
	int escapementFlag;
	/** The indexes of the format's FONT and FORMAT records, as CalcState lays them out for an xls save. */
	int fontRecordIndex;
	int formatRecordIndex;

	public static CellFormat create() {
		return new CellFormat();
	}

	public static CellFormat newInstance() {
		return new CellFormat();
	}

	public CellFormat copy() {
		CellFormat format = new CellFormat();
		format.numberFormat = numberFormat;
		format.numberFormatSet = numberFormatSet;
		format.locked = locked;
		format.hidden = hidden;
		format.font = font.copy();
		format.styleRef.styleId = styleRef.styleId;
		System.arraycopy(borders, 0, format.borders, 0, borders.length);
		System.arraycopy(borderColors, 0, format.borderColors, 0, borderColors.length);
		format.diagonalStyle = diagonalStyle;
		format.alignment = alignment;
		format.verticalAlignment = verticalAlignment;
		format.indent = indent;
		format.rotation = rotation;
		format.wrapText = wrapText;
		format.shrinkToFit = shrinkToFit;
		format.xfType = xfType;
		format.fillPattern = fillPattern;
		format.fillForegroundColor = fillForegroundColor;
		format.fillBackgroundColor = fillBackgroundColor;
		format.escapementCode = escapementCode;
		format.escapementFlag = escapementFlag;
		return format;
	}

	/** Makes the XF record write this format. */
	public void fill(FormatRecord record) {
		record.setFormat(this);
	}

	/** True when both formats show a cell alike. */
	public boolean same(CellFormat other) {
		return numberFormat.equals(other.numberFormat) && locked == other.locked && hidden == other.hidden
				&& font.same(other.font) && styleRef.styleId == other.styleRef.styleId
				&& java.util.Arrays.equals(borders, other.borders) && java.util.Arrays.equals(borderColors, other.borderColors)
				&& diagonalStyle == other.diagonalStyle && alignment == other.alignment
				&& verticalAlignment == other.verticalAlignment && indent == other.indent && rotation == other.rotation
				&& wrapText == other.wrapText && shrinkToFit == other.shrinkToFit && xfType == other.xfType
				&& fillPattern == other.fillPattern && fillForegroundColor == other.fillForegroundColor
				&& fillBackgroundColor == other.fillBackgroundColor
				&& escapementCode == other.escapementCode && escapementFlag == other.escapementFlag;
	}

	public Font getFont() {
		return font;
	}

	public StyleRef getStyleRef() {
		return styleRef;
	}

	public String getNumberFormat() {
		return numberFormat;
	}

	/** The number format pattern, "General" unless one was given. */
	public String getPattern() {
		return numberFormat;
	}

	public void setNumberFormat(String numberFormat) {
		this.numberFormat = numberFormat;
		numberFormatSet = true;
	}

	public boolean hasNumberFormat() {
		return numberFormatSet;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setLeftBorder(short style) {
		borders[LEFT] = style;
	}

	public void setRightBorder(short style) {
		borders[RIGHT] = style;
	}

	public void setTopBorder(short style) {
		borders[TOP] = style;
	}

	public void setBottomBorder(short style) {
		borders[BOTTOM] = style;
	}

	public void setDiagonalBorder(short style) {
		borders[DIAGONAL] = style;
	}

	public short getLeftBorder() {
		return borders[LEFT];
	}

	public short getRightBorder() {
		return borders[RIGHT];
	}

	public short getTopBorder() {
		return borders[TOP];
	}

	public short getBottomBorder() {
		return borders[BOTTOM];
	}

	public short getDiagonalBorder() {
		return borders[DIAGONAL];
	}

	public boolean hasLeftBorder() {
		return borders[LEFT] != 0;
	}

	public boolean hasRightBorder() {
		return borders[RIGHT] != 0;
	}

	public boolean hasTopBorder() {
		return borders[TOP] != 0;
	}

	public boolean hasBottomBorder() {
		return borders[BOTTOM] != 0;
	}

	public boolean hasDiagonalBorder() {
		return borders[DIAGONAL] != 0;
	}

	public void setLeftColor(short color) {
		borderColors[LEFT] = color;
	}

	public void setRightColor(short color) {
		borderColors[RIGHT] = color;
	}

	public void setTopColor(short color) {
		borderColors[TOP] = color;
	}

	public void setBottomColor(short color) {
		borderColors[BOTTOM] = color;
	}

	public void setDiagonalStyle(byte diagonalStyle) {
		this.diagonalStyle = diagonalStyle;
	}

	public byte getDiagonalStyle() {
		return diagonalStyle;
	}

	/** The horizontal alignment: 0 general, 1 left, 2 centre, 3 right, then fill, justify and the others. */
	public short getAlignment() {
		return alignment;
	}

	public void setAlignment(short alignment) {
		this.alignment = alignment;
	}

	public void setVerticalAlignment(short verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public void setIndent(short indent) {
		this.indent = indent;
	}

	public void setRotation(short rotation) {
		this.rotation = rotation;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	public void setShrinkToFit(boolean shrinkToFit) {
		this.shrinkToFit = shrinkToFit;
	}

	public void setXfType(short xfType) {
		this.xfType = xfType;
	}

	public short getFillPattern() {
		return fillPattern;
	}

	public int getFillForegroundColor() {
		return fillForegroundColor;
	}

	/** The script position: 8 none (code 0), 9 superscript, 10 subscript; the flag tells it is set. */
	public int getEscapementCode() {
		return escapementCode;
	}

	public void setEscapementCode(int escapementCode) {
		this.escapementCode = escapementCode;
	}

	public int getEscapementFlag() {
		return escapementFlag;
	}

	public void setEscapementFlag(int escapementFlag) {
		this.escapementFlag = escapementFlag;
	}
}

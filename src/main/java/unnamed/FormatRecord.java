package unnamed;

/**
 * The xls record 0x00E0, XF: a cell format of the book, with its font and number format by their
 * record indexes, its protection, alignment, borders and fill. Style formats (xf type 1) have no parent
 * (0xFFF); cell formats follow the Normal style's format 0.
 */
public final class FormatRecord extends BiffRecord {
	private CellFormat format;

	void setFormat(CellFormat format) {
		this.format = format;
	}

	@Override
	int getSid() {
		return 0x00E0;
	}

	@Override
	int getDataSize() {
		return 20;
	}

	@Override
	void writeData(LittleEndianOutput out) {
		CellFormat f = format;
		boolean style = f.xfType == 1;
		out.writeShort(f.fontRecordIndex);
		out.writeShort(f.formatRecordIndex);
		out.writeShort((f.locked ? 1 : 0) | (f.hidden ? 2 : 0) | (style ? 4 | 0xFFF0 : 0));
		out.writeByte((f.alignment & 7) | (f.wrapText ? 8 : 0) | (f.verticalAlignment & 7) << 4);
		out.writeByte(f.rotation);
		out.writeByte((f.indent & 0xF) | (f.shrinkToFit ? 0x10 : 0));
		// the attributes a cell format sets for itself rather than taking from its style
		out.writeByte(style ? 0 : 0xFC);
		short[] sides = f.borders, colors = f.borderColors;
		// the file's diagonal bits are 1 down and 2 up, the format's 1 up and 2 down
		int diagonals = (f.diagonalStyle & 1) << 1 | (f.diagonalStyle & 2) >> 1;
		out.writeInt((sides[CellFormat.LEFT] & 0xF) | (sides[CellFormat.RIGHT] & 0xF) << 4
				| (sides[CellFormat.TOP] & 0xF) << 8 | (sides[CellFormat.BOTTOM] & 0xF) << 12
				| (colors[CellFormat.LEFT] & 0x7F) << 16 | (colors[CellFormat.RIGHT] & 0x7F) << 23 | diagonals << 30);
		out.writeInt((colors[CellFormat.TOP] & 0x7F) | (colors[CellFormat.BOTTOM] & 0x7F) << 7
				| (colors[CellFormat.DIAGONAL] & 0x7F) << 14 | (sides[CellFormat.DIAGONAL] & 0xF) << 21
				| (f.fillPattern & 0x3F) << 26);
		// without a pattern, the automatic foreground (64) and background (65) colours
		out.writeShort(f.fillPattern == 0 ? 64 | 65 << 7
				: (f.fillForegroundColor & 0x7F) | (f.fillBackgroundColor & 0x7F) << 7);
	}
}

package unnamed;

/**
 * A font of a styles part: name, height in twentieths of a point, weight (400 normal, 700 bold),
 * italic, underline and strikeout, script (1 superscript, 2 subscript), charset and palette colour.
 */
public final class FontRecordWriter extends BiffRecord {
	private String name = "Arial";
	private short height = 200;
	private short weight = 400;
	private boolean italic;
	private byte underline;
	private boolean strikeout;
	private short script;
	private byte charset;
	private int color = 0x7FFF;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public void setStrikeout(boolean strikeout) {
		this.strikeout = strikeout;
	}

	public void setScript(short script) {
		this.script = script;
	}

	public void setCharset(byte charset) {
		this.charset = charset;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** Copies this font into the record that the xls writer writes. */
	public void fillRecord(FontRecordWriter record) {
		record.name = name;
		record.height = height;
		record.weight = weight;
		record.italic = italic;
		record.underline = underline;
		record.strikeout = strikeout;
		record.script = script;
		record.charset = charset;
		record.color = color;
	}

	/** The xls record 0x0031, FONT. */
	@Override
	int getSid() {
		return 0x0031;
	}

	@Override
	int getDataSize() {
		return 14 + stringSize(name, true);
	}

	@Override
	void writeData(LittleEndianOutput out) {
		out.writeShort(height);
		out.writeShort((italic ? 2 : 0) | (strikeout ? 8 : 0));
		// an ARGB colour has no palette index: the automatic one stands for it
		out.writeShort(FontSizeUtil.isIndexedColor(color) ? color : 0x7FFF);
		out.writeShort(weight);
		out.writeShort(script);
		out.writeByte(underline);
		out.writeByte(0);
		out.writeByte(charset);
		out.writeByte(0);
		writeString(out, name, true);
	}
}

package unnamed;

/**
 * PDFDocEncoding: the character each byte of a PDF text string stands for. Bytes the encoding
 * leaves undefined keep their own value.
 */
final class ByteToCharTable {
	static final char[] TABLE = new char[256];

	static {
		for(int i = 0; i < 256; i++) TABLE[i] = (char)i;
		final char[] low = {'\u02d8', '\u02c7', '\u02c6', '\u02d9', '\u02dd', '\u02db', '\u02da', '\u02dc'};
		System.arraycopy(low, 0, TABLE, 0x18, low.length);
		final char[] high = {
			'\u2022', '\u2020', '\u2021', '\u2026', '\u2014', '\u2013', '\u0192', '\u2044',
			'\u2039', '\u203a', '\u2212', '\u2030', '\u201e', '\u201c', '\u201d', '\u2018',
			'\u2019', '\u201a', '\u2122', '\ufb01', '\ufb02', '\u0141', '\u0152', '\u0160',
			'\u0178', '\u017d', '\u0131', '\u0142', '\u0153', '\u0161', '\u017e'};
		System.arraycopy(high, 0, TABLE, 0x80, high.length);
		TABLE[0xa0] = '\u20ac';
	}

	private ByteToCharTable() {}
}

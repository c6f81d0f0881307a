/*
 * Static helpers that read the column and row out of a cell reference such as "B12", and read
 * boolean and hex RGB values from text.
 */
package unnamed;

public final class CellValueParser {
	public static int getColumnIndex(String cellRef) {
		int len = cellRef.length();
		int i = 0;
		// Letters end at the first digit, so for "B12" the column prefix is "B".
		while (i < len && !Character.isDigit(cellRef.charAt(i))) {
			i++;
		}
		return CellAddress.columnNameToIndex(cellRef.substring(0, i));
	}

	public static boolean parseBoolean(String value) {
		// "1" must match exactly, while "true" and "on" match in any letter case.
		return ((value.equals("1")) || (value.toLowerCase().equals("true")) || ((value.toLowerCase().equals("on"))));
	}

	/**
	 * Lengths other than 6 or 8 yield 0; "FF336699" gives 0x336699.
	 */
	public static int parseRgbColor(String hex) {
		int rgb = 0;
		// 8 位时跳过前两位
		if (hex.length() == 8) {
			rgb += Integer.parseInt(hex.substring(2, 4), 16) << 16;
			rgb += Integer.parseInt(hex.substring(4, 6), 16) << 8;
			rgb += Integer.parseInt(hex.substring(6, 8), 16);
		} else if (hex.length() == 6) {
			rgb += Integer.parseInt(hex.substring(0, 2), 16) << 16;
			rgb += Integer.parseInt(hex.substring(2, 4), 16) << 8;
			rgb += Integer.parseInt(hex.substring(4, 6), 16);
		}
		return rgb;
	}

	public static int parseRowIndex(String cellRef) {
		int len = cellRef.length();
		int i = 0;
		while (i < len && !Character.isDigit(cellRef.charAt(i))) {
			i++;
		}
		// "B12" gives 12 - 1 = 11, a zero-based row; a reference with no digits makes
		// Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(cellRef.substring(i)) - 1;
	}
}

package unnamed;

/**
 * Receives the colors of a workbook's theme as the theme part is read: the slot's name (dk1, lt1,
 * accent1 ...) and its color as six hex digits.
 */
public interface ThemeTarget {
	void setColor(String slotName, String rgbHex);
}

package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The book's colour styles: the palette that fonts, cell fills and sheet tabs name colours from,
 * the fonts that the font menu lists, and the default font size. A palette that differs from the standard one is saved as the
 * PALETTE record after the styles.
 */
public final class StyleTable {
	private static final int PALETTE_SID = 0x0092;
	/** Points; the writer's column widths rest on it. */
	private static final int DEFAULT_FONT_SIZE = 10;

	private final BookPalette palette = new BookPalette();
	/** The names of the styles that the styles part's extensions list, by position. */
	private final ArrayList<String> styleNames = new ArrayList<String>();

	public BookPalette getPalette() {
		return palette;
	}

	/** The colour of an index; null for the automatic colour and any index outside the palette. */
	public StyleEntry getColor(short colorIndex) {
		return palette.hasColor(colorIndex) ? new StyleEntry(palette.getColor(colorIndex)) : null;
	}

	/** The fonts that the font menu lists, in its order; the menu writes font i as family code i + 8. */
	private static final String[] FONT_NAMES = { "Arial", "Calibri", "Times New Roman", "Courier New", "Verdana",
			"Georgia", "Tahoma" };

	/** The family codes of the listed fonts, in the font menu's order (FontSizeUtil). */
	public int[] getFontNames() {
		int[] families = new int[FONT_NAMES.length];
		for (int i = 0; i < families.length; i++) {
			families[i] = FontSizeUtil.FIRST_FAMILY + i;
		}
		return families;
	}

	/** The name of a font family code; null for the default font (the book's first) and any code not listed. */
	public static String getFontName(int family) {
		int index = family - FontSizeUtil.FIRST_FAMILY;
		return index >= 0 && index < FONT_NAMES.length ? FONT_NAMES[index] : null;
	}

	/** The family code of a listed font name; 0, the default font, for any other name. */
	public static int getFamily(String fontName) {
		int index = Arrays.asList(FONT_NAMES).indexOf(fontName);
		return index < 0 ? 0 : FontSizeUtil.FIRST_FAMILY + index;
	}

	public void setStyleName(int index, String name) {
		while (styleNames.size() <= index) {
			styleNames.add(null);
		}
		styleNames.set(index, name);
	}

	public int getDefaultFontSize() {
		return DEFAULT_FONT_SIZE;
	}

	/** True when the palette is not the standard one, so that the file must carry it. */
	public boolean hasExtras() {
		return !Arrays.equals(palette.colors, BookPalette.STANDARD_PALETTE);
	}

	/** The PALETTE record: its count, then red, green, blue and a zero byte per colour. */
	public void writeExtras(LittleEndianOutput out) {
		int[] colors = palette.colors;
		out.writeShort(PALETTE_SID);
		out.writeShort(2 + colors.length * 4);
		out.writeShort(colors.length);
		for (int color : colors) {
			out.writeByte(color >> 16);
			out.writeByte(color >> 8);
			out.writeByte(color);
			out.writeByte(0);
		}
	}
}

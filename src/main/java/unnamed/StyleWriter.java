/*
 * Builds the styles part from the book's format table. write first walks every format and gives it
 * a number format id, a font id, a fill id and a border id. Fonts, fills and borders are matched
 * against those already kept by linear search, and custom number codes are collected along the
 * way. It then writes numFmts (only when a custom code exists), fonts, fills, borders, a single
 * style xf, one cellXfs entry per format and the Normal style, so the ids from the first pass must
 * line up with the order each list is written in. XfTable reads the same format table to map a
 * cell's format to its xf.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the body of the styles part from the book's cell formats: number formats, fonts, fills,
 * borders and one cellXfs entry per format, in the format table's order, so that a cell's style
 * index names its xf as it is. Fonts, fills and borders that formats share are written once.
 */
public final class StyleWriter {
	/** Codes of the line styles by their index in a format: 0 none, 1 thin, 2 medium and so on. */
	private static final String[] LINE_STYLES = { "none", "thin", "medium", "dashed", "dotted", "thick", "double",
			"hair", "mediumDashed", "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot" };
	/**
	 * Names of the horizontal alignment codes; code 0, general, is never written, since only codes
	 * above 0 get an attribute.
	 */
	private static final String[] HORIZONTAL = { "general", "left", "center", "right", "fill", "justify",
			"centerContinuous", "distributed" };
	/** Names of the fill patterns by their code in a format: 0 none, 1 solid and so on. */
	private static final String[] PATTERNS = { "none", "solid", "mediumGray", "darkGray", "lightGray",
			"darkHorizontal", "darkVertical", "darkDown", "darkUp", "darkGrid", "darkTrellis", "lightHorizontal",
			"lightVertical", "lightDown", "lightUp", "lightGrid", "lightTrellis", "gray125", "gray0625" };
	/** The fills every styles part starts with. */
	private static final int DEFAULT_FILL_COUNT = 2;
	/**
	 * Names of the vertical alignment codes; code 2, bottom, is the default and is never written.
	 */
	private static final String[] VERTICAL = { "top", "center", "bottom", "justify", "distributed" };
	/** Codes from this index on are a file's own; below it they are built in. */
	private static final int FIRST_CUSTOM_INDEX = 50;
	/** The number format id that a file's own first code is written with. */
	private static final int FIRST_CUSTOM_ID = 164;
	/**
	 * A border colour with this index is written as auto instead of as an indexed colour.
	 */
	private static final int AUTOMATIC_COLOR = 64;

	private final XmlContext context;
	/**
	 * Holds no state of its own; each lookup reads the book's current format table.
	 */
	private final XfTable styleTable = new XfTable();

	StyleWriter(XmlContext context) {
		this.context = context;
	}

	/** Resolves a cell's style index to the xf it is written with. */
	public final class XfTable {
		/** The format's xf: its own index when the book's table holds it there, else the default xf 0. */
		public int indexOf(CellFormat format, int formatId) {
			// Compares by identity: if slot 5 holds format F, indexOf(F, 5) gives 5, but a format
			// with equal settings that is a different object gives 0.
			return context.workbook.getCalcState().getFormat(formatId) == format ? formatId : 0;
		}
	}

	public final XfTable getStyleTable() {
		return styleTable;
	}

	private static int numberFormatId(CalcState calcState, CellFormat format) {
		int index = calcState.indexOfFormat(format.getNumberFormat());
		// Keeps built-in codes at their own index and shifts the book's own codes to start at 164:
		// index 12 gives 12, 50 gives 164 and 53 gives 167.
		return index < FIRST_CUSTOM_INDEX ? index : FIRST_CUSTOM_ID + index - FIRST_CUSTOM_INDEX;
	}

	private static boolean sameBorder(CellFormat a, CellFormat b) {
		// Every side in the borders array, the diagonal included, must match in both line style
		// and colour, and the diagonal direction flags must match too.
		for (int side = 0; side < a.borders.length; side++) {
			if (a.borders[side] != b.borders[side] || a.borderColors[side] != b.borderColors[side])
				return false;
		}
		return a.diagonalStyle == b.diagonalStyle;
	}

	private static boolean sameFill(CellFormat a, CellFormat b) {
		// Two formats share a fill only when the pattern and both colour indexes are equal.
		return a.fillPattern == b.fillPattern && a.fillForegroundColor == b.fillForegroundColor
				&& a.fillBackgroundColor == b.fillBackgroundColor;
	}

	public final void write(XmlSerializer out) {
		CalcState calcState = context.workbook.getCalcState();
		int count = calcState.getFormatCount();
		List<String> customCodes = new ArrayList<String>();
		List<Integer> customIds = new ArrayList<Integer>();
		List<CellFormat.Font> fonts = new ArrayList<CellFormat.Font>();
		List<CellFormat> fills = new ArrayList<CellFormat>();
		List<CellFormat> borders = new ArrayList<CellFormat>();
		int[] numberFormatIds = new int[count], fontIds = new int[count], fillIds = new int[count],
				borderIds = new int[count];
		// First pass: this assigns every id before anything is written, because fonts, fills and
		// borders are emitted as whole lists ahead of cellXfs.
		for (int i = 0; i < count; i++) {
			CellFormat format = calcState.getFormat(i);
			numberFormatIds[i] = numberFormatId(calcState, format);
			// customIds and customCodes are parallel lists; formats sharing a custom id record its
			// code once, taken from the first such format.
			if (numberFormatIds[i] >= FIRST_CUSTOM_ID && !customIds.contains(numberFormatIds[i])) {
				customIds.add(numberFormatIds[i]);
				customCodes.add(format.getNumberFormat());
			}
			fontIds[i] = -1;
			// The first kept font that the format's font is the same as wins; the loop ends as
			// soon as an id is set.
			for (int f = 0; f < fonts.size() && fontIds[i] < 0; f++) {
				if (fonts.get(f).same(format.getFont()))
					fontIds[i] = f;
			}
			if (fontIds[i] < 0) {
				fonts.add(format.getFont());
				fontIds[i] = fonts.size() - 1;
			}
			// a format without a pattern takes the first default fill, "none"
			fillIds[i] = format.fillPattern == 0 ? 0 : -1;
			// Fill ids are offset past the two default fills: the first distinct patterned format
			// gets 2, the next gets 3, and a repeat of the first gets 2 again.
			for (int f = 0; f < fills.size() && fillIds[i] < 0; f++) {
				if (sameFill(fills.get(f), format))
					fillIds[i] = DEFAULT_FILL_COUNT + f;
			}
			if (fillIds[i] < 0) {
				fills.add(format);
				fillIds[i] = DEFAULT_FILL_COUNT + fills.size() - 1;
			}
			// Border ids have no default entries, so the first format's border always becomes
			// border 0.
			borderIds[i] = -1;
			for (int b = 0; b < borders.size() && borderIds[i] < 0; b++) {
				if (sameBorder(borders.get(b), format))
					borderIds[i] = b;
			}
			if (borderIds[i] < 0) {
				borders.add(format);
				borderIds[i] = borders.size() - 1;
			}
		}
		if (!customCodes.isEmpty()) {
			out.startElement("numFmts");
			out.intAttribute("count", customCodes.size());
			for (int i = 0; i < customCodes.size(); i++) {
				out.startElement("numFmt");
				out.intAttribute("numFmtId", customIds.get(i));
				out.attribute("formatCode", customCodes.get(i));
				out.endElement("numFmt");
			}
			out.endElement("numFmts");
		}
		// Fonts whose family code is not in the font menu's list are written with the name of the
		// book's first font.
		String fontName = calcState.getFont(0).getName();
		out.startElement("fonts");
		out.intAttribute("count", fonts.size());
		for (CellFormat.Font font : fonts) {
			out.startElement("font");
			FontWriter.writeFont(out, font.getWeight(), font.isItalic(), font.getUnderline(), font.getHeight(), font.getColor());
			out.startElement("name");
			String listed = StyleTable.getFontName(font.getFamily());
			out.attribute("val", listed != null ? listed : fontName);
			out.endElement("name");
			out.endElement("font");
		}
		out.endElement("fonts");
		writeFills(out, fills);
		out.startElement("borders");
		out.intAttribute("count", borders.size());
		for (CellFormat format : borders)
			writeBorder(out, format);
		out.endElement("borders");
		out.startElement("cellStyleXfs");
		// The single style xf uses id 0 for everything, and a null format means it carries no
		// xfId, apply flags, alignment or protection.
		out.intAttribute("count", 1);
		writeXf(out, 0, 0, 0, 0, null);
		out.endElement("cellStyleXfs");
		out.startElement("cellXfs");
		// One xf per format in table order, so a cell's style index i names xf i directly.
		out.intAttribute("count", count);
		for (int i = 0; i < count; i++)
			writeXf(out, numberFormatIds[i], fontIds[i], fillIds[i], borderIds[i], calcState.getFormat(i));
		out.endElement("cellXfs");
		// The Normal style points at the only style xf, 0.
		out.startElement("cellStyles");
		out.intAttribute("count", 1);
		out.startElement("cellStyle");
		out.attribute("name", "Normal");
		out.intAttribute("xfId", 0);
		out.intAttribute("builtinId", 0);
		out.endElement("cellStyle");
		out.endElement("cellStyles");
	}

	/** The two fills every styles part starts with, then the formats' own fills with their colours. */
	private static void writeFills(XmlSerializer out, List<CellFormat> fills) {
		out.startElement("fills");
		// The count includes the two default fills, matching the offset used by fill ids.
		out.intAttribute("count", DEFAULT_FILL_COUNT + fills.size());
		for (String pattern : new String[] { "none", "gray125" }) {
			out.startElement("fill");
			out.startElement("patternFill");
			out.attribute("patternType", pattern);
			out.endElement("patternFill");
			out.endElement("fill");
		}
		for (CellFormat format : fills) {
			out.startElement("fill");
			out.startElement("patternFill");
			// The pattern code indexes PATTERNS, and both colours are written as palette indexes.
			out.attribute("patternType", PATTERNS[format.fillPattern]);
			out.startElement("fgColor");
			out.intAttribute("indexed", format.fillForegroundColor);
			out.endElement("fgColor");
			out.startElement("bgColor");
			out.intAttribute("indexed", format.fillBackgroundColor);
			out.endElement("bgColor");
			out.endElement("patternFill");
			out.endElement("fill");
		}
		out.endElement("fills");
	}

	private static void writeBorder(XmlSerializer out, CellFormat format) {
		out.startElement("border");
		// Bit 1 of diagonalStyle marks the up diagonal and bit 2 the down diagonal; a value of 3
		// writes both.
		if ((format.diagonalStyle & 1) != 0)
			out.booleanAttribute("diagonalUp", true);
		if ((format.diagonalStyle & 2) != 0)
			out.booleanAttribute("diagonalDown", true);
		// Side elements are written in this fixed order, with names and sides paired by position.
		String[] names = { "left", "right", "top", "bottom", "diagonal" };
		int[] sides = { CellFormat.LEFT, CellFormat.RIGHT, CellFormat.TOP, CellFormat.BOTTOM, CellFormat.DIAGONAL };
		for (int i = 0; i < names.length; i++) {
			int style = format.borders[sides[i]];
			out.startElement(names[i]);
			// A side with style 0 or a code outside LINE_STYLES is written as an empty element
			// with no colour.
			if (style > 0 && style < LINE_STYLES.length) {
				out.attribute("style", LINE_STYLES[style]);
				out.startElement("color");
				int color = format.borderColors[sides[i]];
				if (color == AUTOMATIC_COLOR)
					out.booleanAttribute("auto", true);
				else
					out.intAttribute("indexed", color);
				out.endElement("color");
			}
			out.endElement(names[i]);
		}
		out.endElement("border");
	}

	/** An xf; a cell format also names its style xf and gives its alignment and protection. */
	private static void writeXf(XmlSerializer out, int numberFormatId, int fontId, int fillId, int borderId,
			CellFormat format) {
		out.startElement("xf");
		out.intAttribute("numFmtId", numberFormatId);
		out.intAttribute("fontId", fontId);
		out.intAttribute("fillId", fillId);
		out.intAttribute("borderId", borderId);
		if (format != null) {
			// Every cell xf names style xf 0, the only one written.
			out.intAttribute("xfId", 0);
			// Apply flags are set only for non-zero ids; fontId 0 is the first format's font, so
			// any format sharing that font gets no applyFont.
			if (numberFormatId != 0)
				out.booleanAttribute("applyNumberFormat", true);
			if (fontId != 0)
				out.booleanAttribute("applyFont", true);
			if (fillId != 0)
				out.booleanAttribute("applyFill", true);
			if (borderId != 0)
				out.booleanAttribute("applyBorder", true);
			// Alignment counts as set when anything differs from the defaults: general horizontal,
			// bottom vertical, and no indent, rotation, wrap or shrink. For example, vertical code
			// 0 makes it set and writes vertical top.
			boolean aligned = format.alignment != 0 || format.verticalAlignment != 2 || format.indent != 0
					|| format.rotation != 0 || format.wrapText || format.shrinkToFit;
			if (aligned)
				out.booleanAttribute("applyAlignment", true);
			// The default is locked and not hidden; only a departure from that is flagged and
			// written.
			boolean protectionSet = !format.locked || format.hidden;
			if (protectionSet)
				out.booleanAttribute("applyProtection", true);
			if (aligned) {
				out.startElement("alignment");
				// A general horizontal code is left out even when alignment is written for another
				// reason.
				if (format.alignment > 0 && format.alignment < HORIZONTAL.length)
					out.attribute("horizontal", HORIZONTAL[format.alignment]);
				if (format.verticalAlignment != 2 && format.verticalAlignment >= 0 && format.verticalAlignment < VERTICAL.length)
					out.attribute("vertical", VERTICAL[format.verticalAlignment]);
				if (format.rotation != 0)
					out.intAttribute("textRotation", format.rotation);
				if (format.wrapText)
					out.booleanAttribute("wrapText", true);
				if (format.indent != 0)
					out.intAttribute("indent", format.indent);
				if (format.shrinkToFit)
					out.booleanAttribute("shrinkToFit", true);
				out.endElement("alignment");
			}
			if (protectionSet) {
				out.startElement("protection");
				if (!format.locked)
					out.booleanAttribute("locked", false);
				if (format.hidden)
					out.booleanAttribute("hidden", true);
				out.endElement("protection");
			}
		}
		out.endElement("xf");
	}
}

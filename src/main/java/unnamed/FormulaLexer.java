package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds in formula text the segments the formula bar colours: cell references and quoted text
 * constants. What stands between them (operators, numbers, names, sheet prefixes) is no segment,
 * so the text since the previous segment ends with a reference's sheet prefix.
 */
public final class FormulaLexer {
	/** The longest formula text a cell takes. */
	private static final int MAX_FORMULA_LENGTH = 8192;

	private FormulaLexer() {
	}

	/** The references and text constants of text, in order. */
	public static List<FormulaSegment> tokenize(String text) {
		List<FormulaSegment> segments = new ArrayList<FormulaSegment>();
		int at = 0;
		int length = text.length();
		while (at < length) {
			char c = text.charAt(at);
			int start = at;
			if (c == '"') {
				at++;
				while (at < length) {
					if (text.charAt(at) == '"') {
						if (at + 1 < length && text.charAt(at + 1) == '"') {
							at += 2;
							continue;
						}
						break;
					}
					at++;
				}
				if (at >= length) {
					// An unclosed constant stays plain text.
					break;
				}
				at++;
				segments.add(new FormulaSegment(new FormulaSegment.StringValue(text.substring(start + 1, at - 1)), start, at - start));
			} else if (c == '\'') {
				// A quoted sheet name: kept whole, so its text is not read as references.
				at++;
				while (at < length && !(text.charAt(at) == '\'' && (at + 1 >= length || text.charAt(at + 1) != '\''))) {
					at += text.charAt(at) == '\'' ? 2 : 1;
				}
				at = Math.min(length, at + 1);
			} else if (Character.isLetterOrDigit(c) || c == '$' || c == '_' || c == '.') {
				while (at < length && isWordChar(text.charAt(at))) at++;
				CellRange range = readBlock(text, start, at);
				if (range != null) {
					int[] end = new int[] {at};
					CellRange last = readRangeEnd(text, end);
					if (last != null) {
						range = new CellRange(Math.min(range.getFirstRow(), last.getFirstRow()), Math.min(range.getFirstColumn(), last.getFirstColumn()),
								Math.max(range.getFirstRow(), last.getFirstRow()), Math.max(range.getFirstColumn(), last.getFirstColumn()));
						at = end[0];
					}
					segments.add(new FormulaSegment(new FormulaSegment.Reference(range), start, at - start));
				}
			} else {
				at++;
			}
		}
		return segments;
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '$' || c == '_' || c == '.';
	}

	/** ":B2" after a reference, moving end[0] past it; null when none follows. */
	private static CellRange readRangeEnd(String text, int[] end) {
		int at = end[0];
		if (at >= text.length() || text.charAt(at) != ':') return null;
		int start = at + 1;
		int stop = start;
		while (stop < text.length() && isWordChar(text.charAt(stop))) stop++;
		CellRange last = readBlock(text, start, stop);
		if (last != null) end[0] = stop;
		return last;
	}

	/** The cell that text[start, end) names, as A1 with optional $ marks; null when it names none or is a call. */
	private static CellRange readBlock(String text, int start, int end) {
		if (end < text.length() && text.charAt(end) == '(') return null;
		int at = start;
		if (at < end && text.charAt(at) == '$') at++;
		int col = 0, letters = 0;
		while (at < end && letters < 3 && isAsciiLetter(text.charAt(at))) {
			col = col * 26 + (Character.toUpperCase(text.charAt(at++)) - 'A' + 1);
			letters++;
		}
		if (at < end && text.charAt(at) == '$') at++;
		int row = 0, digits = 0;
		while (at < end && digits < 6 && text.charAt(at) >= '0' && text.charAt(at) <= '9') {
			row = row * 10 + (text.charAt(at++) - '0');
			digits++;
		}
		if (at != end || letters == 0 || digits == 0 || row < 1 || row > CellRange.MAX_ROW + 1 || col > CellRange.MAX_COL + 1) {
			return null;
		}
		return new CellRange(row - 1, col - 1, row - 1, col - 1);
	}

	private static boolean isAsciiLetter(char c) {
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}

	/**
	 * True for cell text the formula bar can't edit: an array formula, written {=...}, and a
	 * formula longer than a cell takes.
	 */
	public static boolean isUnsupportedFormula(String text) {
		if (text == null) return false;
		return text.startsWith("{=") || (text.startsWith("=") && text.length() > MAX_FORMULA_LENGTH);
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Turns formula text (without its '=') into the tokens a cell stores, in reverse Polish order:
 * numbers, strings, TRUE and FALSE, A1 references and blocks ($ for absolute parts), the
 * operators with their usual precedence, parentheses and calls of the functions Functions
 * computes. Text it can't read gives an IllegalArgumentException. Given a book, it also reads the
 * names the book defines (a name token, 0x23, with the name's index counted from 1) and references
 * to its other sheets (Sheet2!A1, 'My data'!A1:B2).
 */
public final class FormulaParser {
	/** Function names and the indexes that formula tokens give them. */
	private static final Map<String, Integer> FUNCTIONS = new HashMap<String, Integer>();

	static {
		String[] names = {"COUNT", "IF", "ISNA", "ISERROR", "SUM", "AVERAGE", "MIN", "MAX", "ROW", "COLUMN", "NA"};
		for (int i = 0; i < names.length; i++) FUNCTIONS.put(names[i], i);
		Object[] more = {"SIN", 15, "COS", 16, "TAN", 17, "ATAN", 18, "PI", 19, "SQRT", 20, "EXP", 21, "LN", 22,
				"LOG10", 23, "ABS", 24, "INT", 25, "SIGN", 26, "ROUND", 27, "INDEX", 29, "REPT", 30, "MID", 31,
				"LEN", 32, "VALUE", 33, "TRUE", 34, "FALSE", 35, "AND", 36, "OR", 37, "NOT", 38, "MOD", 39,
				"RAND", 63, "MATCH", 64, "DATE", 65, "DAY", 67, "MONTH", 68, "YEAR", 69, "NOW", 74, "CHOOSE", 100,
				"HLOOKUP", 101, "VLOOKUP", 102, "LOWER", 112, "UPPER", 113, "LEFT", 115, "RIGHT", 116, "TRIM", 118,
				"ISERR", 126, "ISTEXT", 127, "ISNUMBER", 128, "ISBLANK", 129, "COUNTA", 169, "PRODUCT", 183,
				"ISLOGICAL", 198, "ROUNDUP", 212, "ROUNDDOWN", 213, "TODAY", 221, "CONCATENATE", 336,
				"POWER", 337, "SUBTOTAL", 344, "SUMIF", 345, "COUNTIF", 346};
		for (int i = 0; i < more.length; i += 2) FUNCTIONS.put((String) more[i], (Integer) more[i + 1]);
	}

	/** The name of the function with the index, null for one the parser doesn't read. */
	static String functionName(int index) {
		for (Map.Entry<String, Integer> entry : FUNCTIONS.entrySet()) {
			if (entry.getValue() == index) return entry.getKey();
		}
		return null;
	}

	private final String text;
	private int at;
	private final List<Ptg> out = new ArrayList<Ptg>();
	/** The book whose names the text may use, and the sheet it is read on; null for no names. */
	private SheetAccess book;
	private int sheet;

	private FormulaParser(String text) {
		this.text = text;
	}

	static Ptg[] parse(String text) {
		return new FormulaParser(text).run();
	}

	/**
	 * The formula bar's form: text read on the given sheet of book, which may use the book's
	 * names. The formula type, the file version and the settings change nothing this parser
	 * reads: it writes the tokens of the version the cell store keeps.
	 */
	public static Ptg[] parse(String text, SheetAccess book, int formulaType, int sheet, ExcelVersion version, ParserSettings settings) {
		FormulaParser parser = new FormulaParser(text);
		parser.book = book;
		parser.sheet = sheet;
		return parser.run();
	}

	private Ptg[] run() {
		comparison();
		skipSpaces();
		if (at < text.length()) throw error();
		return out.toArray(new Ptg[0]);
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("formula not read at " + at + ": " + text);
	}

	private void skipSpaces() {
		while (at < text.length() && text.charAt(at) == ' ') at++;
	}

	private boolean take(String symbol) {
		skipSpaces();
		if (text.startsWith(symbol, at)) {
			at += symbol.length();
			return true;
		}
		return false;
	}

	private void operator(int id) {
		out.add(new RawPtg(id, new byte[0]));
	}

	private void comparison() {
		concatenation();
		while (true) {
			int id;
			if (take("<>")) id = 0x0E;
			else if (take("<=")) id = 0x0A;
			else if (take(">=")) id = 0x0C;
			else if (take("<")) id = 0x09;
			else if (take(">")) id = 0x0D;
			else if (take("=")) id = 0x0B;
			else return;
			concatenation();
			operator(id);
		}
	}

	private void concatenation() {
		additive();
		while (take("&")) {
			additive();
			operator(0x08);
		}
	}

	private void additive() {
		term();
		while (true) {
			if (take("+")) {
				term();
				operator(0x03);
			} else if (take("-")) {
				term();
				operator(0x04);
			} else {
				return;
			}
		}
	}

	private void term() {
		power();
		while (true) {
			if (take("*")) {
				power();
				operator(0x05);
			} else if (take("/")) {
				power();
				operator(0x06);
			} else {
				return;
			}
		}
	}

	private void power() {
		unary();
		while (take("^")) {
			unary();
			operator(0x07);
		}
	}

	private void unary() {
		if (take("-")) {
			unary();
			operator(0x13);
		} else if (take("+")) {
			unary();
			operator(0x12);
		} else {
			primary();
			while (take("%")) operator(0x14);
		}
	}

	private void primary() {
		skipSpaces();
		if (at >= text.length()) throw error();
		char c = text.charAt(at);
		if (c == '(') {
			at++;
			comparison();
			if (!take(")")) throw error();
			operator(0x15);
		} else if (c == '"') {
			string();
		} else if (Character.isDigit(c) || c == '.') {
			number();
		} else if (Character.isLetter(c) || c == '$') {
			nameOrReference();
		} else if (c == '\'' && book != null) {
			quotedSheetReference();
		} else {
			throw error();
		}
	}

	/** 'Sheet name'!A1, a doubled quote standing for one in the name. */
	private void quotedSheetReference() {
		StringBuilder name = new StringBuilder();
		at++;
		while (true) {
			if (at >= text.length()) throw error();
			char c = text.charAt(at++);
			if (c == '\'') {
				if (at < text.length() && text.charAt(at) == '\'') {
					name.append('\'');
					at++;
				} else {
					break;
				}
			} else {
				name.append(c);
			}
		}
		if (at >= text.length() || text.charAt(at) != '!') throw error();
		at++;
		sheetReference(name.toString());
	}

	/** The cell or block after "Sheet!": a 3D token with the book's extern sheet index for the sheet. */
	private void sheetReference(String sheetName) {
		int extern = book.findSheetIndex(sheetName);
		int[] columns = columns();
		if (extern >= 0 && columns != null) {
			out.add(new Area3DPtg(0, CellStore.MAX_ROW, columns[0], columns[1], false, false, columns[2] == 0, columns[3] == 0, extern));
			return;
		}
		int[] cell = cellReference();
		if (extern < 0 || cell == null) throw error();
		int[] last = null;
		int mark = at;
		if (take(":")) {
			skipSpaces();
			last = cellReference();
			if (last == null) at = mark;
		}
		if (last == null) {
			out.add(new Ref3DPtg(extern, cell[0], cell[1], cell[2] == 0, cell[3] == 0));
		} else {
			out.add(new Area3DPtg(Math.min(cell[0], last[0]), Math.max(cell[0], last[0]), Math.min(cell[1], last[1]),
					Math.max(cell[1], last[1]), cell[2] == 0, last[2] == 0, cell[3] == 0, last[3] == 0, extern));
		}
	}

	private void string() {
		StringBuilder value = new StringBuilder();
		at++;
		while (true) {
			if (at >= text.length()) throw error();
			char c = text.charAt(at++);
			if (c == '"') {
				if (at < text.length() && text.charAt(at) == '"') {
					value.append('"');
					at++;
				} else {
					break;
				}
			} else {
				value.append(c);
			}
		}
		if (value.length() > 0xFF) throw error();
		byte[] payload = new byte[2 + value.length() * 2];
		payload[0] = (byte) value.length();
		payload[1] = 1;
		for (int i = 0; i < value.length(); i++) {
			payload[2 + i * 2] = (byte) value.charAt(i);
			payload[3 + i * 2] = (byte) (value.charAt(i) >> 8);
		}
		out.add(new RawPtg(0x17, payload));
	}

	private void number() {
		int start = at;
		while (at < text.length() && (Character.isDigit(text.charAt(at)) || text.charAt(at) == '.')) at++;
		if (at < text.length() && (text.charAt(at) == 'E' || text.charAt(at) == 'e')) {
			int mark = at++;
			if (at < text.length() && (text.charAt(at) == '+' || text.charAt(at) == '-')) at++;
			if (at < text.length() && Character.isDigit(text.charAt(at))) {
				while (at < text.length() && Character.isDigit(text.charAt(at))) at++;
			} else {
				at = mark;
			}
		}
		double value;
		try {
			value = Double.parseDouble(text.substring(start, at));
		} catch (NumberFormatException e) {
			throw error();
		}
		if (value == Math.rint(value) && value >= 0 && value <= 0xFFFF) {
			out.add(new RawPtg(0x1E, new byte[] {(byte) value, (byte) ((int) value >> 8)}));
		} else {
			long bits = Double.doubleToLongBits(value);
			byte[] payload = new byte[8];
			for (int i = 0; i < 8; i++) payload[i] = (byte) (bits >> (8 * i));
			out.add(new RawPtg(0x1F, payload));
		}
	}

	private void nameOrReference() {
		int start = at;
		if (book != null) {
			while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || text.charAt(at) == '_' || text.charAt(at) == '.')) at++;
			if (at > start && at < text.length() && text.charAt(at) == '!') {
				String sheetName = text.substring(start, at);
				at++;
				sheetReference(sheetName);
				return;
			}
			at = start;
		}
		int[] columns = columns();
		if (columns != null) {
			out.add(new AreaPtg(0, CellStore.MAX_ROW, columns[0], columns[1], false, false, columns[2] == 0, columns[3] == 0));
			return;
		}
		int[] cell = cellReference();
		if (cell != null) {
			int[] last = null;
			int mark = at;
			if (take(":")) {
				skipSpaces();
				last = cellReference();
				if (last == null) at = mark;
			}
			if (last == null) {
				out.add(new RefPtg(cell[0], cell[1], cell[2] == 0, cell[3] == 0));
			} else {
				out.add(new AreaPtg(Math.min(cell[0], last[0]), Math.max(cell[0], last[0]), Math.min(cell[1], last[1]),
						Math.max(cell[1], last[1]), cell[2] == 0, last[2] == 0, cell[3] == 0, last[3] == 0));
			}
			return;
		}
		at = start;
		while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || text.charAt(at) == '_' || text.charAt(at) == '.')) at++;
		String name = text.substring(start, at).toUpperCase(Locale.ROOT);
		if (take("(")) {
			Integer index = FUNCTIONS.get(name);
			if (index == null) throw error();
			int count = 0;
			if (!take(")")) {
				do {
					comparison();
					count++;
				} while (take(","));
				if (!take(")")) throw error();
			}
			if (Functions.fixedArgCount(index) == count) {
				out.add(new RawPtg(0x41, new byte[] {(byte) (int) index, (byte) (index >> 8)}));
			} else {
				out.add(new RawPtg(0x42, new byte[] {(byte) count, (byte) (int) index, (byte) (index >> 8)}));
			}
		} else if (name.equals("TRUE") || name.equals("FALSE")) {
			out.add(new RawPtg(0x1D, new byte[] {(byte) (name.equals("TRUE") ? 1 : 0)}));
		} else if (book != null) {
			String written = text.substring(start, at);
			// A name of the sheet comes before a name of the book.
			int index = book.indexOfName(sheet, written);
			if (index < 0) index = book.indexOfName(-1, written);
			if (index < 0) throw error();
			out.add(new RawPtg(0x23, new byte[] {(byte) (index + 1), (byte) ((index + 1) >> 8), 0, 0}));
		} else {
			throw error();
		}
	}

	/** Reads whole columns, A:C: the first and last column, and 1 for an absolute one; null when none stand here. */
	private int[] columns() {
		int start = at;
		int[] read = new int[4];
		for (int end = 0; end < 2; end++) {
			if (end == 1 && !text.startsWith(":", at++)) {
				at = start;
				return null;
			}
			boolean absolute = text.startsWith("$", at);
			if (absolute) at++;
			int col = 0, letters = 0;
			while (at < text.length() && letters < 3 && Character.isLetter(text.charAt(at))) {
				col = col * 26 + (Character.toUpperCase(text.charAt(at++)) - 'A' + 1);
				letters++;
			}
			if (letters == 0 || col > CellStore.MAX_COL + 1) {
				at = start;
				return null;
			}
			read[end] = col - 1;
			read[end + 2] = absolute ? 1 : 0;
		}
		if (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || text.charAt(at) == '(')) {
			at = start;
			return null;
		}
		return read[0] <= read[1] ? read : new int[] {read[1], read[0], read[3], read[2]};
	}

	/** Reads an A1 reference: row, column, and 1 for an absolute row or column; null when none stands here. */
	private int[] cellReference() {
		int start = at;
		boolean absoluteCol = text.startsWith("$", at);
		if (absoluteCol) at++;
		int col = 0, letters = 0;
		while (at < text.length() && letters < 3 && Character.isLetter(text.charAt(at))) {
			col = col * 26 + (Character.toUpperCase(text.charAt(at++)) - 'A' + 1);
			letters++;
		}
		boolean absoluteRow = text.startsWith("$", at);
		if (absoluteRow) at++;
		int row = 0, digits = 0;
		while (at < text.length() && Character.isDigit(text.charAt(at))) {
			row = row * 10 + (text.charAt(at++) - '0');
			digits++;
		}
		boolean more = at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || text.charAt(at) == '(');
		if (letters == 0 || digits == 0 || more || row < 1 || row > CellStore.MAX_ROW + 1 || col > CellStore.MAX_COL + 1) {
			at = start;
			return null;
		}
		return new int[] {row - 1, col - 1, absoluteRow ? 1 : 0, absoluteCol ? 1 : 0};
	}
}

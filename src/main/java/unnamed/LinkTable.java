package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What a workbook's formulas refer to beyond its own cells: its defined names, the other
 * workbooks they read (with their sheet names, names and cached values), and the extern sheet
 * list that 3D references index, each entry a range of sheets of this workbook or of another one.
 */
public final class LinkTable {
	/** Another workbook: its path, sheets and names. */
	public static final class ExternalWorkbook {
		private final String path;
		private final String[] sheetNames;
		private final ExternalBook[] sheets;
		private final ArrayList<TextCellData> names = new ArrayList<TextCellData>();

		public ExternalWorkbook(String path, String[] sheetNames) {
			this.path = path;
			this.sheetNames = sheetNames;
			this.sheets = new ExternalBook[sheetNames.length];
			for (int i = 0; i < sheets.length; i++) sheets[i] = new ExternalBook();
		}

		public String getPath() {
			return path;
		}

		public String[] getSheetNames() {
			return sheetNames;
		}

		/** The cached values of the sheet at the given index. */
		public ExternalBook getRowData(int index) {
			return sheets[index];
		}

		public void addName(TextCellData name) {
			names.add(name);
		}

		public TextCellData getCellData(int index) {
			return names.get(index);
		}

		/** The index of the name with the given text, ignoring case; -1 without one. */
		public int findColumn(String name) {
			for (int i = 0; i < names.size(); i++) {
				if (names.get(i).getText().equalsIgnoreCase(name)) return i;
			}
			return -1;
		}
	}

	/** The cached rows of one sheet of another workbook. */
	public static final class ExternalBook {
		private final ArrayList<CachedRow> rows = new ArrayList<CachedRow>();

		public List<CachedRow> getCachedRows() {
			return rows;
		}

		public void addCachedRow(CachedRow row) {
			rows.add(row);
		}
	}

	/** Sheets first to last of book; book -1 is this workbook. */
	private static final class ExternSheet {
		final int book;
		int firstSheet;
		int lastSheet;

		ExternSheet(int book, int firstSheet, int lastSheet) {
			this.book = book;
			this.firstSheet = firstSheet;
			this.lastSheet = lastSheet;
		}
	}

	private static final int THIS_BOOK = -1;

	private int sheetCount;
	private final ArrayList<NameRecord> names = new ArrayList<NameRecord>();
	private final ArrayList<ExternalWorkbook> books = new ArrayList<ExternalWorkbook>();
	private final ArrayList<ExternSheet> externSheets = new ArrayList<ExternSheet>();

	public LinkTable(int sheetCount) {
		this.sheetCount = sheetCount;
	}

	public int getNameCount() {
		return names.size();
	}

	public NameRecord getNameRecord(int index) {
		return names.get(index);
	}

	/** The built-in name of the given index for a sheet (1-based number), or null. */
	public NameRecord findName(byte builtinIndex, int sheetNumber) {
		for (NameRecord name : names) {
			if (!name.isDeleted() && name.getBuiltinIndex() == builtinIndex && name.getSheetNumber() == sheetNumber)
				return name;
		}
		return null;
	}

	public NameRecord createName(byte builtinIndex, int sheetNumber) {
		NameRecord name = new NameRecord(builtinIndex, sheetNumber);
		names.add(name);
		return name;
	}

	/** A name of the file's own, for a sheet (1-based number) or the book (0). */
	public NameRecord createName(String text, int sheetNumber) {
		NameRecord name = new NameRecord(text, sheetNumber);
		names.add(name);
		return name;
	}

	/** Deletes the built-in name of the given index for a sheet (1-based number), if there is one. */
	public void removeName(byte builtinIndex, int sheetNumber) {
		NameRecord name = findName(builtinIndex, sheetNumber);
		if (name != null) name.setDeleted(true);
	}

	/** The index of the name of a sheet (0-based, -1 for the workbook), ignoring case; -1 without one. */
	public int findNameInSheet(int sheetIndex, String text) {
		for (int i = 0; i < names.size(); i++) {
			NameRecord name = names.get(i);
			if (!name.isDeleted() && name.getSheetNumber() == sheetIndex + 1 && name.getName().equalsIgnoreCase(text))
				return i;
		}
		return -1;
	}

	/** The index of a name of the other workbook with the given path, -1 without one. */
	public int findNameInBook(String bookPath, String text) {
		return getNameIndex(bookPath).findColumn(text);
	}

	/** The other workbook with the given path, ignoring case; throws when there is none. */
	public ExternalWorkbook getNameIndex(String bookPath) {
		for (ExternalWorkbook book : books) {
			if (book.getPath().equalsIgnoreCase(bookPath)) return book;
		}
		throw new IllegalArgumentException("no linked workbook " + bookPath);
	}

	public int addExternalWorkbook(ExternalWorkbook book) {
		books.add(book);
		return books.size() - 1;
	}

	/**
	 * The cells that the workbook name of the given text refers to, when its formula is a single
	 * reference; null otherwise.
	 */
	public CellAddress getNamedRef(String text) {
		int index = findNameInSheet(-1, text);
		if (index < 0) return null;
		Ptg[] tokens = names.get(index).getTokens();
		if (tokens == null || tokens.length != 1) return null;
		CellAddress address = new CellAddress();
		if (tokens[0] instanceof AreaPtg) {
			AreaPtg area = (AreaPtg) tokens[0];
			address.bounds.row = area.getFirstRow();
			address.bounds.column = area.getFirstCol();
			address.end.row = area.getLastRow();
			address.end.column = area.getLastCol();
		} else if (tokens[0] instanceof RefPtg) {
			RefPtg ref = (RefPtg) tokens[0];
			address.bounds.row = address.end.row = ref.getRow();
			address.bounds.column = address.end.column = ref.getCol();
		} else {
			return null;
		}
		return address;
	}

	/**
	 * The extern sheet index of a sheet of this workbook, added when the list has none; -2 stands
	 * for the sheet the formula is on.
	 */
	public int getExternSheetIndex(int sheetIndex) {
		for (int i = 0; i < externSheets.size(); i++) {
			ExternSheet sheet = externSheets.get(i);
			if (sheet.book == THIS_BOOK && sheet.firstSheet == sheetIndex && sheet.lastSheet == sheetIndex) return i;
		}
		externSheets.add(new ExternSheet(THIS_BOOK, sheetIndex, sheetIndex));
		return externSheets.size() - 1;
	}

	/** The extern sheet index of sheets first to last of another workbook, added when missing. */
	public int getExternSheetIndex(int book, int firstSheet, int lastSheet) {
		for (int i = 0; i < externSheets.size(); i++) {
			ExternSheet sheet = externSheets.get(i);
			if (sheet.book == book && sheet.firstSheet == firstSheet && sheet.lastSheet == lastSheet) return i;
		}
		externSheets.add(new ExternSheet(book, firstSheet, lastSheet));
		return externSheets.size() - 1;
	}

	/** True when the extern sheet is in this workbook. */
	public boolean isSheetHidden(int externSheetIndex) {
		return externSheets.get(externSheetIndex).book == THIS_BOOK;
	}

	/** The first sheet (its index in this workbook) of an extern sheet of this workbook. */
	public int getFirstColumn(int externSheetIndex) {
		return externSheets.get(externSheetIndex).firstSheet;
	}

	public int resolveSheet(int externSheetIndex) {
		return getFirstColumn(externSheetIndex);
	}

	/**
	 * For an extern sheet of another workbook, its path and the names of its first and last
	 * sheets; null for one of this workbook.
	 */
	public String[] getSheetNameParts(int externSheetIndex) {
		ExternSheet sheet = externSheets.get(externSheetIndex);
		if (sheet.book == THIS_BOOK) return null;
		ExternalWorkbook book = books.get(sheet.book);
		String[] sheetNames = book.getSheetNames();
		return new String[] {book.getPath(), sheetNames[sheet.firstSheet], sheetNames[sheet.lastSheet]};
	}

	/**
	 * The text of the name (1-based index) that a formula reaches through an extern sheet: a name
	 * of the other workbook, or of this one.
	 */
	public String getCellString(int externSheetIndex, int nameIndex) {
		ExternSheet sheet = externSheets.get(externSheetIndex);
		if (sheet.book == THIS_BOOK) return names.get(nameIndex - 1).getName();
		return books.get(sheet.book).getCellData(nameIndex - 1).getText();
	}

	/** The index, in its own workbook, of the first sheet of an extern sheet. */
	public int getCellXf(int externSheetIndex, int nameIndex) {
		return externSheets.get(externSheetIndex).firstSheet;
	}

	/**
	 * A name token copied to the sheet at sheetIndex: a sheet's name becomes the name of the same
	 * text of the destination sheet when that sheet has one; any other token stays.
	 */
	public Ptg remapRef(NameXPtg token, int sheetIndex) {
		NameRecord name = names.get(token.getNameIndex() - 1);
		if (name.getSheetNumber() == 0 || name.getSheetNumber() == sheetIndex + 1) return token;
		int index = findNameInSheet(sheetIndex, name.getName());
		if (index < 0) return token;
		NameXPtg remapped = (NameXPtg) token.clone();
		remapped.setNameIndex(index + 1);
		return remapped;
	}

	/**
	 * Forgets the sheet at index: its names are deleted, later sheets move down one place, and an
	 * extern sheet of only that sheet points nowhere (-1).
	 */
	public void removeSheet(int index) {
		for (NameRecord name : names) {
			if (name.getSheetNumber() == index + 1) name.setDeleted(true);
		}
		for (NameRecord name : names) {
			if (name.getSheetNumber() > index + 1) name.setSheetNumber(name.getSheetNumber() - 1);
		}
		for (ExternSheet sheet : externSheets) {
			if (sheet.book != THIS_BOOK) continue;
			if (sheet.firstSheet == index && sheet.lastSheet == index) {
				sheet.firstSheet = sheet.lastSheet = -1;
				continue;
			}
			if (sheet.firstSheet > index) sheet.firstSheet--;
			if (sheet.lastSheet >= index) sheet.lastSheet--;
		}
		sheetCount--;
	}

	/** The sheet at from moves to position to: the extern sheets and names follow the sheets they name. */
	public void moveSheet(int from, int to) {
		for (NameRecord name : names) {
			if (name.getSheetNumber() > 0) name.setSheetNumber(movedIndex(name.getSheetNumber() - 1, from, to) + 1);
		}
		for (ExternSheet sheet : externSheets) {
			if (sheet.book != THIS_BOOK) continue;
			sheet.firstSheet = movedIndex(sheet.firstSheet, from, to);
			sheet.lastSheet = movedIndex(sheet.lastSheet, from, to);
		}
	}

	/** Where the sheet at index stands once the sheet at from has moved to to. */
	private static int movedIndex(int index, int from, int to) {
		if (index == from) return to;
		if (from < to && index > from && index <= to) return index - 1;
		if (from > to && index >= to && index < from) return index + 1;
		return index;
	}

	public int getSheetCount() {
		return sheetCount;
	}

	/**
	 * Writes the links as the xls globals carry them: a SUPBOOK record (0x01AE) for this book (its
	 * sheet count and the marker 0x0401) and one for each other book (its sheet count, path and
	 * sheet names), the EXTERNSHEET record (0x0017) of the sheet references, then a NAME record
	 * (0x0018) for each name, deleted ones too, so that formulas keep their indexes. A book with
	 * neither references nor names writes none.
	 */
	public void writeTo(LittleEndianOutput out) {
		if (externSheets.isEmpty() && names.isEmpty()) return;
		out.writeShort(0x01AE);
		out.writeShort(4);
		out.writeShort(sheetCount);
		out.writeShort(0x0401);
		for (ExternalWorkbook book : books) {
			int size = 2 + BiffRecord.stringSize(book.getPath(), false);
			for (String sheetName : book.getSheetNames()) size += BiffRecord.stringSize(sheetName, false);
			out.writeShort(0x01AE);
			out.writeShort(size);
			out.writeShort(book.getSheetNames().length);
			BiffRecord.writeString(out, book.getPath(), false);
			for (String sheetName : book.getSheetNames()) BiffRecord.writeString(out, sheetName, false);
		}
		out.writeShort(0x0017);
		out.writeShort(2 + externSheets.size() * 6);
		out.writeShort(externSheets.size());
		for (ExternSheet sheet : externSheets) {
			out.writeShort(sheet.book == THIS_BOOK ? 0 : sheet.book + 1);
			out.writeShort(sheet.firstSheet);
			out.writeShort(sheet.lastSheet);
		}
		for (NameRecord name : names) {
			writeName(out, name);
		}
	}

	/**
	 * A NAME record: its flags (1 hidden, 0x20 built-in), no key, the name's length, the formula's
	 * length, the sheet (1 up, 0 for the book), the name (a built-in one as its one-byte code),
	 * then the formula's tokens and their extra data.
	 */
	private static void writeName(LittleEndianOutput out, NameRecord name) {
		Ptg[] tokens = name.isEmpty() ? new Ptg[0] : name.getTokens();
		byte[] formula = new byte[Ptg.sizeOf(tokens)];
		Ptg.write(tokens, formula, 0);
		String text = name.isBuiltinName() ? null : name.getName();
		int length = text == null ? 1 : text.length();
		out.writeShort(0x0018);
		out.writeShort(14 + 1 + (text == null ? 1 : length * 2) + formula.length);
		out.writeShort((name.isHidden() ? 1 : 0) | (name.isBuiltinName() ? 0x20 : 0));
		out.writeByte(0);
		out.writeByte(length);
		out.writeShort(formula.length - Ptg.extraOf(tokens));
		out.writeShort(0);
		out.writeShort(name.getSheetNumber());
		out.writeInt(0);
		if (text == null) {
			out.writeByte(0);
			out.writeByte(name.getBuiltinIndex());
		} else {
			out.writeByte(1);
			for (int i = 0; i < length; i++) out.writeShort(text.charAt(i));
		}
		out.write(formula);
	}
}

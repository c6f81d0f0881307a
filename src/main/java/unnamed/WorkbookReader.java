package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an xlsx file into a book: WorkbookLoader opens the package (through its password when
 * the file is an encrypted one), then the shared strings are read, and each sheet that the
 * workbook part lists becomes a sheet of the book, its worksheet part read through
 * WorksheetParser. getCurrentSheet is the sheet being read. An xls file is read by XlsWorkbookReader,
 * a csv file into one sheet named after the file.
 */
public final class WorkbookReader {
	private final SheetBook book;
	private final ArrayList<String> sharedStrings = new ArrayList<String>();
	private final StyleTarget styles = new StyleTarget();
	private Sheet currentSheet;
	/** The relationship id of the current sheet's legacy drawing, which holds its comment shapes. */
	private String fileName;

	public WorkbookReader(SheetBook book) {
		this.book = book;
	}

	public void read(String path, PasswordProvider passwordProvider) throws IOException {
		File file = new File(path);
		if (new CsvParser(file).isCsv()) {
			readCsv(file);
			return;
		}
		if (isXls(path)) {
			new XlsWorkbookReader(book, new SheetDataHandler(this)).read(path, passwordProvider);
			return;
		}
		WorkbookLoader loader = new WorkbookLoader();
		if (!loader.load(path, isEncrypted(path), passwordProvider, book.getCommentTable())) {
			throw new LoadException(path);
		}
		try {
			if (loader.getSharedStringsPart() != null) {
				readSharedStrings(loader.getSharedStringsPart().getInputStream());
			}
			if (loader.getStylesPart() != null) {
				final StylesContext stylesContext = new StylesContext(() -> book, styles);
				XmlTokenReader.read(loader.getStylesPart().getInputStream(), new ContextHandler() {
					@Override
					public ElementContext getChild(int uri) {
						return stylesContext.getChild(uri);
					}
				});
			}
			XmlNode workbookNode = readXml(loader.getWorkbookPart().getInputStream());
			List<XmlNode> sheets = workbookNode.getChild("sheets").getChildList("sheet");
			// Every sheet stands before any is read, so a formula finds the sheets after its own.
			for (XmlNode sheetNode : sheets) {
				Sheet sheet = book.getSheetManager().addNamed(sheetNode.getAttribute("name").getValue());
				XmlAttribute state = sheetNode.getAttribute("state");
				if (state != null && !"visible".equals(state.getValue())) {
					sheet.setHiddenState("veryHidden".equals(state.getValue()) ? 2 : 1);
				}
			}
			XmlNode names = workbookNode.getChild("definedNames");
			for (XmlNode name : names == null ? new java.util.ArrayList<XmlNode>() : names.getChildList("definedName")) {
				XmlAttribute sheet = name.getAttribute("localSheetId");
				addName(book, name.getAttribute("name").getValue(), sheet == null ? -1 : Integer.parseInt(sheet.getValue()), name.getText());
			}
			for (int i = 0; i < sheets.size(); i++) {
				String relId = sheets.get(i).getAttribute("id").getValue();
				currentSheet = book.getSheet(i);
				// A chartsheet stays an empty sheet: only worksheets hold cells.
				if (loader.isDrawingPart(relId)) {
					FieldValue part = loader.getMediaPart(relId);
					XmlTokenReader.read(part.getInputStream(), new WorksheetParser(this, loader.getRelTargets(part)));
				}
			}
		} catch (XmlException e) {
			throw new LoadException(e.getMessage());
		}
		currentSheet = null;
	}

	/**
	 * A name the file defines for a sheet (its index) or the book (-1), with its formula, for the
	 * formulas read after it; the built-in ones (_xlnm.) and one the parser can't read are left out.
	 */
	static void addName(SheetBook book, String name, int sheetIndex, String formula) {
		if (name.startsWith("_xlnm.") || formula == null) return;
		try {
			Ptg[] tokens = FormulaParser.parse(formula, new SheetAccess(book), 0, Math.max(sheetIndex, 0), ExcelVersion.EXCEL97, null);
			book.getLinkTable().createName(name, sheetIndex + 1).setFormulaTokens(tokens);
		} catch (RuntimeException e) {
			// a name of an expression the parser doesn't read
		}
	}

	private static final String NUMBER = "[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?";

	/** One row a line; a field in double quotes may hold commas, and "" stands for a quote in it. */
	private void readCsv(File file) throws IOException {
		String name = file.getName();
		Sheet sheet = book.getSheetManager().addNamed(name.substring(0, name.lastIndexOf('.')));
		SheetDataHandler cells = new SheetDataHandler(this);
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		try {
			String line;
			for (int row = 0; (line = reader.readLine()) != null && row <= CellRange.MAX_ROW; row++) {
				StringBuilder field = new StringBuilder();
				boolean quoted = false;
				int col = 0;
				for (int i = 0; i <= line.length(); i++) {
					char c = i < line.length() ? line.charAt(i) : ',';
					if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
						field.append(c);
						i++;
					} else if (c == '"') {
						quoted = !quoted;
					} else if (c == ',' && (!quoted || i == line.length())) {
						if (field.length() > 0 && col <= CellRange.MAX_COL) {
							String value = field.toString();
							cells.storeCell(sheet, row, col, 0, value.matches(NUMBER) ? "n" : "str", value, null);
						}
						field.setLength(0);
						col++;
					} else {
						field.append(c);
					}
				}
			}
		} finally {
			reader.close();
		}
	}

	public Sheet getCurrentSheet() {
		return currentSheet;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** The book's format index of a cell's style attribute, as the styles part maps it. */
	public int getCellFormatIndex(int styleIndex) {
		return styles.getCellFormatIndex(styleIndex);
	}

	/** The shared string at the index; "" for an index the part doesn't hold. */
	public String getSharedString(int index) {
		return index >= 0 && index < sharedStrings.size() ? sharedStrings.get(index) : "";
	}

	/** Each string item's text, its runs joined; the phonetic runs of a Japanese string are left out. */
	private void readSharedStrings(InputStream in) throws IOException, XmlException {
		for (XmlNode item : readXml(in).getChildList("si")) {
			StringBuilder text = new StringBuilder();
			XmlNode plain = item.getChild("t");
			if (plain != null && plain.getText() != null) {
				text.append(plain.getText());
			}
			for (XmlNode run : item.getChildList("r")) {
				XmlNode runText = run.getChild("t");
				if (runText != null && runText.getText() != null) {
					text.append(runText.getText());
				}
			}
			sharedStrings.add(text.toString());
		}
	}

	private static XmlNode readXml(InputStream in) throws IOException, XmlException {
		try {
			return XmlDocument.read(in).getRoot();
		} finally {
			in.close();
		}
	}

	/** An xls file is a compound file that holds a Workbook stream. */
	static boolean isXls(String path) throws IOException {
		return hasCompoundEntry(path, "Workbook");
	}

	/** An encrypted xlsx is a compound file that holds the package's EncryptionInfo; a plain one is a zip. */
	private static boolean isEncrypted(String path) throws IOException {
		return hasCompoundEntry(path, "EncryptionInfo");
	}

	private static boolean hasCompoundEntry(String path, String name) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			if (!OfficeDocument.hasOleHeader(file)) {
				return false;
			}
		} finally {
			file.close();
		}
		InputStream in = new FileInputStream(path);
		try {
			return new OfficeDocument(in).getRoot().hasEntry(name);
		} finally {
			in.close();
		}
	}
}

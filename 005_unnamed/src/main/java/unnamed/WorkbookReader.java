package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads an xlsx file into a book: WorkbookLoader opens the package (through its password when
 * the file is an encrypted one), then the shared strings are read, and each sheet that the
 * workbook part lists becomes a sheet of the book, its worksheet part read through
 * WorksheetParser. getCurrentSheet is the sheet being read.
 */
public final class WorkbookReader {
	private final SheetBook book;
	private final ArrayList<String> sharedStrings = new ArrayList<String>();
	private Sheet currentSheet;
	/** The relationship id of the current sheet's legacy drawing, which holds its comment shapes. */
	private String fileName;

	public WorkbookReader(SheetBook book) {
		this.book = book;
	}

	public void read(String path, PasswordProvider passwordProvider) throws IOException {
		WorkbookLoader loader = new WorkbookLoader();
		if (!loader.load(path, isCompoundFile(path), passwordProvider, book.getCommentTable())) {
			throw new LoadException(path);
		}
		try {
			if (loader.getSharedStringsPart() != null) {
				readSharedStrings(loader.getSharedStringsPart().getInputStream());
			}
			XmlNode sheets = readXml(loader.getWorkbookPart().getInputStream()).getChild("sheets");
			for (XmlNode sheetNode : sheets.getChildList("sheet")) {
				String relId = sheetNode.getAttribute("id").getValue();
				currentSheet = book.getSheetManager().addNamed(sheetNode.getAttribute("name").getValue());
				XmlAttribute state = sheetNode.getAttribute("state");
				if (state != null && !"visible".equals(state.getValue())) {
					currentSheet.setHiddenState("veryHidden".equals(state.getValue()) ? 2 : 1);
				}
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

	public Sheet getCurrentSheet() {
		return currentSheet;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSharedString(int index) {
		return sharedStrings.get(index);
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

	/** An encrypted xlsx is a compound file, which starts with D0 CF 11 E0; a plain one is a zip. */
	private static boolean isCompoundFile(String path) throws IOException {
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(path);
		try {
			return in.read(head) == 4 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF && head[2] == 0x11
					&& (head[3] & 0xFF) == 0xE0;
		} finally {
			in.close();
		}
	}
}

package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;

/**
 * Reads an xls file (a compound file's Workbook stream) into a book: POI's HSSF reads the records,
 * through the password that the provider gives when the file is an encrypted one, then each
 * sheet, its hidden state, frozen panes, merged cells, auto filter, column widths, row heights and data
 * validations go to the book, and each cell is stored through SheetDataHandler as a worksheet part's cell would be, its
 * formula parsed by the book's own parser. A cell's format becomes a format of the book's
 * CalcState, as StylesContext makes one from a styles part's xf.
 */
final class XlsWorkbookReader {
	private final SheetBook book;
	private final SheetDataHandler cells;
	/** The book's index of each HSSF font and cell format read so far, by the file's index. */
	private final HashMap<Integer, Integer> fontIndexes = new HashMap<Integer, Integer>();
	private final HashMap<Short, Integer> formatIndexes = new HashMap<Short, Integer>();
	private HSSFWorkbook workbook;

	XlsWorkbookReader(SheetBook book, SheetDataHandler cells) {
		this.book = book;
		this.cells = cells;
	}

	void read(String path, PasswordProvider passwordProvider) throws IOException {
		try {
			workbook = open(path);
		} catch (EncryptedDocumentException e) {
			// Opened again with the password that the provider gives; the book keeps it for its saves.
			String password = passwordProvider.getPassword();
			Biff8EncryptionKey.setCurrentUserPassword(password);
			try {
				workbook = open(path);
			} catch (EncryptedDocumentException wrongPassword) {
				throw new LoadException(wrongPassword.getMessage());
			} finally {
				Biff8EncryptionKey.setCurrentUserPassword(null);
			}
			book.getCommentTable().setCryptoSettings(password, CryptoState.TYPE_CRYPTO_API, false);
		}
		// Every sheet stands before any is read, so a formula finds the sheets after its own.
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			Sheet sheet = book.getSheetManager().addNamed(workbook.getSheetName(i));
			if (workbook.isSheetHidden(i) || workbook.isSheetVeryHidden(i)) {
				sheet.setHiddenState(workbook.isSheetVeryHidden(i) ? 2 : 1);
			}
		}
		// the file's own names; of the built-in ones, the auto filter's is read below
		for (Name name : workbook.getAllNames()) {
			if (!name.isFunctionName() && !name.getNameName().matches("Print_Area|Print_Titles|_FilterDatabase")) {
				WorkbookReader.addName(book, name.getNameName(), name.getSheetIndex(), name.getRefersToFormula());
			}
		}
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			readSheet(workbook.getSheetAt(i), book.getSheet(i));
		}
		// A sheet's auto filter is its built-in _FilterDatabase name over the filter's range.
		for (Name name : workbook.getAllNames()) {
			String refersTo = name.getRefersToFormula();
			if ("_FilterDatabase".equals(name.getNameName()) && name.getSheetIndex() >= 0 && refersTo != null) {
				CellRangeAddress range = CellRangeAddress.valueOf(refersTo.substring(refersTo.indexOf('!') + 1));
				book.getSheet(name.getSheetIndex()).getRangeEditor().createPivotFromRange(
						new CellRect(range.getFirstRow(), range.getLastRow(), range.getFirstColumn(), range.getLastColumn()));
			}
		}
		workbook.close();
	}

	private static HSSFWorkbook open(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return new HSSFWorkbook(in);
		} catch (EncryptedDocumentException e) {
			throw e;
		} catch (RuntimeException e) {
			// a damaged or pre-97 file
			throw new LoadException(e.getMessage());
		} finally {
			in.close();
		}
	}

	private void readSheet(HSSFSheet source, Sheet sheet) {
		PaneInformation pane = source.getPaneInformation();
		if (pane != null && pane.isFreezePane()) {
			sheet.setFrozenRows(pane.getHorizontalSplitPosition());
			sheet.setFrozenCols(pane.getVerticalSplitPosition());
		}
		for (CellRangeAddress range : source.getMergedRegions()) {
			sheet.addMergedRegion(new CellRange(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn()));
		}
		// A column that the file gives no width of has the sheet's default width.
		int defaultWidth = source.getDefaultColumnWidth() * 256;
		for (int col = 0; col <= CellRange.MAX_COL; col++) {
			if (source.getColumnWidth(col) != defaultWidth) {
				sheet.setColWidth((short) col, (short) Math.min(source.getColumnWidth(col), Short.MAX_VALUE));
			}
			if (source.isColumnHidden(col)) {
				sheet.setColHidden((short) col, true);
			}
		}
		for (int r = source.getFirstRowNum(); r <= source.getLastRowNum(); r++) {
			HSSFRow row = source.getRow(r);
			if (row == null) {
				continue;
			}
			if (row.getZeroHeight()) {
				sheet.setRowHidden(r, true);
			} else if (row.getHeight() != source.getDefaultRowHeight()) {
				sheet.setRowHeight(r, row.getHeight());
			}
			for (int c = Math.max(row.getFirstCellNum(), 0); c < row.getLastCellNum() && c <= CellRange.MAX_COL; c++) {
				HSSFCell cell = row.getCell(c);
				if (cell != null) {
					readCell(cell, sheet, r, c);
				}
			}
		}
		readValidations(source, sheet);
	}

	/**
	 * The sheet's data validations, as the xlsx reader keeps them: whole numbers and decimals
	 * between two bounds, and lists of items, given or as a block of the sheet's own cells.
	 */
	private static void readValidations(HSSFSheet source, Sheet sheet) {
		for (DataValidation read : source.getDataValidations()) {
			DVConstraint rule = (DVConstraint) read.getValidationConstraint();
			int type = rule.getValidationType();
			if (type < 1 || type > 3 || (type != 3 && rule.getOperator() != DVConstraint.OperatorType.BETWEEN)) {
				continue;
			}
			try {
				for (CellRangeAddress block : read.getRegions().getCellRangeAddresses()) {
					CellRange range = new CellRange(block.getFirstRow(), block.getFirstColumn(), block.getLastRow(), block.getLastColumn());
					ValidationBounds validation = type == 3 ? new ValidationBounds(range, type, 0, 0)
							: new ValidationBounds(range, type, rule.getValue1(), rule.getValue2());
					if (type == 3 && rule.getExplicitListValues() != null) {
						for (String item : rule.getExplicitListValues()) {
							validation.items.add(item.trim());
						}
					} else if (type == 3) {
						if (rule.getFormula1().indexOf('!') >= 0) throw new IllegalArgumentException(rule.getFormula1());
						CellRangeAddress cells = CellRangeAddress.valueOf(rule.getFormula1());
						for (int row = cells.getFirstRow(); row <= cells.getLastRow(); row++) {
							for (int col = cells.getFirstColumn(); col <= cells.getLastColumn(); col++) {
								validation.items.add(sheet.getCellText(row, col));
							}
						}
					}
					sheet.getValidations().add(validation);
				}
			} catch (RuntimeException e) {
				// a bound that is a formula, or a list from another sheet, is not kept
			}
		}
	}

	/** Hands the cell on as a worksheet part writes it: its type, its value as text and its formula. */
	private void readCell(HSSFCell cell, Sheet sheet, int row, int col) {
		String formula = null;
		CellType type = cell.getCellType();
		if (type == CellType.FORMULA) {
			try {
				formula = cell.getCellFormula();
			} catch (RuntimeException e) {
				// the cached value below stands in for a formula that POI can't write out
			}
			type = cell.getCachedFormulaResultType();
		}
		String valueType = "n";
		String value = null;
		if (type == CellType.NUMERIC) {
			value = Double.toString(cell.getNumericCellValue());
		} else if (type == CellType.STRING) {
			valueType = "str";
			value = cell.getStringCellValue();
		} else if (type == CellType.BOOLEAN) {
			valueType = "b";
			value = cell.getBooleanCellValue() ? "1" : "0";
		} else if (type == CellType.ERROR) {
			valueType = "e";
			value = FormulaError.forInt(cell.getErrorCellValue()).getString();
		}
		cells.storeCell(sheet, row, col, formatIndex(cell.getCellStyle()), valueType, value, formula);
	}

	/** The book's format of a cell format of the file: its font, number format, alignment, borders, fill and protection. */
	private int formatIndex(HSSFCellStyle style) {
		Integer index = formatIndexes.get(style.getIndex());
		if (index != null) {
			return index;
		}
		CalcState calcState = book.getCalcState();
		NumberFormatRecord format = new NumberFormatRecord();
		format.setFontIndex((short) fontIndex(style.getFont(workbook)));
		short formatId = style.getDataFormat();
		String code = style.getDataFormatString();
		// Built-in ids below 50 are the table's own indexes; a file's own codes are added by their text.
		format.setNumberFormatIndex(formatId < 50 ? formatId : code == null ? 0 : calcState.indexOfFormat(code));
		format.setHorizontalAlignment(style.getAlignment().getCode());
		format.setVerticalAlignment(style.getVerticalAlignment().getCode());
		format.setWrapText(style.getWrapText());
		format.setIndent(style.getIndention());
		// HSSF gives 91 to 180 as -1 to -90; the book keeps them as the file does.
		format.setRotation((short) (style.getRotation() < 0 ? 90 - style.getRotation() : style.getRotation()));
		format.setShrinkToFit(style.getShrinkToFit());
		format.setLeftBorderStyle(style.getBorderLeft().getCode());
		format.setLeftBorderColor(style.getLeftBorderColor());
		format.setRightBorderStyle(style.getBorderRight().getCode());
		format.setRightBorderColor(style.getRightBorderColor());
		format.setTopBorderStyle(style.getBorderTop().getCode());
		format.setTopBorderColor(style.getTopBorderColor());
		format.setBottomBorderStyle(style.getBorderBottom().getCode());
		format.setBottomBorderColor(style.getBottomBorderColor());
		format.setFillPattern(style.getFillPattern().getCode());
		format.setFillForegroundColor(style.getFillForegroundColor());
		format.setFillBackgroundColor(style.getFillBackgroundColor());
		format.setLocked(style.getLocked());
		format.setHidden(style.getHidden());
		index = calcState.addFormat(format);
		formatIndexes.put(style.getIndex(), index);
		return index;
	}

	private int fontIndex(HSSFFont font) {
		Integer index = fontIndexes.get(font.getIndex());
		if (index == null) {
			FontRecordWriter record = new FontRecordWriter();
			record.setName(font.getFontName());
			record.setHeight(font.getFontHeight());
			record.setWeight((short) (font.getBold() ? 700 : 400));
			record.setItalic(font.getItalic());
			record.setUnderline(font.getUnderline());
			record.setStrikeout(font.getStrikeout());
			record.setScript(font.getTypeOffset());
			record.setCharset((byte) font.getCharSet());
			record.setColor(font.getColor());
			index = book.getCalcState().addFont(record);
			fontIndexes.put(font.getIndex(), index);
		}
		return index;
	}
}

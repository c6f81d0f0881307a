/*
 * Opens the shared generated xlsx as a SheetBook, changes one number and saves it as xls with
 * format code 0. POI's HSSFWorkbook then reads the file back to check sheet names and visibility,
 * strings, a formula with its cached result, and a number format. It also checks font size, fill
 * colour, boolean and error cells, the edited number and the merge. Finally the xls reopens in
 * BookManager with the same options.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** A book saved as xls (format 0) through ValidatingSheetBook reads back in another xls reader. */
public class XlsSaveTest {
    @Test
    public void bookSavesAsXlsWithItsSheetsCellsFormatsAndMerges() throws Exception {
        File xlsx = File.createTempFile("book", ".xlsx");
        xlsx.deleteOnExit();
        FileOutputStream out = new FileOutputStream(xlsx);
        out.write(XlsxOpenTest.xlsx());
        out.close();
        // The password provider answers null for this unprotected book.
        BookOptions options = new BookOptions(new PasswordProvider() {
            @Override
            public String getPassword() {
                return null;
            }
        });
        SheetBook book = new BookManager().createBook(xlsx.getPath(), options);
        // setNumber takes a zero-based row and column, matching getRow(4).getCell(3) below, which
        // is cell D5.
        book.getSheet(0).setNumber(4, 3, 42.25);
        File saved = File.createTempFile("saved", ".xls");
        saved.deleteOnExit();
        // Both directory arguments get the temp file's folder, and the final 0 selects xls.
        book.save(saved.getPath(), saved.getParent(), saved.getParent(), 0);

        HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(saved));
        assertEquals("Hidden", workbook.getSheetName(1));
        assertEquals(true, workbook.isSheetHidden(1));
        HSSFSheet sheet = workbook.getSheetAt(0);
        assertEquals("Rich", sheet.getRow(0).getCell(1).getStringCellValue());
        assertEquals("inline", sheet.getRow(0).getCell(2).getStringCellValue());
        assertEquals("A2+B2", sheet.getRow(1).getCell(2).getCellFormula());
        assertEquals(3.5, sheet.getRow(1).getCell(2).getNumericCellValue(), 0);
        assertEquals("yyyy/mm/dd", sheet.getRow(1).getCell(1).getCellStyle().getDataFormatString());
        assertEquals(14, workbook.getFontAt(sheet.getRow(1).getCell(1).getCellStyle().getFontIndex()).getFontHeightInPoints());
        assertEquals(IndexedColors.YELLOW.getIndex(), sheet.getRow(1).getCell(1).getCellStyle().getFillForegroundColor());
        assertEquals(true, sheet.getRow(2).getCell(0).getBooleanCellValue());
        // The error cell is checked through the raw error code HSSF stores.
        assertEquals(7, sheet.getRow(2).getCell(1).getErrorCellValue());
        assertEquals(42.25, sheet.getRow(4).getCell(3).getNumericCellValue(), 0);
        // formatAsString gives the merge in A1 notation, so A3:A4 is zero-based rows 2 and 3 of
        // column 0.
        assertEquals("A3:A4", sheet.getMergedRegion(0).formatAsString());
        // the xls opens again in the book with the cell's fill
        assertEquals(1, new BookManager().createBook(saved.getPath(), options).getSheet(0).getCellFormat(1, 1).getFillPattern());
    }
}

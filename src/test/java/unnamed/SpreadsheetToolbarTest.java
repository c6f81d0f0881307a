package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.control.search.PhoneSearchView;
import cn.norvavio.moffice.spreadsheet.ui.filter.FilterMenuController;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.EvolutionTabsHost;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;
import cn.norvavio.moffice.spreadsheet.view.data_validation.DataValidationDialog;
import cn.norvavio.moffice_eng.R;

/**
 * The spreadsheet's toolbar buttons run their commands: auto-sum opens its bubble and Sum writes
 * the total beside the selected cells, the font bar's bold and size list format them, data
 * validation's dialog sets a rule on them, the title bar toggle shows or hides the bar and keeps
 * the choice, and Back ends the search mode that the Search key starts. Save and save as write
 * the book (read back with POI), the sort and filter popup sorts and filters the active column,
 * the format list sets a number format and a fill, the row and column buttons insert and delete,
 * Undo takes such steps back after a filter, the print screen's PDF shows fills, bold and aligned
 * numbers, and the function list puts a function into the active cell's formula. The custom
 * filter stays open on its message until it has a condition, and the row and column headers name
 * the cells the grid shows after a filter and a drag. The Search key's find bar finds cells across
 * the sheets and replaces them.
 */
@RunWith(RobolectricTestRunner.class)
public class SpreadsheetToolbarTest {

    /** The spreadsheet on a book that POI made, once it has loaded. */
    static Spreadsheet open(org.apache.poi.ss.usermodel.Workbook poi, String suffix) throws Exception {
        return openBook(write(poi, suffix));
    }

    /**
     * The book as a file in a folder of its own: the copies a test saves beside it meet no earlier
     * run's files.
     */
    static File write(org.apache.poi.ss.usermodel.Workbook poi, String suffix) throws Exception {
        File folder = java.nio.file.Files.createTempDirectory("book").toFile();
        folder.deleteOnExit();
        File file = new File(folder, "book" + suffix);
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        poi.write(out);
        out.close();
        return file;
    }

    /** Runs the main looper until the background work that the spreadsheet started shows its result. */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void autoFilterFromTheFileFiltersByACustomCondition() throws Exception {
        HSSFWorkbook poi = new HSSFWorkbook();
        org.apache.poi.ss.usermodel.Sheet data = poi.createSheet("Data");
        String[] fruits = {"Fruit", "pear", "apple", "pear", "fig"};
        for (int row = 0; row < fruits.length; row++) {
            data.createRow(row).createCell(0).setCellValue(fruits[row]);
        }
        data.setAutoFilter(CellRangeAddress.valueOf("A1:A5"));
        Spreadsheet spreadsheet = open(poi, ".xls");
        final Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        Application app = RuntimeEnvironment.getApplication();

        // the column's filter popup offers the custom condition; its first operator is "equals"
        FilterMenuController.getInstance().showFilterPopup(new Rect(0, 0, 40, 40), 0);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.filter_custom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        NewSpinner value = (NewSpinner) dialog.findViewById(R.id.filter_custom_value1);
        value.performClick();
        ListView values = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        values.performItemClick(null, Arrays.asList(value.getItemList().toArray()).indexOf("pear"), 0);
        assertEquals("pear", value.getText().toString());
        dialog.getPositiveButton().performClick();
        waitFor(() -> sheet.isRowHidden(2) && sheet.isRowHidden(4));
        assertFalse(sheet.isRowHidden(1) || sheet.isRowHidden(3));
    }

    @Test
    public void customFilterWithNoFirstConditionStaysOpenOnItsMessageThenFilters() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        final Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        Application app = RuntimeEnvironment.getApplication();
        sheet.getSelection().set(new CellRange(0, 0, 3, 1), 1, 1);
        spreadsheet.findViewById(R.id.et_toolbar_filter).performClick();
        idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.filter_custom).performClick();
        idle();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // OK with the first condition at "(none)" shows the message over the dialog, still open
        NewSpinner op = (NewSpinner) dialog.findViewById(R.id.filter_custom_op1);
        op.performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        dialog.getPositiveButton().performClick();
        idle();
        assertEquals(app.getString(R.string.spreadsheet_filter_condition_error1), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // "Equals" 3 then filters and closes it
        op.performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 0);
        NewSpinner value = (NewSpinner) dialog.findViewById(R.id.filter_custom_value1);
        value.performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView())
                .performItemClick(null, Arrays.asList(value.getItemList().toArray()).indexOf("3"), 0);
        dialog.getPositiveButton().performClick();
        waitFor(() -> sheet.isRowHidden(2) && sheet.isRowHidden(3));
        assertFalse(dialog.isShowing() || sheet.isRowHidden(1));
    }

    @Test
    public void backWithChangesAsksToSaveAndSavesThem() throws Exception {
        XSSFWorkbook poi = new XSSFWorkbook();
        poi.createSheet("Data").createRow(0).createCell(0).setCellValue(1);
        Spreadsheet spreadsheet = open(poi, ".xlsx");
        SheetBook book = spreadsheet.getActiveSheet();
        // a value typed in, as the formula bar commits it
        book.getTransactionManager().start();
        book.getActiveSheet().setCellText(0, 1, "7");
        book.getTransactionManager().commit();

        spreadsheet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spreadsheet.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spreadsheet.isFinishing());
        XSSFWorkbook saved = new XSSFWorkbook(new java.io.FileInputStream(DocumentState.docPath));
        assertEquals(7, saved.getSheetAt(0).getRow(0).getCell(1).getNumericCellValue(), 0);
    }

    @Test
    public void closeWithAValueOpenInTheBarAsksToSaveIt() throws Exception {
        File file = book();
        Spreadsheet spreadsheet = openBook(file);
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session
        tap(grid, 8, 3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(grid, 5, 0);
        ActivityRef.formulaBar.editText.setText("42");
        spreadsheet.findViewById(R.id.et_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spreadsheet.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spreadsheet.isFinishing());
        assertEquals(42, new XSSFWorkbook(new FileInputStream(file)).getSheetAt(0).getRow(5).getCell(0).getNumericCellValue(), 0);
    }

    @Test
    public void sortMovesRowsWithTheirFormulas() throws Exception {
        XSSFWorkbook poi = new XSSFWorkbook();
        org.apache.poi.ss.usermodel.Sheet data = poi.createSheet("Data");
        String[] fruits = {"Fruit", "pear", "apple", "fig"};
        for (int row = 0; row < fruits.length; row++) {
            org.apache.poi.ss.usermodel.Row cells = data.createRow(row);
            cells.createCell(0).setCellValue(fruits[row]);
            if (row > 0) {
                cells.createCell(1).setCellValue(row * 10);
                cells.createCell(2).setCellFormula("B" + (row + 1) + "*2");
            }
        }
        data.setAutoFilter(CellRangeAddress.valueOf("A1:C4"));
        final Spreadsheet spreadsheet = open(poi, ".xlsx");
        final Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        Application app = RuntimeEnvironment.getApplication();

        // sorted by fruit from the column's filter popup, twice: the same order each time
        for (int i = 0; i < 2; i++) {
            FilterMenuController.getInstance().showFilterPopup(new Rect(0, 0, 40, 40), 0);
            waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.filter_sort_asc).performClick();
        }
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        waitFor(() -> "apple".equals(sheet.getCellText(1, 0)) && "fig".equals(sheet.getCellText(2, 0))
                && SpreadsheetOpenTest.drawnTexts(grid).indexOf("apple") < SpreadsheetOpenTest.drawnTexts(grid).indexOf("fig"));
        // each formula moved with its row and still reads that row's count
        assertEquals("40", sheet.getCellText(1, 2));
        assertEquals("60", sheet.getCellText(2, 2));
        assertEquals("20", sheet.getCellText(3, 2));
        assertTrue(spreadsheet.saveDocument(DocumentState.docPath));
        XSSFWorkbook saved = new XSSFWorkbook(new java.io.FileInputStream(DocumentState.docPath));
        assertEquals("B2*2", saved.getSheetAt(0).getRow(1).getCell(2).getCellFormula());
        assertEquals("A1:C4", saved.getSheetAt(0).getCTWorksheet().getAutoFilter().getRef());
    }

    @Test
    public void fontPickSetsTheCellsFontAndTheSavedFileHoldsIt() throws Exception {
        XSSFWorkbook poi = new XSSFWorkbook();
        poi.createSheet("Data").createRow(0).createCell(0).setCellValue("title");
        Spreadsheet spreadsheet = open(poi, ".xlsx");
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        sheet.getSelection().set(new CellRange(0, 0, 0, 0), 0, 0);

        // the font bar's Aa lists the fonts by name; the one picked is the selected cell's font
        Button fontName = (Button) ((ViewGroup) spreadsheet.findViewById(R.id.et_font_bar)).getChildAt(4);
        assertEquals("Aa", fontName.getText().toString());
        fontName.performClick();
        GridView fonts = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.fontname_gridview);
        assertEquals("Times New Roman", ((TextView) fonts.getAdapter().getView(2, null, fonts)).getText().toString());
        fonts.performItemClick(null, 2, 2);
        assertEquals("Times New Roman", StyleTable.getFontName(sheet.getCellFormat(0, 0).getFont().getFamily()));
        assertTrue(spreadsheet.saveDocument(DocumentState.docPath));
        XSSFWorkbook saved = new XSSFWorkbook(new java.io.FileInputStream(DocumentState.docPath));
        assertEquals("Times New Roman", saved.getFontAt(saved.getSheetAt(0).getRow(0).getCell(0).getCellStyle().getFontIndex()).getFontName());
    }

    @Test
    public void toolbarButtonsRunTheirCommands() throws Exception {
        BookManager.getInstance().closeAll();
        Application app = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("book", ".xlsx");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(XlsxOpenTest.xlsx());
        out.close();
        Spreadsheet spreadsheet = SpreadsheetOpenTest.open(file);
        for (int i = 0; i < 400 && SpreadsheetOpenTest.loading(spreadsheet); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();

        // A2:B2 hold 1.5 and 2; C2 is taken, so Sum writes into D2
        sheet.getSelection().set(new CellRange(1, 0, 1, 1), 1, 0);
        View autoSum = spreadsheet.findViewById(R.id.et_toolbar_autosum);
        // the toolbar scrolls, so its last buttons keep their width on a narrow screen
        assertTrue(autoSum.getWidth() > 0);
        autoSum.performClick();
        PopupWindow bubble = shadowOf(app).getLatestPopupWindow();
        assertTrue(bubble.isShowing());
        bubble.getContentView().findViewById(R.id.filter_first_operator_spinner).performClick();
        assertFalse(bubble.isShowing());
        assertEquals("3.5", sheet.getCellText(1, 3));

        // the font bar's B makes the selected cells bold; its size opens the list of sizes, and a
        // size is set on the selected cells
        ViewGroup fontBar = (ViewGroup) spreadsheet.findViewById(R.id.et_font_bar);
        fontBar.getChildAt(0).performClick();
        assertEquals(700, sheet.getCellFormat(1, 0).getFont().getWeight());
        fontBar.getChildAt(3).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewWithTag(Integer.valueOf(20)).performClick();
        assertEquals(400, sheet.getCellFormat(1, 1).getFont().getHeight());

        // data validation's dialog sets a list of items on the selected cells
        spreadsheet.findViewById(R.id.et_toolbar_data_validation).performClick();
        DataValidationDialog dialog = (DataValidationDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.kindOptions[3].setChecked(true);
        dialog.itemsInput.setText("Yes,No");
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(sheet.getValidations().getValidation(1, 1) != null);

        boolean shown = OfficeApp.getInstance().isShowBar();
        spreadsheet.findViewById(R.id.et_titlebar_toggle).performClick();
        assertEquals(!shown, OfficeApp.getInstance().isShowBar());
        assertEquals(shown ? View.GONE : View.VISIBLE, spreadsheet.findViewById(R.id.et_title_bar).getVisibility());

        // the Search key starts the search mode and shows the button that ends it; Back ends it
        View endSearch = spreadsheet.findViewById(R.id.et_search_close);
        spreadsheet.onKeyUp(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        assertEquals(View.VISIBLE, endSearch.getVisibility());
        spreadsheet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, endSearch.getVisibility());
        assertFalse(spreadsheet.isFinishing());
        assertEquals(0, ActivityRef.getModeController().getMode());
    }

    @Test
    public void searchKeyShowsTheFindBarThatFindsAndReplacesInTheBook() throws Exception {
        XSSFWorkbook poi = new XSSFWorkbook();
        poi.createSheet("Fruit").createRow(2).createCell(1).setCellValue("Kiwi");
        poi.getSheet("Fruit").createRow(4).createCell(2).setCellValue("kiwi pie");
        poi.createSheet("More").createRow(1).createCell(0).setCellValue("Kiwi");
        File file = write(poi, ".xlsx");
        Spreadsheet spreadsheet = openBook(file);
        final SheetBook book = spreadsheet.getActiveSheet();
        spreadsheet.onKeyUp(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        shadowOf(Looper.getMainLooper()).idle();
        PhoneSearchView bar = (PhoneSearchView) spreadsheet.findViewById(R.id.et_search_view_content);
        assertTrue(bar.getInputView().isShown());
        ((EditText) bar.getInputView()).setText("kiwi");
        View next = ((ViewGroup) spreadsheet.findViewById(R.id.phone_et_search_helper)).getChildAt(1);
        // B3, then C5 "kiwi pie"; with all sheets, the second sheet's A2
        int[][] found = {{0, 2, 1}, {0, 4, 2}, {1, 1, 0}};
        for (final int[] cell : found) {
            if (cell[0] == 1) {
                ((CheckBox) bar.getChildAt(1)).setChecked(true);
            }
            next.performClick();
            waitFor(() -> book.getCursorPosition() == cell[0] && book.getActiveSheet().getSelection().getActiveRow() == cell[1]
                    && book.getActiveSheet().getSelection().getActiveColumn() == cell[2]);
            assertTrue(bar.isShown());
        }
        // with the replace field open, a find offers Replace all at the cell found
        spreadsheet.findViewById(R.id.et_search_view_toggle).performClick();
        ((EditText) bar.getChildAt(2)).setText("Lime");
        // the bar's Find is off while a find runs, and back 200 ms after it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(bar.getFindNextButton().isEnabled());
        bar.getFindNextButton().performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ArrayList<View> replaceAll = new ArrayList<View>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(replaceAll, "Replace all", View.FIND_VIEWS_WITH_TEXT);
        replaceAll.get(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        spreadsheet.findViewById(R.id.et_toolbar_save).performClick();
        XSSFWorkbook saved = new XSSFWorkbook(new FileInputStream(file));
        assertEquals("Lime", saved.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
        assertEquals("Lime pie", saved.getSheetAt(0).getRow(4).getCell(2).getStringCellValue());
        assertEquals("Lime", saved.getSheetAt(1).getRow(1).getCell(0).getStringCellValue());
        spreadsheet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(bar.isShown());
        assertEquals(0, ActivityRef.getModeController().getMode());
    }

    /** A book POI makes: names in A, quantities in B (3, 1, 2 under a header). */
    static File book() throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet("Data");
        Object[][] rows = {{"Name", "Qty"}, {"b", 3}, {"a", 1}, {"c", 2}};
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i);
            row.createCell(0).setCellValue((String) rows[i][0]);
            if (rows[i][1] instanceof String) {
                row.createCell(1).setCellValue((String) rows[i][1]);
            } else {
                row.createCell(1).setCellValue((Integer) rows[i][1]);
            }
        }
        return write(workbook, ".xlsx");
    }

    static Spreadsheet openBook(File file) throws Exception {
        // the editor of an earlier test was never destroyed: its filter controller goes as it would
        BookManager.getInstance().closeAll();
        FilterMenuController.onDestroy();
        Spreadsheet spreadsheet = SpreadsheetOpenTest.open(file);
        for (int i = 0; i < 400 && SpreadsheetOpenTest.loading(spreadsheet); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return spreadsheet;
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Picks the list item with the text in the latest dialog. */
    private static void pick(String text) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(items.getItem(i))) {
                list.performItemClick(items.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void saveAndSaveAsWriteTheBook() throws Exception {
        File file = book();
        Spreadsheet spreadsheet = openBook(file);
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        sheet.setCellText(4, 0, "d");
        spreadsheet.findViewById(R.id.et_toolbar_save).performClick();
        assertEquals("d", new XSSFWorkbook(new FileInputStream(file)).getSheetAt(0).getRow(4).getCell(0).getStringCellValue());

        // save as: a name and the format, .xls then .xlsx
        String[] formats = {"xls", "xlsx"};
        for (int i = 0; i < formats.length; i++) {
            spreadsheet.findViewById(R.id.et_toolbar_save_as).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
            ((EditText) content.getChildAt(0)).setText("copy" + i);
            ((Spinner) content.getChildAt(1)).setSelection(1 - i);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            File saved = new File(file.getParent(), "copy" + i + "." + formats[i]);
            saved.deleteOnExit();
            assertFalse(dialog.isShowing());
            org.apache.poi.ss.usermodel.Workbook read = i == 0 ? new HSSFWorkbook(new FileInputStream(saved))
                    : new XSSFWorkbook(new FileInputStream(saved));
            assertEquals(3.0, read.getSheetAt(0).getRow(1).getCell(1).getNumericCellValue(), 0);
            assertEquals("d", read.getSheetAt(0).getRow(4).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void saveWritesTheValueStillOpenInTheBar() throws Exception {
        File file = book();
        Spreadsheet spreadsheet = openBook(file);
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session
        tap(grid, 8, 3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(grid, 5, 0);
        ActivityRef.formulaBar.editText.setText("42");
        spreadsheet.findViewById(R.id.et_toolbar_save).performClick();
        assertEquals(42, new XSSFWorkbook(new FileInputStream(file)).getSheetAt(0).getRow(5).getCell(0).getNumericCellValue(), 0);
    }

    /** Pixels darker than mid grey in the rectangle of the image. */
    private static int ink(java.awt.image.BufferedImage image, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                java.awt.Color color = new java.awt.Color(image.getRGB(x, y));
                count += color.getRed() + color.getGreen() + color.getBlue() < 3 * 128 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void printScreenExportsAPdf() throws Exception {
        File file = book();
        Spreadsheet spreadsheet = openBook(file);
        // A2 "b" bold beside a plain "b" in C2, B2 (3) filled in yellow
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        sheet.setCellText(1, 2, "b");
        sheet.getSelection().set(new CellRange(1, 0, 1, 0), 1, 0);
        ((ViewGroup) spreadsheet.findViewById(R.id.et_font_bar)).getChildAt(0).performClick();
        sheet.getSelection().set(new CellRange(1, 1, 1, 1), 1, 1);
        spreadsheet.findViewById(R.id.et_toolbar_format).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 10, 10);
        spreadsheet.findViewById(R.id.et_toolbar_print).performClick();
        AlertDialog screen = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(screen.isShowing());
        // the copies typed are kept when the page is left; page setup turns the page; the preview page
        // shows all pages, and a tap on the first shows it alone
        ((EditText) screen.findViewById(R.id.range_edit)).setText("2");
        screen.findViewById(R.id.et_print_tab_setup).performClick();
        assertEquals(2, spreadsheet.getActiveSheet().getActiveSheet().getHeaderFooter().getPrintSetup().copies);
        screen.findViewById(R.id.landscape).performClick();
        screen.findViewById(R.id.et_print_tab_preview).performClick();
        assertFalse(spreadsheet.getActiveSheet().getActiveSheet().getHeaderFooter().getPrintSetup().portrait);
        idle();
        View pages = screen.findViewById(R.id.multi_page_preview);
        assertTrue(pages.isShown());
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 40, 40, 0));
        assertTrue(screen.findViewById(R.id.single_page_preview).isShown());
        screen.findViewById(R.id.et_print_tab_settings).performClick();
        screen.findViewById(R.id.print_button).performClick();
        idle();
        // the export dialog: a name, and pdf among the formats
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText("printed");
        ((Spinner) content.getChildAt(1)).setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File pdf = new File(file.getParent(), "printed.pdf");
        pdf.deleteOnExit();
        assertFalse(dialog.isShowing());
        byte[] head = new byte[5];
        FileInputStream in = new FileInputStream(pdf);
        assertEquals(5, in.read(head));
        in.close();
        assertEquals("%PDF-", new String(head, "US-ASCII"));

        // the page as PDFBox draws it: the yellow cell B2, the bold "b" left of it darker than the
        // plain one right of it, and B3's 1 in the right half of its cell
        java.awt.image.BufferedImage page = new org.apache.pdfbox.rendering.PDFRenderer(
                org.apache.pdfbox.Loader.loadPDF(pdf)).renderImage(0, 2);
        int left = page.getWidth(), top = page.getHeight(), right = 0, bottom = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                java.awt.Color color = new java.awt.Color(page.getRGB(x, y));
                if (color.getRed() > 200 && color.getGreen() > 200 && color.getBlue() < 100) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        int width = right - left, height = bottom - top;
        assertTrue(width > 20 && height > 10);
        assertTrue(ink(page, left - width + 2, top + 2, left - 2, bottom - 2)
                > 1.3 * ink(page, right + 2, top + 2, right + width - 2, bottom - 2));
        assertEquals(0, ink(page, left + 2, bottom + 2, left + width / 2, bottom + height - 2));
        assertTrue(ink(page, left + width / 2, bottom + 2, right - 2, bottom + height - 2) > 0);
    }

    @Test
    public void printRangeDialogPickersShowTheirButtonsAndSetTheRange() throws Exception {
        XSSFWorkbook poi = new XSSFWorkbook();
        XSSFSheet data = poi.createSheet("Data");
        for (int row = 0; row < 200; row++) data.createRow(row).createCell(0).setCellValue(row);
        Spreadsheet spreadsheet = open(poi, ".xlsx");
        spreadsheet.findViewById(R.id.et_toolbar_print).performClick();
        AlertDialog screen = (AlertDialog) ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.custom_range_radio).performClick();
        screen.findViewById(R.id.range_button).performClick();
        idle();
        // on a phone each picker shows "-", its number and "+" in its half of the dialog
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        ViewGroup[] pickers = {dialog.findViewById(R.id.start_picker), dialog.findViewById(R.id.end_picker)};
        for (ViewGroup picker : pickers) {
            for (int i = 0; i < 3; i++) {
                TextView child = (TextView) picker.getChildAt(i);
                assertTrue(child.getWidth() >= child.getPaint().measureText(child.getText().toString()) && child.getHeight() > 0);
            }
        }
        // 1-5 to 2-3 by the pickers' + and -, and OK writes it on the range button
        pickers[0].getChildAt(2).performClick();
        pickers[1].getChildAt(0).performClick();
        pickers[1].getChildAt(0).performClick();
        dialog.getPositiveButton().performClick();
        assertEquals("2\uFF0D3", ((Button) screen.findViewById(R.id.range_button)).getText().toString());
        // leaving the page keeps the range in the sheet's print setup
        screen.findViewById(R.id.et_print_tab_setup).performClick();
        PrintSetup kept = spreadsheet.getActiveSheet().getActiveSheet().getHeaderFooter().getPrintSetup();
        assertEquals(2, kept.startPage);
        assertEquals(3, kept.endPage);
    }

    @Test
    public void sortAndFilterPopupSortsAndFiltersTheColumn() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        sheet.getSelection().set(new CellRange(0, 0, 3, 1), 1, 1);
        spreadsheet.findViewById(R.id.et_toolbar_filter).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.filter_sort_desc).performClick();
        idle();
        assertEquals("b", sheet.getCellText(1, 0));
        assertEquals("c", sheet.getCellText(2, 0));
        assertEquals("a", sheet.getCellText(3, 0));

        // filter by a value: the rows with other values hide
        spreadsheet.findViewById(R.id.et_toolbar_filter).performClick();
        idle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.filter_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("2".equals(((android.widget.TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        idle();
        assertTrue(sheet.isRowHidden(1));
        assertFalse(sheet.isRowHidden(2));
    }

    @Test
    public void filterPopupOfALongColumnKeepsItsActionsInReachAndFiltersBlanks() throws Exception {
        XSSFWorkbook poi = new XSSFWorkbook();
        XSSFSheet data = poi.createSheet("Data");
        String[] fruits = {"Fruit", "pear", "", "fig", "kiwi", "plum", "lime", "date", "sloe", "apple"};
        for (int row = 0; row < fruits.length; row++) {
            data.createRow(row).createCell(1).setCellValue(row);
            if (!fruits[row].isEmpty()) data.getRow(row).createCell(0).setCellValue(fruits[row]);
        }
        Spreadsheet spreadsheet = open(poi, ".xlsx");
        final Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        sheet.getSelection().set(new CellRange(0, 0, 9, 1), 1, 0);
        spreadsheet.findViewById(R.id.et_toolbar_filter).performClick();
        idle();
        // the values scroll above the actions, so that each action shows its words in the bubble
        // that the screen cuts
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[] {R.id.filter_custom, R.id.filter_not_blank}) {
            TextView action = (TextView) popup.findViewById(id);
            assertTrue(action.getHeight() >= action.getLineHeight() && action.getText().length() > 0);
        }
        popup.findViewById(R.id.filter_not_blank).performClick();
        waitFor(() -> sheet.isRowHidden(2));
        assertFalse(sheet.isRowHidden(1) || sheet.isRowHidden(3));
    }

    @Test
    public void formatSetsNumberFormatAndFill() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        sheet.getSelection().set(new CellRange(1, 1, 1, 1), 1, 1);
        spreadsheet.findViewById(R.id.et_toolbar_format).performClick();
        pick("0.00");
        assertEquals("0.00", sheet.getCellFormat(1, 1).getNumberFormat());
        assertTrue(SpreadsheetOpenTest.drawnTexts(ActivityRef.viewer).contains("3.00"));
        spreadsheet.findViewById(R.id.et_toolbar_format).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 10, 10);
        assertEquals(1, sheet.getCellFormat(1, 1).getFillPattern());
        assertEquals(13, sheet.getCellFormat(1, 1).getFillForegroundColor());
    }

    /** The rows of the book and the next three as they show: - shown, H hidden. */
    private static String hiddenRows(Sheet sheet) {
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < 7; row++) {
            rows.append(sheet.isRowHidden(row) ? 'H' : '-');
        }
        return rows.toString();
    }

    @Test
    public void undoTakesBackAFormatAFillAndAnInsertedRowAfterAFilter() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View undo = spreadsheet.findViewById(R.id.et_undo);
        View redo = spreadsheet.findViewById(R.id.et_redo);
        // a filter by value clears the undo history
        sheet.getSelection().set(new CellRange(0, 0, 3, 1), 1, 1);
        spreadsheet.findViewById(R.id.et_toolbar_filter).performClick();
        idle();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.filter_item_container);
        items.getChildAt(items.getChildCount() - 1).performClick();
        idle();
        assertFalse(undo.isEnabled());
        String filtered = hiddenRows(sheet);
        assertEquals("--HH---", filtered);
        sheet.getSelection().set(new CellRange(2, 0, 2, 0), 2, 0);
        spreadsheet.findViewById(R.id.et_toolbar_format).performClick();
        pick("0.00");
        spreadsheet.findViewById(R.id.et_toolbar_format).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 10, 10);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        idle();
        assertEquals("a", sheet.getCellText(3, 0));
        String inserted = hiddenRows(sheet);
        // the row's Undo and Redo take the rows' hidden flags back and forth with their cells, and
        // so do a deleted row's
        undo.performClick();
        idle();
        assertEquals(filtered, hiddenRows(sheet));
        redo.performClick();
        idle();
        assertEquals("a", sheet.getCellText(3, 0));
        assertEquals(inserted, hiddenRows(sheet));
        sheet.getSelection().set(new CellRange(1, 0, 1, 0), 1, 0);
        spreadsheet.findViewById(R.id.et_toolbar_delete_row).performClick();
        String deleted = hiddenRows(sheet);
        undo.performClick();
        idle();
        assertEquals(inserted, hiddenRows(sheet));
        redo.performClick();
        idle();
        assertEquals(deleted, hiddenRows(sheet));
        undo.performClick();
        idle();
        // each tap on Undo takes back one step: the row, the fill, the format
        assertTrue(undo.isEnabled());
        undo.performClick();
        idle();
        assertEquals("a", sheet.getCellText(2, 0));
        assertEquals(filtered, hiddenRows(sheet));
        assertEquals(13, sheet.getCellFormat(2, 0).getFillForegroundColor());
        undo.performClick();
        idle();
        assertEquals(0, sheet.getCellFormat(2, 0).getFillPattern());
        assertEquals("0.00", sheet.getCellFormat(2, 0).getNumberFormat());
        undo.performClick();
        idle();
        assertEquals("General", sheet.getCellFormat(2, 0).getNumberFormat());
        assertFalse(undo.isEnabled());
    }

    @Test
    public void textFormatOnANumberShowsTheNumber() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        spreadsheet.getActiveSheet().getActiveSheet().getSelection().set(new CellRange(1, 1, 1, 1), 1, 1);
        spreadsheet.findViewById(R.id.et_toolbar_format).performClick();
        pick("@");
        java.util.List<String> drawn = SpreadsheetOpenTest.drawnTexts(spreadsheet.findViewById(R.id.et_sheet_grid));
        assertEquals(Arrays.asList("Name", "Qty", "b", "3"), drawn.subList(0, 4));
    }

    @Test
    public void underlineFromTheFontBarIsDrawn() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        spreadsheet.getActiveSheet().getActiveSheet().getSelection().set(new CellRange(1, 0, 1, 0), 1, 0);
        ((ViewGroup) spreadsheet.findViewById(R.id.et_font_bar)).getChildAt(2).performClick();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        final java.util.List<String> underlined = new java.util.ArrayList<String>();
        grid.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(grid.getWidth(), grid.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                if (paint.isUnderlineText()) underlined.add(text);
            }
        });
        assertEquals(Arrays.asList("b"), underlined);
    }

    @Test
    public void fontSizeListShowsItsSizesAndTakesATypedSize() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        sheet.getSelection().set(new CellRange(1, 0, 1, 0), 1, 0);
        ((ViewGroup) spreadsheet.findViewById(R.id.et_font_bar)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // each size is a row as tall as its number, in a list that scrolls to the cell's size,
        // above the field where a size is typed
        View sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Button twenty = (Button) sizes.findViewWithTag(Integer.valueOf(20));
        assertTrue(twenty.getHeight() >= twenty.getLineHeight() && sizes.findViewById(R.id.fontsize_listview).isShown());
        assertTrue(sizes.findViewById(R.id.fontsize_listview).getScrollY() > 0);
        EditText typed = (EditText) sizes.findViewById(R.id.fontsize_edittext);
        assertTrue(typed.isShown() && typed.getHeight() > 0 && "11".equals(typed.getText().toString()));
        typed.setText("15");
        typed.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals(300, sheet.getCellFormat(1, 0).getFont().getHeight());
    }

    @Test
    public void autoSumOnATappedCellUnderNumbersWritesTheirTotal() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session; B5, under
        // 3, 1 and 2, opens in the bar, and Sum writes their total there, which the next tap keeps
        tap(grid, 8, 3);
        tap(grid, 4, 1);
        spreadsheet.findViewById(R.id.et_toolbar_autosum).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.filter_first_operator_spinner).performClick();
        tap(grid, 8, 3);
        assertEquals("6", sheet.getCellText(4, 1));
        assertTrue(SpreadsheetOpenTest.drawnTexts(grid).contains("6"));
    }

    @Test
    public void itemPickedFromAValidationListStaysAfterTheNextTap() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session
        tap(grid, 8, 3);
        sheet.getSelection().set(new CellRange(5, 1, 5, 1), 5, 1);
        spreadsheet.findViewById(R.id.et_toolbar_data_validation).performClick();
        DataValidationDialog dialog = (DataValidationDialog) ShadowDialog.getLatestDialog();
        dialog.kindOptions[3].setChecked(true);
        dialog.itemsInput.setText("Yes,No");
        dialog.okButton.performClick();
        // a tap on the cell opens it in the bar and shows its list; No is picked, another cell
        // tapped, and the book saved
        tap(grid, 5, 1);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        tap(grid, 1, 4);
        spreadsheet.findViewById(R.id.et_toolbar_save).performClick();
        Row row = new XSSFWorkbook(new FileInputStream(DocumentState.docPath)).getSheetAt(0).getRow(5);
        assertEquals("No", row == null ? null : row.getCell(1).getStringCellValue());
    }

    @Test
    public void valueOutsideAValidationIsRefusedWithItsMessage() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session
        tap(grid, 8, 3);
        sheet.getSelection().set(new CellRange(1, 1, 3, 1), 1, 1);
        spreadsheet.findViewById(R.id.et_toolbar_data_validation).performClick();
        DataValidationDialog dialog = (DataValidationDialog) ShadowDialog.getLatestDialog();
        dialog.kindOptions[1].setChecked(true);
        dialog.minInput.setText("1");
        dialog.maxInput.setText("10");
        dialog.okButton.performClick();
        // 50 typed into B3 is refused with the rule's message, and B3 keeps its 1; 7 is taken
        for (String typed : new String[] {"50", "7"}) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            tap(grid, 2, 1);
            ActivityRef.formulaBar.editText.setText(typed);
            spreadsheet.findViewById(R.id.et_edit_done).performClick();
            if (typed.equals("50")) {
                android.app.Dialog alert = ShadowDialog.getLatestDialog();
                assertTrue(alert.isShowing() && shadowOf(alert.getWindow().getDecorView()).innerText()
                        .contains(spreadsheet.getString(R.string.et_validation_whole_number)));
                assertEquals("1", sheet.getCellText(2, 1));
                alert.dismiss();
            }
        }
        assertEquals("7", sheet.getCellText(2, 1));
    }

    @Test
    public void formulaLoopTypedInTheBarIsTold() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session; C2 adds 1
        // to D2, and D2 typed as twice C2 closes a loop
        tap(grid, 8, 3);
        for (String typed : new String[] {"=D2+1", "=C2*2"}) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            tap(grid, 1, typed.equals("=D2+1") ? 2 : 3);
            ActivityRef.formulaBar.editText.setText(typed);
            spreadsheet.findViewById(R.id.et_edit_done).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(spreadsheet.getString(R.string.et_circular_reference), ShadowToast.getTextOfLatestToast());
        assertEquals("=C2*2", sheet.getInputText(1, 3));
    }

    @Test
    public void doneInTheFormulaBarCommitsTheCellAndEndsEditing() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        View done = spreadsheet.findViewById(R.id.et_edit_done);
        float density = grid.getResources().getDisplayMetrics().density;
        // the free version's payment check turns down the first edit of the session
        String[] typed = {"", "12", "=B2*2"};
        for (String text : typed) {
            long now = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160 * density, 10 * density, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 160 * density, 10 * density, 0));
            shadowOf(Looper.getMainLooper()).idle();
            if (text.isEmpty()) continue;
            assertEquals(1, ActivityRef.getModeController().getMode());
            ActivityRef.formulaBar.editText.setText(text);
            assertTrue(done.isShown() && done.getWidth() > 0);
            done.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ActivityRef.getModeController().getMode());
        }
        int row = sheet.getSelection().getActiveRow(), col = sheet.getSelection().getActiveColumn();
        assertEquals("6", sheet.getCellText(row, col));
    }

    @Test
    public void doneAndInsertPutTheInAppKeyboardAwayAndEmptyTheBar() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        View keyboard = spreadsheet.findViewById(R.id.et_autofilter_custom_dialog_radio1);
        // the free version's payment check turns down the first edit of the session; B2's number
        // opens with the in-app keyboard, which Done puts away with the edit's text
        tap(grid, 8, 3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(grid, 1, 1);
        assertTrue(keyboard.isShown());
        ActivityRef.formulaBar.editText.setText("7");
        spreadsheet.findViewById(R.id.et_edit_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("7", sheet.getCellText(1, 1));
        assertFalse(keyboard.isShown());
        assertTrue(ActivityRef.formulaBar.editText.isShown());
        assertEquals("", ActivityRef.formulaBar.editText.getText().toString());
        // a row inserted at the cell open in the bar ends its edit the same way
        tap(grid, 2, 1);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(keyboard.isShown());
        assertEquals("", ActivityRef.formulaBar.editText.getText().toString());
    }

    /** A tap on the grid at the middle of the cell the given rows and columns from its top left. */
    static void tap(View grid, float rows, float cols) {
        float density = grid.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (cols * 64 + 32) * density, (rows * 20 + 10) * density, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (cols * 64 + 32) * density, (rows * 20 + 10) * density, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void insertAfterOpeningMovesASumAndAFilteredGridShowsAndTapsItsRowsAndTheBarTheFormula() throws Exception {
        XSSFWorkbook poi = new XSSFWorkbook();
        XSSFSheet data = poi.createSheet("Data");
        String[] names = {"Name", "Plum", "Kiwi", "Lime", "Fig", "Pear", "Date", "Sloe", "Apple"};
        int[] counts = {0, 14, 3, 8, 3, 5, 3, 8, 1};
        for (int row = 0; row < names.length; row++) {
            Row cells = data.createRow(row);
            cells.createCell(0).setCellValue(names[row]);
            if (row > 0) cells.createCell(1).setCellValue(counts[row]);
        }
        data.getRow(0).createCell(1).setCellValue("Qty");
        data.getRow(0).createCell(2).setCellFormula("SUM(B2:B9)");
        poi.getCreationHelper().createFormulaEvaluator().evaluateAll();
        Spreadsheet spreadsheet = open(poi, ".xlsx");
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        // a row inserted at Fig right after opening moves the sum's range, in the saved file too
        sheet.getSelection().set(new CellRange(4, 0, 4, 0), 4, 0);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        assertTrue(spreadsheet.saveDocument(DocumentState.docPath));
        assertEquals("SUM(B2:B10)", new XSSFWorkbook(new FileInputStream(DocumentState.docPath)).getSheetAt(0).getRow(0).getCell(2).getCellFormula());

        // filtered by Qty 3, the grid draws Name, Kiwi, Fig and Date alone, and taps go by them
        sheet.getSelection().set(new CellRange(0, 0, 9, 1), 1, 1);
        spreadsheet.findViewById(R.id.et_toolbar_filter).performClick();
        idle();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.filter_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("3".equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
        }
        idle();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        java.util.List<String> drawn = SpreadsheetOpenTest.drawnTexts(grid);
        assertEquals(Arrays.asList("Name", "Qty", "45", "Kiwi", "3", "Fig", "3", "Date", "3"), drawn);
        // the free version's payment check turns down the first edit of the session (Kiwi's Qty)
        tap(grid, 1, 1);
        assertEquals(2, sheet.getSelection().getActiveRow());

        // a tap on the sum shows its formula in the bar, and a formula typed there replaces it;
        // the refused cell keeps its value
        tap(grid, 0, 2);
        assertEquals("3", sheet.getCellText(2, 1));
        assertEquals("=SUM(B2:B10)", ActivityRef.formulaBar.editText.getText().toString());
        ActivityRef.formulaBar.editText.setText("=SUM(B2:B3)");
        spreadsheet.findViewById(R.id.et_edit_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17", sheet.getCellText(0, 2));
    }

    @Test
    public void headersBesideTheGridNameTheShownCellsAfterAFilterAndADrag() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View rows = spreadsheet.findViewById(R.id.et_row_header), columns = spreadsheet.findViewById(R.id.et_column_header);
        // filtered by Qty 2, the row numbers pass over the hidden rows 2 and 3
        sheet.getSelection().set(new CellRange(0, 0, 3, 1), 1, 1);
        spreadsheet.findViewById(R.id.et_toolbar_filter).performClick();
        idle();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.filter_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("2".equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
        }
        idle();
        assertEquals(Arrays.asList("1", "4", "5"), SpreadsheetOpenTest.drawnTexts(rows).subList(0, 3));
        assertEquals(Arrays.asList("A", "B", "C"), SpreadsheetOpenTest.drawnTexts(columns).subList(0, 3));
        // a drag up and left by three rows and a column: the headers start at the sixth row and at B
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        float density = grid.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200 * density, 200 * density, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 130 * density, 130 * density, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 130 * density, 130 * density, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("6", "7", "8"), SpreadsheetOpenTest.drawnTexts(rows).subList(0, 3));
        assertEquals(Arrays.asList("B", "C"), SpreadsheetOpenTest.drawnTexts(columns).subList(0, 2));
    }

    @Test
    public void rowAndColumnButtonsInsertAndDelete() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        sheet.getSelection().set(new CellRange(2, 0, 2, 0), 2, 0);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        assertEquals("", sheet.getCellText(2, 0));
        assertEquals("a", sheet.getCellText(3, 0));
        spreadsheet.findViewById(R.id.et_toolbar_delete_row).performClick();
        assertEquals("a", sheet.getCellText(2, 0));
        spreadsheet.findViewById(R.id.et_toolbar_insert_column).performClick();
        assertEquals("", sheet.getCellText(2, 0));
        assertEquals("a", sheet.getCellText(2, 1));
        assertEquals("1", sheet.getCellText(2, 2));
        spreadsheet.findViewById(R.id.et_toolbar_delete_column).performClick();
        assertEquals("a", sheet.getCellText(2, 0));
        assertEquals("1", sheet.getCellText(2, 1));

        // a protected sheet refuses, and says so
        sheet.getProtection().setProtected(true);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        assertEquals("a", sheet.getCellText(2, 0));
        assertEquals(spreadsheet.getString(R.string.spreadsheet_sheet_lock), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void columnInsertedAndSavedAsXlsxShowsAtTheDefaultWidth() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        spreadsheet.getActiveSheet().getActiveSheet().getSelection().set(new CellRange(1, 0, 1, 0), 1, 0);
        spreadsheet.findViewById(R.id.et_toolbar_insert_column).performClick();
        spreadsheet.findViewById(R.id.et_toolbar_save).performClick();
        XSSFSheet saved = new XSSFWorkbook(new FileInputStream(DocumentState.docPath)).getSheetAt(0);
        assertEquals("Name", saved.getRow(0).getCell(1).getStringCellValue());
        assertEquals(2340, saved.getColumnWidth(0));
    }

    @Test
    public void xlsSavedKeepsItsFrozenPanes() throws Exception {
        HSSFWorkbook poi = new HSSFWorkbook();
        poi.createSheet("Data").createRow(0).createCell(0).setCellValue("Name");
        poi.getSheetAt(0).createFreezePane(1, 2);
        Spreadsheet spreadsheet = open(poi, ".xls");
        spreadsheet.getActiveSheet().getActiveSheet().setCellText(2, 1, "b");
        spreadsheet.findViewById(R.id.et_toolbar_save).performClick();
        org.apache.poi.hssf.usermodel.HSSFSheet saved = new HSSFWorkbook(new FileInputStream(DocumentState.docPath)).getSheetAt(0);
        assertEquals("b", saved.getRow(2).getCell(1).getStringCellValue());
        assertTrue(saved.getPaneInformation() != null && saved.getPaneInformation().isFreezePane());
        assertEquals(2, saved.getPaneInformation().getHorizontalSplitPosition());
        assertEquals(1, saved.getPaneInformation().getVerticalSplitPosition());
    }

    @Test
    public void rowInsertedAtATappedCellLeavesTheInsertedRowEmpty() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session; "a" opens in
        // the bar, and the next tap after the insert commits no "a" into the new row
        tap(grid, 8, 3);
        tap(grid, 2, 0);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        tap(grid, 4, 3);
        assertEquals("", sheet.getCellText(2, 0));
        assertEquals("a", sheet.getCellText(3, 0));
    }

    @Test
    public void sortRightAfterATapOnACellKeepsEveryValue() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session; "a" opens in
        // the bar, and the next tap after the sort writes no "a" over the "b" moved into its cell
        tap(grid, 8, 3);
        tap(grid, 2, 0);
        spreadsheet.findViewById(R.id.et_toolbar_filter).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_sort_desc).performClick();
        idle();
        tap(grid, 4, 3);
        assertEquals("cba", sheet.getCellText(1, 0) + sheet.getCellText(2, 0) + sheet.getCellText(3, 0));
    }

    @Test
    public void undoRightAfterATapOnACellKeepsEveryValue() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session; a row goes in
        // above "b", "a" opens in the bar, Undo takes the row out, and the next tap writes no "a"
        // over the "c" moved into its cell
        tap(grid, 8, 3);
        tap(grid, 1, 0);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        tap(grid, 3, 0);
        spreadsheet.findViewById(R.id.et_undo).performClick();
        tap(grid, 5, 3);
        assertEquals("bac", sheet.getCellText(1, 0) + sheet.getCellText(2, 0) + sheet.getCellText(3, 0));
    }

    @Test
    public void undoWhileTypingInACellTakesBackOnlyTheTyping() throws Exception {
        File file = book();
        Spreadsheet spreadsheet = openBook(file);
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        View undo = spreadsheet.findViewById(R.id.et_undo);
        View redo = spreadsheet.findViewById(R.id.et_redo);
        // the free version's payment check turns down the first edit of the session; a row goes in
        // above "b", and 7 is typed over "Name" with the cell still open
        tap(grid, 8, 3);
        tap(grid, 1, 0);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        tap(grid, 0, 0);
        ActivityRef.formulaBar.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
        undo.performClick();
        assertEquals("Name/b", sheet.getCellText(0, 0) + "/" + sheet.getCellText(2, 0));
        assertFalse(redo.isEnabled());
        // the second Undo takes the row back, and Redo puts back the row alone
        undo.performClick();
        assertEquals("b", sheet.getCellText(1, 0));
        redo.performClick();
        spreadsheet.findViewById(R.id.et_toolbar_save).performClick();
        org.apache.poi.ss.usermodel.Sheet saved = new XSSFWorkbook(new FileInputStream(file)).getSheetAt(0);
        assertEquals("Name/b", saved.getRow(0).getCell(0).getStringCellValue() + "/" + saved.getRow(2).getCell(0).getStringCellValue());
    }

    @Test
    public void sheetAddedAfterAStepLeavesUndoOff() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        View undo = spreadsheet.findViewById(R.id.et_undo);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        idle();
        assertTrue(undo.isEnabled());
        // a sheet added from the + beside the tabs clears the steps: Undo has none to take back
        ((EvolutionTabsHost) spreadsheet.findViewById(R.id.et_sheet_tabs)).tabsHost.addButton.performClick();
        idle();
        assertFalse(undo.isEnabled());
    }

    @Test
    public void sheetDeletedAfterAStepLeavesUndoOffAndTheStep() throws Exception {
        XSSFWorkbook poi = new XSSFWorkbook();
        poi.createSheet("Data").createRow(0).createCell(0).setCellValue("Name");
        poi.createSheet("Rates");
        Spreadsheet spreadsheet = open(poi, ".xlsx");
        View undo = spreadsheet.findViewById(R.id.et_undo);
        spreadsheet.findViewById(R.id.et_toolbar_insert_row).performClick();
        idle();
        // Rates deleted from its tab's menu: the delete clears the steps, so Undo is off and the row stays
        TabButton rates = ((EvolutionTabsHost) spreadsheet.findViewById(R.id.et_sheet_tabs)).tabsHost.getItems().get(1).button;
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            rates.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            rates.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        rates.getOperationButton1().performClick();
        ((unnamed.CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        idle();
        assertFalse(undo.isEnabled());
        undo.performClick();
        assertEquals("Name", spreadsheet.getActiveSheet().getActiveSheet().getCellText(1, 0));
    }

    @Test
    public void formulaCellTappedAndLeftLeavesTheBookUnchanged() throws Exception {
        XSSFWorkbook poi = new XSSFWorkbook();
        Row cells = poi.createSheet("Data").createRow(0);
        cells.createCell(0).setCellValue(4);
        cells.createCell(1).setCellFormula("A1*2");
        Spreadsheet spreadsheet = open(poi, ".xlsx");
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session
        tap(grid, 8, 3);
        tap(grid, 0, 1);
        assertEquals("=A1*2", ActivityRef.formulaBar.editText.getText().toString());
        tap(grid, 4, 4);
        assertFalse(spreadsheet.getActiveSheet().isDirty());
    }

    @Test
    public void functionListPutsAFunctionIntoTheCell() throws Exception {
        Spreadsheet spreadsheet = openBook(book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        sheet.getSelection().set(new CellRange(4, 1, 4, 1), 4, 1);
        // the free version's payment check turns down the first edit of the session
        spreadsheet.findViewById(R.id.et_toolbar_function).performClick();
        spreadsheet.findViewById(R.id.et_toolbar_function).performClick();
        idle();
        pick("SUM");
        idle();
        assertEquals("=SUM()", ActivityRef.formulaBar.editText.getText().toString());
    }
}

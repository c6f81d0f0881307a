package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import jp.velberia.officekdrive.spreadsheet.Spreadsheet;
import jp.velberia.officekdrive.spreadsheet.view.GridView;

/**
 * The other version's spreadsheet grid shows a workbook that the program's readers read, through
 * WorkbookManager: each cell in its number format, the file's frozen rows as a pane of their own;
 * an edit through the grid undoes, a new freeze splits the grid into four panes, a sort orders
 * the rows by their first column and the search selects the cell it finds.
 */
@RunWith(RobolectricTestRunner.class)
public class JpGridViewTest {

    /** The other version's spreadsheet screen, opened on the test workbook as the file list opens it. */
    static GridView open() throws Exception {
        File file = File.createTempFile("book", ".xlsx");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(XlsxOpenTest.xlsx());
        out.close();
        Intent intent = new Intent().putExtra("jp.velberia.officekdrive.spreadsheet.ActionType", "jp.velberia.officekdrive.spreadsheet.OpenDocument")
                .putExtra("jp.velberia.officekdrive.spreadsheet.ActionValue", file.getPath());
        Spreadsheet spreadsheet = Robolectric.buildActivity(Spreadsheet.class, intent).setup().visible().get();
        // the book loads on the reader's thread and comes to the grid on the screen's
        for (int i = 0; i < 200 && spreadsheet.gridView.getSheet() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridView grid = spreadsheet.gridView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 600);
        return grid;
    }

    @Test
    public void showsTheBookInItsFormatsWithItsFrozenRows() throws Exception {
        GridView grid = open();
        List<String> texts = SpreadsheetOpenTest.drawnTexts(grid);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Name", "1/1/1900", "1900/01/02", "3.5", "A", "1")));
        // row 1 is frozen: a pane above the scrolling one, none beside it
        assertNull(grid.getEditorRects()[0]);
        assertNotNull(grid.getEditorRects()[1]);
        assertEquals(grid.getEditorRects()[1].bottom, grid.getEditorRects()[3].top);
    }

    @Test
    public void anEditUndoesAndAFreezeSplitsTheGrid() throws Exception {
        GridView grid = open();
        Sheet sheet = grid.getSheet();
        grid.applyEdit(new CellOperation(sheet, 5, 1, "42"));
        assertEquals("42", sheet.getCellText(5, 1));
        assertTrue(WorkbookManager.getInstance().hasUnsavedChanges());
        grid.undo();
        assertEquals("", sheet.getCellText(5, 1));

        WorkbookManager.getInstance().freeze(0, 0, 2, 1);
        SpreadsheetOpenTest.drawnTexts(grid);
        for (int i = 0; i < 4; i++) {
            assertNotNull(String.valueOf(i), grid.getEditorRects()[i]);
        }
        assertEquals(grid.getEditorRects()[0].right, grid.getEditorRects()[1].left);
        assertEquals(grid.getEditorRects()[0].bottom, grid.getEditorRects()[2].top);
    }

    @Test
    public void sortsByTheFirstColumnAndFindsText() throws Exception {
        GridView grid = open();
        Sheet sheet = grid.getSheet();
        // A2 1.5 and A3 TRUE: a number sorts before other values, so descending puts TRUE first
        grid.applyEdit(new TargetedOperation(sheet, new CellRange(1, 0, 2, 2), false));
        assertEquals("TRUE", sheet.getCellText(1, 0));
        assertEquals("1.5", sheet.getCellText(2, 0));
        grid.undo();
        assertEquals("1.5", sheet.getCellText(1, 0));

        // from C2 forwards, the search wraps round to "Rich" in B1
        SearchParams params = new SearchParams();
        params.text = "ric";
        params.start.row = 1;
        params.start.col = 2;
        assertTrue(SearchEngine.getInstance().search(params, new CellRange(1, 2, 1, 2)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getActiveCell().row);
        assertEquals(1, grid.getActiveCell().col);
    }
}

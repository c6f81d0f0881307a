package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice_eng.R;

/**
 * A tap on the sheet grid makes the cell under it the active cell, which opens in the formula
 * bar, whose in-app keyboard lists the functions and whose Tab button commits the typed value and
 * moves right; a drag up scrolls the sheet by whole rows. A tap while a formula is typed puts the
 * tapped cell's reference into it. The other version's grid leaves the row headers' width free
 * on its left.
 */
@RunWith(RobolectricTestRunner.class)
public class SpreadsheetTouchTest {

    private static void touch(View grid, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void tapSelectsTheCellAndDragScrollsTheSheet() throws Exception {
        // books that earlier tests' editors left open would stand before this one
        BookManager.getInstance().closeAll();
        File file = File.createTempFile("book", ".xlsx");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(XlsxOpenTest.xlsx());
        out.close();
        Spreadsheet spreadsheet = SpreadsheetOpenTest.open(file);
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        for (int i = 0; i < 400 && SpreadsheetOpenTest.drawnTexts(grid).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        int top = sheet.getTopLeftRow();
        float density = grid.getResources().getDisplayMetrics().density;

        // a free version refuses the first open of a cell (its pay check), so the first tap is
        // on an empty cell; then the third cell of the first shown row
        for (float y : new float[] {50 * density, 10 * density}) {
            touch(grid, MotionEvent.ACTION_DOWN, 160 * density, y);
            touch(grid, MotionEvent.ACTION_UP, 160 * density, y);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String tapped = sheet.getCellText(top, 2);
        assertEquals(top, sheet.getSelection().getActiveRow());
        assertEquals(2, sheet.getSelection().getActiveColumn());
        assertTrue(tapped.length() > 0);
        assertEquals(tapped, ActivityRef.formulaBar.editText.getText().toString());

        // the typed value is committed with the Tab button, and the screen stays shown after it
        ActivityRef.formulaBar.editText.setText("42");
        Button tab = (Button) spreadsheet.findViewById(R.id.function_button);
        assertEquals("Tab", tab.getText().toString());
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", sheet.getCellText(top, 2));
        assertEquals(3, sheet.getSelection().getActiveColumn());
        assertTrue(grid.isShown() && grid.getHeight() > 0);

        // two rows and a half up: two rows scrolled
        touch(grid, MotionEvent.ACTION_DOWN, 40 * density, 80 * density);
        touch(grid, MotionEvent.ACTION_MOVE, 40 * density, 30 * density);
        touch(grid, MotionEvent.ACTION_UP, 40 * density, 30 * density);
        assertEquals(top + 2, sheet.getTopLeftRow());
        assertFalse(SpreadsheetOpenTest.drawnTexts(grid).contains("42"));

        // the formula bar's 123 shows the in-app keyboard, whose first page types digits; its f(x)
        // key opens the function list, and the function picked goes into the formula
        spreadsheet.findViewById(R.id.documents_officetool_item_description).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        KeyboardView keyboard = (KeyboardView) spreadsheet.findViewById(R.id.et_autofilter_custom_dialog_radio1);
        assertTrue(keyboard.isShown() && keyboard.getHeight() > 0);
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == '7' || key.codes[0] == -10) {
                touch(keyboard, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2);
                touch(keyboard, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2);
            }
        }
        AlertDialog functions = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(functions).clickOnItem(Arrays.asList(shadowOf(functions).getItems()).indexOf("SUM"));
        assertTrue(ActivityRef.formulaBar.editText.getText().toString().matches(".*7.*SUM\\(.*"));
    }

    @Test
    public void tapWhileAFormulaIsTypedPutsTheCellsReferenceIntoIt() throws Exception {
        Spreadsheet spreadsheet = SpreadsheetToolbarTest.openBook(SpreadsheetToolbarTest.book());
        Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
        View grid = spreadsheet.findViewById(R.id.et_sheet_grid);
        // the free version's payment check turns down the first edit of the session; B6 opens in
        // the bar, and taps on B2 and B4 while its formula is typed go into the formula
        SpreadsheetToolbarTest.tap(grid, 8, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpreadsheetToolbarTest.tap(grid, 5, 1);
        ActivityRef.formulaBar.editText.setText("=SUM(");
        ActivityRef.formulaBar.editText.setSelection(5);
        for (int row : new int[] {1, 3}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            SpreadsheetToolbarTest.tap(grid, row, 1);
        }
        assertEquals("=SUM(B2,B4", ActivityRef.formulaBar.editText.getText().toString());
        ActivityRef.formulaBar.editText.append(")");
        spreadsheet.findViewById(R.id.et_edit_done).performClick();
        assertEquals("5", sheet.getCellText(5, 1));
    }

    @Test
    public void otherVersionsGridStartsItsCellsPastTheRowHeaders() {
        jp.velberia.officekdrive.spreadsheet.view.GridView grid =
                new jp.velberia.officekdrive.spreadsheet.view.GridView(RuntimeEnvironment.getApplication(), null);
        assertEquals(grid.getHeaderWidth() + 3, grid.getPaddingLeft());
    }
}

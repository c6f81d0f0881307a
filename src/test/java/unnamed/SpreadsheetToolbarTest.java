package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.view.data_validation.DataValidationDialog;
import cn.norvavio.moffice_eng.R;

/**
 * The spreadsheet's toolbar buttons run their commands: auto-sum opens its bubble and Sum writes
 * the total beside the selected cells, the font size list sets a size on them, data validation's
 * dialog sets a rule on them, and the title bar toggle shows or hides the bar and keeps the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SpreadsheetToolbarTest {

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
        for (int i = 0; i < 100 && spreadsheet.loading; i++) {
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

        // the font bar's size opens the list of sizes; a size is set on the selected cells
        ((ViewGroup) spreadsheet.findViewById(R.id.et_font_bar)).getChildAt(3).performClick();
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
    }
}

/*
 * Checks that a spreadsheet opened through the OfficeService binder interface can be saved under a
 * new name. A generated xlsx is written to a temp file, opened by path through the service, and
 * saved as a copy. The copy is then read back directly with BookManager to confirm it holds the
 * same cells.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.excel.Workbook;
import cn.norvavio.moffice.service.impl.MOfficeService;

/** The office service opens a spreadsheet for a bound client and saves it under another name. */
@RunWith(RobolectricTestRunner.class)
public class WorkbookServiceTest {
    @Test
    public void serviceOpensAWorkbookAndSavesItAs() throws Exception {
        File file = File.createTempFile("book", ".xlsx");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(XlsxOpenTest.xlsx());
        out.close();
        // The binder comes from a Robolectric-created MOfficeService, and Stub.asInterface wraps
        // it so that calls go through the same interface a bound client uses.
        OfficeService office = OfficeService.Stub.asInterface(
                Robolectric.buildService(MOfficeService.class).create().get().onBind(new Intent()));

        Workbook workbook = office.openWorkbook(file.getPath(), null);
        File copy = new File(file.getParent(), "copy-" + file.getName());
        copy.deleteOnExit();
        String temp = file.getParent();
        // Both directory arguments get the source file's folder, and the save must return 0.
        assertEquals(0, workbook.saveAs(copy.getPath(), temp, temp, 1));
        workbook.close();

        SheetBook saved = new BookManager().createBook(copy.getPath(), new BookOptions(null));
        // getCellText takes a zero-based row, then a column, so (1, 2) is C2, read as the text
        // 3.5.
        assertEquals("Name", saved.getSheet(0).getCellText(0, 0));
        assertEquals("3.5", saved.getSheet(0).getCellText(1, 2));
    }
}

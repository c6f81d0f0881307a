package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.excel.Workbook;
import cn.norvavio.moffice.service.impl.MOfficeService;

/**
 * The office service, bound by another app: it opens a spreadsheet and saves it under another
 * name, and opens a Word document as pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbookServiceTest {
    @Test
    public void serviceOpensAWorkbookAndSavesItAs() throws Exception {
        File file = File.createTempFile("book", ".xlsx");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(XlsxOpenTest.xlsx());
        out.close();
        OfficeService office = OfficeService.Stub.asInterface(
                Robolectric.buildService(MOfficeService.class).create().get().onBind(new Intent()));

        Workbook workbook = office.openWorkbook(file.getPath(), null);
        File copy = new File(file.getParent(), "copy-" + file.getName());
        copy.deleteOnExit();
        String temp = file.getParent();
        assertEquals(0, workbook.saveAs(copy.getPath(), temp, temp, 1));
        workbook.close();

        SheetBook saved = new BookManager().createBook(copy.getPath(), new BookOptions(null));
        assertEquals("Name", saved.getSheet(0).getCellText(0, 0));
        assertEquals("3.5", saved.getSheet(0).getCellText(1, 2));
    }

    @Test
    public void serviceOpensADocumentAsPages() throws Exception {
        File file = File.createTempFile("letter", ".docx");
        file.deleteOnExit();
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            word.createParagraph().createRun().setText("Hello service");
            word.write(out);
        }
        OfficeService office = OfficeService.Stub.asInterface(
                Robolectric.buildService(MOfficeService.class).create().get().onBind(new Intent()));

        Document document = office.openDocument(file.getPath(), null);
        assertEquals(1, document.getPageCount());
        // A4 or Letter, in points.
        assertTrue(document.getPageWidth() > 500 && document.getPageHeight() > 700);
        Bitmap page = Bitmap.createBitmap(document.getPageWidth(), document.getPageHeight(), Bitmap.Config.ARGB_8888);
        document.drawPage(0, new Canvas(page));
        document.close();
    }
}

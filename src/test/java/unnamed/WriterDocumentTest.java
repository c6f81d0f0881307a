package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The writer's document: a Word file opens, is edited, undone, and saved again as the editor does it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WriterDocumentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DocumentEditor open(File file) throws Exception {
        DocumentEditor doc = new DocumentEditor();
        doc.openNamed(file.getName(), file.getPath(), null, false);
        final int[] error = {0};
        assertEquals(0, doc.open(new ProgressListener() {
            public void onStart() {}
            public void onComplete() {}
            public void onFinish() {}
            public void onError(int code) { error[0] = code; }
            public void setTotal(int total) {}
            public void cellProcessed() {}
            public void onProgress(long bytes) {}
        }, null));
        assertEquals(0, error[0]);
        return doc;
    }

    @Test
    public void docxOpensEditsAndSaves() throws Exception {
        File source = folder.newFile("letter.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(source)) {
            word.createParagraph().createRun().setText("Hello world");
            word.createParagraph().createRun().setText("Second line");
            word.write(out);
        }
        DocumentEditor doc = open(source);
        Element3 body = doc.getFirstSection();
        assertTrue(body.getText().startsWith("Hello world"));
        assertTrue(body.getText().contains("Second line"));

        doc.beginNamedEdit("typing");
        body.insert(0, "Say: ");
        doc.endNamedEdit("typing");
        assertTrue(body.getText().startsWith("Say: Hello world"));
        assertTrue(doc.canUndo());
        doc.undo();
        assertTrue(body.getText().startsWith("Hello world"));
        doc.redo();

        File saved = new File(folder.getRoot(), "saved.docx");
        doc.saveAs(saved.getPath(), DocumentFileType.CONVERTED_DOCUMENT);
        String reread = open(saved).getFirstSection().getText();
        assertTrue(reread.startsWith("Say: Hello world"));
        assertTrue(reread.contains("Second line"));
    }

    @Test
    public void plainTextRoundTrips() throws Exception {
        File source = folder.newFile("notes.txt");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write("first\nsecond\n".getBytes("UTF-8"));
        }
        DocumentEditor doc = open(source);
        assertTrue(doc.getFirstSection().getText().contains("second"));
        assertFalse(doc.isDirty());
        File saved = new File(folder.getRoot(), "copy.txt");
        doc.saveAs(saved.getPath(), DocumentFileType.PLAIN_TEXT);
        assertTrue(open(saved).getFirstSection().getText().startsWith("first"));
    }

    @Test
    public void formatsUndoAndRoundTripThroughDocx() throws Exception {
        File source = folder.newFile("plain.txt");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write("Hello world\nSecond\n".getBytes("UTF-8"));
        }
        DocumentEditor doc = open(source);
        Element3 body = doc.getFirstSection();
        body.setFormat(0, 5, StoryFormats.BOLD, true);
        body.setFormat(12, 19, StoryFormats.ALIGNMENT, 1);
        body.setFormat(6, 11, StoryFormats.FONT_SIZE, 20f);
        doc.undo();
        assertEquals(10.5f, body.getFormats().get(6, 11, StoryFormats.FONT_SIZE));
        // Mixed values read as null; text inserted in a bold run is bold.
        assertEquals(null, body.getFormats().get(0, 6, StoryFormats.BOLD));
        body.insert(2, "xx");

        File saved = new File(folder.getRoot(), "styled.docx");
        doc.saveAs(saved.getPath(), DocumentFileType.CONVERTED_DOCUMENT);
        StoryFormats reread = open(saved).getFirstSection().getFormats();
        assertEquals(Boolean.TRUE, reread.get(0, 7, StoryFormats.BOLD));
        assertEquals(Boolean.FALSE, reread.get(7, 8, StoryFormats.BOLD));
        assertEquals(1, reread.get(14, 15, StoryFormats.ALIGNMENT));
    }

    @Test
    public void sectionsGiveTheirHeaderAndFooterRanges() throws Exception {
        File source = folder.newFile("headed.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(source)) {
            word.createParagraph().createRun().setText("Body");
            XWPFHeaderFooterPolicy policy = word.createHeaderFooterPolicy();
            policy.createHeader(XWPFHeaderFooterPolicy.DEFAULT).createParagraph().createRun().setText("Top text");
            policy.createFooter(XWPFHeaderFooterPolicy.DEFAULT).createParagraph().createRun().setText("Bottom text");
            word.write(out);
        }
        DocumentEditor doc = open(source);
        SectionList sections = doc.createSnapshot();
        assertEquals(1, sections.count());
        String stories = doc.getSection(2).getText();
        HeaderFooterRange header = sections.get(0).getOddStyles().getStyle(HeaderFooterKind.HeaderFooterPrimary).getRange();
        HeaderFooterRange footer = sections.get(0).getEvenStyles().getStyle(HeaderFooterKind.HeaderFooterPrimary).getRange();
        assertEquals("Top text", stories.substring(header.getStart(), header.getEnd()).trim());
        assertEquals("Bottom text", stories.substring(footer.getStart(), footer.getEnd()).trim());
        HeaderFooterRange first = sections.get(0).getOddStyles().getStyle(HeaderFooterKind.HeaderFooterFirstPage).getRange();
        assertEquals(first.getStart(), first.getEnd());
    }

    /**
     * A Word 97 file as Word lays it out: the FIB, the text at 1024, a section whose properties
     * give an A4 page width, and a style sheet, font table, document properties and piece table.
     */
    private static void writeWord97(File file, String text) throws Exception {
        WordFile word = new WordFile(file.getPath());
        DocStream main = word.getStream("WordDocument");
        DocStream table = word.getStream("0Table");
        byte[] fib = new byte[0x9A + 93 * 8 + 2];
        int[][] header = { { 0, 0xA5EC }, { 2, 193 }, { 10, 0x1000 }, { 0x20, 14 }, { 0x3E, 22 }, { 0x98, 93 } };
        for (int[] field : header) {
            ByteEncoder.putShort(fib, field[0], (short) field[1]);
        }
        main.write(new byte[1024]);
        main.write(text.getBytes("UTF-16LE"));
        int sepx = main.getOffset();
        main.write(new byte[] { 4, 0, 0x1F, (byte) 0xB0, (byte) 0x82, 0x2E });
        ByteEncoder.putInt(fib, 0x18, 1024);
        ByteEncoder.putInt(fib, 0x1C, 1024 + text.length() * 2);
        ByteEncoder.putInt(fib, 0x4C, text.length());
        byte[] styles = new byte[34];
        byte[] fonts = new byte[15];
        byte[] properties = new byte[500];
        byte[] sections = new byte[20];
        byte[] pieces = new byte[21];
        ByteEncoder.putShort(styles, 0, (short) 18);
        ByteEncoder.putShort(styles, 2, (short) 1);
        ByteEncoder.putShort(styles, 20, (short) 12);
        ByteEncoder.putShort(fonts, 0, (short) 1);
        fonts[4] = 10;
        ByteEncoder.putInt(sections, 4, text.length());
        ByteEncoder.putInt(sections, 10, sepx);
        pieces[0] = 2;
        ByteEncoder.putInt(pieces, 1, 16);
        ByteEncoder.putInt(pieces, 9, text.length());
        ByteEncoder.putInt(pieces, 15, 1024);
        byte[][] tables = { styles, fonts, properties, sections, pieces };
        int[] pairs = { 1, 15, 31, 6, 33 };
        for (int i = 0; i < tables.length; i++) {
            ByteEncoder.putInt(fib, 0x9A + pairs[i] * 8, table.getOffset());
            ByteEncoder.putInt(fib, 0x9E + pairs[i] * 8, tables[i].length);
            table.write(tables[i]);
        }
        main.seek(0);
        main.write(fib);
        word.close();
    }

    /** An edited Word 97 document is saved as one and opens again with its text and page. */
    @Test
    public void editedWordBinaryDocumentSavesAsDocAndReopens() throws Exception {
        File source = folder.newFile("letter.doc");
        writeWord97(source, "Dear reader\r");
        DocumentEditor doc = open(source);
        doc.getFirstSection().append("Second paragraph\r");
        File saved = new File(folder.getRoot(), "saved.doc");
        doc.saveAs(saved.getPath(), DocumentFileType.BINARY_DOCUMENT);
        DocumentEditor reopened = open(saved);
        assertEquals("Dear reader\rSecond paragraph\r", reopened.getFirstSection().getText());
        assertEquals(11906 / 20f, reopened.getSectionPageSetup(0).getWidth(), 0.01f);
    }
}

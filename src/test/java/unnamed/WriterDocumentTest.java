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
}

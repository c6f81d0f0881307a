/*
 * Drives DocumentEditor the way the writer does, against files built here with POI or by hand.
 * These cover docx, plain and UTF-16 text, Word 97 binaries with hand-placed formatting pages, and
 * RC4-encrypted Word 97. Each test writes a source file and opens it through the open helper,
 * which checks the error code both as a return value and through ProgressListener.onError. The
 * test then edits, saves with a DocumentFileType and reopens with the editor or with POI. It
 * compares text, formats, styles, lists, headers or page setup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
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
    /**
     * TemporaryFolder gives each test a fresh directory that JUnit deletes afterwards, so fixed
     * names such as letter.docx don't collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DocumentEditor open(File file) throws Exception {
        // Opens with no password and expects error code 0.
        return open(file, null, 0);
    }

    /** Opens file with password as the writer does; expected is the error code, 0 for none. */
    private DocumentEditor open(File file, String password, int expected) throws Exception {
        DocumentEditor doc = new DocumentEditor();
        doc.openNamed(file.getName(), file.getPath(), password, false);
        // A one-element array lets the anonymous listener store the code it receives, since a
        // local int could not be assigned from inside it.
        final int[] error = {0};
        assertEquals(expected, doc.open(new ProgressListener() {
            public void onStart() {}
            public void onComplete() {}
            public void onFinish() {}
            public void onError(int code) { error[0] = code; }
            public void setTotal(int total) {}
            public void cellProcessed() {}
            public void onProgress(long bytes) {}
        }, null));
        // The code must match twice: as open's return value and as the last code passed to
        // onError. The second stays 0 if onError never runs.
        assertEquals(expected, error[0]);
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
        Story body = doc.getFirstSection();
        assertTrue(body.getText().startsWith("Hello world"));
        assertTrue(body.getText().contains("Second line"));

        // The insert is bracketed by a named edit, so it forms one undo step that undo removes as
        // a whole.
        doc.beginNamedEdit("typing");
        body.insert(0, "Say: ");
        doc.endNamedEdit("typing");
        assertTrue(body.getText().startsWith("Say: Hello world"));
        assertTrue(doc.canUndo());
        doc.undo();
        assertTrue(body.getText().startsWith("Hello world"));
        // Redo reapplies the insert, so the saved text below still starts with Say:.
        doc.redo();

        File saved = new File(folder.getRoot(), "saved.docx");
        // CONVERTED_DOCUMENT is the type every docx save in this class uses.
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
        // A freshly opened file with no edits is not dirty.
        assertFalse(doc.isDirty());
        File saved = new File(folder.getRoot(), "copy.txt");
        doc.saveAs(saved.getPath(), DocumentFileType.PLAIN_TEXT);
        assertTrue(open(saved).getFirstSection().getText().startsWith("first"));
    }

    /** A right-to-left paragraph (as an Arabic or Hebrew letter has) opens right to left, starting on the right, and is saved so. */
    @Test
    public void rightToLeftParagraphRoundTripsThroughDocx() throws Exception {
        File source = folder.newFile("arabic.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(source)) {
            org.apache.poi.xwpf.usermodel.XWPFParagraph paragraph = word.createParagraph();
            // addNewBidi marks the paragraph right to left in its paragraph properties.
            paragraph.getCTP().addNewPPr().addNewBidi();
            paragraph.createRun().setText("\u0645\u0631\u062d\u0628\u0627");
            word.write(out);
        }
        DocumentEditor doc = open(source);
        // get(start, end, key) reads a format over a character range, and (0, 1) is the first
        // character.
        assertEquals(ReadingOrder.wtReadingOrderRtl, doc.getFirstSection().getFormats().get(0, 1, StoryFormats.READING_ORDER));
        // it starts on the right
        assertEquals(2, doc.getFirstSection().getFormats().get(0, 1, StoryFormats.ALIGNMENT));
        File saved = new File(folder.getRoot(), "arabic again.docx");
        doc.saveAs(saved.getPath(), DocumentFileType.CONVERTED_DOCUMENT);
        try (XWPFDocument reread = new XWPFDocument(new java.io.FileInputStream(saved))) {
            assertTrue(reread.getParagraphs().get(0).getCTP().getPPr().isSetBidi());
            // The alignment read as 2 on open is written back as LEFT, and the bidi flag is kept
            // beside it.
            assertEquals(org.apache.poi.xwpf.usermodel.ParagraphAlignment.LEFT, reread.getParagraphs().get(0).getAlignment());
        }
    }

    /** A Unicode text file as Notepad saves it (UTF-16 after its byte order mark) opens with its words. */
    @Test
    public void unicodeTextFileOpensWithItsWords() throws Exception {
        File source = folder.newFile("notepad.txt");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // 0xFF 0xFE is the little-endian UTF-16 byte order mark.
            out.write(new byte[] { (byte) 0xFF, (byte) 0xFE });
            out.write("Grüße 你好\r\nSecond\r\n".getBytes("UTF-16LE"));
        }
        // Each CRLF comes back as a single \r, so the expected text has one \r per line and no \n.
        assertEquals("Grüße 你好\rSecond\r", open(source).getFirstSection().getText());
    }

    @Test
    public void formatsUndoAndRoundTripThroughDocx() throws Exception {
        File source = folder.newFile("plain.txt");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write("Hello world\nSecond\n".getBytes("UTF-8"));
        }
        DocumentEditor doc = open(source);
        Story body = doc.getFirstSection();
        // Offsets count the text as Hello world\rSecond\r. So 0-5 is Hello, 6-11 is world, and
        // 12-19 is Second with its paragraph mark.
        body.setFormat(0, 5, StoryFormats.BOLD, true);
        body.setFormat(12, 19, StoryFormats.ALIGNMENT, 1);
        body.setFormat(6, 11, StoryFormats.FONT_SIZE, 20f);
        // Undo reverts only the last change, the font size, so world falls back to the default
        // 10.5 while bold and alignment stay.
        doc.undo();
        assertEquals(10.5f, body.getFormats().get(6, 11, StoryFormats.FONT_SIZE));
        // Mixed values read as null; text inserted in a bold run is bold.
        assertEquals(null, body.getFormats().get(0, 6, StoryFormats.BOLD));
        // Inserting at 2 puts xx inside the bold Hello, so bold now spans 0-7 and everything after
        // shifts by 2. The space is at 7 and Second starts at 14.
        body.insert(2, "xx");

        File saved = new File(folder.getRoot(), "styled.docx");
        doc.saveAs(saved.getPath(), DocumentFileType.CONVERTED_DOCUMENT);
        StoryFormats reread = open(saved).getFirstSection().getFormats();
        assertEquals(Boolean.TRUE, reread.get(0, 7, StoryFormats.BOLD));
        assertEquals(Boolean.FALSE, reread.get(7, 8, StoryFormats.BOLD));
        assertEquals(1, reread.get(14, 15, StoryFormats.ALIGNMENT));
    }

    /** Another document's paragraph style keeps its id; one the editor doesn't make is saved by name alone, without a heading's look. */
    @Test
    public void otherStylesRoundTripThroughDocx() throws Exception {
        File source = folder.newFile("quoted.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(source)) {
            word.createParagraph().createRun().setText("Quoted");
            // The paragraph is given the id Heading1Char, but no style with that id is added to
            // the source file.
            word.getParagraphs().get(0).setStyle("Heading1Char");
            word.write(out);
        }
        File saved = new File(folder.getRoot(), "requoted.docx");
        // The source is opened and saved straight away, without edits.
        open(source).saveAs(saved.getPath(), DocumentFileType.CONVERTED_DOCUMENT);
        try (XWPFDocument reread = new XWPFDocument(new java.io.FileInputStream(saved))) {
            assertEquals("Heading1Char", reread.getParagraphs().get(0).getStyle());
            // The saved style definition carries no run properties, so it brings no heading font
            // or weight.
            assertEquals(null, reread.getStyles().getStyle("Heading1Char").getCTStyle().getRPr());
        }
    }

    /** A heading shows the size and weight that its style in the file gives it; the body after it keeps its own. */
    @Test
    public void docxHeadingTakesItsStylesSizeAndWeight() throws Exception {
        File source = folder.newFile("report.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(source)) {
            org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle heading =
                    org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle.Factory.newInstance();
            heading.setStyleId("Heading1");
            // Run sizes are in half points, so 32 is 16 pt, and the style is also bold.
            heading.addNewRPr().addNewB();
            heading.getRPr().addNewSz().setVal(java.math.BigInteger.valueOf(32));
            word.createStyles().addStyle(new org.apache.poi.xwpf.usermodel.XWPFStyle(heading));
            org.apache.poi.xwpf.usermodel.XWPFParagraph title = word.createParagraph();
            title.setStyle("Heading1");
            title.createRun().setText("Report");
            word.createParagraph().createRun().setText("Body");
            word.write(out);
        }
        StoryFormats formats = open(source).getFirstSection().getFormats();
        // Report and its paragraph mark span 0-6, and Body from 7 keeps the default 10.5 pt.
        assertEquals(16f, formats.get(0, 6, StoryFormats.FONT_SIZE));
        assertEquals(Boolean.TRUE, formats.get(0, 6, StoryFormats.BOLD));
        assertEquals(10.5f, formats.get(7, 11, StoryFormats.FONT_SIZE));
    }

    /** A bulleted list opens with its bullets and is saved as a bulleted list again, not as a numbered one. */
    @Test
    public void docxBulletedListStaysBulleted() throws Exception {
        File source = bulletedDocx();
        File saved = new File(folder.getRoot(), "shopping again.docx");
        open(source).saveAs(saved.getPath(), DocumentFileType.CONVERTED_DOCUMENT);
        try (XWPFDocument reread = new XWPFDocument(new java.io.FileInputStream(saved))) {
            // getNumFmt reads the level's format from the saved numbering part.
            assertEquals("bullet", reread.getParagraphs().get(0).getNumFmt());
        }
    }

    /** Saved as .doc, a docx's bulleted list opens with its bullets again, in the writer and in POI's reader. */
    @Test
    public void bulletedListSavedAsDocStaysBulleted() throws Exception {
        File saved = new File(folder.getRoot(), "shopping.doc");
        // BINARY_DOCUMENT writes the Word 97 format that HWPF reads back here.
        open(bulletedDocx()).saveAs(saved.getPath(), DocumentFileType.BINARY_DOCUMENT);
        try (org.apache.poi.hwpf.HWPFDocument reread = new org.apache.poi.hwpf.HWPFDocument(new java.io.FileInputStream(saved))) {
            assertEquals(23, reread.getRange().getParagraph(0).getList().getNumberFormat((char) 0));
        }
        // Reopened in the editor, the first character's LIST format is the bullet character
        // U+2022.
        assertEquals("\u2022", open(saved).getFirstSection().getFormats().get(0, 1, StoryFormats.LIST));
    }

    /** A docx whose one paragraph, Bread, stands in a bulleted list. */
    private File bulletedDocx() throws Exception {
        File source = folder.newFile("shopping.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(source)) {
            org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum bullets =
                    org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum.Factory.newInstance();
            // Abstract numbering 0 has a single level, 0, formatted as bullets. The paragraph
            // points at a concrete num made from it, at that level.
            bullets.setAbstractNumId(java.math.BigInteger.ZERO);
            org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl level = bullets.addNewLvl();
            level.setIlvl(java.math.BigInteger.ZERO);
            level.addNewNumFmt().setVal(org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat.BULLET);
            org.apache.poi.xwpf.usermodel.XWPFNumbering numbering = word.createNumbering();
            org.apache.poi.xwpf.usermodel.XWPFParagraph item = word.createParagraph();
            item.setNumID(numbering.addNum(numbering.addAbstractNum(new org.apache.poi.xwpf.usermodel.XWPFAbstractNum(bullets))));
            item.setNumILvl(java.math.BigInteger.ZERO);
            item.createRun().setText("Bread");
            word.write(out);
        }
        return source;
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
        // createSnapshot lists the sections, and this file has exactly one.
        SectionList sections = doc.createSnapshot();
        assertEquals(1, sections.count());
        // getSection(2) returns the text that the header and footer ranges index into.
        String stories = doc.getSection(2).getText();
        HeaderFooterRange header = sections.get(0).getOddStyles().getStyle(HeaderFooterKind.HeaderFooterPrimary).getRange();
        // The primary header is taken from the odd styles and the primary footer from the even
        // styles. trim drops the paragraph marks around each story.
        HeaderFooterRange footer = sections.get(0).getEvenStyles().getStyle(HeaderFooterKind.HeaderFooterPrimary).getRange();
        assertEquals("Top text", stories.substring(header.getStart(), header.getEnd()).trim());
        assertEquals("Bottom text", stories.substring(footer.getStart(), footer.getEnd()).trim());
        HeaderFooterRange first = sections.get(0).getOddStyles().getStyle(HeaderFooterKind.HeaderFooterFirstPage).getRange();
        // No first-page header was written, so its range is empty, with start equal to end.
        assertEquals(first.getStart(), first.getEnd());
    }

    /** A Word 97 file whose section properties give an A4 page width (the saver's layout). */
    static void writeWord97(File file, String text, int tableStart) throws Exception {
        // The six bytes go to the saver unchanged, and so does tableStart.
        WriterFileSaver.writeWord97(file, text, new byte[] { 4, 0, 0x1F, (byte) 0xB0, (byte) 0x82, 0x2E }, tableStart);
    }

    /**
     * A Word 97 file of two paragraphs, "Big title" and "Body text": the first centred, its text a
     * bold red run of 24 pt; each formatting page (FKP) lies at a page of its own after the text.
     */
    static void writeFormattedWord97(File file) throws Exception {
        // A temporary plain file supplies the two streams that are patched below. It is deleted at
        // the end.
        File plain = new File(file.getPath() + ".plain");
        WriterFileSaver.writeWord97(plain, "Big title\rBody text\r", new byte[2], 0);
        try (POIFSFileSystem in = new POIFSFileSystem(plain); POIFSFileSystem out = new POIFSFileSystem();
                FileOutputStream target = new FileOutputStream(file)) {
            // 2560 bytes are five 512-byte pages, so pages 3 (at 1536) and 4 (at 2048) exist
            // whatever the plain stream's length. A plain stream longer than 2560 bytes would
            // overflow this buffer.
            ByteBuffer word = ByteBuffer.allocate(2560).order(ByteOrder.LITTLE_ENDIAN);
            word.put(IOUtils.toByteArray(in.createDocumentInputStream("WordDocument")));
            byte[] oldTable = IOUtils.toByteArray(in.createDocumentInputStream("0Table"));
            // The 24 extra bytes hold the two 12-byte entries the loop below appends.
            ByteBuffer table = ByteBuffer.allocate(oldTable.length + 24).order(ByteOrder.LITTLE_ENDIAN);
            table.put(oldTable);
            // characters, page 3: the title's run (bold, 48 half points, red) and the rest's with none
            word.putInt(1536, 1024).putInt(1540, 1042).putInt(1544, 1064).put(1548, (byte) 128).put(2047, (byte) 2);
            word.position(1536 + 256);
            // The run's properties start with their length byte, 13. That is the 3, 4 and 6 bytes
            // of the three properties after it.
            word.put((byte) 13).putShort((short) 0x0835).put((byte) 1).putShort((short) 0x4A43).putShort((short) 48)
                    .putShort((short) 0x6870).putInt(0x0000FF);
            // paragraphs, page 4: the title centred, the body left; each properties' style 0
            word.putInt(2048, 1024).putInt(2052, 1044).putInt(2056, 1064).put(2060, (byte) 128).put(2073, (byte) 132)
                    .put(2559, (byte) 2);
            // Boundaries 1024, 1044 and 1064 split off Big title with its mark, 10 characters or
            // 20 bytes. 2060 and 2073 hold each paragraph's properties offset in two-byte words,
            // 13 bytes apart. 2559 holds the count 2.
            word.position(2048 + 256);
            // Each paragraph's properties are a length byte 3, style 0, then one property whose
            // last byte is 1 for the title and 0 for the body.
            word.put((byte) 3).putShort((short) 0).putShort((short) 0x2403).put((byte) 1);
            word.put((byte) 3).putShort((short) 0).putShort((short) 0x2403).put((byte) 0);
            // Pairs 12 and 13 of the WordDocument stream's table at 0x9A + pair * 8 point at a
            // 12-byte entry in the table stream. Each entry is one range from 1024 to 1064 and
            // page pair - 9. That gives 3 for characters and 4 for paragraphs, matching offsets
            // 1536 and 2048.
            for (int pair = 12; pair <= 13; pair++) {
                word.putInt(0x9A + pair * 8, table.position()).putInt(0x9E + pair * 8, 12);
                table.putInt(1024).putInt(1064).putInt(pair - 9);
            }
            out.createDocument(new ByteArrayInputStream(word.array()), "WordDocument");
            out.createDocument(new ByteArrayInputStream(table.array()), "0Table");
            out.writeFilesystem(target);
        }
        // The plain intermediate file is removed once the patched streams are written.
        plain.delete();
    }

    /** A Word 97 file opens with its title's bold, size and colour and its paragraphs' alignment. */
    @Test
    public void wordBinaryDocumentOpensWithItsFormatting() throws Exception {
        File source = folder.newFile("formatted.doc");
        writeFormattedWord97(source);
        StoryFormats formats = open(source).getFirstSection().getFormats();
        // The title spans 0-9 without its mark, while alignment is read over 0-10 to include the
        // mark.
        assertEquals(Boolean.TRUE, formats.get(0, 9, StoryFormats.BOLD));
        assertEquals(24f, formats.get(0, 9, StoryFormats.FONT_SIZE));
        // TEXT_COLOR reads as an opaque ARGB int, here 0xFFFF0000, which is red.
        assertEquals(0xFFFF0000, formats.get(0, 9, StoryFormats.TEXT_COLOR));
        assertEquals(1, formats.get(0, 10, StoryFormats.ALIGNMENT));
        assertEquals(10.5f, formats.get(10, 19, StoryFormats.FONT_SIZE));
        assertEquals(0, formats.get(10, 20, StoryFormats.ALIGNMENT));
    }

    /** An edited Word 97 document is saved as one and opens again with its text and the page it was given. */
    @Test
    public void editedWordBinaryDocumentSavesAsDocAndReopens() throws Exception {
        File source = folder.newFile("letter.doc");
        writeWord97(source, "Dear reader\r", 0);
        DocumentEditor doc = open(source);
        doc.getFirstSection().append("Second paragraph\r");
        doc.setPageSetup(0, new PageMargins(419.5f, 595.3f, 54f, 54f, 36f, 36f));
        File saved = new File(folder.getRoot(), "saved.doc");
        doc.saveAs(saved.getPath(), DocumentFileType.BINARY_DOCUMENT);
        DocumentEditor reopened = open(saved);
        // The appended text becomes a second paragraph, ended by \r like the first.
        assertEquals("Dear reader\rSecond paragraph\r", reopened.getFirstSection().getText());
        // The 0.05-point tolerance allows for page sizes being stored in twips, twentieths of a
        // point.
        assertEquals(419.5f, reopened.getSectionPageSetup(0).getWidth(), 0.05f);
        assertEquals(36f, reopened.getSectionPageSetup(0).getMarginTop(), 0.05f);
    }

    /** A docx saved as .doc is a Word 97 file that opens again with its text and page. */
    @Test
    public void docxSavesAsWordBinaryDocument() throws Exception {
        File docx = folder.newFile("letter.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            word.createParagraph().createRun().setText("From docx");
            word.getDocument().getBody().addNewSectPr().addNewPgSz().setW(java.math.BigInteger.valueOf(8392));
            word.write(out);
        }
        File saved = new File(folder.getRoot(), "letter.doc");
        open(docx).saveAs(saved.getPath(), DocumentFileType.BINARY_DOCUMENT);
        try (POIFSFileSystem ole = new POIFSFileSystem(saved)) {
            // Only the first two bytes of WordDocument are read. Read little-endian they give
            // 0xA5EC, the identifier a Word binary stream starts with.
            byte[] fib = IOUtils.toByteArray(ole.createDocumentInputStream("WordDocument"), 2);
            assertEquals(0xA5EC, (fib[0] & 0xFF) | (fib[1] & 0xFF) << 8);
        }
        DocumentEditor reopened = open(saved);
        assertEquals("From docx\r", reopened.getFirstSection().getText());
        // The docx width of 8392 twips is 419.6 points after dividing by 20.
        assertEquals(8392 / 20f, reopened.getSectionPageSetup(0).getWidth(), 0.01f);
    }

    /**
     * Encrypts a Word 97 file with RC4 as the binary format's specification gives it: a key from
     * MD5 of the password and a salt, a fresh RC4 key for each 512-byte block, the first 68 bytes
     * of the WordDocument stream and the 52-byte encryption header of the table stream in the clear.
     */
    static void encryptWord97(File plain, File target, String password) throws Exception {
        byte[] salt = new byte[16];
        byte[] verifier = new byte[16];
        // Salt and verifier are random, so each run encrypts differently. The password still opens
        // the file because the salt is stored in the header.
        new SecureRandom().nextBytes(salt);
        new SecureRandom().nextBytes(verifier);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The password is hashed as UTF-16LE. Then 16 rounds feed the first 5 bytes of that hash
        // plus the 16-byte salt into MD5, 336 bytes in all, and that digest is the key.
        byte[] passwordHash = md5.digest(password.getBytes("UTF-16LE"));
        for (int i = 0; i < 16; i++) {
            md5.update(passwordHash, 0, 5);
            md5.update(salt);
        }
        byte[] key = md5.digest();
        // The header as written here: bytes 0 and 2 set to 1, the salt at 4-19, the encrypted
        // verifier at 20-35 and the encrypted MD5 of the verifier at 36-51.
        byte[] header = new byte[52];
        header[0] = 1;
        header[2] = 1;
        System.arraycopy(salt, 0, header, 4, 16);
        // One block-0 cipher encrypts the verifier and then its hash, so the hash uses the
        // keystream bytes that follow the verifier's.
        Cipher check = rc4(key, 0);
        System.arraycopy(check.update(verifier), 0, header, 20, 16);
        System.arraycopy(check.update(md5.digest(verifier)), 0, header, 36, 16);
        try (POIFSFileSystem in = new POIFSFileSystem(plain); POIFSFileSystem out = new POIFSFileSystem();
                FileOutputStream file = new FileOutputStream(target)) {
            byte[] word = IOUtils.toByteArray(in.createDocumentInputStream("WordDocument"));
            byte[] table = IOUtils.toByteArray(in.createDocumentInputStream("0Table"));
            // fEncrypted, and lKey: the size of the header
            word[11] |= 1;
            ByteEncoder.putInt(word, 14, header.length);
            // The header overwrites the first 52 bytes of the table stream.
            System.arraycopy(header, 0, table, 0, header.length);
            // WordDocument keeps its first 68 bytes in the clear and the table stream its 52-byte
            // header.
            out.createDocument(new ByteArrayInputStream(rc4Blocks(word, key, 68)), "WordDocument");
            out.createDocument(new ByteArrayInputStream(rc4Blocks(table, key, header.length)), "0Table");
            out.writeFilesystem(file);
        }
    }

    private static byte[] rc4Blocks(byte[] data, byte[] key, int clear) throws Exception {
        byte[] result = data.clone();
        // Each 512-byte block gets a fresh cipher keyed by its block number, so the keystream
        // restarts at every block. A 1100-byte stream gives blocks 0 and 1 of 512 bytes and block
        // 2 of 76.
        for (int block = 0; block * 512 < data.length; block++) {
            int count = Math.min(512, data.length - block * 512);
            rc4(key, block).update(data, block * 512, count, result, block * 512);
        }
        // The clear prefix is copied back after encryption, so the bytes after it keep keystream
        // positions counted from the block start.
        System.arraycopy(data, 0, result, 0, clear);
        return result;
    }

    private static Cipher rc4(byte[] key, int block) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The block key is MD5 of the key's first 5 bytes and the block number as four
        // little-endian bytes. For example, block 258 gives 2, 1, 0, 0.
        md5.update(key, 0, 5);
        md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5.digest(), "RC4"));
        return cipher;
    }

    /** A protected Word 97 document, edited and saved with its password, is encrypted again and opens only with it. */
    @Test
    public void protectedWordBinaryDocumentSavesEncrypted() throws Exception {
        File plain = folder.newFile("plain.doc");
        // tableStart 52 leaves room at the start of the table stream for the 52-byte header that
        // encryptWord97 writes there.
        writeWord97(plain, "Secret letter\r", 52);
        File locked = new File(folder.getRoot(), "locked.doc");
        encryptWord97(plain, locked, "open sesame");
        // The encrypted file opens with its password and error code 0.
        DocumentEditor doc = open(locked, "open sesame", 0);
        doc.getFirstSection().append("More\r");
        // the password the writer gives the document it opened with one
        doc.setSaveFileName("open sesame");
        File saved = new File(folder.getRoot(), "resaved.doc");
        // PROTECTED_DOCUMENT saves the edited text encrypted with the password just set.
        doc.saveAs(saved.getPath(), DocumentFileType.PROTECTED_DOCUMENT);
        assertEquals("Secret letter\rMore\r", open(saved, "open sesame", 0).getFirstSection().getText());
        // A wrong password must fail with error code 7, both as the return value and through
        // onError.
        open(saved, "wrong", 7);
    }
}

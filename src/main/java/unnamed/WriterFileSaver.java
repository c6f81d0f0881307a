package unnamed;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;

/**
 * Writes a DocumentEditor's text to a file: plain text as UTF-8 lines, or an OOXML document with
 * its paragraphs, tables, page breaks, links, headers, footers and first section's page. The file is written
 * beside its target and moved over it only when complete; a document with a password is written
 * encrypted (an OOXML one with agile encryption in a compound file, a Word binary one with RC4). A Word binary document is written by
 * WordDocumentWriter over the one it was opened from, or over a blank one when it comes from another
 * format, with the document's page.
 */
public final class WriterFileSaver {
    private final DocumentEditor document;
    private final String path;
    private final DocumentFileType type;
    private final CryptInfo cryptInfo;

    public WriterFileSaver(DocumentEditor document, String path, DocumentFileType type) {
        this(document, path, type, null);
    }

    public WriterFileSaver(DocumentEditor document, String path, DocumentFileType type, CryptInfo cryptInfo) {
        this.document = document;
        this.path = path;
        this.type = type;
        this.cryptInfo = cryptInfo;
    }

    public final void save() throws SaveException {
        try {
            write();
        } catch (IOException e) {
            throw new SaveException("cannot write " + path, e);
        }
    }

    /** As save, but a failure is an AutoWriteException. */
    public final void autoSave() throws SaveException {
        try {
            write();
        } catch (IOException e) {
            throw new AutoWriteException("cannot write the copy " + path, e);
        }
    }

    private void write() throws IOException {
        File target = new File(path);
        File temporary = new File(target.getParentFile(), "." + target.getName() + ".saving");
        String password = cryptInfo == null ? null : cryptInfo.password;
        // A Word binary document is written over the one it was opened from (its styles, fonts and page).
        if (type == DocumentFileType.BINARY_DOCUMENT || type == DocumentFileType.PROTECTED_DOCUMENT) {
            File blank = null;
            String sourcePath = document.getPath();
            if (sourcePath == null || !new File(sourcePath).isFile()
                    || org.apache.poi.poifs.filesystem.FileMagic.valueOf(new File(sourcePath)) != org.apache.poi.poifs.filesystem.FileMagic.OLE2) {
                blank = new File(target.getParentFile(), "." + target.getName() + ".blank");
                writeWord97(blank, "\r", new byte[2], 0);
                sourcePath = blank.getPath();
            }
            InputStream source = new FileInputStream(sourcePath);
            try {
                WordDocumentWriter word = new WordDocumentWriter(source);
                // A source that was opened with the password is read decrypted.
                if (password != null && !word.decryptWith(password)) {
                    throw new IOException("cannot read " + sourcePath + " with the document's password");
                }
                word.writeDocument(temporary.getPath(), document.getFirstSection().getText(), headerStories(), titlePage(), document.getFirstSection().getFormats(),
                        document.getSectionPageSetup(0), password == null ? 0 : RC4_HEADER_SIZE);
                if (password != null) {
                    encryptWord97(temporary, password);
                }
            } finally {
                source.close();
                if (blank != null) {
                    blank.delete();
                }
            }
        } else {
            OutputStream out = new FileOutputStream(temporary);
            try {
                if (type == DocumentFileType.PLAIN_TEXT) {
                    Writer writer = new OutputStreamWriter(out, "UTF-8");
                    writer.write(plainText(document.getFirstSection().getText()));
                    writer.flush();
                } else if (password != null) {
                    writeEncrypted(out, cryptInfo.password);
                } else {
                    writeDocx(out);
                }
            } finally {
                out.close();
            }
        }
        if (!temporary.renameTo(target)) {
            temporary.delete();
            throw new IOException("cannot replace " + path);
        }
    }

    /** A Word 97 file's RC4 encryption header: version, salt, encrypted verifier and its hash. */
    private static final int RC4_HEADER_SIZE = 52;

    /**
     * Encrypts the Word 97 file with RC4 as the binary format gives it: a key from MD5 of the
     * password and a salt, a fresh RC4 key for each 512-byte block, the first 68 bytes of the
     * WordDocument stream (its FIB's base) and the header at the table stream's start in the clear.
     */
    private static void encryptWord97(File file, String password) throws IOException {
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[16];
            byte[] verifier = new byte[16];
            random.nextBytes(salt);
            random.nextBytes(verifier);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] passwordHash = md5.digest(password.getBytes("UTF-16LE"));
            for (int i = 0; i < 16; i++) {
                md5.update(passwordHash, 0, 5);
                md5.update(salt);
            }
            byte[] key = md5.digest();
            byte[] header = new byte[RC4_HEADER_SIZE];
            header[0] = 1;
            header[2] = 1;
            System.arraycopy(salt, 0, header, 4, 16);
            Cipher check = rc4(key, 0);
            System.arraycopy(check.update(verifier), 0, header, 20, 16);
            System.arraycopy(check.update(md5.digest(verifier)), 0, header, 36, 16);
            byte[] word;
            byte[] table;
            try (POIFSFileSystem plain = new POIFSFileSystem(new FileInputStream(file))) {
                word = IOUtils.toByteArray(plain.createDocumentInputStream("WordDocument"));
                table = IOUtils.toByteArray(plain.createDocumentInputStream("0Table"));
            }
            // fEncrypted, and lKey: the size of the header
            word[11] |= 1;
            ByteEncoder.putInt(word, 14, RC4_HEADER_SIZE);
            System.arraycopy(header, 0, table, 0, RC4_HEADER_SIZE);
            try (POIFSFileSystem encrypted = new POIFSFileSystem(); OutputStream out = new FileOutputStream(file)) {
                encrypted.createDocument(new java.io.ByteArrayInputStream(rc4Blocks(word, key, 68)), "WordDocument");
                encrypted.createDocument(new java.io.ByteArrayInputStream(rc4Blocks(table, key, RC4_HEADER_SIZE)), "0Table");
                encrypted.writeFilesystem(out);
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("cannot encrypt " + file, e);
        }
    }

    private static byte[] rc4Blocks(byte[] data, byte[] key, int clear) throws java.security.GeneralSecurityException {
        byte[] result = data.clone();
        for (int block = 0; block * 512 < data.length; block++) {
            rc4(key, block).update(data, block * 512, Math.min(512, data.length - block * 512), result, block * 512);
        }
        System.arraycopy(data, 0, result, 0, clear);
        return result;
    }

    /** The RC4 cipher of one block: MD5 of the key's first 5 bytes and the block number. */
    private static Cipher rc4(byte[] key, int block) throws java.security.GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(key, 0, 5);
        md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(md5.digest(), "RC4"));
        return cipher;
    }

    /**
     * A Word 97 document as Word lays it out: the FIB, the text at 1024, one section with the given
     * properties (a blank document's has none: the writer adds the document's page to them), and an
     * empty style sheet, a font table of one font, document properties and piece table, after
     * tableStart bytes left for an encryption header.
     */
    static void writeWord97(File file, String text, byte[] sectionProperties, int tableStart) throws IOException {
        WordFile word = new WordFile(file.getPath());
        DocStream main = word.getStream("WordDocument");
        DocStream table = word.getStream("0Table");
        byte[] fib = new byte[0x9A + 93 * 8 + 2];
        // wIdent, nFib, the flags (fWhichTblStm: 0Table), and the counts of the FIB's arrays
        int[][] header = { { 0, 0xA5EC }, { 2, 193 }, { 10, 0x1000 }, { 0x20, 14 }, { 0x3E, 22 }, { 0x98, 93 } };
        for (int[] field : header) {
            ByteEncoder.putShort(fib, field[0], (short) field[1]);
        }
        main.write(new byte[1024]);
        main.write(text.getBytes("UTF-16LE"));
        int sepx = main.getOffset();
        main.write(sectionProperties);
        ByteEncoder.putInt(fib, 0x18, 1024);
        ByteEncoder.putInt(fib, 0x1C, 1024 + text.length() * 2);
        ByteEncoder.putInt(fib, 0x4C, text.length());
        byte[] styles = new byte[34];
        byte[] fonts = new byte[4 + 40 + 32];
        byte[] properties = new byte[500];
        byte[] sections = new byte[20];
        byte[] pieces = new byte[21];
        ByteEncoder.putShort(styles, 0, (short) 18);
        ByteEncoder.putShort(styles, 2, (short) 1);
        ByteEncoder.putShort(styles, 20, (short) 12);
        ByteEncoder.putShort(fonts, 0, (short) 1);
        // one font entry: its size less one, the fixed part (40 bytes with the size), the name ending in a 0
        fonts[4] = 71;
        System.arraycopy("Times New Roman".getBytes("UTF-16LE"), 0, fonts, 44, 30);
        ByteEncoder.putInt(sections, 4, text.length());
        ByteEncoder.putInt(sections, 10, sepx);
        pieces[0] = 2;
        ByteEncoder.putInt(pieces, 1, 16);
        ByteEncoder.putInt(pieces, 9, text.length());
        ByteEncoder.putInt(pieces, 15, 1024);
        table.write(new byte[tableStart]);
        byte[][] tables = { styles, fonts, properties, sections, pieces };
        // their places in the FIB's pairs: style sheet, fonts, document properties, sections, pieces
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

    /** Story text as lines: field codes dropped, cell marks as tabs, paragraph and page ends as line ends. */
    static String plainText(String story) {
        StringBuilder text = new StringBuilder(story.length());
        int fieldCode = 0;
        for (int i = 0; i < story.length(); i++) {
            char c = story.charAt(i);
            if (c == StoryPart.FIELD_BEGIN) {
                fieldCode++;
            } else if (c == StoryPart.FIELD_SEPARATOR || c == StoryPart.FIELD_END) {
                fieldCode = Math.max(0, fieldCode - 1);
            } else if (fieldCode > 0) {
                continue;
            } else if (c == '\r' || c == '\f' || c == '\u000b') {
                text.append("\r\n");
            } else if (c == 7) {
                text.append('\t');
            } else if (c >= ' ' || c == '\t') {
                text.append(c);
            }
        }
        return text.toString();
    }

    private void writeEncrypted(OutputStream out, String password) throws IOException {
        POIFSFileSystem encrypted = new POIFSFileSystem();
        try {
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
            encryptor.confirmPassword(password);
            OutputStream data = encryptor.getDataStream(encrypted);
            try {
                writeDocx(data);
            } finally {
                data.close();
            }
            encrypted.writeFilesystem(out);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("cannot encrypt " + path, e);
        } finally {
            encrypted.close();
        }
    }

    private void writeDocx(OutputStream out) throws IOException {
        XWPFDocument docx = new XWPFDocument();
        try {
            StoryFormats formats = document.getFirstSection().getFormats();
            int length = document.getFirstSection().getLength();
            writeStyles(docx, formats, length);
            writeBody(docx, document.getFirstSection().getText(), formats, writeNumbering(docx, formats, length),
                    document instanceof TextDocument ? (TextDocument) document : null);
            PageMargins page = document.getSectionPageSetup(0);
            CTSectPr section = docx.getDocument().getBody().isSetSectPr() ? docx.getDocument().getBody().getSectPr()
                    : docx.getDocument().getBody().addNewSectPr();
            CTPageSz size = section.isSetPgSz() ? section.getPgSz() : section.addNewPgSz();
            size.setW(twips(page.getWidth()));
            size.setH(twips(page.getHeight()));
            CTPageMar margins = section.isSetPgMar() ? section.getPgMar() : section.addNewPgMar();
            margins.setLeft(twips(page.getMarginLeft()));
            margins.setRight(twips(page.getMarginRight()));
            margins.setTop(twips(page.getMarginTop()));
            margins.setBottom(twips(page.getMarginBottom()));
            // Which pages take the first-page and the even-page headers and footers.
            if (titlePage()) {
                section.addNewTitlePg();
            }
            docx.setEvenAndOddHeadings(document.getDocumentSettings().isEvenAndOddHeaders());
            writeHeaders(docx);
            docx.write(out);
        } finally {
            docx.close();
        }
    }

    /**
     * Paragraphs end with '\r' (a '\f' before one starts a new page); a table cell ends with a
     * cell mark (7), and a paragraph mark right after a cell mark ends the row.
     */
    private static void writeBody(XWPFDocument docx, String text, StoryFormats formats, BigInteger listId,
            TextDocument pictures) throws IOException {
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        ArrayList<String> row = new ArrayList<String>();
        boolean pageBreak = false;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 7) {
                row.add(text.substring(start, i));
                start = i + 1;
            } else if (c == '\f') {
                addParagraphIfAny(docx, text.substring(start, i), formats, start, pageBreak, start < i, listId, pictures);
                pageBreak = true;
                start = i + 1;
            } else if (c == '\r' && i == start && !row.isEmpty()) {
                rows.add(row);
                row = new ArrayList<String>();
                start = i + 1;
            } else if (c == '\r') {
                writeTable(docx, rows);
                addParagraphIfAny(docx, text.substring(start, i), formats, start, pageBreak, true, listId, pictures);
                pageBreak = false;
                start = i + 1;
            }
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        writeTable(docx, rows);
        addParagraphIfAny(docx, text.substring(start), formats, start, pageBreak, start < text.length() || pageBreak, listId,
                pictures);
    }

    private static final ParagraphAlignment[] ALIGNMENTS = { ParagraphAlignment.LEFT, ParagraphAlignment.CENTER,
            ParagraphAlignment.RIGHT, ParagraphAlignment.BOTH, ParagraphAlignment.DISTRIBUTE };
    private static final int[] RUN_ATTRIBUTES = { StoryFormats.FONT_NAME, StoryFormats.FONT_SIZE, StoryFormats.BOLD,
            StoryFormats.ITALIC, StoryFormats.UNDERLINE, StoryFormats.TEXT_COLOR, StoryFormats.HIGHLIGHT };

    /**
     * The paragraph that starts at offset in the body, one run for each stretch of one format;
     * of the character formats only those the text was given are written.
     */
    private static void addParagraphIfAny(XWPFDocument docx, String text, StoryFormats formats, int offset,
            boolean pageBreak, boolean any, BigInteger listId, TextDocument pictures) throws IOException {
        if (any) {
            XWPFParagraph paragraph = docx.createParagraph();
            paragraph.setPageBreak(pageBreak);
            // The alignment is always written: a paragraph without one is left-aligned in the file.
            // A right-to-left paragraph's left and right are its start and end in the file.
            boolean rightToLeft = formats.get(offset, offset + 1, StoryFormats.READING_ORDER) == ReadingOrder.wtReadingOrderRtl;
            int alignment = (Integer) formats.get(offset, offset + 1, StoryFormats.ALIGNMENT);
            paragraph.setAlignment(ALIGNMENTS[rightToLeft && alignment % 2 == 0 && alignment < 4 ? 2 - alignment : alignment]);
            if (rightToLeft) {
                paragraph.getCTP().getPPr().addNewBidi();
            }
            paragraph.setStyle((String) formats.get(offset, offset + 1, StoryFormats.STYLE));
            Object list = formats.get(offset, offset + 1, StoryFormats.LIST);
            if (list != null) {
                paragraph.setNumID(list instanceof String ? bulletList(docx) : listId);
                paragraph.setNumILvl(BigInteger.ZERO);
            }
            int runStart = 0;
            // A HYPERLINK field's result is written as a link to the address its code gives.
            StringBuilder code = null;
            String link = null;
            for (int i = 1; i <= text.length(); i++) {
                // A picture is a run of its own, and so is each field mark.
                if (i < text.length() && sameRunFormat(formats, offset + runStart, offset + i)
                        && picture(pictures, text.charAt(i)) == null && picture(pictures, text.charAt(i - 1)) == null
                        && !fieldMark(text.charAt(i)) && !fieldMark(text.charAt(i - 1))) {
                    continue;
                }
                int at = offset + runStart;
                char first = text.charAt(runStart);
                if (fieldMark(first) || code != null) {
                    if (first == StoryPart.FIELD_BEGIN) {
                        code = new StringBuilder();
                    } else if (fieldMark(first)) {
                        java.util.regex.Matcher address = HYPERLINK.matcher(first == StoryPart.FIELD_SEPARATOR && code != null ? code : "");
                        link = address.find() ? address.group(1) : null;
                        code = null;
                    } else {
                        code.append(text, runStart, i);
                    }
                    runStart = i;
                    continue;
                }
                TextDocument.Picture picture = picture(pictures, first);
                XWPFRun run = picture != null ? addPicture(paragraph, picture)
                        : addText(link == null ? paragraph.createRun() : paragraph.createHyperlinkRun(link), text.substring(runStart, i));
                Object fontName = formats.getExplicit(at, StoryFormats.FONT_NAME);
                Object fontSize = formats.getExplicit(at, StoryFormats.FONT_SIZE);
                Object bold = formats.getExplicit(at, StoryFormats.BOLD);
                Object italic = formats.getExplicit(at, StoryFormats.ITALIC);
                Object underline = formats.getExplicit(at, StoryFormats.UNDERLINE);
                if (fontName != null) {
                    run.setFontFamily((String) fontName);
                }
                if (fontSize != null) {
                    run.setFontSize(((Float) fontSize).doubleValue());
                }
                if (bold != null) {
                    run.setBold((Boolean) bold);
                }
                if (italic != null) {
                    run.setItalic((Boolean) italic);
                }
                if (underline != null) {
                    run.setUnderline((Boolean) underline ? UnderlinePatterns.SINGLE : UnderlinePatterns.NONE);
                }
                Object color = formats.getExplicit(at, StoryFormats.TEXT_COLOR);
                if (color != null) {
                    run.setColor(String.format("%06X", (Integer) color & 0xFFFFFF));
                }
                Object highlight = formats.getExplicit(at, StoryFormats.HIGHLIGHT);
                for (int h = 0; highlight != null && h < StoryFormats.HIGHLIGHT_COLORS.length; h++) {
                    if (StoryFormats.HIGHLIGHT_COLORS[h] == (Integer) highlight) {
                        run.setTextHighlightColor(StoryFormats.HIGHLIGHT_NAMES[h]);
                    }
                }
                runStart = i;
            }
            if (text.isEmpty()) {
                addText(paragraph, text);
            }
        }
    }

    /**
     * Defines each paragraph style that the text uses: the editor's own (title, headings) bold at
     * the size the style gives, a heading at its outline level; another style by its name alone.
     */
    private static void writeStyles(XWPFDocument docx, StoryFormats formats, int length) {
        java.util.LinkedHashSet<String> ids = new java.util.LinkedHashSet<String>();
        for (int i = 0; i < length; i++) {
            Object id = formats.getExplicit(i, StoryFormats.STYLE);
            if (id != null) {
                ids.add((String) id);
            }
        }
        for (String id : ids) {
            Float size = cn.norvavio.moffice.writer.shell.command.edittoolbar.StyleCommand.sizeOf(id);
            boolean heading = size != null && id.startsWith("Heading");
            CTStyle style = CTStyle.Factory.newInstance();
            style.setStyleId(id);
            style.setType(STStyleType.PARAGRAPH);
            style.addNewName().setVal(heading ? "heading " + id.substring(7) : id);
            style.addNewQFormat();
            if (heading) {
                style.addNewPPr().addNewOutlineLvl().setVal(BigInteger.valueOf(Integer.parseInt(id.substring(7)) - 1));
            }
            if (size != null) {
                CTRPr run = style.addNewRPr();
                run.addNewB();
                run.addNewSz().setVal(BigInteger.valueOf(Math.round(size * 2)));
            }
            docx.createStyles().addStyle(new XWPFStyle(style));
        }
    }

    /** The numbering of the document's one numbered list (1., 2., 3.), when some paragraph is in it; else null. */
    private static BigInteger writeNumbering(XWPFDocument docx, StoryFormats formats, int length) {
        for (int i = 0; i < length; i++) {
            if (Boolean.TRUE.equals(formats.getExplicit(i, StoryFormats.LIST))) {
                CTAbstractNum list = CTAbstractNum.Factory.newInstance();
                list.setAbstractNumId(BigInteger.ZERO);
                CTLvl level = list.addNewLvl();
                level.setIlvl(BigInteger.ZERO);
                level.addNewStart().setVal(BigInteger.ONE);
                level.addNewNumFmt().setVal(STNumberFormat.DECIMAL);
                level.addNewLvlText().setVal("%1.");
                level.addNewPPr().addNewInd().setLeft(BigInteger.valueOf(420));
                level.getPPr().getInd().setHanging(BigInteger.valueOf(420));
                return docx.createNumbering().addNum(docx.createNumbering().addAbstractNum(new XWPFAbstractNum(list)));
            }
        }
        return null;
    }

    /** The numbering of the document's bulleted list, made for its first bulleted paragraph. */
    private static BigInteger bulletList(XWPFDocument docx) {
        for (org.apache.poi.xwpf.usermodel.XWPFNum made : docx.createNumbering().getNums()) {
            if (BigInteger.ONE.equals(made.getCTNum().getAbstractNumId().getVal())) {
                return made.getCTNum().getNumId();
            }
        }
        CTAbstractNum list = CTAbstractNum.Factory.newInstance();
        list.setAbstractNumId(BigInteger.ONE);
        CTLvl level = list.addNewLvl();
        level.setIlvl(BigInteger.ZERO);
        level.addNewNumFmt().setVal(STNumberFormat.BULLET);
        level.addNewLvlText().setVal("\u2022");
        level.addNewPPr().addNewInd().setLeft(BigInteger.valueOf(420));
        level.getPPr().getInd().setHanging(BigInteger.valueOf(420));
        return docx.createNumbering().addNum(docx.createNumbering().addAbstractNum(new XWPFAbstractNum(list)));
    }

    private static boolean sameRunFormat(StoryFormats formats, int first, int second) {
        for (int attribute : RUN_ATTRIBUTES) {
            if (!java.util.Objects.equals(formats.getExplicit(first, attribute), formats.getExplicit(second, attribute))) {
                return false;
            }
        }
        return true;
    }

    /** Writes rows as one table and empties the list; nothing when it is empty. */
    private static void writeTable(XWPFDocument docx, ArrayList<ArrayList<String>> rows) {
        if (rows.isEmpty()) {
            return;
        }
        int columns = 1;
        for (ArrayList<String> cells : rows) {
            columns = Math.max(columns, cells.size());
        }
        XWPFTable table = docx.createTable(rows.size(), columns);
        for (int r = 0; r < rows.size(); r++) {
            for (int c = 0; c < rows.get(r).size(); c++) {
                XWPFTableCell cell = table.getRow(r).getCell(c);
                addText(cell.getParagraphs().get(0), rows.get(r).get(c));
            }
        }
        rows.clear();
    }

    private void writeHeaders(XWPFDocument docx) throws IOException {
        if (document.getSection(2) == null || document.getSection(2).getHeaderContext().getSectionCount() == 0) {
            return;
        }
        HeaderFooterHelper helper = document.getHeaderFooterHelper();
        XWPFHeaderFooterPolicy policy = docx.createHeaderFooterPolicy();
        HeaderFooterKind[] kinds = { HeaderFooterKind.HeaderFooterPrimary, HeaderFooterKind.HeaderFooterEvenPages,
                HeaderFooterKind.HeaderFooterFirstPage };
        for (HeaderFooterKind kind : kinds) {
            org.openxmlformats.schemas.wordprocessingml.x2006.main.STHdrFtr.Enum which = kind == HeaderFooterKind.HeaderFooterPrimary
                    ? XWPFHeaderFooterPolicy.DEFAULT : kind == HeaderFooterKind.HeaderFooterEvenPages
                            ? XWPFHeaderFooterPolicy.EVEN : XWPFHeaderFooterPolicy.FIRST;
            String header = helper.getHeaderText(0, kind);
            if (!header.isEmpty()) {
                addLines(policy.createHeader(which), header, document instanceof TextDocument ? (TextDocument) document : null);
            }
            String footer = helper.getFooterText(0, kind);
            if (!footer.isEmpty()) {
                addLines(policy.createFooter(which), footer, document instanceof TextDocument ? (TextDocument) document : null);
            }
        }
    }

    /** Whether the first section's first page has headers and footers of its own. */
    private boolean titlePage() {
        SectionTable sections = document.getFirstSection().getSectionTable();
        SectionTable.SectionEntry first = sections == null ? null : sections.find(0);
        return first != null && first.properties.getBoolean(639, false);
    }

    /** The first section's headers and footers in a Word binary document's order: even header, header, even footer, footer, first-page ones. */
    private String[] headerStories() {
        String[] stories = new String[6];
        boolean any = document.getSection(2) != null && document.getSection(2).getHeaderContext().getSectionCount() > 0;
        HeaderFooterHelper helper = document.getHeaderFooterHelper();
        HeaderFooterKind[] kinds = { HeaderFooterKind.HeaderFooterEvenPages, HeaderFooterKind.HeaderFooterPrimary };
        for (int i = 0; i < 6; i++) {
            HeaderFooterKind kind = i < 4 ? kinds[i % 2] : HeaderFooterKind.HeaderFooterFirstPage;
            // with the fields' results alone
            stories[i] = !any ? "" : plainText(i == 0 || i == 1 || i == 4 ? helper.getHeaderText(0, kind) : helper.getFooterText(0, kind))
                    .replace("\r\n", "\r");
        }
        return stories;
    }

    /** A paragraph a line; a field in it (a page number) is written as a simple field with its code and result, a picture inline. */
    private static void addLines(XWPFHeaderFooter story, String text, TextDocument pictures) throws IOException {
        for (String line : text.split("\r")) {
            XWPFParagraph paragraph = story.createParagraph();
            String[] parts = line.split("(?=[\\u0013\\u0014\\u0015])|(?<=[\\u0013\\u0014\\u0015])", -1);
            String code = null;
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals(String.valueOf(StoryPart.FIELD_BEGIN)) && i + 2 < parts.length
                        && parts[i + 2].equals(String.valueOf(StoryPart.FIELD_SEPARATOR))) {
                    code = parts[i + 1];
                    result.setLength(0);
                    i += 2;
                } else if (code != null && parts[i].equals(String.valueOf(StoryPart.FIELD_END))) {
                    org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField field = paragraph.getCTP().addNewFldSimple();
                    field.setInstr(code);
                    field.addNewR().addNewT().setStringValue(result.toString());
                    code = null;
                } else if (code != null) {
                    result.append(parts[i]);
                } else if (!parts[i].isEmpty() && !fieldMark(parts[i].charAt(0))) {
                    // a picture is a run of its own
                    for (String piece : parts[i].split("(?=[\\ue000-\\uf8ff])|(?<=[\\ue000-\\uf8ff])")) {
                        TextDocument.Picture picture = piece.length() == 1 ? picture(pictures, piece.charAt(0)) : null;
                        if (picture != null) {
                            addPicture(paragraph, picture);
                        } else if (!piece.isEmpty()) {
                            addText(paragraph, piece);
                        }
                    }
                }
            }
            if (line.isEmpty()) {
                addText(paragraph, line);
            }
        }
    }

    private static TextDocument.Picture picture(TextDocument pictures, char character) {
        return pictures == null ? null : pictures.getPicture(character);
    }

    /** A run holding the picture inline at its size, in the format its bytes begin with (PNG where none is known). */
    private static XWPFRun addPicture(XWPFParagraph paragraph, TextDocument.Picture picture) throws IOException {
        byte[] data = picture.data;
        int type = data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8 ? XWPFDocument.PICTURE_TYPE_JPEG
                : data.length > 2 && data[0] == 'G' && data[1] == 'I' ? XWPFDocument.PICTURE_TYPE_GIF
                        : data.length > 2 && data[0] == 'B' && data[1] == 'M' ? XWPFDocument.PICTURE_TYPE_BMP
                                : XWPFDocument.PICTURE_TYPE_PNG;
        XWPFRun run = paragraph.createRun();
        try {
            run.addPicture(new java.io.ByteArrayInputStream(data), type, "picture", org.apache.poi.util.Units.toEMU(picture.width),
                    org.apache.poi.util.Units.toEMU(picture.height));
        } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
            throw new IOException("cannot keep the picture", e);
        }
        return run;
    }

    private static XWPFRun addText(XWPFParagraph paragraph, String text) {
        return addText(paragraph.createRun(), text);
    }

    /** The code of a field that links to an address, and its address. */
    private static final java.util.regex.Pattern HYPERLINK = java.util.regex.Pattern.compile("^\\s*HYPERLINK\\s+\"([^\"]+)\"");

    private static boolean fieldMark(char c) {
        return c == StoryPart.FIELD_BEGIN || c == StoryPart.FIELD_SEPARATOR || c == StoryPart.FIELD_END;
    }

    /** One run a line; a line break (0x0b) in the paragraph breaks the run. */
    private static XWPFRun addText(XWPFRun run, String text) {
        String[] lines = plainText(text).replace("\r\n", "\u000b").split("\u000b", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                run.addBreak();
            }
            run.setText(lines[i]);
        }
        return run;
    }

    private static BigInteger twips(float points) {
        return BigInteger.valueOf(Math.round(points * 20f));
    }
}

package unnamed;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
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
import java.util.ArrayList;

/**
 * Writes a DocumentEditor's text to a file: plain text as UTF-8 lines, or an OOXML document with
 * its paragraphs, tables, page breaks, headers, footers and first section's page. The file is written
 * beside its target and moved over it only when complete; an OOXML document with a password is
 * written encrypted (agile encryption in a compound file). A Word binary document is written by
 * WordDocumentWriter over the one it was opened from, or over a blank one with the document's page
 * when it comes from another format.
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
        // A Word binary document is written over the one it was opened from (its styles, fonts and page).
        if (type == DocumentFileType.PROTECTED_DOCUMENT || type == DocumentFileType.BINARY_DOCUMENT && cryptInfo != null
                && cryptInfo.password != null) {
            throw new IOException("Word binary documents with a password can't be written; save as docx or txt");
        }
        File target = new File(path);
        File temporary = new File(target.getParentFile(), "." + target.getName() + ".saving");
        if (type == DocumentFileType.BINARY_DOCUMENT) {
            File blank = null;
            String sourcePath = document.getPath();
            if (sourcePath == null || !new File(sourcePath).isFile()
                    || org.apache.poi.poifs.filesystem.FileMagic.valueOf(new File(sourcePath)) != org.apache.poi.poifs.filesystem.FileMagic.OLE2) {
                blank = new File(target.getParentFile(), "." + target.getName() + ".blank");
                writeBlankWord97(blank);
                sourcePath = blank.getPath();
            }
            InputStream source = new FileInputStream(sourcePath);
            try {
                new WordDocumentWriter(source).writeDocument(temporary.getPath(), document.getFirstSection().getText());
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
                } else if (cryptInfo != null && cryptInfo.password != null) {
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

    /**
     * A Word 97 document of one empty paragraph, as Word lays it out: the FIB, the text at 1024,
     * a section with the document's page size and margins, and an empty style sheet, font table,
     * document properties and piece table.
     */
    private void writeBlankWord97(File file) throws IOException {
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
        main.write("\r".getBytes("UTF-16LE"));
        int sepx = main.getOffset();
        PageMargins page = document.getSectionPageSetup(0);
        // Page width and height, left and right margins (0xB01F-0xB022), top and bottom (0x9023, 0x9024), in twips.
        int[][] sprms = { { 0xB01F, twips(page.getWidth()).intValue() }, { 0xB020, twips(page.getHeight()).intValue() },
                { 0xB021, twips(page.getMarginLeft()).intValue() }, { 0xB022, twips(page.getMarginRight()).intValue() },
                { 0x9023, twips(page.getMarginTop()).intValue() }, { 0x9024, twips(page.getMarginBottom()).intValue() } };
        byte[] section = new byte[2 + sprms.length * 4];
        ByteEncoder.putShort(section, 0, (short) (sprms.length * 4));
        for (int i = 0; i < sprms.length; i++) {
            ByteEncoder.putShort(section, 2 + i * 4, (short) sprms[i][0]);
            ByteEncoder.putShort(section, 4 + i * 4, (short) sprms[i][1]);
        }
        main.write(section);
        ByteEncoder.putInt(fib, 0x18, 1024);
        ByteEncoder.putInt(fib, 0x1C, 1026);
        ByteEncoder.putInt(fib, 0x4C, 1);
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
        ByteEncoder.putInt(sections, 4, 1);
        ByteEncoder.putInt(sections, 10, sepx);
        pieces[0] = 2;
        ByteEncoder.putInt(pieces, 1, 16);
        ByteEncoder.putInt(pieces, 9, 1);
        ByteEncoder.putInt(pieces, 15, 1024);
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
            paragraph.setAlignment(ALIGNMENTS[(Integer) formats.get(offset, offset + 1, StoryFormats.ALIGNMENT)]);
            paragraph.setStyle((String) formats.get(offset, offset + 1, StoryFormats.STYLE));
            if (Boolean.TRUE.equals(formats.get(offset, offset + 1, StoryFormats.LIST))) {
                paragraph.setNumID(listId);
                paragraph.setNumILvl(BigInteger.ZERO);
            }
            int runStart = 0;
            for (int i = 1; i <= text.length(); i++) {
                // A picture is a run of its own.
                if (i < text.length() && sameRunFormat(formats, offset + runStart, offset + i)
                        && picture(pictures, text.charAt(i)) == null && picture(pictures, text.charAt(i - 1)) == null) {
                    continue;
                }
                int at = offset + runStart;
                TextDocument.Picture picture = picture(pictures, text.charAt(runStart));
                XWPFRun run = picture == null ? addText(paragraph, text.substring(runStart, i)) : addPicture(paragraph, picture);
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
     * Defines each paragraph style that the text uses, as its built-in style: bold, at the size the
     * style gives, a heading at its outline level.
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
            CTStyle style = CTStyle.Factory.newInstance();
            style.setStyleId(id);
            style.setType(STStyleType.PARAGRAPH);
            style.addNewName().setVal(id.startsWith("Heading") ? "heading " + id.substring(7) : id);
            style.addNewQFormat();
            if (id.startsWith("Heading")) {
                style.addNewPPr().addNewOutlineLvl().setVal(BigInteger.valueOf(Integer.parseInt(id.substring(7)) - 1));
            }
            CTRPr run = style.addNewRPr();
            run.addNewB();
            Float size = cn.norvavio.moffice.writer.shell.command.edittoolbar.StyleCommand.sizeOf(id);
            if (size != null) {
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

    private void writeHeaders(XWPFDocument docx) {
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
                addLines(policy.createHeader(which), header);
            }
            String footer = helper.getFooterText(0, kind);
            if (!footer.isEmpty()) {
                addLines(policy.createFooter(which), footer);
            }
        }
    }

    private static void addLines(XWPFHeaderFooter story, String text) {
        for (String line : text.split("\r")) {
            addText(story.createParagraph(), line);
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

    /** One run a line; a line break (0x0b) in the paragraph breaks the run. */
    private static XWPFRun addText(XWPFParagraph paragraph, String text) {
        String[] lines = plainText(text).replace("\r\n", "\u000b").split("\u000b", -1);
        XWPFRun run = paragraph.createRun();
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

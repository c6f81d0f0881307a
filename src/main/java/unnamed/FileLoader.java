package unnamed;

import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFComment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFHyperlink;
import org.apache.poi.xwpf.usermodel.XWPFHyperlinkRun;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBrType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads an OOXML word-processing file (docx, dotx, docm, dotm) into a DocumentEditor: the
 * paragraphs and tables of the body (a cell ends with a cell mark 7, a row with a paragraph mark
 * right after its last cell's, and a cell's paragraphs are kept apart by line breaks), a
 * page break before a paragraph or in its runs as '\f', the document's headers and footers (with their
 * fields, such as page numbers) and comments, and the
 * page size, margins and first-page flag of its last section; of the formatting, the alignment, style (with
 * the size and weight it gives), reading order and list numbering of the body's paragraphs and the font, size, bold, italic
 * and underline of their runs, a link's runs as a HYPERLINK field,
 * and whether a table's cells have borders.
 */
public final class FileLoader {
    private static final char CELL_MARK = 7;

    private DocumentEditor document;
    private final ProgressListener progressListener;
    private final String path;
    private XWPFDocument xwpfDocument;
    /** Formats read from the body: start, end, StoryFormats attribute and value. */
    private final ArrayList<Object[]> formats = new ArrayList<Object[]>();

    public FileLoader(DocumentEditor document, ProgressListener progressListener, String path) {
        this.document = document;
        this.progressListener = progressListener;
        this.path = path;
    }

    /** False when the file is not a word-processing package. */
    public final boolean read() throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            xwpfDocument = new XWPFDocument(in);
        } catch (RuntimeException e) {
            return false;
        } finally {
            in.close();
        }
        StringBuilder text = new StringBuilder();
        for (IBodyElement element : xwpfDocument.getBodyElements()) {
            if (element instanceof XWPFParagraph) {
                XWPFParagraph paragraph = (XWPFParagraph) element;
                int start = text.length() + (paragraph.isPageBreak() ? 1 : 0);
                appendBodyParagraph(paragraph, text);
                text.append('\r');
                readFormats(paragraph, start, text.length());
            } else if (element instanceof XWPFTable) {
                boolean bordered = hasBorders((XWPFTable) element);
                for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                    int rowStart = text.length();
                    for (XWPFTableCell cell : row.getTableCells()) {
                        String cellText = cell.getText();
                        text.append(cellText.replace('\n', '\u000b')).append(CELL_MARK);
                    }
                    text.append('\r');
                    if (bordered) {
                        formats.add(new Object[] { rowStart, text.length(), StoryFormats.TABLE_BORDERS, Boolean.TRUE });
                    }
                }
            }
            progressListener.onProgress(text.length());
        }
        Story main = document.getOrCreateSection(0);
        int base = main.getLength();
        main.append(text.length() == 0 ? "\r" : text);
        for (Object[] format : formats) {
            main.getFormats().set(base + (Integer) format[0], base + (Integer) format[1], (Integer) format[2], format[3]);
        }
        readHeaders();
        readComments();
        readSection(main.getSectionTable().insert(0));
        return true;
    }

    /** Whether a table's cells have lines: any of its borders is other than none. */
    private static boolean hasBorders(XWPFTable table) {
        for (XWPFTable.XWPFBorderType border : new XWPFTable.XWPFBorderType[] { table.getTopBorderType(),
                table.getLeftBorderType(), table.getInsideHBorderType(), table.getInsideVBorderType() }) {
            if (border != null && border != XWPFTable.XWPFBorderType.NONE && border != XWPFTable.XWPFBorderType.NIL) {
                return true;
            }
        }
        return false;
    }

    /** The paragraph from start to end, its mark included; its runs only when their text is all of its text. */
    private void readFormats(XWPFParagraph paragraph, int start, int end) {
        ParagraphAlignment alignment = paragraph.getAlignment();
        int value = alignment == ParagraphAlignment.CENTER ? 1
                : alignment == ParagraphAlignment.RIGHT || alignment == ParagraphAlignment.END ? 2
                        : alignment == ParagraphAlignment.BOTH ? 3 : alignment == ParagraphAlignment.DISTRIBUTE ? 4 : 0;
        // A right-to-left paragraph's left and right are its start and end: it starts on the right.
        boolean rightToLeft = paragraph.getCTP().getPPr() != null && paragraph.getCTP().getPPr().isSetBidi()
                && POIXMLUnits.parseOnOff(paragraph.getCTP().getPPr().getBidi());
        if (rightToLeft) {
            value = value == 0 ? 2 : value == 2 ? 0 : value;
            formats.add(new Object[] { start, end, StoryFormats.READING_ORDER, ReadingOrder.wtReadingOrderRtl });
        }
        formats.add(new Object[] { start, end, StoryFormats.ALIGNMENT, value });
        if (paragraph.getStyle() != null) {
            formats.add(new Object[] { start, end, StoryFormats.STYLE, paragraph.getStyle() });
            // The size and weight the file's style gives its text, as a heading's; its runs' own formats follow.
            XWPFStyle style = xwpfDocument.getStyles() == null ? null : xwpfDocument.getStyles().getStyle(paragraph.getStyle());
            CTRPr look = style == null ? null : style.getCTStyle().getRPr();
            if (look != null && look.sizeOfSzArray() > 0 && look.getSzArray(0).getVal() instanceof java.math.BigInteger) {
                // in half points
                formats.add(new Object[] { start, end - 1, StoryFormats.FONT_SIZE,
                        ((java.math.BigInteger) look.getSzArray(0).getVal()).floatValue() / 2 });
            }
            if (look != null && look.sizeOfBArray() > 0 && POIXMLUnits.parseOnOff(look.getBArray(0))) {
                formats.add(new Object[] { start, end - 1, StoryFormats.BOLD, Boolean.TRUE });
            }
        }
        if (paragraph.getNumID() != null) {
            // A bulleted list keeps its bullet (the mark the paragraph shows); any other list is numbered.
            formats.add(new Object[] { start, end, StoryFormats.LIST, "bullet".equals(paragraph.getNumFmt()) ? (Object) "\u2022" : Boolean.TRUE });
        }
        int length = 0;
        // The marks of the link fields that the runs stand in, when they were read run by run.
        StringBuilder marks = new StringBuilder();
        String link = null;
        boolean byRun = runByRun(paragraph);
        for (XWPFRun run : paragraph.getRuns()) {
            link = byRun ? switchLink(marks, link, address(run)) : null;
            length += runLength(run);
        }
        link = switchLink(marks, link, null);
        if (length + marks.length() != end - 1 - start) {
            return;
        }
        int position = start;
        for (XWPFRun run : paragraph.getRuns()) {
            marks.setLength(0);
            link = byRun ? switchLink(marks, link, address(run)) : null;
            position += marks.length();
            int runEnd = position + runLength(run);
            Object[][] values = { { StoryFormats.FONT_NAME, run.getFontFamily() },
                    { StoryFormats.FONT_SIZE, run.getFontSizeAsDouble() == null ? null : run.getFontSizeAsDouble().floatValue() },
                    { StoryFormats.BOLD, run.isBold() ? Boolean.TRUE : null },
                    { StoryFormats.ITALIC, run.isItalic() ? Boolean.TRUE : null },
                    { StoryFormats.UNDERLINE, run.getUnderline() != UnderlinePatterns.NONE ? Boolean.TRUE : null },
                    { StoryFormats.TEXT_COLOR, run.getColor() == null || run.getColor().equals("auto") ? null
                            : 0xFF000000 | Integer.parseInt(run.getColor(), 16) },
                    { StoryFormats.HIGHLIGHT, run.isHighlighted() ? highlightColor(run.getTextHighlightColor().toString()) : null } };
            for (Object[] attribute : values) {
                if (attribute[1] != null && runEnd > position) {
                    formats.add(new Object[] { position, runEnd, attribute[0], attribute[1] });
                }
            }
            position = runEnd;
        }
    }

    /** The colour of a highlight named in the file; null for one the editor does not offer. */
    private static Integer highlightColor(String name) {
        int index = java.util.Arrays.asList(StoryFormats.HIGHLIGHT_NAMES).indexOf(name);
        return index < 0 ? null : StoryFormats.HIGHLIGHT_COLORS[index];
    }

    /** A run's text and, where the document keeps pictures, one character for each of its pictures. */
    private int runLength(XWPFRun run) {
        return run.text().length() + (document instanceof TextDocument ? run.getEmbeddedPictures().size() : 0);
    }

    /**
     * A body paragraph; where the document keeps pictures, each picture of a run follows the run's
     * text, and a link's runs stand in a HYPERLINK field, its address the field's code.
     */
    private void appendBodyParagraph(XWPFParagraph paragraph, StringBuilder text) {
        if (!runByRun(paragraph)) {
            appendParagraph(paragraph, text);
            return;
        }
        if (paragraph.isPageBreak()) {
            text.append('\f');
        }
        String link = null;
        for (XWPFRun run : paragraph.getRuns()) {
            link = switchLink(text, link, address(run));
            text.append(withPageBreaks(run.getCTR(), run.text()));
            for (XWPFPicture picture : document instanceof TextDocument ? run.getEmbeddedPictures() : new ArrayList<XWPFPicture>()) {
                text.append(((TextDocument) document).addPicture(picture.getPictureData().getData(),
                        (float) picture.getWidth(), (float) picture.getDepth()));
            }
        }
        switchLink(text, link, null);
    }

    /** Whether the paragraph is read run by run: it holds a link, or a picture that the document keeps. */
    private boolean runByRun(XWPFParagraph paragraph) {
        for (XWPFRun run : paragraph.getRuns()) {
            if (address(run) != null || document instanceof TextDocument && !run.getEmbeddedPictures().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The address a link's run goes to; null for another run. */
    private String address(XWPFRun run) {
        XWPFHyperlink link = run instanceof XWPFHyperlinkRun ? ((XWPFHyperlinkRun) run).getHyperlink(xwpfDocument) : null;
        return link == null || link.getURL() == null || link.getURL().isEmpty() ? null : link.getURL();
    }

    /** Ends the field of the link open in text, and begins one for next, unless they are the same; returns next. */
    private static String switchLink(StringBuilder text, String open, String next) {
        if (!java.util.Objects.equals(open, next)) {
            if (open != null) {
                text.append(StoryPart.FIELD_END);
            }
            if (next != null) {
                text.append(StoryPart.FIELD_BEGIN).append(" HYPERLINK \"").append(next).append("\" ").append(StoryPart.FIELD_SEPARATOR);
            }
        }
        return next;
    }

    private static void appendParagraph(XWPFParagraph paragraph, StringBuilder text) {
        if (paragraph.isPageBreak()) {
            text.append('\f');
        }
        text.append(withPageBreaks(paragraph.getCTP(), paragraph.getText()));
    }

    /**
     * The text of a paragraph or run, whose breaks POI reads as '\n' in the order the file holds
     * them: a page break as '\f', which starts a new page as the one before a paragraph does, and
     * any other break as a line break (0x0b).
     */
    private static String withPageBreaks(XmlObject holder, String text) {
        XmlObject[] breaks = holder.selectPath("declare namespace w='http://schemas.openxmlformats.org/wordprocessingml/2006/main' .//w:br");
        StringBuilder result = new StringBuilder(text);
        for (int i = 0, found = 0; i < result.length() && found < breaks.length; i++) {
            if (result.charAt(i) == '\n' && breaks[found++] instanceof CTBr
                    && ((CTBr) breaks[found - 1]).getType() == STBrType.PAGE) {
                result.setCharAt(i, '\f');
            }
        }
        return result.toString().replace('\n', '\u000b');
    }

    /** Six stories in the header story: even header, header, even footer, footer, first header, first footer. */
    private void readHeaders() {
        XWPFHeaderFooterPolicy policy = xwpfDocument.getHeaderFooterPolicy();
        if (policy == null) {
            return;
        }
        document.getDocumentSettings().setEvenAndOddHeaders(policy.getEvenPageHeader() != null
                || policy.getEvenPageFooter() != null);
        XWPFHeaderFooter[] stories = { policy.getEvenPageHeader(), policy.getDefaultHeader(),
                policy.getEvenPageFooter(), policy.getDefaultFooter(), policy.getFirstPageHeader(),
                policy.getFirstPageFooter() };
        Story headers = document.getOrCreateSection(2);
        HeaderContext context = headers.getHeaderContext();
        for (XWPFHeaderFooter story : stories) {
            int start = headers.getLength();
            if (story != null) {
                StringBuilder text = new StringBuilder();
                for (XWPFParagraph paragraph : story.getParagraphs()) {
                    appendWithFields(paragraph, paragraph.getCTP(), text);
                    text.append('\r');
                }
                headers.append(text);
            }
            context.addStory(start, headers.getLength());
        }
    }

    /**
     * The runs of a header's or footer's paragraph, each field in it (a page number's) as a field:
     * its code and result between field marks; where the document keeps pictures, a run's pictures
     * follow its text.
     */
    private void appendWithFields(XWPFParagraph paragraph, XmlObject holder, StringBuilder text) {
        for (XmlObject child : holder.selectPath("./*")) {
            if (child instanceof CTSimpleField) {
                text.append(StoryPart.FIELD_BEGIN).append(((CTSimpleField) child).getInstr()).append(StoryPart.FIELD_SEPARATOR);
                appendWithFields(paragraph, child, text);
                text.append(StoryPart.FIELD_END);
            } else if (child instanceof CTR) {
                for (XmlObject part : child.selectPath("./*")) {
                    String name = part.getDomNode().getLocalName();
                    if (part instanceof CTFldChar) {
                        STFldCharType.Enum type = ((CTFldChar) part).getFldCharType();
                        text.append(type == STFldCharType.BEGIN ? StoryPart.FIELD_BEGIN
                                : type == STFldCharType.SEPARATE ? StoryPart.FIELD_SEPARATOR : StoryPart.FIELD_END);
                    } else if (part instanceof CTText && ("t".equals(name) || "instrText".equals(name))) {
                        text.append(((CTText) part).getStringValue());
                    } else if ("tab".equals(name)) {
                        text.append('\t');
                    } else if ("br".equals(name) || "cr".equals(name)) {
                        text.append('\u000b');
                    }
                }
                for (XWPFRun run : document instanceof TextDocument ? paragraph.getRuns() : new ArrayList<XWPFRun>()) {
                    for (XWPFPicture picture : run.getCTR() == child ? run.getEmbeddedPictures() : new ArrayList<XWPFPicture>()) {
                        text.append(((TextDocument) document).addPicture(picture.getPictureData().getData(),
                                (float) picture.getWidth(), (float) picture.getDepth()));
                    }
                }
            } else if (!(child instanceof CTPPr)) {
                // a link's, a content control's or a smart tag's runs
                appendWithFields(paragraph, child, text);
            }
        }
    }

    /** The comments story: each comment's paragraphs, one after another. */
    private void readComments() {
        XWPFComment[] comments = xwpfDocument.getComments();
        if (comments == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (XWPFComment comment : comments) {
            for (XWPFParagraph paragraph : comment.getParagraphs()) {
                appendParagraph(paragraph, text);
                text.append('\r');
            }
        }
        if (text.length() > 0) {
            document.getOrCreateSection(3).append(text);
        }
    }

    private void readSection(SectionTable.SectionEntry entry) {
        CTSectPr section = xwpfDocument.getDocument().getBody().getSectPr();
        if (section == null) {
            return;
        }
        PageMargins page = (PageMargins) entry.properties.getObject(631);
        float width = page.getWidth();
        float height = page.getHeight();
        float left = page.getMarginLeft();
        float right = page.getMarginRight();
        float top = page.getMarginTop();
        float bottom = page.getMarginBottom();
        CTPageSz size = section.getPgSz();
        if (size != null) {
            width = points(size.getW(), width);
            height = points(size.getH(), height);
        }
        CTPageMar margins = section.getPgMar();
        if (margins != null) {
            left = points(margins.getLeft(), left);
            right = points(margins.getRight(), right);
            top = Math.abs(points(margins.getTop(), top));
            bottom = Math.abs(points(margins.getBottom(), bottom));
        }
        PropertyBag bag = new PropertyBag(entry.properties);
        bag.put(631, new PageMargins(width, height, left, right, top, bottom));
        bag.setBoolean(639, section.isSetTitlePg());
        entry.setProperties(bag.getFrozen());
    }

    /** A measure in twentieths of a point (a number, or text such as "1440") as points. */
    private static float points(Object twips, float fallBack) {
        if (twips instanceof Number) {
            return ((Number) twips).floatValue() / 20f;
        }
        try {
            return twips == null ? fallBack : Float.parseFloat(twips.toString()) / 20f;
        } catch (NumberFormatException e) {
            return fallBack;
        }
    }

    /** Asks for every story to be laid out again now that the load is done. */
    public final void completeLoad() {
        document.refreshBreaks();
    }

    public final void dispose() {
        if (xwpfDocument != null) {
            try {
                xwpfDocument.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            xwpfDocument = null;
        }
        document = null;
    }
}

package unnamed;

import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an OOXML word-processing file (docx, dotx, docm, dotm) into a DocumentEditor: the
 * paragraphs and tables of the body (a cell ends with a cell mark 7, a row with a paragraph mark
 * right after its last cell's, and a cell's paragraphs are kept apart by line breaks), a
 * page break before a paragraph as '\f', the document's headers and footers, and the page size,
 * margins and first-page flag of its last section. Formatting is not read.
 */
public final class FileLoader {
    private static final char CELL_MARK = 7;

    private DocumentEditor document;
    private final ProgressListener progressListener;
    private final String path;
    private XWPFDocument xwpfDocument;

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
                appendParagraph((XWPFParagraph) element, text);
                text.append('\r');
            } else if (element instanceof XWPFTable) {
                for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                    for (XWPFTableCell cell : row.getTableCells()) {
                        String cellText = cell.getText();
                        text.append(cellText.replace('\n', '\u000b')).append(CELL_MARK);
                    }
                    text.append('\r');
                }
            }
            progressListener.onProgress(text.length());
        }
        Element3 main = document.getOrCreateSection(0);
        main.append(text.length() == 0 ? "\r" : text);
        readHeaders();
        readSection(main.getSectionTable().insert(0));
        return true;
    }

    private static void appendParagraph(XWPFParagraph paragraph, StringBuilder text) {
        if (paragraph.isPageBreak()) {
            text.append('\f');
        }
        text.append(paragraph.getText().replace('\n', '\u000b'));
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
        Element3 headers = document.getOrCreateSection(2);
        HeaderContext context = headers.getHeaderContext();
        for (XWPFHeaderFooter story : stories) {
            int start = headers.getLength();
            if (story != null) {
                StringBuilder text = new StringBuilder();
                for (XWPFParagraph paragraph : story.getParagraphs()) {
                    appendParagraph(paragraph, text);
                    text.append('\r');
                }
                headers.append(text);
            }
            context.addStory(start, headers.getLength());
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

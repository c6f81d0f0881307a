package unnamed;

import android.graphics.pdf.PdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

import cn.norvavio.moffice.service.doc.Document;

/** Writes a document opened through the office service to a PDF file, one PDF page a page. */
public final class DocumentExporter {
    private final Document document;

    public DocumentExporter(Document document) {
        this.document = document;
    }

    public void saveAs(String path) throws IOException {
        PdfDocument pdf = new PdfDocument();
        try {
            for (int i = 0; i < document.getPageCount(); i++) {
                PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(document.getPageWidth(),
                        document.getPageHeight(), i + 1).create());
                document.drawPage(i, page.getCanvas());
                pdf.finishPage(page);
            }
            FileOutputStream out = new FileOutputStream(path);
            try {
                pdf.writeTo(out);
            } finally {
                out.close();
            }
        } finally {
            pdf.close();
            document.close();
        }
    }
}

package cn.norvavio.moffice.service.pdf;

import cn.norvavio.moffice.service.doc.Document;

/** A PDF file opened through the office service, read as pages like any other document. */
public interface PdfDocument extends Document {
}

/*
 * Tries the legacy word-document parser first and falls back to the DOCX parser, recording on the
 * detector which one recognised the file. The OLE document is returned only when the legacy parser
 * matched while its converted flag was still unset; in every other case the result is null.
 */
package unnamed;

final class DocLoader {
    static OfficeDocument load(FileTypeDetector detector, DocumentFormat format) {
        OfficeDocument officeDocument = null;
        if (DocumentFormat.DOC != format && DocumentFormat.DOT != format && DocumentFormat.WPS != format) {
            DocumentFormat template = DocumentFormat.WPT;
        }

        FileTypeUtil.initDocParser(detector);
        DocParser word = detector.getDocParser();
        // Only a null flag counts as not yet checked. A detector already marked either way skips
        // the legacy path, has the flag set to false, and goes on to the DOCX check.
        if (detector.getDocConverted() == null && word != null && word.isWordDoc()) {
            detector.setDetectedType(format);
            detector.setDocConverted(true);
            officeDocument = word.getOleDoc();
        } else {
            detector.setDocConverted(false);

            FileTypeUtil.initDocxParser(detector);
            DocxInfo docx = detector.getDocxParser();

            if (detector.getDocxConverted() == null && docx != null && docx.isDocx()) {
                detector.setDetectedType(DocumentFormat.DOCX);
                detector.setDocxConverted(true);
            } else {
                detector.setDocxConverted(false);
            }
        }
        return officeDocument;
    }
}

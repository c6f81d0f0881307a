/*
 * Runs a two-step check for spreadsheets. The legacy XLS parser is initialised and tried first,
 * and the XLSX parser is tried if it does not match or its flag was already set. Each step records
 * true or false in its converted flag. A match sets the detected type to the passed format or to
 * XLSX.
 */
package unnamed;

final class ExcelTypeResolver {
    static void resolve(FileTypeDetector detector, DocumentFormat format) {
        if (DocumentFormat.XLS != format && DocumentFormat.XLT != format && DocumentFormat.ET != format) {
            DocumentFormat template = DocumentFormat.ETT;
        }

        FileTypeUtil.initXlsParser(detector);
        ExcelSheetInfo xls = detector.getXlsParser();
        // A flag that is already true or false sends control straight to the XLSX fallback.
        if (detector.getXlsConverted() == null && xls != null && xls.isXls()) {
            detector.setDetectedType(format);
            detector.setXlsConverted(true);
        } else {
            detector.setXlsConverted(false);
            FileTypeUtil.initXlsxParser(detector);
            ExcelXmlInfo xlsx = detector.getXlsxParser();
            if (detector.getXlsxConverted() == null && xlsx != null && xlsx.isXlsx()) {
                detector.setDetectedType(DocumentFormat.XLSX);
                detector.setXlsxConverted(true);
            } else {
                detector.setXlsxConverted(false);
            }
        }
    }
}

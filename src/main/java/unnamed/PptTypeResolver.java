/*
 * Runs a two-step check for presentations. The legacy PPT parser is tried first, and the PPTX
 * parser is tried if it does not match or its converted flag was already set. Each step records
 * true or false in its flag. A match sets the detected type to the passed format or to PPTX.
 */
package unnamed;

final class PptTypeResolver {
    static void resolve(FileTypeDetector detector, DocumentFormat format) {
        if (DocumentFormat.PPT != format && DocumentFormat.PPS != format && DocumentFormat.POT != format && DocumentFormat.DPS != format) {
            DocumentFormat template = DocumentFormat.DPT;
        }

        FileTypeUtil.initPptParser(detector);
        PptInfo ppt = detector.getPptParser();
        // Only a null flag counts as not yet checked; a flag already set sends control to the PPTX
        // step.
        if (detector.getPptConverted() == null && ppt != null && ppt.isPpt()) {
            detector.setDetectedType(format);
            detector.setPptConverted(true);
        } else {
            detector.setPptConverted(false);
            FileTypeUtil.initPptxParser(detector);
            PptxInfo pptx = detector.getPptxParser();
            if (detector.getPptxConverted() == null && pptx != null && pptx.isPptx()) {
                detector.setDetectedType(DocumentFormat.PPTX);
                detector.setPptxConverted(true);
            } else {
                detector.setPptxConverted(false);
            }
        }
    }
}

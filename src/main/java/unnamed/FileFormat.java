package unnamed;

/**
 * Ordinals follow declaration order; appending after OOXML keeps existing ordinals unchanged.
 */
public enum FileFormat
{
    None, 


    Doc, 


    Xls, 


    Ppt, 


    OOXML, 

    FF_DOC, FF_DOCX, FF_DOTX, FF_TXT, FF_PDF;

    /** The save format for a file extension (case ignored); None when no writer format has it. */
    public static FileFormat fromExtension(final String extension) {
        final String ext = extension == null ? "" : extension.toLowerCase(java.util.Locale.ROOT);
        if (ext.equals("doc")) {
            return FF_DOC;
        } else if (ext.equals("docx")) {
            return FF_DOCX;
        } else if (ext.equals("dotx")) {
            return FF_DOTX;
        } else if (ext.equals("txt")) {
            return FF_TXT;
        } else if (ext.equals("pdf")) {
            return FF_PDF;
        }
        return None;
    }
}

/*
 * Maps file extensions to document format constants in both directions. Each constant stores its
 * extension and, during construction, adds the lowercase form to a shared map. fromExtension
 * lowercases its argument and looks it up, returning null for an unknown extension.
 */
package unnamed;

import java.util.HashMap;

public enum DocumentFormat
{
    DOC("doc"), 
    DOT("dot"), 
    DOCX("docx"), 
    DOTX("dotx"), 
    DOCM("docm"), 
    DOTM("dotm"), 
    WPS("wps"), 
    WPT("wpt"), 
    XLS("xls"), 
    XLT("xlt"), 
    XLSX("xlsx"), 
    XLTX("xltx"), 
    ET("et"), 
    ETT("ett"), 
    PPT("ppt"), 
    POT("pot"), 
    PPTX("pptx"), 
    POTX("potx"), 
    PPS("pps"), 
    PPSX("ppsx"), 
    DPS("dps"), 
    DPT("dpt"), 
    TXT("txt"), 
    MHT("mht"), 
    HTML("html"), 
    HTM("htm"), 
    XML("xml"), 
    PDF("pdf"), 
    CSV("csv"),
    LOG("log"),
    INI("ini");

    private String extension = null;

    private DocumentFormat(String extension)
    {
        this.extension = extension;

        // Keys are stored lowercase, so lookups ignore case: fromExtension("PDF") returns PDF.
        DocumentFormat.ExtensionRegistry.extensionMap.put(extension.toLowerCase(), this);
    }

    public final String getExtension() {
        return this.extension; }

    public static DocumentFormat fromExtension(String extension) {
        return DocumentFormat.ExtensionRegistry.extensionMap.get(extension.toLowerCase());
    }

    // Held in a nested class so the map exists before the enum constants register themselves.
    static final class ExtensionRegistry {
        private static HashMap<String, DocumentFormat> extensionMap = new HashMap<>();
    }
}

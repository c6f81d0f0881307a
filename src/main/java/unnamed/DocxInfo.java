/*
 * Decides whether a file is a Word OOXML document, first by the docx main content type and then by
 * any ZIP entry whose name starts with word.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

/**
 * docx 文件解析器
 */
public final class DocxInfo extends FormatProbe {

    /** docx 文件类别标识 */
    private final String type = "word";

    /** 是否docx文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param file docx 文件
     */
    public DocxInfo(File file) {
        super(file);
    }

    /**
     * 是否docx
     */
    public final boolean isDocx() {
        if (cachedResult != null) {
            return cachedResult;
        }
        ZipInputStream zipFile = FileTypeUtil.openZipFile(file);
        if (zipFile != null) {
            cachedResult = hasContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml", zipFile);
            return cachedResult;
        }
        // This fallback result is not stored in cachedResult, so each call repeats the entry scan.
        return hasEntryWithPrefix("word");
    }
}

/*
 * Decides whether a file is an Excel workbook in OOXML form by looking for the xlsx main content
 * type in its ZIP package; the answer is cached after the first call.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

/**
 * xlsx 类文件信息读取器
 */
public final class ExcelXmlInfo extends FormatProbe {

    /** 是否xlsx文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param file xlsx 文件
      */
    public ExcelXmlInfo(File file) {
        super(file);
    }

    /**
     * 是否xlsx文件
     */
    public final boolean isXlsx() {
        if (cachedResult != null) {
            return cachedResult;
        }
        // A file that cannot be opened as a ZIP stream caches false without any content-type
        // search.
        ZipInputStream  zipFile = FileTypeUtil.openZipFile(file);
        if (zipFile != null) {
            cachedResult = hasContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml", zipFile);
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}

/*
 * Decides whether a file is an Excel template by looking for the xltx main content type in its ZIP
 * package; the answer is cached after the first call.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

/**
 * xltx 文件解析器
 */
public final class XltxParser extends FormatProbe {

    /** 是否xltx文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param f xltx 文件
     */
    public XltxParser(File f) {
        super(f);
    }

    /**
     * 是否xltx文件
     */
    public final boolean isXltx() {
        if (cachedResult!= null) {
            return cachedResult;
        }
        // A file that cannot be opened as a ZIP stream caches false without any content-type
        // search.
        ZipInputStream  zipFile = FileTypeUtil.openZipFile(file);
        if (zipFile != null) {
            cachedResult = hasContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml", zipFile);
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}

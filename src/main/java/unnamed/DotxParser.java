/*
 * Decides whether a file is a Word template by looking for the dotx main content type in its ZIP
 * package; the answer is cached after the first call.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

/**
 * dotx 文件解析器
 */
public final class DotxParser extends FormatProbe {

    /** 是否dotx文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param file dotx 文件
     */
    public DotxParser(File file) {
        super(file);
    }

    /**
     * 是否dotx 文件
     */
    public final boolean isDotx() {
        if (cachedResult != null) {
            return cachedResult;
        }
        // A file that cannot be opened as a ZIP stream caches false without any content-type
        // search.
        ZipInputStream  zipFile = FileTypeUtil.openZipFile(file);
        if (zipFile != null) {
            cachedResult = hasContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml", zipFile);
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}

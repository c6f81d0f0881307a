/*
 * Decides whether a file is a macro-enabled Word template by looking for the dotm main content
 * type in its ZIP package; the answer is cached after the first call.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

/**
 * dotm 文件解析器
 */
public final class DotmParser extends FormatProbe {

    /**缓存的是否dotm文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param file dotm 文件
     */
    public DotmParser(File file) {
        super(file);
    }

    /**
     * 是否dotm文件
     */
    public final boolean isDotm() {
        if (cachedResult != null) {
            return cachedResult;
        }
        // A file that cannot be opened as a ZIP stream caches false.
        ZipInputStream is = FileTypeUtil.openZipFile(file);
        if (is != null) {
            cachedResult = hasContentType("application/vnd.ms-word.template.macroEnabledTemplate.main+xml", is);
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}

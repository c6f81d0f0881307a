/*
 * Decides whether a file is a macro-enabled Word document by looking for the docm main content
 * type in the file's ZIP package; the answer is cached after the first call.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

/**
 * docm 文件解析器
 */
public final class DocmParser extends FormatProbe {

    /** 是否docm文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param f docm 文件
     */
    public DocmParser(File f) {
        super(f);
    }

    /**
     * 是否docm 文件
     */
    public final boolean isDocm() {
        if (cachedResult != null) {
            return cachedResult;
        }
        // A file that cannot be opened as a ZIP stream caches false.
        ZipInputStream  zipFile = FileTypeUtil.openZipFile(file);
        if (zipFile != null) {
            cachedResult = hasContentType("application/vnd.ms-word.document.macroEnabled.main+xml", zipFile);
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}

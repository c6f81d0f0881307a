/*
 * Decides whether a file is a PowerPoint template by looking for the potx main content type in its
 * ZIP package; the answer is cached after the first call.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

/**
 * potx 文件解析器
 */
public final class PotxParser extends FormatProbe {

    /** 是否potx文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param file potx 文件
     */
    public PotxParser(File file) {
        super(file);
    }

    /**
     * 是否potx文件
     */
    public final boolean isPotx() {
        if (cachedResult != null) {
            return cachedResult;
        }
        // A file that cannot be opened as a ZIP stream caches false without any content-type
        // search.
        ZipInputStream info = FileTypeUtil.openZipFile(file);
        if (info != null) {
            cachedResult = hasContentType("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml", info);
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}

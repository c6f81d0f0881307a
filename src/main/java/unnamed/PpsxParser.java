/*
 * Decides whether a file is a PowerPoint slideshow by looking for the ppsx main content type in
 * its ZIP package; the answer is cached after the first call.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

/**
 * ppsx 文件解析器
 */
public final class PpsxParser extends FormatProbe {

    /** 是否ppsx文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param file ppsx 文件
     */
    public PpsxParser(File file) {
        super(file);
    }

    /**
     * 是否ppsx文件
     */
    public final boolean isPpsx() {
        if (cachedResult != null) {
            return cachedResult;
        }
        // A file that cannot be opened as a ZIP stream caches false without any content-type
        // search.
        ZipInputStream info = FileTypeUtil.openZipFile(file);
        if (info != null) {
            cachedResult = hasContentType("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml", info);
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}

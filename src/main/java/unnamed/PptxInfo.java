/*
 * Decides whether a file is a PowerPoint presentation in OOXML form by looking for the pptx main
 * content type in its ZIP package; the answer is cached after the first call.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

/**
 * pptx 文件解析器
 */
public final class PptxInfo extends FormatProbe {

    /** 是否pptx文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param file pptx 文件
     */
    public PptxInfo(File file) {
        super(file);
    }

    /**
     * 是否pptx文件
     */
    public final boolean isPptx() {
        if (cachedResult != null) {
            return cachedResult;
        }
        // A file that cannot be opened as a ZIP stream caches false without any content-type
        // search.
        ZipInputStream info = FileTypeUtil.openZipFile(file);
        if (info != null) {
            cachedResult = hasContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml", info);
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }
}

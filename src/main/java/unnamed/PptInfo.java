/*
 * Decides whether an OLE file is a PowerPoint presentation by the presence of a PowerPoint
 * Document entry, caching the answer after the first call.
 */
package unnamed;

import java.io.File;

/**
 * ppt 文件检查器
 */
public final class PptInfo extends OleFileChecker {

    /** 是否为ppt */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param file ppt 文件
     */
    public PptInfo(File file) {
        super(file);
    }

    /**
     * 是否为ppt文件
     */
    public final boolean isPpt() {
        if (cachedResult != null) {
            return cachedResult;
        }
        cachedResult = hasEntry("PowerPoint Document");
        return cachedResult;
    }
}

/*
 * Decides whether an OLE file is an Excel workbook by the presence of a Workbook entry, caching
 * the answer after the first call.
 */
package unnamed;

import java.io.File;

/**
 * xls 类文件信息读取器
 */
public final class ExcelSheetInfo extends OleFileChecker {

    /** 缓存的是否为xls文件 */
    private Boolean cachedResult = null;

    /**
     * 构造方法
     * @param file xls 文件
     */
    public ExcelSheetInfo(File file) {
        super(file);
    }

    /**
     * 是否为xls文件
     */
    public final boolean isXls() {
        if (cachedResult != null) {
            return cachedResult;
        }
        cachedResult = hasEntry("Workbook");
        return cachedResult;
    }
}

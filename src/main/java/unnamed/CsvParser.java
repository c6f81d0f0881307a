/*
 * Decides whether a file is CSV by comparing its extension with the CSV format's extension,
 * caching the answer after the first completed comparison.
 */
package unnamed;

import java.io.File;

/**
 * csv 文件解析器
 */
public final class CsvParser {

    /** 是否csv文件 */
    private Boolean cachedResult = null;

    /** 文件 */
    private File file = null;

    /**
     * 构造方法
     * @param f csv 文件
     */
    public CsvParser(File f) {
        file = f;
    }

    /**
     * 是否csv文件
     */
    public final boolean isCsv() {
        if (cachedResult != null) {
            return cachedResult;
        }
        String csv = DocumentFormat.CSV.getExtension();
        String fileName = file.getAbsolutePath();
        String ext = FileTypeUtil.getFileExtension(fileName);
        // A file without an extension gives false without caching it, so every later call repeats
        // the lookup.
        if (ext == null) {
            return false;
        }
        cachedResult = ext.equals(csv);
        return cachedResult;
    }
}

/*
 * Tests whether a file has an OLE compound header and whether its package holds a named entry;
 * subclasses use hasEntry to tell formats apart by their stream names.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * OLE 文件检查器。
 * doc ppt xls 检查器的基类
 */
public class OleFileChecker {

    /** 日志标签 */
    private static final String TAG = null;

    /** 要检查的文件 */
    protected File file = null;

    /** 缓存的ole 检查结果 */
    private Boolean cachedIsOle = null;

    /**
     * 构造方法。
     */
    public OleFileChecker(File file) {
        this.file = file;
    }

    /**
     * 检查文件中是否有指定的入口
     * @param entryName 要检查的入口名称
     * @return true：如果文件中有指定的入口；false：如果文件中没有指定的入口或文件不是OLE文件
     */
    public final boolean hasEntry(String entryName) {
        boolean hasEntry = false;
        if (isOleFile()) {
            OfficeDocument oleDoc;
            // Files up to 1048576 bytes (1 MiB) are read through a stream, larger ones are opened
            // from the file; a null document or package gives false.
            if (file.length() <= 1048576L) {
                oleDoc = FileTypeUtil.readOfficeDocument(FileTypeUtil.openFileStream(file));
            } else {
                oleDoc = FileTypeUtil.openOfficeFile(file);
            }
            if (oleDoc != null) {
                PackageArchive package1 = oleDoc.getArchive();
                if (package1 != null) {
                    hasEntry = FileTypeUtil.openPackagePart(entryName, package1) != null;
                }
            }
        }
        return hasEntry;
    }

    /**
     * 检查文件是否OLE文件
     */
    public final boolean isOleFile() {
        // The header is read again on every call. cachedIsOle keeps the last answer that was read,
        // and an IOException falls back to that answer, or to false if none exists.
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            cachedIsOle = OfficeDocument.hasOleHeader(raf);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        }
        if (cachedIsOle != null) {
            return cachedIsOle;
        }
        return false;
    }
}

/*
 * Holds the checks shared by the OOXML format probes. They test whether the file starts as a ZIP,
 * whether its content-type XML lists a given type, whether an entry name has a given prefix, and
 * whether an OLE wrapper carries an EncryptionInfo part. Subclasses open a ZipInputStream and pass
 * it to hasContentType. That method parses the stream into an XmlDocument, searches Override
 * elements and then Default ones, and closes the stream once the ZIP check has passed. The ZIP
 * check and getType each cache their answer in a field of the instance.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ooxml 格式检查器
 */
public class FormatProbe {

    /** 日志标签 */
    private static final String TAG = null;

    /** 要检查的文件 */
    protected File file = null;

    /** 是否zip文件 */
    private Boolean cachedIsZip = null;

    /** 缓存的文件类别 */
    private FileFormat cachedType = null;

    /**
     * 构造方法
     * @param file ooxml 文件
     */
    public FormatProbe(File file) {
        this.file = file;
    }

    /**
     * 查找内容类型相同的内容
     * @param doc 内容类型描述的根节点
     * @param key 要查找的节点名称
     * @param value 要查找的值
     * @param stream zip 文件
     * @return true：找到相同的内容；false：未找到相同的内容
     */
    private static boolean findContentType(XmlNode doc, String key, String value, ZipInputStream stream) {
        // Returns at the first element whose ContentType equals value, and marks the tree as a
        // Word document for the four Word main types. The stream is closed here only on a match,
        // so the caller must close it otherwise.
        for (XmlNode e : doc.getElements(key)) {
            String contentType = e.getAttribute("ContentType").getValue();
            if (contentType.equals(value)) {
                if (contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml")
                        || contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml")
                        || contentType.equals("application/vnd.ms-word.document.macroEnabled.main+xml")
                        || contentType.equals("application/vnd.ms-word.template.macroEnabledTemplate.main+xml")) {
                    doc.markWordDocument();
                }
                closeStream(stream);
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭流。
     * 用来关闭ZipInputStream
     * @param entryStream zip输入流
     */
    private static void closeStream(ZipInputStream entryStream) {
        try {
            entryStream.close();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
    }

    /**
     * 判断是否zip文件。
     */
    private boolean isZipFile() {
        if (cachedIsZip != null) {
            return cachedIsZip;
        }
        try {
            RandomAccessFile fileStream = new RandomAccessFile(file, "r");
            try {
                // A failed open or read leaves cachedIsZip null, so this call returns false and
                // the next call tries again.
                cachedIsZip = ZipChecker.isZip(fileStream);
            } finally {
                fileStream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
        return Boolean.TRUE.equals(cachedIsZip);
    }

    /**
     * 查找是否有指定类型的内容
     * @param contentType 指定的type
     * @param is zip 文件
     * @return true：有相同类型的；false：没有相同类型的
     */
    protected final boolean hasContentType(String contentType, ZipInputStream is) {
        if (!isZipFile()) {
            return false;
        }
        // Override entries are searched before Default ones, and a match in Override skips the
        // Default search.
        XmlDocument xmlDoc = FileTypeUtil.parseXmlDocument(is);
        if (xmlDoc != null) {
            XmlNode doc = xmlDoc.getRoot();
            if (findContentType(doc, "Override", contentType, is)) {
                return true;
            }
            if (findContentType(doc, "Default", contentType, is)) {
                return true;
            }
        }
        closeStream(is);
        return false;
    }

    /**
     * 查找zip中是否有名称以指定前缀开头的入口
     * @param prefix 指定的前缀
     * @return true：有指定前缀的入口；false：没有指定前缀的入口
     */
    protected final boolean hasEntryWithPrefix(String prefix) {
        ZipInputStream  zipFile = FileTypeUtil.openZipStream(file);
        if (zipFile != null) {
            while (true) {
                ZipEntry zipEntry = null;
                try {
                    // An IOException leaves zipEntry null, which ends the scan with false, the
                    // same as reaching the end of the archive.
                    zipEntry = zipFile.getNextEntry();
                } catch (IOException e) {
                    Log.e(TAG, "IOException: ", e);
                }
                if (zipEntry == null) {
                    closeStream(zipFile);
                    return false;
                }
                String name = zipEntry.getName();
                // Example: with prefix word, an entry named word/document.xml returns true at
                // once.
                if (name != null && name.startsWith(prefix)) {
                    closeStream(zipFile);
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 获取ooxml 文件格式。<br>
     * 以OLE封装并含有EncryptionInfo流时为 OOXML，否则为 None
     */
    public final FileFormat getType() {
        if (cachedType != null) {
            return cachedType;
        }
        // An OLE container is required, so a plain ZIP package gives None here.
        OleFileChecker oleChecker = new OleFileChecker(file);
        if (!oleChecker.isOleFile()) {
            cachedType = FileFormat.None;
            return cachedType;
        }
        OfficeDocument EncryptionInfo;
        // 524288 bytes is 512 KiB, half the size the OLE checkers use to choose between reading a
        // stream and opening the file.
        if (file.length() <= 524288L) {
            EncryptionInfo = FileTypeUtil.readOfficeDocument(FileTypeUtil.openFileStream(file));
        } else {
            EncryptionInfo = FileTypeUtil.openOfficeFile(file);
        }
        if (EncryptionInfo == null) {
            cachedType = FileFormat.None;
            return cachedType;
        }
        PackageArchive package1 = EncryptionInfo.getArchive();
        if (package1 == null) {
            cachedType = FileFormat.None;
            return cachedType;
        }
        // Only the presence of the EncryptionInfo part is tested, not its content.
        if (FileTypeUtil.openPackagePart("EncryptionInfo", package1) == null) {
            cachedType = FileFormat.None;
            return cachedType;
        }
        cachedType = FileFormat.OOXML;
        return cachedType;
    }
}

/*
 * Decides whether an OLE compound file is a Word binary document and whether it is encrypted.
 * isWordDoc checks the OLE header and opens the document. It reads the first 32 bytes of the
 * WordDocument stream and passes them to a DecryptionInfoReader, whose version must exceed 104.
 * getDocType reuses the reader that isWordDoc leaves in wordStream. getOleDoc returns the opened
 * document, which stays null until isWordDoc has passed the header check.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;

/**
 * doc 文件解析器
 */
public final class DocParser extends OleFileChecker {

    /** 日志标签 */
    private static final String TAG = null;

    /** doc 表读取器 */
    private DecryptionInfoReader wordStream = null;

    /** doc OLE */
    private OfficeDocument oleDoc = null;

    /** 是否doc */
    private Boolean cachedResult = null;

    /** doc 类型 */
    private FileFormat docType = null;

    /**
     * 构造方法
     * @param f doc 文件
     */
    public DocParser(File f) {
        super(f);
    }

    /**
     * 读取流。限定大小：32 字节
     * @param streamName 需要读取的流名称
     * @param package1 OLE 包
     * @return 读取到的流的内容，读取失败时为空
     */
    private static byte[] readStream(String streamName, PackageArchive package1) {
        byte[] buffer = null;
        EntryInputStream stream;
        try {
            // An entry that cannot be opened leaves stream null, so the method returns null
            // instead of throwing.
            stream = package1.openEntry(streamName);
        } catch (IOException e) {
            Log.trace();
            stream = null;
        }
        if (stream != null) {
            try {
                try {
                    // Only the first 32 bytes are wanted; a failed read or close is logged and
                    // leaves buffer null.
                    byte[] data = new byte[32];
                    stream.read(data);
                    buffer = data;
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        }
        return buffer;
    }

    /**
     * 是否doc
     */
    public final boolean isWordDoc() {
        if (cachedResult != null) {
            return cachedResult;
        }
        if (!isOleFile()) {
            cachedResult = false;
            return cachedResult;
        }
        // 1048576 bytes is 1 MiB: files up to that size are read through a stream, larger ones are
        // opened from the file.
        if (file.length() <= 1048576L) {
            oleDoc = FileTypeUtil.readOfficeDocument(FileTypeUtil.openFileStream(file));
        } else {
            oleDoc = FileTypeUtil.openOfficeFile(file);
        }
        if (oleDoc == null) {
            cachedResult = false;
            return cachedResult;
        }
        PackageArchive package1 = oleDoc.getArchive();
        if (package1 == null) {
            cachedResult = false;
            return cachedResult;
        }
        byte[] buffer = readStream("WordDocument", package1);
        if (buffer == null) {
            cachedResult = false;
            return cachedResult;
        }
        wordStream = new DecryptionInfoReader(buffer);
        // Example: a version of 105 or more counts as Word; 104 or below does not.
        if (wordStream != null && wordStream.getVersion() > 104) {
            cachedResult = true;
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }

    /**
     * 获取doc文件类型：满足条件时为 Doc，否则为 None；不是doc文件时返回空。
     */
    public final FileFormat getDocType() {
        if (docType != null) {
            return docType;
        }
        // A cached false skips isWordDoc; a null or true cache runs it, and it returns at once
        // when already cached. A non-Word file returns null and leaves docType unset, so later
        // calls repeat this check.
        if ((cachedResult == null || cachedResult) && isWordDoc()) {
            if (wordStream != null && wordStream.isEncrypted()) {
                docType = FileFormat.Doc;
            } else {
                docType = FileFormat.None;
            }
        } else {
            return null;
        }
        return docType;
    }

    /**
     * 获取解析成功的doc文件
     */
    public final OfficeDocument getOleDoc() {
        return oleDoc;
    }
}

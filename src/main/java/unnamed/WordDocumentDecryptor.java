/*
 * Decrypts a password-protected Word document held as WordDocument, table and Data streams into a
 * temporary compound file and serves that file's streams. The constructors store the three streams
 * plus a CryptInfo carrying the password. decrypt checks whether the document stream is marked
 * encrypted and verifies the password. It then writes WordDocument, 0Table and Data streams into a
 * new WordFile and reopens it as an OfficeDocument. The three getters open streams from that
 * reopened file, so they work only after decrypt has returned true.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

// 解密器
public final class WordDocumentDecryptor {

    public static final String TAG = null;

    public static String summaryInfoName = "\0x05SummaryInformation";
    public static String documentSummaryInfoName = "\0x05DocumentSummaryInformation";
    /**
     * Names of the streams written to the decrypted file and opened again by the getters.
     */
    public static String wordDocumentName = "WordDocument";
    public static String dataName = "Data";
    public static String table0Name = "0Table";
    public static String table1Name = "1Table";
    public static String encryptionName = "encryption";
    private OfficeDocument decryptedFileSystem;

    // 文本流
    private DocumentStream documentStream;
    // 数据流
    private DocumentStream dataStream;
    // 表流
    private DocumentStream tableStream;
    // 密码
    private String password;
    private CryptInfo encryptionInfo;
    /**
     * Holds the result of the last decrypt; setStreams resets it to false.
     */
    private boolean decrypted;

    // 构造函数
    public WordDocumentDecryptor() {
    }

    // 文档流、表流、数据流、加密信息
    public WordDocumentDecryptor(DocumentStream statement, DocumentStream table, DocumentStream data, CryptInfo info) throws IOException {
        this.setStreams(statement, table, data, info);
    }

    public WordDocumentDecryptor(OfficeDocument document, String password) {

    }

    // 文档流、表流、数据流、密码
    public WordDocumentDecryptor(DocumentStream statement, DocumentStream table, DocumentStream data, String password) throws IOException {
        // Wrapping the password in a new CryptInfo lets both stream constructors share setStreams.
        encryptionInfo = new CryptInfo();
        // 赋值密码
        encryptionInfo.password = password;
        this.setStreams(statement, table, data, encryptionInfo);
    }

    // 开启
    private static OfficeDocument openFileSystem(File file) {
        // Open failures are logged and null is returned. decrypt() then throws an IOException
        // instead of returning true.
        OfficeDocument fauxPas = null;

        try {
            fauxPas = DocumentCore.open(new RandomAccessFile(file, "r"));
        } catch (IOException e) {
            Log.e(TAG, "IOException:", e);
        }

        return fauxPas;
    }

    // 设置流和加密信息
    private void setStreams(DocumentStream documentStream, DocumentStream tableStream, DocumentStream dataStream, CryptInfo info) throws IOException {
        // 未解密
        this.decrypted = false;
        this.documentStream = documentStream;
        this.tableStream = tableStream;
        this.dataStream = dataStream;
        this.encryptionInfo = info;
        // The password is read back from the CryptInfo so decrypt can test it for null or
        // emptiness.
        this.password = this.encryptionInfo.password;
    }

    // 解密
    public final boolean decrypt() throws IOException {

        // 任一为空，那么直接函数结束
        if (documentStream == null || tableStream == null) {
            return false;
        }

        // 解密信息的读取
        DecryptionInfoReader reader;
        // When the reader reports no encryption, decrypt writes nothing and returns the current
        // flag, which is false right after setStreams.
        reader = new DecryptionInfoReader(documentStream);

        // 已加密
        if (reader.isEncrypted()) {
            // 密码为空
            if (password == null || password.length() == 0) {
                decrypted = false;
            }
            // 多种情况的解密
            else {

                // Only verifyHeaderStream receives this holder. In the key-algorithm branch it
                // keeps its initial value, and that value later sets how many zero bytes start the
                // table stream.
                IntHolder table0Size = new IntHolder(0, 0);

                if (!reader.hasKeyAlgorithm()) {
                    // 验证表流的头
                    decrypted = Crypto.verifyHeaderStream(CryptInfo.ALGORITHM, tableStream, table0Size, password, encryptionInfo);
                } else {
                    int keyAlgorithm;
                    keyAlgorithm = reader.getKeyAlgorithm();
                    // The key algorithm int is written into four bytes and read back as two
                    // shorts, from offsets 2 and 0, which checkPassword takes together with the
                    // password.
                    byte[] keyBytes = new byte[4];
                    ByteEncoder.writeInt(keyBytes, keyAlgorithm);
                    short highWord = (short) ByteEncoder.readShort(keyBytes, 2);
                    short lowWord = (short) ByteEncoder.readShort(keyBytes);
                    decrypted = Crypto.checkPassword(CryptInfo.ALGORITHM, highWord, lowWord, password, encryptionInfo);
                }

                if (decrypted) {

                    // 定位到文本流的第 32 字节，计算需原样复制的头部长度
                    documentStream.seek(32);
                    byte headerByte = documentStream.readByte();
                    // Worked example: headerByte 3 gives 6 + 2 + 32 = 40, plus 2 because it is
                    // positive, plus 4, for 46 bytes. headerByte 0 gives 34 + 4 = 38.
                    int documentSize = (headerByte << 1) + 2 + 32;
                    if (headerByte > 0) {
                        documentSize += 2;
                    }
                    documentSize += 4;

                    File tempDir = AppEnvironment.createTempFile("docFile", "decrypt");
                    // 1. 创建 WordFile
                    WordFile wordFile = new WordFile(tempDir.getAbsolutePath());
                    // The finally closes the WordFile whether or not a write or decryption step
                    // throws, and before the file is reopened below.
                    try {

                    // 读取文档流头部的数据
                    documentStream.seek(0);
                    byte documentData[] = new byte[documentSize];
                    documentStream.read(documentData);

                    // 2. 获取或创建名字为WordDocument的文件流， 写入
                    DocStream documentTempStream = wordFile.getOrCreateStream(wordDocumentName);
                    documentTempStream.write(documentData);

                    // 文档流的解密，到此创建好了解密后的流
                    Crypto.decryptFile(documentStream, documentSize, encryptionInfo, documentTempStream);

                    DocStream table0Stream = wordFile.getOrCreateStream(table0Name);
                    byte[] table0Bytes = new byte[table0Size.get()];
                    // A new byte array is zero-filled, so the table stream starts with table0Size
                    // zero bytes before the decrypted table data.
                    table0Stream.write(table0Bytes, 0, table0Size.get());
                    // 表流的解密，到此创建好了解密后的流
                    Crypto.decryptFile(tableStream, table0Size.get(), encryptionInfo, table0Stream);

                    // 3. 获取或创建名字为Data的文件流 写入
                    DocStream dataTempStream = wordFile.getOrCreateStream(dataName);
                    // The Data stream is created even when there is no source data stream, so the
                    // output always has an entry named Data; with a source, decryption is passed
                    // 0.
                    if (dataStream != null) {
                        // 数据流的解密，到此创建好了解密后的流
                        Crypto.decryptFile(dataStream, 0, encryptionInfo, dataTempStream);
                    }

                    } finally {
                        // 文件的关闭
                        wordFile.close();
                    }
                    // 打开文档的文件系统
                    decryptedFileSystem = WordDocumentDecryptor.openFileSystem(tempDir);
                    if (decryptedFileSystem == null) {
                        throw new IOException("Failed to open decrypted document");
                    }
                }
            }
        }

        return decrypted;
    }

    // 获取解密的word文档的文档流
    public final DocumentStream getWordDocumentStream() throws IOException {
        // Each getter opens the named stream from the decrypted file's root and needs decrypt to
        // have returned true first.
        return decryptedFileSystem.getRoot().openStream(wordDocumentName);
    }

    // 获取解密的word文档的表0流
    public final DocumentStream getTable0Stream() throws IOException {
        return decryptedFileSystem.getRoot().openStream(table0Name);
    }

    // 获取解密的word文档的数据流
    public final DocumentStream getDataStream() throws IOException {
        return decryptedFileSystem.getRoot().openStream(dataName);
    }
}

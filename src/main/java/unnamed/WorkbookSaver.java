/*
 * Saves a workbook as a compound file. save writes the record stream to a temporary file with
 * WorkbookRecordWriter, and when the comment table marks the workbook encrypted it passes that
 * file through WorkbookDecryptor.decrypt into a second temporary file. Those bytes become the
 * Workbook stream, and saveStreams adds the other streams and directories the workbook holds
 * before everything is written to saveFile.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public final class WorkbookSaver {

    /**
     * Adds the optional parts: the sheet-settings entries under _SX_DB_CUR, the window-settings
     * tree, the two summary streams and Ctls. Null or empty parts are skipped, so no empty
     * directory is created.
     */
    private static void saveStreams(SheetBook sheetBook, CompoundFileWriter fs) throws IOException {
        final List<SheetSettings.SheetEntry> sheetDataList = sheetBook.getSheetSettings().getEntries();
        if (sheetDataList != null && sheetDataList.size() > 0) {
            CompoundDirectory dir = fs.createDirectory("_SX_DB_CUR");
            for (int i = 0, size = sheetDataList.size(); i < size; i++) {
                SheetSettings.SheetEntry entry = sheetDataList.get(i);
                dir.addEntry(entry.getKey(), new ByteArrayInputStream(entry.getData()));
            }
        }
        WindowSettings.DirectoryEntry entries = sheetBook.getWindowSettings().getRoot();
        if (entries != null && !entries.isEmpty())
            writeDirectory(fs.createDirectory(WindowSettings.DIRECTORY_NAME), entries);
        final byte[] thumbnailBytes = sheetBook.getThumbnailBytes();
        if (thumbnailBytes != null)
            fs.addStream(new ByteArrayInputStream(thumbnailBytes), "\005SummaryInformation");
        final byte[] previewBytes = sheetBook.getPreviewBytes();
        if (previewBytes != null)
            fs.addStream(new ByteArrayInputStream(previewBytes), "\005DocumentSummaryInformation");
        byte[] pageSettingBytes = sheetBook.getPageSettings().getBytes();
        if (pageSettingBytes != null)
            fs.addStream(new ByteArrayInputStream(pageSettingBytes), "Ctls");
    }

    public static void save(SheetBook sheetBook, File saveFile, File tempDir) throws IOException {
        //write unencrypted file to a temp file
        final File tempFile = File.createTempFile(saveFile.getName(), ".tmp", tempDir);
        tempFile.deleteOnExit();
        try {
            // The writer is closed before the temp file is reopened, so every record is on disk
            // before it is read back.
            RecordOutputStream rfos = new RecordOutputStream(new RandomAccessFile(tempFile, "rw"));
            try {
                WorkbookRecordWriter.writeWorkbook(sheetBook, rfos);
            } finally {
                rfos.close();
            }

            FileInputStream is;
            final CommentTable commentTable = sheetBook.getCommentTable();
            // The same isEncrypted flag makes WorkbookRecordWriter emit FILEPASS; decrypt throws
            // when that record is absent, so the two checks have to agree.
            if (!commentTable.isEncrypted()) {
                // write unencrypted file to CFS
                is = new FileInputStream(tempFile);
            } else { //encrypt file
                //encrypt the temp file to a new temp file
                final File encryptFile = File.createTempFile(saveFile.getName(), "encrypt.tmp", tempDir);
                encryptFile.deleteOnExit();
                WorkbookDecryptor.decrypt(tempFile, encryptFile, commentTable.getPassword());
                // write to CFS
                is = new FileInputStream(encryptFile);
            }
            // The input stays open until the compound file has been written and is closed even if
            // writing fails.
            try {
                CompoundFileWriter fs = new CompoundFileWriter();
                fs.addStream(is, "Workbook");
                saveStreams(sheetBook, fs);
                //now write stream
                FileOutputStream out = new FileOutputStream(saveFile);
                try {
                    fs.writeTo(out);
                } finally {
                    out.close();
                }
            } finally {
                is.close();
            }
        } finally {
            // The first temp file is removed however the save ends; the deleteOnExit set above
            // covers a failed delete.
            if (tempFile.exists()) tempFile.delete();
        }
    }

    /**
     * Copies a directory tree into the compound file, recursing into sub-directories.
     */
    private static void writeDirectory(CompoundDirectory dest, WindowSettings.DirectoryEntry source) throws IOException {
        // Document nodes become entries holding their bytes; every other node is treated as a
        // directory and copied recursively under the same key.
        for (WindowSettings.DirectoryNode node : source.getChildren()) {
            if (node.isDocument()) {
                final ByteArrayInputStream stream = new ByteArrayInputStream(((WindowSettings.DirectoryBlob) node).getData());
                dest.addEntry(node.getKey(), stream);
            } else {
                writeDirectory(dest.createDirectory(node.getKey()), (WindowSettings.DirectoryEntry) node);
            }
        }
    }

}

/*
 * Exercises the program's compound-file code from both sides: input is written either through the
 * program's own writers or through Apache POI's encryption API, then read back through the
 * program's parsers and openers. Each test builds its input from scratch in a temp file or a byte
 * array, so the only shared place is the program's temp folder, which the last test uses.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.ProgramStartTest;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompoundDocumentTest {

    /** A Word file written through WordFile is found again as an encrypted binary Word document. */
    @Test
    public void writtenWordFileIsDetectedAsDoc() throws Exception {
        File file = File.createTempFile("word", ".doc");
        WordFile wordFile = new WordFile(file.getPath());
        // Only bytes 2 and 11 are set; the read at offset 2 below expects 193 back as an unsigned
        // short, which holds because byte 3 stays zero and the value is read low byte first.
        byte[] fib = new byte[32];
        fib[2] = (byte) 193;
        fib[11] = 0x01;
        wordFile.getStream("WordDocument").write(fib);
        // close writes the compound file to disk; the parser below opens that file by path
        // afterwards.
        wordFile.close();

        DocParser parser = new DocParser(file);
        assertTrue(parser.isOleFile());
        assertTrue(parser.isWordDoc());
        assertEquals(FileFormat.Doc, parser.getDocType());
        // The test wrote only the WordDocument stream, so this 0Table entry must come from
        // WordFile itself.
        assertTrue(parser.hasEntry("0Table"));
        DocumentStream wordDocument = parser.getOleDoc().getArchive().openStream("WordDocument");
        wordDocument.seek(2);
        assertEquals(193, wordDocument.readUShort());

        File text = File.createTempFile("plain", ".doc");
        OutputStream out = new FileOutputStream(text);
        out.write("not a compound file".getBytes("UTF-8"));
        out.close();
        // Plain text bytes form no compound file, so isWordDoc must return false for them.
        assertFalse(new DocParser(text).isWordDoc());
    }

    /** A workbook saved through CompoundFileWriter is a compound file with a Workbook stream. */
    @Test
    public void compoundFileWriterWritesStreamsAndStorages() throws Exception {
        CompoundFileWriter writer = new CompoundFileWriter();
        writer.addStream(new ByteArrayInputStream(new byte[] { 9, 8, 7 }), "Workbook");
        // The 5000-byte entry sits inside a storage, so reading it back checks both the nesting
        // and a stream much larger than the 3-byte Workbook one.
        writer.createDirectory("_SX_DB_CUR").addEntry("0001", new ByteArrayInputStream(new byte[5000]));
        File file = File.createTempFile("book", ".xls");
        OutputStream out = new FileOutputStream(file);
        writer.writeTo(out);
        out.close();

        // Two readers check the same file: OleFileChecker for the top-level stream, and the
        // archive view for the nested storage.
        assertTrue(new OleFileChecker(file).hasEntry("Workbook"));
        PackageArchive root = FileTypeUtil.openOfficeFile(file).getArchive();
        assertTrue(root.getEntry("_SX_DB_CUR").isDirectory());
        // Nothing has been read from the opened entry yet, so available must report its full
        // length of 5000.
        assertEquals(5000, ((PackageArchive) root.getEntry("_SX_DB_CUR")).openStream("0001").available());
    }

    /** An encrypted OOXML package opens with its password and stays shut with a wrong one. */
    @Test
    public void encryptedPackageOpensOnlyWithItsPassword() throws Exception {
        POIFSFileSystem fileSystem = new POIFSFileSystem();
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.standard).getEncryptor();
        encryptor.confirmPassword("secret");
        OutputStream encrypted = encryptor.getDataStream(fileSystem);
        encrypted.write("PK package".getBytes("UTF-8"));
        encrypted.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        fileSystem.writeFilesystem(bytes);

        // Each attempt gets a fresh ByteArrayInputStream over the same bytes, so the second one
        // does not depend on how far the first one read.
        assertFalse(new EncryptedDocumentStream(new ByteArrayInputStream(bytes.toByteArray()), "wrong").decrypt());
        InputStream in = new EncryptedDocumentStream(new ByteArrayInputStream(bytes.toByteArray()), "secret")
                .getDecryptedStream();
        byte[] start = new byte[10];
        // The first 10 decrypted bytes must equal the 10-byte text written above; anything after
        // it is not checked.
        assertEquals(10, in.read(start));
        assertArrayEquals("PK package".getBytes("UTF-8"), start);
    }

    /** Opening a password-protected OOXML file leaves the other files in the program's temp folder. */
    @Test
    @Config(application = OfficeApp.class, shadows = ProgramStartTest.NoTethering.class)
    public void passwordOpenKeepsTheOtherTempFiles() throws Exception {
        POIFSFileSystem fileSystem = new POIFSFileSystem();
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.standard).getEncryptor();
        encryptor.confirmPassword("secret");
        OutputStream encrypted = encryptor.getDataStream(fileSystem);
        encrypted.write("PK package".getBytes("UTF-8"));
        encrypted.close();
        File locked = File.createTempFile("locked", ".docx");
        OutputStream out = new FileOutputStream(locked);
        fileSystem.writeFilesystem(out);
        out.close();
        // A file unrelated to the locked document is placed in the program's temp folder before
        // the password open runs.
        File other = new File(OfficeApp.getInstance().tempDir, "letter.docx.~tmp");
        other.createNewFile();

        new FileTypeDetector(locked).detectType("secret");
        // delete returns true only if the file still exists, so this fails if opening with the
        // password cleared the temp folder.
        assertTrue(other.delete());
    }
}

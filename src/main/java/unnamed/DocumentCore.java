package unnamed;

import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;

/**
 * The base of a Word binary document read from a compound document: the storage it stands in
 * and its WordDocument stream. It also opens compound documents from files and streams.
 */
public abstract class DocumentCore {
    /** The storage that holds the document's streams. */
    protected PackageArchive officeDoc;
    /** The WordDocument stream. */
    protected DocumentStream mainStream;
    /** The WordDocument stream as decrypted, once the document has been decrypted. */
    protected DocumentStream encryptedTableStream;
    /** The File Information Block of the WordDocument stream: the format version, flags and table places. */
    protected FileInformationBlock documentModel;
    /** The tables that a subclass reads from the table stream: sections, styles, fonts, lists and runs. */
    protected CharacterTable characterTable;
    protected StylesheetTable stylesheetTable;
    protected WordFontTable fontTable;
    protected RecordTable recordTable;
    protected ItemSequence itemSequence1;
    protected ItemSequence itemSequence2;

    protected DocumentCore(PackageArchive directory) throws IOException {
        this.officeDoc = directory;
        this.mainStream = directory.openStream("WordDocument");
        this.documentModel = new FileInformationBlock(mainStream);
    }

    /** The lists and list overrides, or null when the document has none. */
    public RecordTable getRecordTable() {
        return recordTable;
    }

    /** The document's summary properties, or null when it has none or they can't be read. */
    public final SummaryInformation getSummaryInformation() {
        PropertySet set = readPropertySet("\005SummaryInformation");
        return set == null ? null : new SummaryInformation(set);
    }

    public final DocumentSummaryInformation getDocumentSummaryInformation() {
        PropertySet set = readPropertySet("\005DocumentSummaryInformation");
        return set == null ? null : new DocumentSummaryInformation(set);
    }

    private PropertySet readPropertySet(String name) {
        if (!officeDoc.hasEntry(name)) {
            return null;
        }
        try {
            return PropertySetFactory.create(officeDoc.getDirectory(), name);
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens a compound document from a file; the file stays open while the document is read. */
    public static OfficeDocument open(RandomAccessFile file) throws IOException {
        return new OfficeDocument(new POIFSFileSystem(file.getChannel(), true));
    }

    /** Reads a compound document from stream into memory. */
    public static OfficeDocument read(InputStream stream) throws IOException {
        if (stream == null) {
            throw new FileNotFoundException("no stream to read");
        }
        return new OfficeDocument(stream);
    }

    /** Like read, but refuses an RTF file saved under a Word name. */
    public static OfficeDocument readDocument(InputStream stream) throws IOException {
        PushbackInputStream pushback = new PushbackInputStream(stream, 6);
        byte[] start = new byte[6];
        int count = 0;
        int n;
        while (count < 6 && (n = pushback.read(start, count, 6 - count)) > 0) {
            count += n;
        }
        if (count == 6 && start[0] == '{' && start[1] == '\\' && start[2] == 'r' && start[3] == 't' && start[4] == 'f') {
            throw new IllegalArgumentException("The document is really a RTF file");
        }
        if (count > 0) {
            pushback.unread(start, 0, count);
        }
        return read(pushback);
    }
}

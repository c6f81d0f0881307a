package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A package part read from an entry of the package's zip file, until its data is written anew.
 */
public class ZipFieldValue extends OpcPart {

    private final ZipFile zipFile;
    private final ZipEntry zipEntry;

    public ZipFieldValue(AccessorBase accessor, ZipFile zipFile, ZipEntry zipEntry, String contentType) {
        super(accessor, FieldKeys.of(zipEntry.getName()), contentType);
        this.zipFile = zipFile;
        this.zipEntry = zipEntry;
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        return hasData() ? super.getInputStream() : zipFile.getInputStream(zipEntry);
    }

    public final ZipEntry getZipEntry() {
        return zipEntry;
    }

    public final ZipEntryInfo getEntryInfo() {
        return new ZipEntryInfo(zipEntry);
    }
}

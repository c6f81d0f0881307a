package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Sequential reading of one stream of a compound document (PackageArchive.openEntry).
 */
public final class EntryInputStream extends FilterInputStream {

    EntryInputStream(InputStream in) {
        super(in);
    }
}

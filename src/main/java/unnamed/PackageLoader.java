package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens packages that come as a stream rather than a file.
 */
public final class PackageLoader {

    private PackageLoader() {
    }

    public static AccessorBase fromStream(InputStream in) throws IOException {
        return AccessorBase.fromStream(in);
    }
}

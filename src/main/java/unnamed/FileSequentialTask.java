/*
 * Network task that runs one at a time per file key. Its sequential key is built from fileKey, and
 * it is sequential whenever getSequentialState returns a non-zero value.
 */
package unnamed;

import java.util.Locale;

public abstract class FileSequentialTask extends NetworkTask {
    volatile String rawKey = null;
    public volatile String fileKey = null;

    public final void setFileKey(String fileKey) {
        // An empty key replaces only fileKey, leaving the last non-empty key in rawKey.
        if (SdkUtils.isEmpty(fileKey)) {
            this.fileKey = fileKey;
        } else {
            this.rawKey = fileKey;
            this.fileKey = fileKey;
        }
    }

    @Override
    public final boolean isSequential() {
        return getSequentialState() != 0;
    }

    @Override
    public final String getSequentialKey() {
        // A null fileKey formats as "filetask_null".
        return String.format(Locale.US, "filetask_%s", fileKey);
    }

    public abstract int getSequentialState();
}

package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The temporary files that shared play has received in this process. The list is shared by every
 * instance, so that a new screen can remove what an earlier session left.
 */
public final class TempFileStore {
    private static final List<File> FILES = new ArrayList<File>();

    public final void add(File file) {
        synchronized(FILES) {
            FILES.add(file);
        }
    }

    public final boolean hasFiles() {
        synchronized(FILES) {
            return !FILES.isEmpty();
        }
    }

    /**
     * Deletes the files from storage and forgets them.
     */
    public final void clear() {
        synchronized(FILES) {
            for(File file : FILES) {
                file.delete();
            }
            FILES.clear();
        }
    }
}

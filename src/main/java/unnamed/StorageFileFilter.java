/*
 * Rejects the root path that StorageLocations.createUsbRoot builds and any file whose path
 * contains a trimmed form of one of OfficeApp's storage roots; it accepts everything else,
 * including a null path.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;

public final class StorageFileFilter implements FileFilter {
    private final String mountPrefix;
    private String internalPath;
    private List<String> excludedDirs;

    public StorageFileFilter(Context context) {
        this.excludedDirs = OfficeApp.getInstance().getStorageRoots();
        this.mountPrefix = "\\mnt\\";
        this.internalPath = StorageLocations.createUsbRoot(context).path;
    }

    public final boolean accept(File file) {
        String path = file.getPath();
        if(path != null) {
            // Exact string match only; files below that root pass this test.
            if(path.equals(this.internalPath)) {
                return false;
            } else {
                Iterator iterator = this.excludedDirs.iterator();

                String dir;
                do {
                    if(!iterator.hasNext()) {
                        return true;
                    }

                    dir = (String)iterator.next();
                } while(!path.contains(dir.substring(5, dir.length() - 2)));

                return false;
            }
        } else {
            return true;
        }
    }
}

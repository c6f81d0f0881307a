/*
 * Accepts a file only when both filters accept it; a null filter accepts everything, and the
 * second filter is skipped once the first rejects.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class AndFileFilter implements FileFilter {
    private FileFilter firstFilter;
    private FileFilter secondFilter;

    public AndFileFilter(FileFilter firstFilter, FileFilter secondFilter) {
        this.firstFilter = firstFilter;
        this.secondFilter = secondFilter;
    }

    public final boolean accept(File file) {
        return(this.firstFilter == null || this.firstFilter.accept(file)) && (this.secondFilter == null || this.secondFilter.accept(file));
    }
}

/*
 * Rejects any file whose absolute path starts with one of the given prefixes and accepts the rest;
 * with an empty list every file passes, and the prefix /a/b also rejects /a/bc.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public final class ExcludePathFilter implements FileFilter {
    private ArrayList<String> excludedPrefixes;

    public ExcludePathFilter(ArrayList<String> excludedPrefixes) {
        this.excludedPrefixes = excludedPrefixes;
    }

    public final boolean accept(File file) {
        String absolutePath = file.getAbsolutePath();
        int size = this.excludedPrefixes.size();

        for(int i = 0; i < size; ++i) {
            if(absolutePath.startsWith(this.excludedPrefixes.get(i))) {
                return false;
            }
        }

        return true;
    }
}

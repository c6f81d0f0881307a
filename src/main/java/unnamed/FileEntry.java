/*
 * Minimal read-only contract for a file: its name, path and lookup key.
 */
package unnamed;

public interface FileEntry {

    String getName();

    String getPath();

    String getKey();
}

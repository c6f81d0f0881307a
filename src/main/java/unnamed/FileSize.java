/*
 * Pairs a name with a long size in a holder with public mutable fields.
 */
package unnamed;

public final class FileSize {
    public String name;
    public long size;

    public FileSize(String name, long size) {
        this.name = name;
        this.size = size;
    }
}

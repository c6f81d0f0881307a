/*
 * Plain mutable record of a file's name, path, dimensions, flags and selection and visibility
 * states.
 */
package unnamed;

public final class FileInfo {
    public TransitionStyle owner;
    public int width;
    public int height;

    public String name;
    public String path;
    public FileFlags fileFlags;

    public boolean selected;
    public boolean readOnly;
    public boolean hidden;
}

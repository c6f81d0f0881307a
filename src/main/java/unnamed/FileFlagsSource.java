/*
 * Gives callers one getter that returns a FileFlags object.
 */
package unnamed;

public interface FileFlagsSource {
    FileFlags getFileFlags();
}

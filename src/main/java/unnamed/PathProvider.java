/*
 * Supplies a single path string to whoever holds this interface.
 */
package unnamed;

public interface PathProvider {
    String getPath();
}

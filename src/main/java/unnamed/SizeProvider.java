/*
 * Declares a single method that supplies a FileSize name and size pair.
 */
package unnamed;

public interface SizeProvider {
    FileSize getSize();
}

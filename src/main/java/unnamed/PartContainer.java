/*
 * Gives access to two DocumentContext objects, one for the package and one for the part.
 */
package unnamed;

public interface PartContainer {

    DocumentContext getPackage();

    DocumentContext getPart();
}

/*
 * Declares a single-method sink that takes one untyped value and returns nothing.
 */
package unnamed;

public interface Consumer {
    void accept(Object value);
}

/*
 * Declares a callback that takes any number of untyped arguments, including none.
 */
package unnamed;

public interface Callback {
    void invoke(Object... parameters);
}

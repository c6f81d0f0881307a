/*
 * Builds a Shape3 from the given value, with its second argument fixed at 1.
 */
package unnamed;

public final class ColorItem extends Shape3 {
    public ColorItem(final int n) {
        super(n, 1);
    }
}

/*
 * A paint fill whose kind is told by getType.
 */
package unnamed;

public interface PaintFill {
    int getType();
}

/*
 * Inherits the empty render, so visit only walks the children.
 */
package unnamed;

public final class PlainRenderer extends ComposedRenderer
{
}

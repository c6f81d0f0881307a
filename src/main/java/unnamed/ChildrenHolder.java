/*
 * Exposes a node's child shapes as an array.
 */
package unnamed;

public interface ChildrenHolder
{
	ShapeNode[] getChildren();
}

/*
 * A shape-base node fixed to element type P2006_PIC at construction.
 */
package unnamed;

public final class PictureNode extends ShapeBaseNode {
	public PictureNode(final NodeCursor node) {
		super(node, ElementType.P2006_PIC);
	}
}

/*
 * A shape node whose one-argument constructor fixes element type DSP2008_SP, while the other
 * accepts any type.
 */
package unnamed;

public final class DrawingShapeTreeNode extends ShapeNode {


	public DrawingShapeTreeNode(final NodeCursor node) {
		super(node, ElementType.DSP2008_SP);
	}

	public DrawingShapeTreeNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}	
}

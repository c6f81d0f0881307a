/*
 * A shape node whose one-argument constructor fixes element type DGM2006_RELIDS, while the other
 * accepts any type.
 */
package unnamed;

public final class DiagramRelIdsNode extends ShapeNode {

	public DiagramRelIdsNode(final NodeCursor node) {
		super(node, ElementType.DGM2006_RELIDS);
	}

	public DiagramRelIdsNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}	
}

/*
 * A shape-base node fixed to element type A2006_P at construction.
 */
package unnamed;

public final class ParagraphNode extends ShapeBaseNode {

	public ParagraphNode(final NodeCursor node) {
		super(node, ElementType.A2006_P);
	}	
}

package unnamed;

/**
 * Base of the root node of a slide part: a shape node whose element type names the part's kind.
 */
public class SlideBaseNode extends ShapeNode {

	public SlideBaseNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}
}

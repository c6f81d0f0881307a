package unnamed;

/**
 * The node of a shape of a slide (p:sp, p:pic, p:cxnSp, p:graphicFrame): the root of the
 * shape's subtree, which the shape commands edit.
 */
public class ShapeRoot extends ShapeNode {

	public ShapeRoot(final NodeCursor node, final ElementType key) {
		super(node, key);
	}
}

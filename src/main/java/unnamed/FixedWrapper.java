/*
 * Ties a ShapeTypeElement and DocumentContext to SourceBackedNode as a ShapeSupport, adding no
 * members.
 */
package unnamed;

public final class FixedWrapper extends SourceBackedNode implements ShapeSupport {

	public FixedWrapper(ShapeTypeElement source, DocumentContext resolver) {
		super(source, resolver);
	}
}

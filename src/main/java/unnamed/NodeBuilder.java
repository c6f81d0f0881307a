package unnamed;

/**
 * Writes a shape out for a copy (see PictureCopy): the shape as XML, and its transform.
 */
public final class NodeBuilder
{
	/** The shape's element as XML. */
	public final String buildFrame(ShapeNode shape)
	{
		return PresentationSaver.toXml(shape);
	}

	/** The XML of the shape's transform (a:xfrm of its properties, or the frame's p:xfrm); "" when it has none. */
	public final String buildTransform(ShapeNode shape, XmlCursor cursor)
	{
		Node properties = shape.getChild(ElementType.P2006_SPPR, 0);
		Node transform = properties == null ? shape.getChild(ElementType.P2006_XFRM, 0) : properties.getChild(ElementType.A2006_XFRM, 0);
		return transform == null ? "" : PresentationSaver.toXml(transform);
	}
}

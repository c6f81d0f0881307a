package unnamed;

public final class StructuredDocumentTag extends XmlElement
{
public static final String[] elements	= {"sdt"};
public static final Class<?> TYPE	= StructuredDocumentTag.class;
public static final Class<?> elementClass = StructuredDocumentTag.class;

public StructuredDocumentTag(XmlNode node)
{
	context = null;
	this.node = node;
}
/**
 * Null when sdt has no sdtContent child; otherwise a new SdtContentElement on each call.
 */
public final SdtContentElement getSdtContent()
{
	XmlNode node = childByName("sdtContent");
	return node != null ? new SdtContentElement(node) : null;
}
static
{
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","sdtContent",TextboxContent.elementClass);
}
}

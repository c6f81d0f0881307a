/*
 * Wraps an sdtContent node through ContainerBase and registers the children it may hold:
 * paragraphs, tables, bookmark start and end markers, and nested sdt elements. Reading
 * StructuredDocumentTag.TYPE initializes that class, so its own static registration runs as well.
 */
package unnamed;

public final class SdtContentElement extends ContainerBase
{
public static final String[] elements = {"sdtContent"};
public static final Class<?> TYPE = SdtContentElement.class;

public SdtContentElement(XmlNode node)
{
	super(node);
}
static
{
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","sdtContent-p",Paragraph.classRef);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","sdtContent-tbl",WordTable.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","sdtContent-bookmarkStart",BookmarkStart.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","sdtContent-bookmarkEnd",RangeStartMarker.elementClass);
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","sdtContent-sdt",StructuredDocumentTag.TYPE);
}
}

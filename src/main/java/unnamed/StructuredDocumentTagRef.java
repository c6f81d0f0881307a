/*
 * Only stores an sdt node and clears context; it declares no getters and no registrations.
 */
package unnamed;

public final class StructuredDocumentTagRef extends XmlElement
{
public static final String[] elements	= {"sdt"};
public static final Class<?> TYPE = StructuredDocumentTagRef.class;

public StructuredDocumentTagRef(XmlNode node)
{
	context = null;
	this.node = node;
}
}

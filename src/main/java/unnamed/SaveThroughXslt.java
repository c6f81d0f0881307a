/*
 * Only stores a saveThroughXslt node and clears context; it reads no attributes or children.
 */
package unnamed;

public class SaveThroughXslt extends XmlElement
{
	private static final String[] elements = { "saveThroughXslt" };
	public static final Class<?> TYPE = SaveThroughXslt.class;

	public SaveThroughXslt(XmlNode node)
	{
		context = null;
		this.node = node;
	}
}

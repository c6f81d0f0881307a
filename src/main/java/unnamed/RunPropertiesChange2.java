/*
 * Wraps an rPrChange node as a RevisionMark and returns its nested rPr as a new RunPropertiesBase,
 * or null when there is none. The static block maps rPrChange-rPr to that same class.
 */
package unnamed;

public class RunPropertiesChange2 extends RevisionMark
{
private static final String[] elements = {"rPrChange"};
public static final Class<?> TYPE = RunPropertiesChange2.class;

public RunPropertiesChange2(XmlNode node)
{
	super(node);
}
public final RunPropertiesBase getRunProperties()
{
	XmlNode node = childByName("rPr");
	return node != null ? new RunPropertiesBase(node) : null;
}
static
{
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPrChange-rPr",RunPropertiesBase.TYPE);
}
}

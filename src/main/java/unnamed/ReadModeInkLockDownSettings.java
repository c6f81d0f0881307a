/*
 * Read-only view over one XML node. Each getter looks up a single attribute (actualPg, w, h or
 * fontSz) and wraps it in a new value object, or returns null when that attribute is missing.
 */
package unnamed;

public class ReadModeInkLockDownSettings extends XmlElement
{
private static final String[] elements = {"readModeInkLockDown"};
public static final Class<?> TYPE = ReadModeInkLockDownSettings.class;

public ReadModeInkLockDownSettings(XmlNode node)
{
	context = null;
	this.node = node;
}
public final OnOffValue getActualPage()
{
	XmlAttribute a = node.getAttribute("actualPg");
	return a == null ? null : new OnOffValue(a);
}
public final Measure getWidth()
{
	XmlAttribute a = node.getAttribute("w");
	return a == null ? null : new Measure(a);
}
public final Measure getHeight()
{
	XmlAttribute a = node.getAttribute("h");
	return a == null ? null : new Measure(a);
}
public final FontSizeElement getFontSize()
{
	XmlAttribute a = node.getAttribute("fontSz");
	return a == null ? null : new FontSizeElement(a);
}
}

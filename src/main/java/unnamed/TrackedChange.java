/*
 * Wraps ins or del nodes. The static block registers range elements and a "<name>-r" Run entry for
 * both names. Each instance reads its runs through a RunsContainer built on the same node.
 */
package unnamed;

/**
 * Inserted or deleted runs ("ins" / "del").
 */
public class TrackedChange extends RevisionMark
{
private static final String[] elements;

static
{
	String elementsTemp[] = {"del", "ins"};
	elements = elementsTemp;
	int count = elements.length;
	for (int i = 0; i < count; i++)
	{
		String elementName = elements[i];
		RangeMarkupPart.registerRangeElements(elementName);
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName + "-r",Run.ELEMENT_CLASS);
	}
}
public static final Class<?> TYPE = TrackedChange.class;

private RunContainer runContainer;

public TrackedChange(XmlNode node)
{
	super(node);
	// Each instance gets its own RunsContainer, and getRevisionRuns delegates to it.
	runContainer = new RunsContainer(node);
}
public final Run[] getRevisionRuns()
{
	return this.runContainer.getRuns();
}
/**
 * The name must match exactly; any other node name makes both this check and isDeletion return
 * false.
 */
public final boolean isInsertion()
{
	return node.getName().equals("ins");
}
public final boolean isDeletion()
{
	return node.getName().equals("del");
}
}

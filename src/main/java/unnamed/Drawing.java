/*
 * Wraps a drawing node and gives typed access to its inline or anchor child. Its static block
 * registers Inline and AnchorElement in the wordprocessingDrawing namespace under the bare keys
 * inline and anchor, unlike the parent-child keys the other registrations in these files use.
 */
package unnamed;

public class Drawing
    extends XmlElement
{
    private static final String elementNames[] = {"drawing"};
    public static final Class<?> elementClass = Drawing.class;

    static {
        XmlElementFactory.register(
                "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
                "inline",
                Inline.elementType);
        XmlElementFactory.register(
                "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
                "anchor",
                AnchorElement.elementType);
    }

    /**
     * Assigns no node and no context; the getters below read node, so one has to be set before
     * they are used.
     */
    public Drawing() {
    }

    public Drawing(XmlNode e)
    {
        context = null;
        node = e;
    }

    /**
     * Finds the child named inline through childByName and wraps it in a new Inline, or returns
     * null when there is none.
     */
    public final Inline getInline()
    {
        XmlNode n = childByName("inline");
        if (n != null)
            return new Inline(n);
        else
            return null;
    }

    /**
     * Same lookup for anchor; a drawing that holds both children gets a non-null result from both
     * getters.
     */
    public final AnchorElement getAnchor()
    {
        XmlNode n = childByName("anchor");
        if (n != null)
            return new AnchorElement(n);
        else
            return null;
    }

    /**
     * Marked final so subclasses cannot change it; it only delegates to XmlElement.
     */
    @Override
    public final void accept(XmlNode n)
    {
        super.accept(n);
    }
}

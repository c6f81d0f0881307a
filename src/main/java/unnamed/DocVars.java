/*
 * Wraps a docVars node. Its static block registers DocVar as the class for docVar children, and
 * getDocVars returns those children as DocVar objects.
 */
package unnamed;

import java.util.List;

public class DocVars
     extends XmlElement
{
    private static final String elementNames[] = {"docVars"};
    public static final Class<?> elementClass = DocVars.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docVars-docVar", DocVar.elementClass);
    }

    public DocVars(XmlNode e)
    {
        context = null;
        node = e;
    }

    public final List<unnamed.DocVar> getDocVars()
    {
        return childrenAs("docVar", unnamed.DocVar.class);
    }
}

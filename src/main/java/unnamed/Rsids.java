/*
 * Wraps an rsids node. Its static block registers Rsid for both rsidRoot and rsid children, so the
 * two child kinds share one wrapper class.
 */
package unnamed;

public class Rsids extends XmlElement
{
    private static final String elementNames[] = {"rsids"};
    public static final Class<?> elementClass = Rsids.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsids-rsidRoot", Rsid.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsids-rsid", Rsid.elementClass);
    }

    public Rsids(XmlNode e)
    {
        context = null;
        node = e;
    }
}

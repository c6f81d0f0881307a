/*
 * One class wraps both hdr and ftr nodes. Its static block registers Paragraph for p children and
 * WordTable for tbl children, with separate keys for each parent name.
 */
package unnamed;

public class HdrFtr
    extends XmlElement
{
    public static final String elementNames[] = {"hdr", "ftr"};
    public static final Class<?> elementClass = HdrFtr.class;

    static {
        // Keys include the parent name, so hdr and ftr each need their own pair of registrations.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hdr-p", Paragraph.classRef);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hdr-tbl", WordTable.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ftr-p", Paragraph.classRef);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ftr-tbl", WordTable.elementClass);
    }

    public HdrFtr(XmlNode e)
    {
        context = null;
        node = e;
    }
}

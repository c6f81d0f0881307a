/*
 * Subclass of BaseFootnotePr for footnotePr nodes. Initializing it initializes BaseFootnotePr
 * first, so the pos and numFmt registrations precede the registration of NoteType for footnote
 * children under the key footnotePr-footnote.
 */
package unnamed;

public class FootnotePr
     extends BaseFootnotePr
{
    private static final String elementNames[] = {"footnotePr"};
    public static final Class<?> elementClass = FootnotePr.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr-footnote", NoteType.elementClass);
    }

    public FootnotePr(XmlNode e)
    {
        super(e);
        context = null;
        node = e;
    }
}

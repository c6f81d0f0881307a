/*
 * Wraps a font sig node and exposes each of its six attributes, four usb and two csb, as an
 * RsidValue, with null for any attribute the node lacks. The getters differ only in the attribute
 * name they read, and each call builds a new RsidValue around the current attribute.
 */
package unnamed;

public final class FontSig
    extends XmlElement
{
    private static final String elementNames[] = {"sig"};
    public static final Class<?> elementClass = FontSig.class;

    public FontSig(XmlNode e)
    {
        context = null;
        node = e;
    }

    /**
     * Returns the attribute wrapped in an RsidValue without parsing it here; how its text is read
     * is up to RsidValue.
     */
    public final RsidValue getUsb0()
    {
        XmlAttribute a = node.getAttribute("usb0");
        if (a == null)
            return null;
        else
            return new RsidValue(a);
    }

    public final RsidValue getUsb1()
    {
        XmlAttribute a = node.getAttribute("usb1");
        if (a == null)
            return null;
        else
            return new RsidValue(a);
    }

    public final RsidValue getUsb2()
    {
        XmlAttribute a = node.getAttribute("usb2");
        if (a == null)
            return null;
        else
            return new RsidValue(a);
    }

    public final RsidValue getUsb3()
    {
        XmlAttribute a = node.getAttribute("usb3");
        if (a == null)
            return null;
        else
            return new RsidValue(a);
    }

    public final RsidValue getCsb0()
    {
        XmlAttribute a = node.getAttribute("csb0");
        if (a == null)
            return null;
        else
            return new RsidValue(a);
    }

    public final RsidValue getCsb1()
    {
        XmlAttribute a = node.getAttribute("csb1");
        if (a == null)
            return null;
        else
            return new RsidValue(a);
    }
}

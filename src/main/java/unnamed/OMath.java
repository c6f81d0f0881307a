/*
 * Math container for an oMath node; it adds only its element name and type token.
 */
package unnamed;

public final class OMath extends MathContainer
{
    private static final String[] elementNames =
    {
        "oMath"
    };

    public static final Class<?> elementType = OMath.class;

    public OMath(XmlNode node)
    {
        super(node);
    }
}

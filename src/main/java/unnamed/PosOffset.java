/*
 * Integer offset read through IntValue, built from either an attribute or a posOffset node.
 */
package unnamed;

public class PosOffset extends IntValue
{
    private static final String[] elementNames =
            {
                    "posOffset"
            };

    public static final Class<?> elementType = PosOffset.class;

    public PosOffset(XmlAttribute attr)
    {
        super(attr);
    }

    public PosOffset(XmlNode node)
    {
        super(node);
    }
}

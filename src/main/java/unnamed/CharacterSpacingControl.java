/*
 * Wraps a characterSpacingControl element and exposes its val attribute as a CompressionMode, or
 * null when val is absent.
 */
package unnamed;

public class CharacterSpacingControl extends XmlElement
{
    private static final String[]        elementNames    = { "characterSpacingControl" };
    public  static final Class<?>        elementClass    = CharacterSpacingControl.class;
        public CharacterSpacingControl(XmlNode node)
    {
        context = null;
        this.node = node;
    }
    /**
     * A new CompressionMode is built on every call; nothing is cached.
     */
    public final CompressionMode  getVal()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("val");
        return (attr == null? null: new CompressionMode(attr));
    }
}

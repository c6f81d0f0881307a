/*
 * Package-private wrapper that stores a node with a null context and nothing else.
 */
package unnamed;

public final class MathRunProperties extends XmlElement
{
    MathRunProperties(XmlNode node)
    {
        context = null;
        this.node = node;
    }
}

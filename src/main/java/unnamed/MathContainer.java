/*
 * Base for math nodes; at construction it builds a run-properties helper and a range-markup helper
 * over the very same node, not over a child of it.
 */
package unnamed;

public class MathContainer extends XmlElement
{
    private MathRunProperties runProperties;
    private RangeMarkupPart paragraphProperties;

    MathContainer(XmlNode node)
    {
        this.context = null;
        this.node = node;
        runProperties = new MathRunProperties(node);
        paragraphProperties = new RangeMarkupPart(node);
    }
}

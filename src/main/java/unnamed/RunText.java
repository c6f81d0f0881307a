/*
 * Wraps one run-text node. isDeletedText reports true only when the node's name is exactly
 * delText, so the other four listed names, delInstrText included, give false.
 */
package unnamed;

public class RunText extends XmlElement
{
    public static final String[] childNames = new String[] { "t", "fldData", "delText", "instrText", "delInstrText" };
    public static final Class<?> elementClass = RunText.class;

    public RunText()
    {
        this.context = null;
        super.node = (XmlNode)null;
    }

    public RunText(XmlNode node)
    {
        this.context = null;
        super.node = node;
    }

    public final boolean isDeletedText() {
        XmlNode node = this.node;
        return this.node.getName().equals("delText");
    }

}

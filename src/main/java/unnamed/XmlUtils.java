package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtils
{
    /**
     * Returns the value of the first child node only, or "" when the node or its first child is
     * missing.
     */
    public static String getNodeText(Node node)
    {
        if (node == null)
            return "";
        node = node.getFirstChild();
        return node == null ? "" : node.getNodeValue();
    }

    /**
     * Find the first descendant element of a given name. Returns the element, or null if not found.
     *
     * @param parent element to search in
     * @param name tag name to look for
     * @return the first matching element, or null
     */
    public static Element findElement(Element parent, String name)
    {
        NodeList nl = parent.getElementsByTagName(name);
        if (nl == null || nl.getLength() == 0)
            return null;
        return (Element)nl.item(0);
    }

    /**
     * Escape '<', '>', '"', '\'', '&'
     *
     * @param str string to be escaped
     * @return escaped string
     */
    public static String escapeXml(String str)
    {
        // Ampersands must be replaced first, or the entities added by the later replacements would
        // be escaped again: "<" must become "&lt;", not "&amp;lt;".
        return str.replaceAll("&", "&amp;").replaceAll("\"", "&quot;")
                .replaceAll("'", "&#x27;").replaceAll(">", "&gt;")
                .replaceAll("<", "&lt;");
    }

    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns null when the text does not match yyyy-MM-dd HH:mm:ss; callers treat null as a
     * failed date.
     */
    public static Date parseDate(String str)
    {
        Date date = null;
        try
        {
            date = dateFormat.parse(str);
        }
        catch (ParseException e)
        {
        }
        return date;
    }
}

/*
 * Wraps an ind node and reads its indentation attributes straight from the node on each call, so
 * nothing is cached and every call builds a new wrapper. start, left, end and right come back as
 * MarginLength, each matching *Chars attribute as SimpleElement, and firstLine and hanging as
 * LongValueChoice. An absent attribute yields null.
 */
package unnamed;

/**
 * Indentation
 * Options for Paragraph Indentation
 */
public class Indentation extends Element
{
    public static final Class<?> elementClass = Indentation.class;
    private static final String[] elementNames = new String[]{"ind",};

    /**
     * Passes the node to Element's constructor instead of assigning node and context directly, as
     * several sibling wrappers do.
     */
    public Indentation(XmlNode node)
    {
        super (node);
    }

    /**
     * Takes a context node and a relative index and hands both to Element unchanged.
     */
    public Indentation(XmlNode context, int relIndex)
    {
        super (context, relIndex);
    }

    /**
     * firstLine and hanging are separate attributes, and neither getter consults the other, so a
     * caller reading both gets each value exactly as stored.
     */
    public final LongValueChoice getFirstLine()
    {
        XmlAttribute att = node.getAttribute("firstLine");
        return att != null ? new LongValueChoice(att) : null;
    }

    public final SimpleElement getFirstLineChars()
    {
        XmlAttribute att = node.getAttribute("firstLineChars");
        return att != null ? new SimpleElement(att) : null;
    }

    public final LongValueChoice getHanging()
    {
        XmlAttribute att = node.getAttribute("hanging");
        return att != null ? new LongValueChoice(att) : null;
    }

    public final SimpleElement getHangingChars()
    {
        XmlAttribute att = node.getAttribute("hangingChars");
        return att != null ? new SimpleElement(att) : null;
    }

    /**
     * start and left are read independently, so neither getter falls back to the other when its
     * own attribute is missing; the same holds for end and right.
     */
    public final MarginLength getStart()
    {
        XmlAttribute att = node.getAttribute("start");
        return att != null ? new MarginLength(att) : null;
    }

    public final SimpleElement getStartChars()
    {
        XmlAttribute att = node.getAttribute("startChars");
        return att != null ? new SimpleElement(att) : null;
    }

    public final MarginLength getLeft()
    {
        XmlAttribute att = node.getAttribute("left");
        return att != null ? new MarginLength(att) : null;
    }

    public final SimpleElement getLeftChars()
    {
        XmlAttribute att = node.getAttribute("leftChars");
        return att != null ? new SimpleElement(att) : null;
    }

    public final MarginLength getEnd()
    {
        XmlAttribute att = node.getAttribute("end");
        return att != null ? new MarginLength(att) : null;
    }

    public final SimpleElement getEndChars()
    {
        XmlAttribute att = node.getAttribute("endChars");
        return att != null ? new SimpleElement(att) : null;
    }

    public final MarginLength getRight()
    {
        XmlAttribute att = node.getAttribute("right");
        return att != null ? new MarginLength(att) : null;
    }

    public final SimpleElement getRightChars()
    {
        XmlAttribute att = node.getAttribute("rightChars");
        return att != null ? new SimpleElement(att) : null;
    }
}

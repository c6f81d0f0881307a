/*
 * Wraps an lnNumType node and reads its countBy, start, distance and restart attributes on demand.
 * countBy and start come back as SimpleElement, distance as LongValueChoice, and restart as a
 * LevelRestart enum constant. A missing attribute yields null, and the class is final, so it
 * cannot be subclassed.
 */
package unnamed;

/**
 * LineNumbering
 * Line-Numbering Settings
 */
public final class LineNumbering extends Element
{
    public static final Class<?> elementClass = PgNumType.class;
    private static final String[] elementNames = new String[]
    {
        "lnNumType",
    };

    public LineNumbering(XmlNode node)
    {
        // Assigns node before context, the reverse of the sibling classes; both are plain field
        // writes, so the order has no effect.
        this.node = node;
        this.context = null;
    }

    public final SimpleElement getCountBy()
    {
        XmlAttribute att = node.getAttribute("countBy");
        return att != null ? new SimpleElement(att) : null;
    }

    public final SimpleElement getStart()
    {
        XmlAttribute att = node.getAttribute("start");
        return att != null ? new SimpleElement(att) : null;
    }

    public final LongValueChoice getDistance()
    {
        XmlAttribute att = node.getAttribute("distance");
        return att != null ? new LongValueChoice(att) : null;
    }

    /**
     * restart is parsed through LevelRestart, and the result of getEnum() is cast to
     * LevelRestartValue; the cast throws ClassCastException if getEnum returns any other type.
     */
    public final LevelRestart.LevelRestartValue getRestart()
    {
        XmlAttribute att = node.getAttribute("restart");
        return att == null ? null : (LevelRestart.LevelRestartValue)new LevelRestart(att).getEnum();
    }
}

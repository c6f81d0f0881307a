/*
 * Wraps a mathPr node that has no accessors of its own; its work here is the static block that
 * maps its child names to wrapper types. Keys take the form mathPr-<local name> in the main
 * word-processing namespace, and they exist only once this class has been initialised. Several
 * names share a type: OnOff covers the on/off children, MathSpacing the margin and spacing ones,
 * and MathLimits both limit kinds.
 */
package unnamed;

public class MathPr extends XmlElement
{
    private static final String[] elementNames =
    {
        "mathPr"
    };

    public static final Class<?> elementType = MathPr.class;
    static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-mathFont", MathFont.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-brkBin", BreakBin.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-brkBinSub", BreakBinSub.elementType);
        // smallFrac, dispDef and wrapRight all map to OnOff, so the factory yields the same type
        // for each, and only the element name tells them apart.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-smallFrac", OnOff.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-dispDef", OnOff.elementType);
        // Seven spacing and margin names, from lMargin through wrapIndent, share MathSpacing.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-lMargin", MathSpacing.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-rMargin", MathSpacing.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-preSp", MathSpacing.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-postSp", MathSpacing.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-intraSp", MathSpacing.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-interSp", MathSpacing.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-wrapIndent", MathSpacing.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-wrapRight", OnOff.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-defJc", DefaultJustification.elementType);
        // intLim and naryLim both map to MathLimits, which lists both names in its elementNames.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-intLim", MathLimits.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mathPr-naryLim", MathLimits.elementType);
    }

    public MathPr(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}

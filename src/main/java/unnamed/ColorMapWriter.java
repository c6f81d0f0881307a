/*
 * Emits a p:clrMap element under the client cursor for any record that can supply a color scheme,
 * and fills its twelve mapping attributes with fixed scheme names. The scheme read from the record
 * is stored on a ColorMapHolder, but the attribute values written do not depend on it.
 */
package unnamed;

public final class ColorMapWriter extends ConverterBase
{
    public ColorMapWriter(ConverterContext context)
    {
        super(context);

    }

    /**
     * Convert Slide color map to p:clrMap
     *
     * @param documentContainer model
     * @param clientElement doc context
     */
    public final void writeColorMap(ActionRecord documentContainer, XmlCursor clientElement)
    {
        // Records that do not implement ColorMapSource get no clrMap element, so the output under
        // the client element is left unchanged.
        if (documentContainer instanceof ColorMapSource)
        {
            NodeCursor clientNc = new NodeCursor(clientElement);
            ShapeNode clrMap = context.addElement(clientNc, ElementType.P2006_CLRMAP);

            ColorScheme cs = ((ColorMapSource) documentContainer).getColorScheme();
            ColorMapHolder cmh = new ColorMapHolder(context);

            if (cs instanceof ColorScheme)
            {
                cmh.colorScheme = cs;
            }

            // Every value is a constant string and the holder's colorScheme is never consulted, so
            // any change to the mapping has to be made in these lines.
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_BG1, "dk1");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_TX1, "lt1");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_BG2, "dk2");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_TX2, "lt2");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_ACCENT1, "accent1");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_ACCENT2, "accent2");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_ACCENT3, "accent3");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_ACCENT4, "accent4");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_ACCENT5, "accent5");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_ACCENT6, "accent6");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_HLINK, "hlink");
            clrMap.setProperty(PropertyKey.PR_P2006_CLRMAP_FOLHLINK, "folHlink");
        }
    }
}

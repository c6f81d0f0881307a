/*
 * Writes one text style as a title, body or other style element under the given node, choosing the
 * element and the converter from the style's text type. Each converter it creates shares this
 * object's builder and colorPalette. The one-argument constructor does not assign colorPalette.
 */
package unnamed;

public final class TextStyleConverter extends ConverterBase
{
    public TextStyleConverter(ConverterContext builder)
    {
        super(builder);
    }

    public TextStyleConverter(ConverterContext builder, StyleContext colorPalette)
    {
        super(builder);
        this.colorPalette = colorPalette;
    }

    /**
     * Each call adds at most one child to node, so converting the same style twice adds two
     * elements.
     */
    public final void convert(ActionRecord obj, XmlCursor node)
    {
        if (obj instanceof TextStyleElement)
        {
            TextStyleElement textStyle = (TextStyleElement) obj;
            NodeCursor          nodeRef   = new NodeCursor(node);

            // Only text types 0, 1 and 4 produce output, as title, body and other styles, each
            // through its own converter. Other types and non-TextStyleElement input add nothing.
            if (textStyle.getTextType() == 0x00)
            {
                // The converter fills the new element's cursor, not node, so its output nests
                // inside titleStyle.
                XmlCursor titleStyle = builder.addElement(nodeRef, ElementType.P2006_TITLESTYLE).getCursor();
                ParagraphStyleConverter converter = new ParagraphStyleConverter(builder, colorPalette);
                converter.convert(textStyle, titleStyle);
            }
            else if (textStyle.getTextType() == 0x01)
            {
                XmlCursor bodyStyle = builder.addElement(nodeRef, ElementType.P2006_BODYSTYLE).getCursor();
                BodyStyleConverter converter = new BodyStyleConverter(builder, colorPalette);
                converter.convert(textStyle, bodyStyle);
            }
            else if (textStyle.getTextType() == 0x04)
            {
                XmlCursor otherStyle = builder.addElement(nodeRef, ElementType.P2006_OTHERSTYLE).getCursor();
                OtherStyleConverter converter = new OtherStyleConverter(builder, colorPalette);
                converter.convert(textStyle, otherStyle);
            }
        }
    }
}

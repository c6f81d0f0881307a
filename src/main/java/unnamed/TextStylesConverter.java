package unnamed;

public final class TextStylesConverter extends ConverterBase
{
    public TextStylesConverter(ConverterContext builder)
    {
        super(builder);
    }

    public TextStylesConverter(ConverterContext builder, StyleContext colorPalette)
    {
        super(builder);
        this.colorPalette = colorPalette;
    }

    public final void convert(ActionRecord obj, XmlCursor node)
    {
        NodeCursor nodeRef = new NodeCursor(node);
        // One txStyles element holds every style, in getStyles() order. Each style gets a fresh
        // converter sharing builder and colorPalette.
        ShapeNode textStyles = builder.addElement(nodeRef, ElementType.P2006_TXSTYLES);

        TextStyleElement[] styles = ((TextStylesElement) obj).getStyles();

        for (int j = 0; j < styles.length; j++)
        {
            TextStyleElement style = styles[j];
            TextStyleConverter converter = new TextStyleConverter(builder, colorPalette);
            converter.convert(style, textStyles.getCursor());
        }
    }
}

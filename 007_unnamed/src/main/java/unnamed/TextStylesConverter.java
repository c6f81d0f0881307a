package unnamed;

public final class TextStylesConverter extends ConverterBase
{
    public TextStylesConverter(PropertyContext builder)
    {
        super(builder);
    }

    public TextStylesConverter(PropertyContext builder, StyleContext styleContext)
    {
        super(builder);
        this.styleContext = styleContext;
    }

    public final void convert(ConvertibleElement obj, PropertyNode node)
    {
        NodeRef nodeRef = new NodeRef(node);
        // One txStyles element holds every style, in getStyles() order. Each style gets a fresh
        // converter sharing builder and styleContext.
        PropertyWriter textStyles = builder.addElement(nodeRef, ElementType.P2006_TXSTYLES);

        TextStyleElement[] styles = ((TextStylesElement) obj).getStyles();

        for (int j = 0; j < styles.length; j++)
        {
            TextStyleElement style = styles[j];
            TextStyleConverter converter = new TextStyleConverter(builder, styleContext);
            converter.convert(style, textStyles.getNode());
        }
    }
}

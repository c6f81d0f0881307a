package unnamed;

public final class TextStyleConverter extends ConverterBase
{
    public TextStyleConverter(PropertyContext builder)
    {
        super(builder);
    }

    public TextStyleConverter(PropertyContext builder, StyleContext styleContext)
    {
        super(builder);
        this.styleContext = styleContext;
    }

    public final void convert(ConvertibleElement obj, PropertyNode node)
    {
        if (obj instanceof TextStyleElement)
        {
            TextStyleElement textStyle = (TextStyleElement) obj;
            NodeRef          nodeRef   = new NodeRef(node);

            // Only text types 0, 1 and 4 produce output, as title, body and other styles, each
            // through its own converter. Other types and non-TextStyleElement input add nothing.
            if (textStyle.getTextType() == 0x00)
            {
                PropertyNode titleStyle = builder.addElement(nodeRef, ElementType.P2006_TITLESTYLE).getNode();
                ParagraphStyleConverter converter = new ParagraphStyleConverter(builder, styleContext);
                converter.convert(textStyle, titleStyle);
            }
            else if (textStyle.getTextType() == 0x01)
            {
                PropertyNode bodyStyle = builder.addElement(nodeRef, ElementType.P2006_BODYSTYLE).getNode();
                BodyStyleConverter converter = new BodyStyleConverter(builder, styleContext);
                converter.convert(textStyle, bodyStyle);
            }
            else if (textStyle.getTextType() == 0x04)
            {
                PropertyNode otherStyle = builder.addElement(nodeRef, ElementType.P2006_OTHERSTYLE).getNode();
                OtherStyleConverter converter = new OtherStyleConverter(builder, styleContext);
                converter.convert(textStyle, otherStyle);
            }
        }
    }
}

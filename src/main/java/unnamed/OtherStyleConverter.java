package unnamed;

/** Writes a master's style of other text (p:otherStyle) level by level, as {@link ParagraphStyleConverter}. */
public final class OtherStyleConverter extends ParagraphStyleConverter
{
    public OtherStyleConverter(ConverterContext builder, StyleContext colorPalette)
    {
        super(builder, colorPalette);
    }
}

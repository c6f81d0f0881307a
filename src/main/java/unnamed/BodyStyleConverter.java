package unnamed;

/** Writes a master's body text style (p:bodyStyle) level by level, as {@link ParagraphStyleConverter}. */
public final class BodyStyleConverter extends ParagraphStyleConverter
{
    public BodyStyleConverter(ConverterContext builder, StyleContext colorPalette)
    {
        super(builder, colorPalette);
    }
}

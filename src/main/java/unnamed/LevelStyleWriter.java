package unnamed;

/**
 * Writes one level of a text style (a lvlNpPr) as {@link ParagraphStyleConverter} does; in default
 * style mode the properties the level leaves out come from the styles it falls back on.
 */
public final class LevelStyleWriter extends ParagraphStyleConverter
{
    private boolean defaultStyle;

    public LevelStyleWriter(ConverterContext builder, StyleContext colorPalette)
    {
        super(builder, colorPalette);
    }

    public final void setDefaultStyle(boolean defaultStyle)
    {
        this.defaultStyle = defaultStyle;
    }

    /**
     * Writes the level's style into its element; in default style mode over the style it inherits
     * (or null) and then the defaults.
     */
    public final void writeLevel(ParagraphStyle style, ParagraphStyle defaults, ShapeNode levelNode, int level, ParagraphStyle inherited)
    {
        writeLevel(defaultStyle ? style.withDefaults(inherited).withDefaults(defaults) : style, levelNode);
    }
}

package unnamed;

/**
 * Holds the color scheme that ColorMapWriter assigns in the same package.
 */
public final class ColorMapHolder extends ConverterBase
{
    private int[] colorIndices = null;

    ColorScheme colorScheme = null;

    /**
     * Creates a color map holder from the docs context.
     *
     * @param context docs context
     */
    public ColorMapHolder(ConverterContext context)
    {
        super(context);
    }
}

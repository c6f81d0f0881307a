package unnamed;

/**
 * One column of TablePropertiesBase: its width, its spacing and its border properties.
 */
public abstract class GridColumnBase {
    public abstract Long getColumnWidth();

    public abstract Long getColumnSpacing();

    public abstract ParagraphPropertiesCore getColumnBorder();
}

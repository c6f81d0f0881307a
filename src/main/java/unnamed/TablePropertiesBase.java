package unnamed;

/**
 * A list instance read as table settings: its two margins and one column per level override.
 */
public abstract class TablePropertiesBase {
    public abstract Long getLeftMargin();

    public abstract Long getRightMargin();

    public abstract GridColumnBase[] getColumns();
}

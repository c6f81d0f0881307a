package unnamed;

/**
 * The properties of a table row: the grid columns skipped before it, whether it repeats as a
 * header row, whether it may split across pages, its cell spacing, alignment and height. A
 * getter gives null when the row leaves the value out.
 */
public abstract class PropertyHolder {
    public abstract Long getGridBefore();

    public abstract Boolean getTableHeader();

    public abstract Boolean getCantSplit();

    public abstract Measurement getCellSpacing();

    public abstract TableProperties.TableAlignment getJustification();

    public abstract CellPropertiesBase getRowHeight();
}

package unnamed;

import java.util.Date;

/**
 * A tracked change of a cell's properties: who made it, when, and the cell properties before it.
 */
public abstract class CellPropertiesRevision {
    public abstract String getAuthor();

    public abstract Long getTimeBase();

    public abstract CellProperties getCellProperties();

    public abstract Date getDate();
}

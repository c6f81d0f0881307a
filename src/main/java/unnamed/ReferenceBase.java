package unnamed;

import java.util.Date;

/**
 * A recorded change of a table row's properties: who made it, its id, when, and the row
 * properties as they stood before it. A getter gives null when the change leaves the value out.
 */
public abstract class ReferenceBase {
    public abstract String getAuthor();

    public abstract Long getTimeBase();

    public abstract PropertyHolder getRowProperties();

    public abstract Date getDate();
}

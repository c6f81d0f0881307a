package unnamed;

import java.util.Date;

/**
 * A tracked change: who made it, when, its id, and the properties it replaced. Any value may be
 * null when the document leaves it out.
 */
public abstract class SectionBase {
    public abstract String getAuthor();

    /** The id of the change. */
    public abstract Long getTimeBase();

    public abstract Date getDate();

    public abstract TableProperties getTableProperties();
}

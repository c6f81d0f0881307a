package unnamed;

import java.util.Date;

/**
 * A recorded change of a run's properties: who made it, its id and when. A getter gives null when
 * the change leaves the value out.
 */
public abstract class ModifiedBase {
    public abstract String getAuthor();

    /** The id of the change. */
    public abstract Long getTimeBase();

    public abstract Date getDate();
}

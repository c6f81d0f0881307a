package unnamed;

import java.util.Date;

/**
 * A record that may say who made it, under which id and when. A record that carries none of
 * these, such as a sync reply, gives null for each.
 */
public abstract class RecordBase {

    public String getAuthor() {
        return null;
    }

    /** The id of the change, or null. */
    public Long getTimeBase() {
        return null;
    }

    public Date getDate() {
        return null;
    }
}

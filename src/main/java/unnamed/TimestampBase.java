package unnamed;

/**
 * A value stamped with a number, such as a revision's id or a picture's extent; null when it is
 * not set.
 */
public abstract class TimestampBase {
    public abstract Long getExtentWidth();

    /** The same stamp under the name that comment and revision readers use. */
    public Long getId() {
        return getExtentWidth();
    }
}

package unnamed;

import java.util.Date;

/**
 * A tracked change of a section's properties: who made it, its id, when, and the section
 * properties before it.
 */
public abstract class SectionPropertiesRevision {
    public abstract String getAuthorName();

    /** The id of the change. */
    public abstract Long getTimeBase();

    public abstract SectionProperties getSectionProperties();

    public abstract Date getDate();
}

package unnamed;

import java.util.Date;

/**
 * A row's insertion or deletion mark read as a revision: its author, its date and its id. A
 * missing value gives null.
 */
public final class RevisionWrapper extends DocumentRevision {
    private final RevisionMark source;

    public RevisionWrapper(RevisionMark source) {
        this.source = source;
    }

    @Override
    public final String getAuthorName() {
        return this.source.getAuthor();
    }

    @Override
    public final Date getDate() {
        DateValue date = this.source.getDate();
        return date == null ? null : date.toDate();
    }

    /** The id of the mark, as the range end markers give it. */
    public final Long getExtentWidth() {
        SimpleElement id = this.source.getId();
        return id == null ? null : id.getLongValue();
    }
}

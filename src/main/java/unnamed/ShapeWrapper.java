/*
 * Presents a section-properties change record as a revision, giving its author, id, date and the
 * section properties it carries. Every getter reads the source fresh; nothing is cached.
 */
package unnamed;

import java.util.Date;

public final class ShapeWrapper extends SectionPropertiesRevision {
    private SectionPropertiesChange source;

    public ShapeWrapper(SectionPropertiesChange source) {
        this.source = source;
    }

    @Override
    public final String getAuthorName() {
        final SectionPropertiesChange source = this.source;
        return this.source.getAuthor();
    }

    @Override
    public final Long getTimeBase() {
        final SectionPropertiesChange source = this.source;
        final SimpleElement element = this.source.getId();
        // A change with no id element gives null.
        return (element != null) ? element.getLongValue() : null;
    }

    @Override
    public final SectionProperties getSectionProperties() {
        final SectionPropertiesChange source = this.source;
        final SectionPropertiesBase sectionProperties = this.source.getSectionProperties();
        // Each call wraps the properties in a new SectionPropertiesView, so two calls return
        // different objects over the same element.
        return (sectionProperties == null) ? null : new SectionPropertiesView(sectionProperties);
    }

    @Override
    public final Date getDate() {
        final SectionPropertiesChange source = this.source;
        final DateValue timestamp = this.source.getDate();
        // A missing date gives null; otherwise it is converted on each call.
        return (timestamp == null) ? null : timestamp.toDate();
    }
}

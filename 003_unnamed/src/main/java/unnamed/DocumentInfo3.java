package unnamed;

import java.util.Date;

/**
 * Adapter over a RevisionAnnotation. The reference name is the annotation's initials.
 */
public final class DocumentInfo3 extends NamedReference {
        public RevisionAnnotation properties;

        /**
         * Leaves properties null. Every getter dereferences it, so this instance needs properties
         * assigned before use.
         */
        public DocumentInfo3() {
        }

        public DocumentInfo3(RevisionAnnotation properties) {

            this.properties = properties;
        }

        @Override
        public final String getAuthorName() {
            return this.properties.getAuthor();
        }

        @Override
        public final String getReferenceName() {
            return this.properties.getInitials();
        }

        /**
         * A missing id gives null rather than 0, and a missing date in getDate gives null. Callers
         * must handle both.
         */
        @Override
        public final Long getId() {
            Long result;
            DecimalValue mark = this.properties.getId();
            if (mark != null) {
                result = mark.getLongValue();
            } else {
                result = null;
            }
            return result;
        }

        @Override
        public final Date getDate() {
            Date result;
            Timestamp dateTime = this.properties.getDate();
            if (dateTime != null) {
                result = dateTime.getDateValue();
            } else {
                result = null;
            }
            return result;
        }
    }

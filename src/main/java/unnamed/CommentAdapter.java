/*
 * Exposes a Comment through the NamedReference getters, reading from the wrapped Comment on every
 * call without caching. The optional id element and date are null-checked and become null; author
 * and initials pass through unchanged.
 */
package unnamed;

import java.util.Date;

/**
 * Adapter over a Comment. The reference name is the annotation's initials.
 */
public final class CommentAdapter extends NamedReference {
        public Comment properties;

        /**
         * Leaves properties null, so it must be assigned before any getter runs, or that getter
         * throws NullPointerException.
         */
        public CommentAdapter() {
        }

        public CommentAdapter(Comment properties) {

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

        @Override
        public final Long getId() {
            Long result;
            SimpleElement mark = this.properties.getId();
            if (mark != null) {
                result = mark.getLongValue();
            } else {
                result = null;
            }
            return result;
        }

        @Override
        public final Long getExtentWidth() {
            // Extent width reuses the id, so both getters always agree, including null when the id
            // element is absent.
            return getId();
        }

        @Override
        public final Date getDate() {
            Date result;
            DateValue dateTime = this.properties.getDate();
            if (dateTime != null) {
                result = dateTime.toDate();
            } else {
                result = null;
            }
            return result;
        }
    }

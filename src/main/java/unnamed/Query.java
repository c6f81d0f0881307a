package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A query over the history records: conditions on named fields, all of which a record must
 * meet, a field to sort on, a direction, a limit (0: none) and a cursor, the last id of the page
 * before, from which the next page starts.
 */
public final class Query {
    /** The operators a condition may use. */
    public static final int EQUAL = 1;
    public static final int BEFORE = 5;
    public static final int LIKE = 11;

    /** One condition: an operator and the value it compares a field with. */
    public static final class Condition {
        final int operator;
        final Object value;

        public Condition(int operator, Object value) {
            if (operator != EQUAL && operator != BEFORE && operator != LIKE) {
                throw new IllegalArgumentException("Unknown operator: " + operator);
            }
            this.operator = operator;
            this.value = value;
        }

        /**
         * LIKE takes the value as a mask in which * stands for any text and ? for one character,
         * found anywhere in the field and ignoring case.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final boolean matches(Object fieldValue) {
            switch (operator) {
            case EQUAL:
                return value == null ? fieldValue == null : value.equals(fieldValue);
            case BEFORE:
                return fieldValue != null && value != null && ((Comparable) fieldValue).compareTo(value) < 0;
            default:
                if (fieldValue == null || value == null) {
                    return false;
                }
                StringBuilder regex = new StringBuilder();
                for (String part : value.toString().split("((?<=[*?])|(?=[*?]))")) {
                    regex.append("*".equals(part) ? ".*" : "?".equals(part) ? "." : Pattern.quote(part));
                }
                return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                        .matcher(fieldValue.toString()).find();
            }
        }
    }

    private final Map<String, Condition> conditions = new LinkedHashMap<String, Condition>();
    private String sortField;
    private boolean ascending = true;
    private int limit;
    private String cursor;

    public final Query where(String field, Condition condition) {
        conditions.put(field, condition);
        return this;
    }

    public final Query field(String field, Condition condition) {
        return where(field, condition);
    }

    public final Map<String, Condition> getConditions() {
        return Collections.unmodifiableMap(conditions);
    }

    public final void orderBy(String field) {
        sortField = field;
    }

    public final String getSortField() {
        return sortField;
    }

    public final void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public final boolean isAscending() {
        return ascending;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public final String getCursor() {
        return cursor;
    }

    /**
     * Whether the records are walked in the store's id order, which paging by cursor needs.
     * Every query built here is.
     */
    public final boolean isOrdered() {
        return true;
    }
}

package unnamed;

/**
 * Builds queries and their conditions, as the history lookups write them.
 */
public final class QueryValues {
    private QueryValues() {
    }

    public static Query newQuery() {
        return new Query();
    }

    /** A condition with one of Query's operators. */
    public static Query.Condition value(int operator, Object value) {
        return new Query.Condition(operator, value);
    }
}

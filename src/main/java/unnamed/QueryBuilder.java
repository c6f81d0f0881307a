package unnamed;

/**
 * Builds queries with on/off conditions, as the star limit check writes them.
 */
public final class QueryBuilder {
    private QueryBuilder() {
    }

    public static Query create() {
        return new Query();
    }

    public static Query.Condition flag(int operator, boolean value) {
        return new Query.Condition(operator, Boolean.valueOf(value));
    }
}

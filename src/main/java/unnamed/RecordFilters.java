package unnamed;

import java.util.Map;

/**
 * Tells whether a record meets a query's conditions.
 */
public final class RecordFilters {
    private RecordFilters() {
    }

    public interface Matcher {
        /** Reads each condition's field from the record; a record must meet all of them. */
        Matcher DEFAULT = new Matcher() {
            @Override
            public boolean matches(FileSummary record, Query query) {
                for (Map.Entry<String, Query.Condition> condition : query.getConditions().entrySet()) {
                    if (!condition.getValue().matches(record.getField(condition.getKey()))) {
                        return false;
                    }
                }
                return true;
            }
        };

        boolean matches(FileSummary record, Query query);
    }
}

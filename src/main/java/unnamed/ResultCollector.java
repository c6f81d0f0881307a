package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Gathers the ids a query matches with the value of its sort field, and gives them sorted as
 * the query asks. Ids with equal values, or a query without a sort field, keep the order they
 * came in; a null value sorts first.
 */
public final class ResultCollector<T> {
    private final Query query;
    private final List<T> ids = new ArrayList<T>();
    private final List<Comparable<Object>> values = new ArrayList<Comparable<Object>>();

    public ResultCollector(Query query) {
        this.query = query;
    }

    @SuppressWarnings("unchecked")
    public final void put(T id, Comparable<?> value) {
        ids.add(id);
        values.add((Comparable<Object>) value);
    }

    public final List<T> getResults() {
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < ids.size(); i++) {
            order.add(i);
        }
        if (query.getSortField() != null) {
            final int direction = query.isAscending() ? 1 : -1;
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    Comparable<Object> x = values.get(a);
                    Comparable<Object> y = values.get(b);
                    int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                    return result * direction;
                }
            });
        }
        List<T> results = new ArrayList<T>(order.size());
        for (int index : order) {
            results.add(ids.get(index));
        }
        return results;
    }
}

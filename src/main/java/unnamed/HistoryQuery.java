/*
 * Builds the common history queries and runs them on a RecordList. Results are ids, newest first
 * by visit time, with deleted records excluded. Each filter pairs a field name with
 * QueryValues.value(code, operand), and QueryValues defines what each code means.
 */
package unnamed;

import java.util.Calendar;

public final class HistoryQuery {

    public static String[] queryStarred(RecordList history, int top) {
        Query query = QueryValues.newQuery()
                .where("history.star", QueryValues.value(1, true))
                .where("history.deleted", QueryValues.value(1, false));
        // top caps how many ids come back; descending order on visitTime puts the most recent
        // first.
        query.setLimit(top);
        query.setAscending(false);
        query.orderBy("history.visitTime");
        return history.queryIds(query);
    }

    public static String[] queryByTime(RecordList history, long beginTime, int pos, int nMaxItem) {
        Query query = QueryValues.newQuery()
                .where("history.visitTime", QueryValues.value(5, beginTime))
                .where("history.deleted", QueryValues.value(1, false));
        query.setLimit(nMaxItem);
        query.setAscending(false);
        query.orderBy("history.visitTime");
        return history.queryIds(query);
    }

    public static String[] queryByName(RecordList history, String nameMask, int retCount, boolean filterBookmark) {
        Query query;
        // With filterBookmark a starred filter comes before the name filter; otherwise only the
        // name and deleted filters apply.
        if (filterBookmark)
            query = QueryValues.newQuery()
                    .where("history.star", QueryValues.value(1, true))
                    .where("history.name", QueryValues.value(11, nameMask))
                    .where("history.deleted", QueryValues.value(1, false));
        else
            query = QueryValues.newQuery()
                    .where("history.name", QueryValues.value(11, nameMask))
                    .where("history.deleted", QueryValues.value(1, false));
        query.setLimit(retCount);
        query.setAscending(false);
        query.orderBy("history.visitTime");
        return history.queryIds(query);
    }

    /**
     * Worked out on the first call and cached; 0 marks "not yet worked out".
     */
    private static long farFutureTime;
    public static long getFarFutureTime() {
        if (0 == farFutureTime) {
            Calendar cal = Calendar.getInstance();
            // Only year, month and day are set, so the time of day comes from the clock at the
            // first call, and that first value is kept for the life of the class.
            cal.set(2046, Calendar.NOVEMBER, 1);
            farFutureTime = cal.getTime().getTime();
        }
        return farFutureTime;
    }

}

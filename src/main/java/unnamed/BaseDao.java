/*
 * Generic SQLite data-access base: subclasses supply a table name and the mapping between a record
 * and ContentValues or a Cursor row, and the final methods here build insert, update, delete and
 * query calls on top of them. Every call opens the database through the RoamingDbHelper singleton,
 * so all these DAOs share one database. A record's rowId ties it to its row: -1 marks a record not
 * yet stored, insert and save fill it in, and update2 and deleteById require it to be set. Filters
 * are built as column=? terms joined with and, with the values bound as arguments in the same
 * order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

public abstract class BaseDao<D extends DaoRecord> {
    /**
     * Application context kept by the constructor and handed to RoamingDbHelper.getInstance on
     * every database call.
     */
    Context mContext;

    public BaseDao(final Context ctx) {
        // Keeps the application context rather than the one passed in, so the DAO's lifetime is
        // not tied to the caller's context.
        mContext = ctx.getApplicationContext();
    }

    /**
     * Throws SQLException on failure instead of returning -1; callers decide whether to log it or
     * swallow it.
     */
    private long insertRow(final D item) throws SQLException {
        SQLiteDatabase db = RoamingDbHelper.getInstance(mContext).getWritableDatabase();
        ContentValues values = toContentValues(item);
        return db.insertOrThrow(getTableName(), null, values);
    }

    /**
     * Returns the number of rows changed; callers treat exactly 1 as success.
     */
    private int updateById(final String rowId, final D item) {
        SQLiteDatabase db = RoamingDbHelper.getInstance(mContext).getWritableDatabase();
        ContentValues values = toContentValues(item);
        return db.update(getTableName(), values, "_id=?", new String[] {rowId});
    }

    private int deleteByColumns(final String[] columns, final String[] labels) {
        SQLiteDatabase db = RoamingDbHelper.getInstance(mContext).getWritableDatabase();
        return db.delete(getTableName(), buildWhereClause(columns), labels);
    }

    // Joins "column=?" terms with " and "; null when there are no columns.
    private static String buildWhereClause(final String[] columns) {
        // Example: {"server", "userid"} yields "server=? and userid=?", whose placeholders take
        // the label array in the same order.
        int n = columns.length;
        if (n == 0) {
            // A null clause makes SQLite match every row, so an empty column array deletes or
            // queries the whole table.
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(columns[i]).append('=').append('?');
            if (i != columns.length - 1) {
                sb.append(" and ");
            }
        }
        return sb.toString();
    }

    private static void checkNotNull(Object item) {
        if (null == item) {
            throw new IllegalArgumentException("item is null!");
        }
    }

    protected abstract D fromCursor(Cursor cursor);

    protected abstract ContentValues toContentValues(D item);

    protected abstract String getTableName();
    
    public final long insert(D item) {
        checkNotNull(item);
        // A record that already carries a rowId is rejected so one object cannot be inserted
        // twice; save or update2 handle stored records.
        if (-1L != item.rowId) {
            throw new IllegalArgumentException("already inserted.");
        }
        try {
            long id = insertRow(item);
            item.rowId = id;
            return id;
        } catch (SQLException e) {
            SdkLogger.errorWithCause(e, "fail to insert item: " + toContentValues(item));
            return -1;
        }
    }

    public final boolean deleteById(long rowId) {
        if (-1L == rowId) {
            throw new IllegalArgumentException("item is not exist in db");
        }
        // True only when exactly one row was removed.
        return 1 == deleteByColumns(new String[] {"_id"}, new String[] {String.valueOf(rowId)});
    }

    protected final LinkedList<D> queryList(final String[] columns, final String[] labels) {
        SQLiteDatabase db = RoamingDbHelper.getInstance(mContext).getReadableDatabase();
        final LinkedList<D> list = new LinkedList<>();
        // A null projection selects all columns, so fromCursor can read any column it needs.
        Cursor cursor = db.query(getTableName(), null, buildWhereClause(columns), labels, null,
                                 null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
            } finally {
                // The cursor is closed even if fromCursor throws; the returned list is empty, not
                // null, when nothing matches.
                cursor.close();
            }
        }
        return list;
    }

    public final int deleteByUser(String name, String userid) {
        // The name argument is matched against the server column.
        return deleteByColumns(new String[] {"server", "userid"}, new String[] {name, userid});
    }

    
    public final boolean update2(D item) {
        checkNotNull(item);
        if (-1L == item.rowId) {
            throw new IllegalArgumentException("item is not exist in db");
        }
        // True only when exactly one row with this _id was updated.
        return 1 == updateById(String.valueOf(item.rowId), item);
    }

    /**
     * Updates when rowId is set, otherwise inserts and stores the new id; unlike insert, a failed
     * insert here is not logged and leaves rowId at -1.
     */
    public final boolean save(D item) {
        checkNotNull(item);
        if (item.rowId != -1L) {
            return 1 == updateById(String.valueOf(item.rowId), item);
        }
        try {
            item.rowId = insertRow(item);
            if (item.rowId != -1L) {
                return true;
            }
        } catch (SQLException e) {
            return false;
        }
        return false;
    }

    public final int deleteByUserAndColumn(String name, String userid,
                                                                     final String column,
                                                                     final String value) {
        return deleteByColumns(new String[] {"server", "userid", column},
                               new String[] {name, userid, value});
    }

    public final D findFirst(String name, String userid, final String column,
                                              final String label) {
        LinkedList<D> recs = queryList(new String[] {"server", "userid", column},
                                                     new String[] {name, userid, label});
        if (recs != null && !recs.isEmpty()) {
            // Only the first match is returned; any further matches are ignored.
            return recs.peek();
        }
        return null;
    }

    public final LinkedList<D> queryByUser(String name, String userid) {
        return queryList(new String[] {"server", "userid"}, new String[] {name, userid});
    }
}

/*
 * Keeps a single docstar table in star.db, schema version 2, mapping a file id to a path and a
 * type, and reads one record back as a DocHistoryItem. The create and open hooks add the table
 * only when it is missing. An upgrade or clear drops it and builds it empty. getRecord normalises
 * the id, queries by it and maps the first row.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public final class DocStarTable extends DatabaseManager {

    /**
     * Wraps a managed cursor; getString throws IllegalArgumentException when the column is not in
     * the result.
     */
    public static final class RecordCursor {
        DatabaseManager.ManagedCursor result;

        public RecordCursor(DatabaseManager.ManagedCursor rs) {
            result = rs;
        }

        String getString(String columnName) {
            return result.cursor.getString(result.cursor.getColumnIndexOrThrow(columnName));
        }
    }

    private String     tableName      = "docstar";
    private String     createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName + " (fileid CHAR(32) PRIMARY KEY,filepath TEXT,type TEXT);";
    private String     dropTableSql   = "DROP TABLE IF EXISTS " + tableName;

    public DocStarTable(Context context) {
        super(context, "star.db", 2, true);
    }

    public final boolean tableExists() {
        boolean exists = false;
        // Any row in sqlite_master with this name means the table exists; the cursor is closed in
        // both cases.
        DatabaseManager.ManagedCursor rs = this.rawQuery("SELECT name FROM sqlite_master where type='table' and name = '" + this.tableName + "'", null);
        if (rs.cursor.getCount() != 0)
            exists = true;
        rs.close();

        return exists;
    }

    @Override
    protected final void onCreateTables(SQLiteDatabase database) {
        database.execSQL(this.createTableSql);
    }

    @Override
    protected final void onUpgradeTables(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrading discards every stored record.
        database.execSQL(this.dropTableSql);
        database.execSQL(this.createTableSql);
    }

    @Override
    protected final void onOpenTables(SQLiteDatabase database) {
        database.execSQL(this.createTableSql);
    }

    public final void clear() {
        this.execSql(this.dropTableSql);
        this.execSql(this.createTableSql);
    }

    public final DocHistoryItem getRecord(String id) {
        DocHistoryItem entry = null;
        String sql = "SELECT fileid,filepath,type FROM " + tableName + " WHERE fileid=?";
        // Ids are matched after PathUtil.normalize, so records must be stored under the same
        // normalised form to be found.
        DatabaseManager.ManagedCursor managedCursor = rawQuery(sql, new String[]{PathUtil.normalize(id)});
        RecordCursor recordCursor;
        if(managedCursor.cursor.getCount() == 0) {
            managedCursor.close();
            recordCursor = null;
        } else {
            recordCursor = new RecordCursor(managedCursor);
        }

        // Only the first row is read. A null type returns null even though the path was read, and
        // an unknown type name makes valueOf throw IllegalArgumentException. Upper-casing with
        // Locale.ENGLISH keeps the enum lookup independent of the device locale, such as Turkish
        // dotless i.
        if(recordCursor != null) {
            if(recordCursor.result.cursor.moveToNext()) {
                DocHistoryItem newEntry = new DocHistoryItem();
                newEntry.path = recordCursor.getString("filepath");
                String type = recordCursor.getString("type");
                if(type != null) {
                    newEntry.type = DocHistoryItem.DocType.valueOf(type.toUpperCase(Locale.ENGLISH));
                    entry = newEntry;
                }
            }

            recordCursor.result.close();
        }

        return entry;
    }
}

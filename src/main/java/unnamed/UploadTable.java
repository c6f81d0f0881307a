/*
 * Keeps a per-user upload queue in a table named from the user id, whose rows hold a path, a
 * status, an attempt count and a sync code. New paths get status 0. The getters fetch all rows of
 * one status, newest first, as UploadRecord lists, and the setters change one column by row id.
 * The getters read statuses 0 to 3 as waiting, running, failed and completed, and deleteUploaded
 * removes status 4.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class UploadTable extends UploadDbHelper {
    private String userId;

    public UploadTable(Context context, String str) {
        super(context);
        this.userId = str;
        // PathUtil.toSafeName turns the user id into the table-name suffix.
        this.tableName = "Upload_" + PathUtil.toSafeName(str);
        // TIME defaults to the insert time, and the status queries sort on it.
        this.createSql = "CREATE TABLE IF NOT EXISTS `" + this.tableName + "` (_id INTEGER PRIMARY KEY AUTOINCREMENT, TIME TIMESTAMP(14) NOT NULL DEFAULT CURRENT_TIMESTAMP, STATUS INTEGER NOT NULL default 0 , PATH TEXT , TRY_TIMES INTEGER NOT NULL default 0 , SYNC_CODE INTEGER NOT NULL default 0 );";
        this.dropSql = "DROP TABLE IF EXISTS " + this.tableName;
    }

    private boolean updateColumn(int i, String str, int i2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(str, Integer.valueOf(i2));
        return update(this.tableName, contentValues, "_id = " + i);
    }

    private List<UploadRecord> queryByStatus(int i) {
        return queryRecords("STATUS = " + i, "TIME desc", null);
    }

    private List<UploadRecord> queryRecords(String str, String str2, String str3) {
        String[] strArr = new String[]{"_id", "TIME", "STATUS", "PATH", "TRY_TIMES", "SYNC_CODE"};
        ManagedCursor result = query(this.tableName, strArr, str, str2, null);
        Cursor cursor = result.cursor;
        // Stays null when no row matches, so callers get null rather than an empty list.
        List<UploadRecord> list = null;
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int i = getInt(cursor, "_id");
                long j = getLong(cursor, "TIME");
                int i2 = getInt(cursor, "STATUS");
                String string = getString(cursor, "PATH");
                int i3 = getInt(cursor, "TRY_TIMES");
                int i4 = getInt(cursor, "SYNC_CODE");
                UploadRecord uploadRecord = new UploadRecord(i, j, i2, string, i3, i4);
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(uploadRecord);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
            result.close();
        }
        return list;
    }

    public final boolean addPath(String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("PATH", str);
        contentValues.put("STATUS", Integer.valueOf(0));
        // Success means insertRow returned more than zero. TIME, TRY_TIMES and SYNC_CODE take
        // their table defaults.
        return insertRow(this.tableName, contentValues) > 0;
    }

    public final boolean deleteById(int i) {
        return delete(this.tableName, "_id = " + i);
    }

    /**
     * Removes this path's rows with ids up to i. Example: rows 3 and 7 share a path, and i = 5
     * deletes row 3 but keeps row 7.
     */
    public final boolean deleteByPathBefore(String str, int i) {
        // Double any quote in the path so it stays inside the quoted literal
        return delete(this.tableName, "_id <= " + i + " and PATH = \"" + String.valueOf(str).replace("\"", "\"\"") + "\"");
    }

    public final boolean deleteUploaded() {
        return delete(this.tableName, "STATUS = " + 4);
    }

    public final List<UploadRecord> getWaiting() {
        return queryByStatus(0);
    }

    public final List<UploadRecord> getRunning() {
        return queryByStatus(1);
    }

    public final List<UploadRecord> getFailed() {
        return queryByStatus(2);
    }

    public final List<UploadRecord> getCompleted() {
        return queryByStatus(3);
    }

    /**
     * i is the row id and i2 the new value. The two setters below follow the same pattern.
     */
    public final boolean setStatus(int i, int i2) {
        return updateColumn(i, "STATUS", i2);
    }

    public final boolean setTryTimes(int i, int i2) {
        return updateColumn(i, "TRY_TIMES", i2);
    }

    public final boolean setSyncCode(int i, int i2) {
        return updateColumn(i, "SYNC_CODE", i2);
    }

    public final String getUser() {
        return this.userId;
    }
}

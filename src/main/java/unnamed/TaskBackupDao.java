/*
 * Maps TaskRecord objects to rows of the task_backup table and back for BaseDao, with the columns
 * userid, server, data, phase and name each matching the field of the same name. fromCursor builds
 * the record and then copies _id into rowId, since the TaskRecord constructor takes no id;
 * toContentValues leaves _id out.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class TaskBackupDao extends BaseDao {
    public TaskBackupDao(Context context) {
        super(context);
    }
    
    @Override
    protected final String getTableName() {
        return "task_backup";
    }
    
    @Override
    protected final DaoRecord fromCursor(Cursor cursor) {
        final long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        final String userid = cursor.getString(cursor.getColumnIndex("userid"));
        final String server = cursor.getString(cursor.getColumnIndex("server"));
        final String data = cursor.getString(cursor.getColumnIndex("data"));
        final int phase = cursor.getInt(cursor.getColumnIndex("phase"));
        final String name = cursor.getString(cursor.getColumnIndex("name"));
        final TaskRecord result = new TaskRecord(server, userid, name, data, phase);
        result.rowId = rowId;
        return result;
    }
    
    @Override
    protected final ContentValues toContentValues(DaoRecord record) {
        // Any record that is not a TaskRecord makes this cast throw ClassCastException.
        final TaskRecord task = (TaskRecord) record;
        final ContentValues values = new ContentValues();
        values.put("userid", task.userid);
        values.put("server", task.server);
        values.put("data", task.data);
        values.put("phase", task.phase);
        values.put("name", task.name);
        return values;
    }
}

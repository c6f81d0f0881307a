/*
 * Stores an end_opv timestamp for a server name and userid in roaming_config, mapping rows to
 * TimeRecord objects and back.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class RoamingConfigDao extends BaseDao<TimeRecord> {
    public RoamingConfigDao(Context ctx) {
        super(ctx);
    }

    @Override
    protected ContentValues toContentValues(TimeRecord item) {
        ContentValues values = new ContentValues();

        values.put("userid", item.userid);
        values.put("server", item.server);
        values.put("end_opv", item.timestamp);
        return values;
    }

    @Override
    protected TimeRecord fromCursor(Cursor c) {
        long rowId = c.getLong(c.getColumnIndex("_id"));
        String userid = c.getString(c.getColumnIndex("userid"));
        String name = c.getString(c.getColumnIndex("server"));
        long endTime = c.getLong(c.getColumnIndex("end_opv"));
        TimeRecord item = new TimeRecord(name, userid, endTime);
        item.rowId = rowId;
        return item;
    }

    @Override
    protected String getTableName() {
        return "roaming_config";
    }
    
    public TimeRecord findByUser(String name, String userid) {
        // The userid column appears twice, giving "server=? and userid=? and userid=?" bound to
        // name, userid, userid; the first such row is returned, or null.
        return findFirst(name, userid, "userid", userid);
    }
}

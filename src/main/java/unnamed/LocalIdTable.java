/*
 * Maps SessionRecord objects to rows of the "current_filecache" table. The record's token is
 * stored in localid and its label in guid, and the _id column carries rowId back when rows are
 * read.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class LocalIdTable extends BaseDao {
    public LocalIdTable(Context context) {
        super(context);
    }

    @Override
    protected final String getTableName() {
        return "current_filecache";
    }

    @Override
    protected final DaoRecord fromCursor(Cursor c) {
        // getColumnIndex returns -1 for a missing column, so every column read here must be in the
        // query's projection.
        long rowId = c.getLong(c.getColumnIndex("_id"));
        String userid = c.getString(c.getColumnIndex("userid"));
        String server = c.getString(c.getColumnIndex("server"));
        String localid = c.getString(c.getColumnIndex("localid"));
        String guid = c.getString(c.getColumnIndex("guid"));
        SessionRecord ret = new SessionRecord(server, userid, localid, guid);
        // rowId is set after construction from _id so that the upsert helpers can copy it onto a
        // new record.
        ret.rowId = rowId;
        return ret;
    }

    @Override
    protected final ContentValues toContentValues(DaoRecord info) {
        SessionRecord model = (SessionRecord) info;
        // _id is not written, so an insert lets the database assign the row id.
        ContentValues v = new ContentValues();
        v.put("userid", model.userid);
        v.put("server", model.server);
        v.put("localid", model.token);
        v.put("guid", model.label);
        return v;
    }

    public final SessionRecord findByLocalId(String server, String userid, String localId) {
        return (SessionRecord) findFirst(server, userid, "localid", localId);
    }
}

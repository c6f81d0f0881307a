/*
 * Maps fid_map rows, which pair a record's token (stored in the localid column) with a fileId for
 * a server name and userid, to FidMapRecord objects and back.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class FidMapDao extends BaseDao<FidMapRecord> {
    public FidMapDao(Context ctx) {
        super(ctx);
    }

    @Override
    protected ContentValues toContentValues(FidMapRecord item) {
        ContentValues values = new ContentValues();
        values.put("userid", item.userid);
        values.put("server", item.server);
        values.put("localid", item.token);
        values.put("fileid", item.fileId);
        return values;
    }

    @Override
    protected FidMapRecord fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String userid = cursor.getString(cursor.getColumnIndex("userid"));
        String name = cursor.getString(cursor.getColumnIndex("server"));
        String token = cursor.getString(cursor.getColumnIndex("localid"));
        String fileId = cursor.getString(cursor.getColumnIndex("fileid"));
        FidMapRecord item = new FidMapRecord(name, userid, token, fileId);
        // Setting rowId from _id lets save and update2 target this row later.
        item.rowId = id;
        return item;
    }

    @Override
    protected String getTableName() {
        return "fid_map";
    }

    /**
     * Returns the first row whose server, userid and localid all match, or null.
     */
    public FidMapRecord findByLocalId(String name, String userid, final String localId) {
        return findFirst(name, userid, "localid", localId);
    }
}

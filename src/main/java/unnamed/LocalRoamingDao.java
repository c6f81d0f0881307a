/*
 * Maps LocalRoamingRecord objects to rows of local_roaming_list and back, on top of BaseDao's
 * shared CRUD. Every read path goes through readRow: fromCursor for BaseDao queries, plus two
 * paged queries that build their own SQL. Those two queries sort by ctime, newest first, and cap
 * the row count. Writes go through toContentValues, whose column choices readRow must mirror.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

public final class LocalRoamingDao extends BaseDao<LocalRoamingRecord> {
    public LocalRoamingDao(final Context ctx) {
        super(ctx);
    }

    /**
     * Kept static and shared so fromCursor, listRecent and listBefore all map columns the same
     * way. Columns are looked up by name, so the cursor must carry all of them; every caller here
     * queries with a null projection.
     */
    private static LocalRoamingRecord readRow(Cursor c) {
        long rowId = c.getLong(c.getColumnIndex("_id"));
        String userid = c.getString(c.getColumnIndex("userid"));
        String name = c.getString(c.getColumnIndex("server"));
        String appType = c.getString(c.getColumnIndex("app_type"));
        long collectionTime = c.getLong(c.getColumnIndex("collection_time"));
        long ctime = c.getLong(c.getColumnIndex("ctime"));
        String fname = c.getString(c.getColumnIndex("fname"));
        long size = c.getLong(c.getColumnIndex("fsize"));
        String fileKey = c.getString(c.getColumnIndex("localid"));
        String md5 = c.getString(c.getColumnIndex("status"));
        String parentKey = c.getString(c.getColumnIndex("local_roamingid"));
        String fileMd5 = c.getString(c.getColumnIndex("file_src"));
        // Only a stored 1 counts as true, so NULL or 0 reads as false. ContentValues writes a
        // Boolean as 1 or 0.
        boolean previewable = 1 == c.getInt(c.getColumnIndex("is_temp"));
        String path = c.getString(c.getColumnIndex("path"));
        String externalJson = c.getString(c.getColumnIndex("external"));
        // A NULL external column yields an empty JsonWrapper rather than null, so callers get a
        // non-null resource on this path.
        JsonWrapper external =
                externalJson == null ? new JsonWrapper() : JsonWrapper.tryParse(externalJson);
        int visibility = c.getInt(c.getColumnIndex("visibility"));
        LocalRoamingRecord item = new LocalRoamingRecord(name, userid, parentKey, fname, size, ctime,
                                                       collectionTime, fileKey, appType, md5,
                                                       fileMd5, previewable, path, external);
        // visibility is not a constructor argument, so it is set here. rowId is set so that later
        // save or update2 calls target this same row.
        item.visibility = visibility;
        item.rowId = rowId;
        return item;
    }

    /**
     * Matches the localid column, which toContentValues fills from fileId; only the first match is
     * returned.
     */
    public LocalRoamingRecord findByLocalId(String name, String userid, final String localId) {
        return findFirst(name, userid, "localid", localId);
    }

    @Override
    protected ContentValues toContentValues(LocalRoamingRecord item) {
        // Mapping that readRow must mirror: localid from fileId, local_roamingid from parentKey,
        // app_type from mediaPath, status from extra, collection_time from folderFlag, ctime from
        // timestamp, file_src from md5 and is_temp from previewable.
        ContentValues values = new ContentValues();
        values.put("userid", item.userid);
        values.put("server", item.server);
        values.put("localid", item.fileId);
        values.put("local_roamingid", item.parentKey);
        values.put("app_type", item.mediaPath);
        values.put("status", item.extra);
        values.put("collection_time", item.folderFlag);
        values.put("ctime", item.timestamp);
        values.put("fname", item.name);
        values.put("fsize", item.size);
        values.put("file_src", item.md5);
        values.put("is_temp", item.previewable);
        values.put("path", item.path);
        JsonWrapper external = item.resource;
        // A null resource is stored as NULL, and readRow turns that into an empty JsonWrapper, so
        // a null resource does not survive a round trip.
        if (external == null) {
            values.putNull("external");
        } else {
            values.put("external", item.resource.json.toString());
        }
        // visibility is always put, so the table's DEFAULT 1 never applies to rows written through
        // this DAO.
        values.put("visibility", item.visibility);
        return values;
    }

    @Override
    protected LocalRoamingRecord fromCursor(Cursor cursor) {
        return readRow(cursor);
    }

    @Override
    protected String getTableName() {
        // listRecent and listBefore hard-code this same table name instead of calling
        // getTableName, so the names must be changed together.
        return "local_roaming_list";
    }


    /**
     * The parameter ctx is the row limit, with the newest ctime first; 20 becomes "LIMIT 20".
     * Selection arguments come userid first and then server, matching this selection string rather
     * than BaseDao's order.
     */
    public final LinkedList<LocalRoamingRecord> listRecent(String name, String userid, long ctx) {
        LinkedList<LocalRoamingRecord> items = new LinkedList<>();
        SQLiteDatabase db = RoamingDbHelper.getInstance(mContext).getReadableDatabase();
        Cursor cursor = db.query("local_roaming_list", null, "userid =? and server =? ",
                                 new String[] {userid, name}, null, null, "ctime DESC ",
                                 ctx + "");
        // The finally block closes the cursor even if readRow throws partway through, and the rows
        // read so far are then discarded.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    items.add(readRow(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Supports paging: pass the ctime of the last row already shown to get the next num older
     * rows. For example, a page ending at ctime 500 fetches rows with ctime below 500. The
     * parameter is compared with ctime, not collection_time.
     */
    public LinkedList<LocalRoamingRecord> listBefore(String name, String userid,
                                                                   long collectionTime, long num) {

        LinkedList<LocalRoamingRecord> items = new LinkedList<>();
        SQLiteDatabase db = RoamingDbHelper.getInstance(mContext).getReadableDatabase();
        // Strictly less than, so a row whose ctime equals the given value is excluded. The value
        // is compared numerically with the integer ctime column, and num is the row limit.
        String selection = "userid=? and server=? and ctime <? ";
        String[] selectionArgs = new String[] {userid, name, String.valueOf(collectionTime)};
        String order = "ctime DESC ";
        Cursor cursor =
                db.query("local_roaming_list", null, selection, selectionArgs, null, null, order,
                         num + "");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    items.add(readRow(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Matches the path column exactly. Without ordering, a path shared by several rows returns
     * whichever row SQLite yields first.
     */
    public LocalRoamingRecord findByPath(String name, String userid, final String path) {
        return findFirst(name, userid, "path", path);
    }
}

/*
 * Reads and writes RoamingListRecord rows in the roaming_list table through BaseDao, converting
 * rows with fromCursor2 and records with toContentValues. Every query is scoped by userid and
 * server and ordered by mtime. The find methods return the single row nearest a time, while the
 * list methods return batches newest first. The time-based find and list methods keep only rows
 * where is_deleted and collection_time are both 0; listPage instead takes rows whose
 * collection_time is non-zero, and getMaxMtime looks at all rows. Each method opens the readable
 * database from RoamingDbHelper and closes its cursor in a finally block.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

public final class RoamingDao extends BaseDao {

    public RoamingDao(Context context) {
        super(context);
    }

    @Override
    protected final String getTableName() {
        return "roaming_list";
    }

    @Override
    protected final DaoRecord fromCursor(Cursor cursor) {
        return fromCursor2(cursor);
    }

    /**
     * Column names differ from field names, for example app_type fills mediaPath, collection_time
     * fills folderFlag and is_deleted fills forceUpdate, and toContentValues writes the same pairs
     * back, so both methods must change together. is_temp and is_deleted become true only when the
     * stored int is exactly 1.
     */
    private static RoamingListRecord fromCursor2(Cursor cursor) {
        final long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        final String userid = cursor.getString(cursor.getColumnIndex("userid"));
        final String server = cursor.getString(cursor.getColumnIndex("server"));
        final String mediaPath = cursor.getString(cursor.getColumnIndex("app_type"));
        final long timestamp = cursor.getLong(cursor.getColumnIndex("ctime"));
        final String parentKey = cursor.getString(cursor.getColumnIndex("roamingid"));
        final String fileName = cursor.getString(cursor.getColumnIndex("fname"));
        final long size = cursor.getLong(cursor.getColumnIndex("fsize"));
        final long folderFlag = cursor.getLong(cursor.getColumnIndex("collection_time"));
        final String status = cursor.getString(cursor.getColumnIndex("status"));
        final String ownerName = cursor.getString(cursor.getColumnIndex("original_device_name"));
        final String shareId = cursor.getString(cursor.getColumnIndex("original_device_id"));
        final String sharePath = cursor.getString(cursor.getColumnIndex("original_device_type"));
        final String fileId = cursor.getString(cursor.getColumnIndex("fileid"));
        final String md5 = cursor.getString(cursor.getColumnIndex("file_src"));
        final boolean previewable = cursor.getInt(cursor.getColumnIndex("is_temp")) == 1;
        final String path = cursor.getString(cursor.getColumnIndex("path"));
        final String resourceJson = cursor.getString(cursor.getColumnIndex("external"));
        final JsonWrapper resource;
        // A NULL external column yields an empty JsonWrapper rather than null; otherwise the text
        // is handed to tryParse.
        if (resourceJson == null) {
            resource = new JsonWrapper();
        } else {
            resource = JsonWrapper.tryParse(resourceJson);
        }
        final String conflictKey = cursor.getString(cursor.getColumnIndex("breakpoint"));
        final boolean forceUpdate = cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1;
        final long modifiedMillis = cursor.getLong(cursor.getColumnIndex("mtime"));
        final int visibility = cursor.getInt(cursor.getColumnIndex("visibility"));
        final RoamingListRecord result = new RoamingListRecord(server, userid, fileId, fileName, size,
                timestamp, mediaPath, status, folderFlag, parentKey, 
                shareId, ownerName, sharePath, md5, previewable, path,
                resource, conflictKey, forceUpdate, modifiedMillis);
        // visibility and rowId are not constructor parameters, so they are set afterwards; rowId
        // replaces the default -1 with the row's _id.
        result.visibility = visibility;
        result.rowId = rowId;
        return result;
    }

    @Override
    protected final ContentValues toContentValues(DaoRecord record) {
        // Any other DaoRecord type makes this cast throw ClassCastException; _id is never put, and
        // the two booleans go in as Boolean values.
        final RoamingListRecord file = (RoamingListRecord) record;
        final ContentValues values = new ContentValues();
        // A null resource is stored as SQL NULL, which fromCursor2 reads back as an empty
        // JsonWrapper, so null does not survive a round trip.
        if (file.resource == null) {
            values.putNull("external");
        } else {
            values.put("external", file.resource.json.toString());
        }
        values.put("userid", file.userid);
        values.put("server", file.server);
        values.put("app_type", file.mediaPath);
        values.put("collection_time", file.folderFlag);
        values.put("fileid", file.fileId);
        values.put("status", file.extra);
        values.put("ctime", file.timestamp);
        values.put("fname", file.name);
        values.put("fsize", file.size);
        values.put("original_device_id", file.shareId);
        values.put("original_device_name", file.ownerName);
        values.put("original_device_type", file.sharePath);
        values.put("roamingid", file.parentKey);
        values.put("file_src", file.md5);
        values.put("is_temp", file.previewable);
        values.put("path", file.path);
        values.put("breakpoint", file.conflictKey);
        values.put("is_deleted", file.forceUpdate);
        values.put("mtime", file.modifiedMillis);
        values.put("visibility", file.visibility);
        return values;
    }

    public final RoamingListRecord findByFileId(String server, String userid, String fileId) {
        // Delegates to BaseDao.findFirst with the fileid column; the cast relies on fromCursor
        // here always producing a RoamingListRecord.
        return (RoamingListRecord) findFirst(server, userid, "fileid", fileId);
    }

    public final RoamingListRecord findByRoamingId(String server, String userid, String roamingId) {
        return (RoamingListRecord) findFirst(server, userid, "roamingid", roamingId);
    }

    /**
     * Returns the largest mtime stored for this user and server, counting deleted and collection
     * rows too, or 0 when the cursor is null or has no row.
     */
    public final long getMaxMtime(String server, String uid) {
        long result = 0;
        final SQLiteDatabase database = RoamingDbHelper.getInstance(mContext).getReadableDatabase();
        final String sql = "SELECT MAX(mtime) AS mtime " +
                "FROM " + "roaming_list" + " " +
                "WHERE " +
                "userid=? AND " +
                "server=?";
        // Order must match the placeholders: userid first, then server.
        final String[] params = {uid, server};
        final Cursor cursor = database.rawQuery(sql, params);
        try {
            // An aggregate without GROUP BY returns one row even when nothing matches, with mtime
            // NULL in that case.
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getLong(cursor.getColumnIndex("mtime"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the earliest live row strictly newer than time, or null. With mtimes 100, 150 and
     * 200 and time 100, ascending order puts 150 first, so the 150 row is returned; findAtOrAfter
     * would return the 100 row.
     */
    public final RoamingListRecord findAfter(String server, String uid, long time) {
        RoamingListRecord result = null;
        final String selection = "userid =? AND " +
                "server =? AND " + "mtime >? " +
                "AND is_deleted=? " +
                "AND collection_time=?";
        final String order = "mtime ASC ";
        final Cursor cursor;
        // Arguments bind in selection order: uid, server, time as a decimal string, then "0" for
        // is_deleted and "0" for collection_time.
        cursor = RoamingDbHelper.getInstance(mContext).getReadableDatabase()
                .query("roaming_list", null, selection, new String[] { uid, server, String.valueOf(time), "0", "0" },
                        null, null, order);
        try {
            if (cursor != null && cursor.moveToNext()) {
                result = fromCursor2(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same as findAfter except mtime >= time, so a row exactly at time qualifies.
     */
    public final RoamingListRecord findAtOrAfter(String server, String uid, long time) {
        RoamingListRecord result = null;
        final String selection = "userid =? AND " +
                "server =? AND " + "mtime >=? " +
                "AND is_deleted=? " +
                "AND collection_time=?";
        final String order = "mtime ASC ";
        final Cursor cursor;
        cursor = RoamingDbHelper.getInstance(mContext).getReadableDatabase()
                .query("roaming_list", null, selection, new String[] { uid, server, String.valueOf(time), "0", "0" },
                        null, null, order);
        try {
            if (cursor != null && cursor.moveToNext()) {
                result = fromCursor2(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns up to size live rows with mtime strictly below time, newest first. With mtimes 600,
     * 400, 300 and 200, time 500 and size 2 give 400 then 300; passing 300 next gives 200. The
     * limit is sent as the string form of size.
     */
    public final LinkedList<RoamingListRecord> listBefore(String server, String uid, long time, long size) {
        final LinkedList<RoamingListRecord> list = new LinkedList<RoamingListRecord>();
        final String selection = "userid =? AND " +
                "server =? AND " +
                "mtime <? AND " +
                "is_deleted=? AND " + "collection_time=?";
        final String orderBY = "mtime DESC ";
        final Cursor cursor = RoamingDbHelper.getInstance(mContext).getReadableDatabase()
                .query("roaming_list", null, selection, new String[] { uid, server, String.valueOf(time), "0", "0" },
                        null, null, orderBY, String.valueOf(size));
        try {
            while (cursor != null && cursor.moveToNext()) {
                list.add(fromCursor2(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * folderFlag is passed as the query's LIMIT, not as a filter: it caps how many rows come back,
     * newest first, while collection_time is always matched against 0. A LIMIT of 0 gives an empty
     * list, and in SQLite a negative LIMIT means no limit.
     */
    public final LinkedList<RoamingListRecord> listAll(String server, String uid, long folderFlag) {
        final LinkedList<RoamingListRecord> list = new LinkedList<>();
        final String selection = "userid =? AND " +
                "server =? AND " +
                "is_deleted=? AND collection_time=?";
        final String orderBY = "mtime DESC ";
        final Cursor cursor = RoamingDbHelper.getInstance(mContext).getReadableDatabase()
                .query("roaming_list", null, selection, new String[] { uid, server, "0", "0" }, null, null, orderBY,
                        String.valueOf(folderFlag));
        try {
            while (cursor != null && cursor.moveToNext()) {
                list.add(fromCursor2(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Both bounds are exclusive: before is the upper bound and after the lower. With before 300
     * and after 100, rows at 100 and 300 are left out and a row at 200 is returned. No LIMIT is
     * applied.
     */
    public final LinkedList<RoamingListRecord> listBetween(String server, String uid, long before, long after) {
        final LinkedList<RoamingListRecord> list = new LinkedList<RoamingListRecord>();
        final String selection = "userid =? AND " +
                "server =? AND " +
                "mtime <? AND mtime >? AND is_deleted=? AND collection_time=?";
        final String orderBY = "mtime DESC ";
        final Cursor cursor = RoamingDbHelper.getInstance(mContext).getReadableDatabase()
                .query("roaming_list", null, selection,
                        new String[] { uid, server, String.valueOf(before), String.valueOf(after), "0", "0" },
                        null, null, orderBY, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                list.add(fromCursor2(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Unlike the other lists, this one keeps rows whose collection_time is not 0. page and size go
     * straight into SQLite's "LIMIT offset, count" form, so page is a row offset, not a page
     * number: page 20 and size 10 return the 21st to 30th rows by descending mtime.
     */
    public final LinkedList<RoamingListRecord> listPage(String server, String uid, long page, long size) {
        LinkedList<RoamingListRecord> list = new LinkedList<>();
        final SQLiteDatabase database = RoamingDbHelper.getInstance(mContext).getReadableDatabase();
        final String sql = "SELECT * " +
                "FROM " + "roaming_list" + " " +
                "WHERE " +
                "userid=? AND " +
                "server=? AND " +
                "collection_time<> ? AND " +
                "is_deleted=? " +
                "ORDER BY mtime DESC LIMIT " + page + ", " + size;
        // Bound in placeholder order: uid, server, then "0" for collection_time<> and "0" for
        // is_deleted.
        final String[] params = { uid, server, "0", "0" };
        final Cursor cursor = database.rawQuery(sql, params);
        try {
            while (cursor != null && cursor.moveToNext()) {
                list.add(fromCursor2(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}

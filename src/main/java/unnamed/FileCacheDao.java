/*
 * Maps filecache rows to RemoteFile objects and back, and offers lookups scoped to a server name
 * and userid by source path and time, guid, sha1 or localid. Several fields are stored under
 * columns with other names, so toContentValues and fromCursor must be changed together.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;

public final class FileCacheDao extends BaseDao<RemoteFile> {
    public FileCacheDao(final Context ctx) {
        super(ctx);
    }

    public LinkedList<RemoteFile>
    findBySrcPath(String name, String userid, String src, long mtime) {
        // Matches all four columns; mtime is bound as its decimal string, so 1500 becomes "1500".
        return queryList(new String[] {"server", "userid", "src_path", "src_mtime"},
                         new String[] {name, userid, src, String.valueOf(mtime)});
    }

    @Override
    protected ContentValues toContentValues(RemoteFile file) {
        ContentValues values = new ContentValues();
        // fileSize is stored in the access column; likewise status goes to sha1, collectionTime to
        // fver, roamingId to groupid, deviceId to parentid, ctime to mtime, mtime to last_mtime,
        // ownerTime to origin_mtime and updatedTime to src_mtime.
        values.put("access", file.fileSize);
        values.put("fname", file.fileName);
        values.put("guid", file.label);
        values.put("localid", file.token);
        values.put("userid", file.userid);
        values.put("server", file.server);
        String srcPath = file.path;
        // Null fields are written as SQL NULL rather than left out, so an update through save or
        // update2 clears the stored value.
        if (srcPath == null) {
            values.putNull("src_path");
        } else {
            values.put("src_path", srcPath);
        }
        String sha1 = file.status;
        if (sha1 == null) {
            values.putNull("sha1");
        } else {
            values.put("sha1", sha1);
        }
        values.put("fver", file.collectionTime);
        String groupid = file.roamingId;
        if (groupid == null) {
            values.putNull("groupid");
        } else {
            values.put("groupid", groupid);
        }
        String parentid = file.deviceId;
        if (parentid == null) {
            values.putNull("parentid");
        } else {
            values.put("parentid", parentid);
        }
        values.put("mtime", file.ctime);
        values.put("last_mtime", file.mtime);
        values.put("origin_mtime", file.ownerTime);
        values.put("src_mtime", file.updatedTime);
        return values;
    }

    @Override
    protected RemoteFile fromCursor(Cursor cursor) {
        // Reads back the columns toContentValues writes and sets rowId from _id so the record can
        // later be updated or deleted.
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long fileSize = cursor.getLong(cursor.getColumnIndex("access"));
        String fileName = cursor.getString(cursor.getColumnIndex("fname"));
        String label = cursor.getString(cursor.getColumnIndex("guid"));
        String fileKey = cursor.getString(cursor.getColumnIndex("localid"));
        String userid = cursor.getString(cursor.getColumnIndex("userid"));
        String name = cursor.getString(cursor.getColumnIndex("server"));
        String sha1 = cursor.getString(cursor.getColumnIndex("sha1"));
        long collectionTime = cursor.getLong(cursor.getColumnIndex("fver"));
        String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
        String parentid = cursor.getString(cursor.getColumnIndex("parentid"));
        long ctime = cursor.getLong(cursor.getColumnIndex("mtime"));
        long mtime = cursor.getLong(cursor.getColumnIndex("last_mtime"));
        long ownerTime = cursor.getLong(cursor.getColumnIndex("origin_mtime"));
        String path = cursor.getString(cursor.getColumnIndex("src_path"));
        long updatedTime = cursor.getLong(cursor.getColumnIndex("src_mtime"));
        RemoteFile f =
                new RemoteFile(name, userid, fileKey, label, fileName, fileSize, sha1,
                                                          collectionTime, groupid, parentid, ctime,
                                                          mtime, ownerTime, updatedTime, path);
        f.rowId = id;
        return f;
    }

    @Override
    protected String getTableName() {
        return "filecache";
    }
    
    /**
     * Returns only the first row whose guid matches, or null.
     */
    public RemoteFile findByGuid(String name, String userid, final String label) {
        return findFirst(name, userid, "guid", label);
    }

    public LinkedList<RemoteFile> findBySha1(String name, String userid, final String sha1) {
        // Returns every matching row, or an empty list when there is none.
        return queryList(new String[] {"server", "userid", "sha1"},
                         new String[] {name, userid, sha1});
    }

    public LinkedList<RemoteFile>
    findByLocalId(String name, String userid, final String localId) {
        return queryList(new String[] {"server", "userid", "localid"},
                         new String[] {name, userid, localId});
    }
}

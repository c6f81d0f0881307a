/*
 * Defines the names, content URIs and MIME types of a content provider's upload-queue and
 * sync-record tables, and converts rows between Cursor, ContentValues and the UploadItem and
 * SyncRecord models. Each table class builds its own CREATE TABLE statement from its column
 * constants, so the SQL, the cursor readers and the value writers use the same names. Both tables
 * use the 32-character local_path_md5 as primary key, which links an upload task to the sync
 * record of the same local file.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class StorageSyncContract {
    /**
     * Each CONTENT_URI below is built from this authority and a path constant when its class first
     * loads.
     */
    public static String AUTHORITY = "jp.velberia.officekdrive.provider.cloudstorage.StorageSyncDBProvider";
    public static String DATABASE_NAME = "storage_sync";
    /**
     * Schema version for the database named above, while the shown statements only create tables
     * that do not yet exist.
     */
    public static int DATABASE_VERSION = 1;
    public static String PATH_UPLOAD = "uploadFiles";
    public static String PATH_SYNC_RECORD = "syncRecordFiles";
    
    private StorageSyncContract() {
    }
    
    /**
     * Upload queue with one row per local file waiting to be uploaded, holding its type, priority,
     * pause flag and status.
     */
    public static final class UploadFilesTable {
        public static String TABLE_NAME = "uploadFiles";
        public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_UPLOAD);
        public static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.wps.cloud.storage.upload";
        public static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.wps.cloud.storage.upload";
        public static String COLUMN_FILE_PATH_MD5 = "local_path_md5";
        public static String COLUMN_UPLOAD_TYPE = "upload_type";
        public static String COLUMN_PRIORITY = "priority";
        public static String COLUMN_PAUSE = "puase";
        public static String COLUMN_STATUS = "status";
        public static String COLUMN_TASK_TIME = "tasktime";
        
        /**
         * Reads the row at the cursor's current position, and getColumnIndexOrThrow raises
         * IllegalArgumentException if a column is missing from the projection.
         */
        public static UploadItem fromCursor(Cursor cursor) {
            String filePathMd5 = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_PATH_MD5));
            int uploadType = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_UPLOAD_TYPE));
            int priority = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PRIORITY));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATUS));
            int pause = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PAUSE));
            // The five-argument constructor keeps the stored pause value instead of the default of
            // 1.
            UploadItem item = new UploadItem(filePathMd5, uploadType, priority, status, pause);
            // createTime stays 0 when the stored time cannot be parsed.
            long createTime = 0;
            try {
                String timeStr = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TASK_TIME));
                // CURRENT_TIMESTAMP 使用24小时制
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // SQLite's CURRENT_TIMESTAMP is stored as UTC text, so parsing in UTC gives the
                // correct epoch milliseconds; for example, 1970-01-01 00:00:10 gives 10000.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                createTime = format.parse(timeStr).getTime();
            } catch (ParseException e) {
            }
            item.createTime = createTime;
            return item;
        }
        
        /**
         * Leaves out the task time, so an insert takes the column default of CURRENT_TIMESTAMP.
         */
        public static ContentValues toContentValues(UploadItem item) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_FILE_PATH_MD5, item.filePathMd5);
            values.put(COLUMN_UPLOAD_TYPE, item.uploadType);
            values.put(COLUMN_PRIORITY, item.priority);
            values.put(COLUMN_PAUSE, item.pause);
            values.put(COLUMN_STATUS, item.status);
            return values;
        }
        
        /**
         * Sets pause to 0 on the given item itself before building the values.
         */
        public static ContentValues toResumeValues(UploadItem item) {
            item.pause = 0;
            return toContentValues(item);
        }
        
        /**
         * The defaults are pause 1 and status 0, and the primary key allows one task per local
         * path.
         */
        public static String getCreateTableSql() {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS `")
                .append(TABLE_NAME)
                .append("` (")
                .append(COLUMN_FILE_PATH_MD5)
                .append(" CHAR(32) PRIMARY KEY, ")
                .append(COLUMN_UPLOAD_TYPE)
                .append(" INT UNSIGNED, ")
                .append(COLUMN_PRIORITY).append(" INT , ")
                .append(COLUMN_PAUSE).append(" INT DEFAULT 1, ")
                .append(COLUMN_STATUS).append(" INT DEFAULT 0, ")
                .append(COLUMN_TASK_TIME).append(" TIMESTAMP(14) DEFAULT CURRENT_TIMESTAMP );");
            return sb.toString();
        }
    }
    
    /**
     * Sync records with one row per local file tied to a remote file, holding its parent folder,
     * version, modification time and owning account.
     */
    public static final class SyncRecordTable {
        public static String TABLE_NAME = "syncRecordFiles";
        public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_SYNC_RECORD);
        public static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.wps.cloud.storage.syncrecord";
        public static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.wps.cloud.storage.syncrecord";
        public static String COLUMN_FILE_PATH_MD5 = "local_path_md5";
        public static String COLUMN_LOCAL_PATH = "local_path";
        public static String COLUMN_NET_FILE = "net_file";
        public static String COLUMN_NET_FOLDER = "net_folder";
        public static String COLUMN_FILE_VERSION = "file_version";
        public static String COLUMN_LASTMODIFY_TIME = "lastmodify_time";
        public static String COLUMN_USERNAME = "username";
        public static String COLUMN_STORAGE_KEY = "storage_key";
        
        /**
         * Reads lastmodify_time with getLong and builds the record with the stored MD5 rather than
         * recomputing it from local_path.
         */
        public static SyncRecord fromCursor(Cursor cursor) {
            String local_path_md5 = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_PATH_MD5));
            String local_path = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_PATH));
            String net_file = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NET_FILE));
            String net_folder = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NET_FOLDER));
            int file_version = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_FILE_VERSION));
            long lastModify_time = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_LASTMODIFY_TIME));
            String username = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USERNAME));
            String storage_key = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STORAGE_KEY));
            return new SyncRecord(local_path_md5, local_path, net_file, net_folder, file_version, 
                    lastModify_time, username, storage_key);
        }
        
        /**
         * Writes all eight columns, the key included.
         */
        public static ContentValues toContentValues(SyncRecord record) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_FILE_PATH_MD5, record.filePathMd5);
            values.put(COLUMN_LOCAL_PATH, record.filePath);
            values.put(COLUMN_NET_FILE, record.netFile);
            values.put(COLUMN_NET_FOLDER, record.netParent);
            values.put(COLUMN_FILE_VERSION, record.fileVer);
            values.put(COLUMN_LASTMODIFY_TIME, record.lastModify);
            values.put(COLUMN_STORAGE_KEY, record.storageKey);
            values.put(COLUMN_USERNAME, record.username);
            return values;
        }
        
        /**
         * local_path, username and storage_key are NOT NULL, so a record with a null in any of
         * them is rejected on insert.
         */
        public static String getCreateTableSql() {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS `")
                .append(TABLE_NAME)
                .append("` (")
                .append(COLUMN_FILE_PATH_MD5)
                .append(" CHAR(32) PRIMARY KEY, ")
                .append(COLUMN_LOCAL_PATH).append(" TEXT NOT NULL, ")
                .append(COLUMN_NET_FILE).append(" TEXT, ")
                .append(COLUMN_NET_FOLDER).append(" TEXT, ")
                .append(COLUMN_FILE_VERSION).append(" INT UNSIGNED, ")
                .append(COLUMN_LASTMODIFY_TIME).append(" CHAR(32), ")
                .append(COLUMN_USERNAME).append(" TEXT NOT NULL, ")
                .append(COLUMN_STORAGE_KEY).append(" CHAR(32) NOT NULL );");
            return sb.toString();
        }
    }

}

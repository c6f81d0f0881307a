/*
 * Stores a download queue in its own table, named Downloads_ plus the suffix, inside the shared
 * downloadupload database. Each row holds a file id, a time in milliseconds, a status and a type.
 * Inserts start at status 0, and getPendingDownloads returns the status-0 rows in time order. Rows
 * are matched by FileID, so inserting one id twice leaves two rows: update and delete touch both,
 * and findById reads one.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文件名：DownloadTable
 *
 * 描述：下载队列表
 */
public final class DownloadTable extends DownloadDatabaseHelper {
    private static final String COLUMN_FILEID = "FileID";
    private static final String COLUMN_DATETIME = "Datetime";
    private static final String COLUMN_STATUS = "Status";
    private static final String COLUMN_PRIORITY = "Priority";
    private static final String COLUMN_TYPE = "Type";

    private String suffix;

    /**
     * 构造方法
     * @param context 与APP相关的上下文
     * @param suffix 队列的后缀名
     */
    public DownloadTable(Context context,String suffix) {
        super(context);

        this.suffix = suffix;
        // For example, suffix "doc" gives table Downloads_doc; the create statement back-quotes
        // the name.
        this.tableName = "Downloads_" + this.suffix;
        this.createSql =
                "CREATE TABLE IF NOT EXISTS `" + tableName + "` (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "FileID  TEXT, " +
                        "Datetime TIMESTAMP(14) NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                        "Status INTEGER NOT NULL default 0 , " +
                        "Priority INTEGER NOT NULL default 0 , Type TEXT );";

        this.dropSql = "DROP TABLE IF EXISTS " + this.tableName;
    }

    /**
     * Builds one DownloadEntry per row whose Status equals the given integer, which is
     * concatenated into the where clause: 0 gives Status=0.
     */
    private List<DownloadEntry> queryEntries(int status) {
        String[] columns = {COLUMN_FILEID, COLUMN_DATETIME, COLUMN_STATUS, COLUMN_PRIORITY,
                COLUMN_TYPE};

        // 按Datetime排序
        DatabaseManager.ManagedCursor cursor =
                query(tableName, columns,
                		COLUMN_STATUS + "=" + status, COLUMN_DATETIME, null);

        Cursor origin = cursor.cursor;

        try {
            // On an empty result the cursor is already after the last row, so the loop is skipped
            // and an empty list is returned.
            origin.moveToFirst();
            List<DownloadEntry> list = new ArrayList<DownloadEntry>();
            while (!origin.isAfterLast()) {
                // Datetime is read as a long and turned into a Date, matching the millisecond
                // values that insertEntry and resetEntry store.
                DownloadEntry row = new DownloadEntry(
                        getString(origin, COLUMN_FILEID),
                        new Date(getLong(origin, COLUMN_DATETIME)),
                        getInt(origin, COLUMN_STATUS),
                        getInt(origin, COLUMN_PRIORITY),
                        getString(origin, COLUMN_TYPE));
                list.add(row);
                origin.moveToNext();
            }
            return list;
        } finally {
            // Both the raw cursor and its managed wrapper are closed even when a column read
            // throws.
            origin.close();
            cursor.close();
        }
    }

    /**
     * Pending means status 0, the value that insertEntry, resetEntry and resetStatus write.
     */
    public final List<DownloadEntry> getPendingDownloads() {
        return queryEntries(0);
    }

    /**
     * 重置队列中某文件的下载状态
     * @param id 文件路径
     * @param lastTime 文件的更新时间
     * @return 是否更新成功
     */
    public final boolean resetEntry(String id, Date lastTime) {
        ContentValues cv = new ContentValues();
        // Moves the entry's sort time and returns it to status 0, so getPendingDownloads lists it
        // again.
        cv.put(COLUMN_DATETIME, lastTime.getTime());
        cv.put(COLUMN_STATUS, 0);
        // sqlEscapeString quotes the id. String.valueOf turns a null id into the text "null",
        // which then matches only a FileID of 'null'.
        return update(tableName, cv, COLUMN_FILEID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)));
    }

    /**
     * 向队列中，插入一条下载任务
     * @param id 文件路径
     * @param lastTime 文件的插入时间，用于排序
     * @param type 文档类型
     * @return 是否插入成功
     */
    public final boolean insertEntry(String id, Date lastTime, String type) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_FILEID, id);
        cv.put(COLUMN_DATETIME, lastTime.getTime());
        cv.put(COLUMN_STATUS, 0);
        cv.put(COLUMN_PRIORITY, 0);
        cv.put(COLUMN_TYPE, type);
        // No check is made for an existing row with this id; success means the returned row id is
        // above zero.
        return insertRow(tableName, cv) > 0;
    }

    /**
     * 更新队列中某个状态
     * @param id 队列中文件的id
     * @param status 这是文件对应的下载状态
     * @param priority 未使用，优先级总是写入0
     * @return 是否成功
     */
    public final boolean updateStatus(String id, int status, int priority) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STATUS, status);
        cv.put(COLUMN_PRIORITY, 0);
        return update(tableName, cv, COLUMN_FILEID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)));
    }

    /**
     * 将处于指定状态的文件重置为状态0
     * @param priority 需要重置的状态值
     * @return 是否更新成功
     */
    public final boolean resetStatus(int priority) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STATUS, 0);
        // The status is compared as a quoted literal, so 2 gives Status='2'; the column's integer
        // affinity makes it match the stored 2.
        return update(tableName, cv, COLUMN_STATUS + "=\'" + priority + "\'");
    }

    /**
     * 根据 文件路径id ，在队列中取匹配的文件
     * @param id 文件路径
     * @return 返回具体某一个项，找不到时返回null
     */
    public final DownloadEntry findById(String id) {
        String[] columns = {COLUMN_FILEID, COLUMN_DATETIME, COLUMN_STATUS, COLUMN_PRIORITY,
                COLUMN_TYPE};
        DatabaseManager.ManagedCursor cursor =
                query(tableName, columns, COLUMN_FILEID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)), null, null);
        CursorRow row;
        // With no match the cursor is closed here and null is returned.
        if (cursor.cursor.getCount() == 0) {
            cursor.close();
            row = null;
        } else {
            row = new CursorRow(cursor);
        }
        DownloadEntry values = null;
        if (row != null) {
            Cursor origin = row.mc.cursor;
            // The cursor starts before the first row, so one moveToNext lands on the first match;
            // further matching rows are ignored.
            if (origin.moveToNext()) {
                values = new DownloadEntry();
                values.id = row.getString(COLUMN_FILEID);
                values.datetime = new Date(
                        origin.getLong(origin.getColumnIndexOrThrow(
                        COLUMN_DATETIME)));
                values.status = row.getInt(COLUMN_STATUS);
                values.priority = row.getInt(COLUMN_PRIORITY);
                values.type = row.getString(COLUMN_TYPE);
            }
            row.mc.close();
        }

        return values;
    }

    /**
     * 将指定id的文档，从数据库队列中删除
     * @param id 文档路径id
     */
    public final boolean deleteById(String id) {
        return delete(this.tableName, COLUMN_FILEID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)));
    }

    /**
     * Reads columns by name from the wrapped cursor's current row; getColumnIndexOrThrow throws
     * IllegalArgumentException for an unknown column.
     */
    public static final class CursorRow {
        DatabaseManager.ManagedCursor mc;

        public CursorRow(DatabaseManager.ManagedCursor lmc) {
            mc = lmc;
        }

        int getInt(String columnName) {
            return mc.cursor.getInt(mc.cursor.getColumnIndexOrThrow(columnName));
        }

        String getString(String columnName) {
            return mc.cursor.getString(mc.cursor.getColumnIndexOrThrow(columnName));
        }
    }
}

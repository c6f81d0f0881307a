/*
 * Keeps the document history table in an SQLite database through DatabaseManager, which supplies
 * query, rawQuery and execSql along with the create, upgrade and open hooks. Each row is keyed by
 * a 32-character file id and holds the path, type, modification, close and view times. The same
 * create statement runs on database creation, on every open and after clear, so reads find the
 * table even after it was dropped. queryAll returns rows oldest-viewed first inside a
 * HistoryCursor, and the caller must close it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 历史记录数据库
 */
public final class DocHistoryDb extends DatabaseManager {
    private static final String TAG = null;
    /**
     * Every SQL string below uses this name, but the upgrade step from version 2 to 3 writes the
     * table name literally.
     */
    private String tableName = "dochistory";
    /**
     * IF NOT EXISTS lets this statement run on create, on open and after clear without failing
     * when the table is already there.
     */
    private String createTableSql = "CREATE TABLE IF NOT EXISTS `" + tableName
            + "` (fileid CHAR(32) PRIMARY KEY" + ",filepath " + "TEXT"
            + ",type TEXT" + ",modifytime TEXT"
            + ",closetime TEXT"
            + ",viewtime TIMESTAMP(14) NOT NULL DEFAULT CURRENT_TIMESTAMP" + ");";
    private String dropTableSql = "DROP TABLE IF EXISTS " + tableName;

    public DocHistoryDb(Context context) {
        super(context, "docmanager.db", 4, true);
    }
    /**
     * 判断历史记录表是否存在
     * @return true 为存在，查询失败时为false
     */
    public boolean tableExists() {
        boolean exists = false;
        try {
            // Looks the table name up in sqlite_master, and a count above zero means the table is
            // present. Any exception, including a failed open, leaves exists false.
            ManagedCursor result = rawQuery("SELECT name FROM sqlite_master where type='table' and name = '"
                    + tableName + "'", null);
            if (result.cursor.getCount() != 0) {
                exists = true;
            }
            result.close();
        } catch (Exception e) {
            // 查询失败时视为不存在
        }
        return exists;
    }
    /**
     * 获取历史记录总数
     * @return 历史记录总数
     */
    public int getCount() {
        String[] columns = new String[] {"fileid"};
        // Only the key column is fetched because just the row count matters, and the cursor is
        // closed before returning.
        ManagedCursor cursor = query(tableName, columns, null, null,  null);
        int count = cursor.cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * 查询所有数据
     * @return 数据查询结果
     */
    public HistoryCursor queryAll(){
        String[] projection = {"fileid","filepath","type","modifytime","viewtime","closetime"};
        // Ascending viewtime puts the most recently viewed row last, so
        // DocHistoryManager.loadRecent reads from the end to get newest first.
        ManagedCursor r = query(tableName, projection,
                null, "viewtime asc", null);
        // The wrapped cursor stays open, and the caller must close queryResult itself, as
        // loadRecent does in its finally block.
        return new HistoryCursor(r);
    }
    
    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }
    
    @Override
    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Only single steps are handled. 2 to 3 adds viewtime, layoutmode and layoutscale, and 3
        // to 4 rebuilds the table. Any other pair, such as 2 to 4, drops and recreates the table,
        // which discards every stored row.
        if (oldVersion == 2 && newVersion == 3) {
            db.execSQL("ALTER TABLE dochistory ADD COLUMN viewtime TIMESTAMP(14) NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE dochistory ADD COLUMN layoutmode TEXT NOT NULL DEFAULT 'NONE'");
            db.execSQL("ALTER TABLE dochistory ADD COLUMN layoutscale FLOAT NOT NULL DEFAULT 0");
        } else if (oldVersion == 3 && newVersion == 4) {
            // Copies fileid, filepath, type, modifytime and viewtime into a new table, drops the
            // old one and renames the copy, so layoutmode and layoutscale are left behind.
            // closetime is then added as a nullable column.
            String created_talbe = "table_new";
            String create = "CREATE TABLE IF NOT EXISTS `" + created_talbe
                    + "` (fileid" + " CHAR(32) PRIMARY KEY" + ",filepath"
                    + " TEXT" + ",type" + " TEXT" + ",modifytime"
                    + " TEXT"+ ",viewtime"
                    + " TIMESTAMP(14) NOT NULL DEFAULT CURRENT_TIMESTAMP"
                    + ");";
            db.execSQL(create);
            // INSERT ... SELECT relies on the five selected columns lining up in order with the
            // five columns declared just above.
            db.execSQL("INSERT INTO " + created_talbe
                    + " SELECT fileid,filepath,type,modifytime,viewtime FROM "
                    + tableName + ";");
            db.execSQL("DROP TABLE " + tableName + ";");
            db.execSQL("ALTER TABLE " + created_talbe + " RENAME TO "
                    + tableName + ";");
            db.execSQL("ALTER TABLE " + tableName
                    + " ADD COLUMN closetime TEXT");
        } else {
            // onCreateTables uses createTableSql, which is the version 4 shape.
            db.execSQL(dropTableSql);
            onCreateTables(db);
        }
    }
    
    @Override
    protected void onOpenTables(SQLiteDatabase db) {
        // Running the create statement on every open restores the table if clear or an upgrade
        // left it missing.
        db.execSQL(createTableSql);
    }
    /**
     * Reads string columns by name from a wrapped ManagedCursor. getColumnIndexOrThrow throws
     * IllegalArgumentException if the column was not in the query's projection.
     */
    public final static class HistoryCursor{
        public HistoryCursor(ManagedCursor cursor){
            queryResult = cursor;
        }
        ManagedCursor queryResult;
        final String getString(String column){
            return queryResult.cursor.getString(queryResult.cursor
                    .getColumnIndexOrThrow(column));
        }
    }
    /**
     * 清空历史记录
     */
    public void clear() {
        // Empties the history by dropping and recreating the table rather than deleting rows.
        execSql(dropTableSql);
        execSql(createTableSql);
    }
}

/*
 * Base for queue tables in one shared database. Subclasses fill createSql and dropSql, and the
 * create, open and upgrade hooks run them.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**文件名：DownloadDatabaseHelper
 *
 * 描述：下载队列数据库
 */
public abstract class DownloadDatabaseHelper extends DatabaseManager {
    protected String dropSql;
    protected String createSql;
    protected String tableName;

    /**
     * 构造方法
     * @param ctx 上下文相关
     */
    public DownloadDatabaseHelper(Context ctx) {
        super(ctx, "downloadupload", 1);
    }

    @Override protected final void onCreateTables(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override protected final void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it, discarding its rows.
        db.execSQL(dropSql);
        db.execSQL(createSql);
    }

    @Override protected final void onOpenTables(SQLiteDatabase db) {
        // Runs the create statement on every open, so it must be idempotent, as DownloadTable's
        // CREATE TABLE IF NOT EXISTS is.
        db.execSQL(createSql);
    }

}

/*
 * Base helper for the CLOUDFILE database at version 1. A subclass must set tableName, createSql
 * and dropSql before any of the database callbacks run.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class UploadDbHelper extends DatabaseManager {
    protected String createSql;
    protected String dropSql;
    protected String tableName;

    public UploadDbHelper(Context context) {
        super(context, "CLOUDFILE", 1);
    }

    @Override
    protected final void onCreateTables(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(this.createSql);
    }

    @Override
    protected final void onUpgradeTables(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // An upgrade drops and recreates the table, so all stored rows are lost.
        sQLiteDatabase.execSQL(this.dropSql);
        sQLiteDatabase.execSQL(this.createSql);
    }

    @Override
    protected final void onOpenTables(SQLiteDatabase sQLiteDatabase) {
        // Runs createSql on every open, which relies on it being repeatable, as UploadTable's
        // CREATE TABLE IF NOT EXISTS is.
        sQLiteDatabase.execSQL(this.createSql);
    }

    public final void clear() {
        execSql("delete from " + this.tableName);
    }
}

/*
 * Gives subclasses a locked wrapper that opens one SQLite database per call, with the tables
 * defined through onCreateTables, onUpgradeTables and onOpenTables. Each data method calls
 * acquireDatabase, which takes the shared ReentrantLock and opens the database through
 * LockingDatabaseHelper in file mode or through the nested SQLiteOpenHelper. close() then shuts
 * the database and releases the lock. query and rawQuery hand both to a ManagedCursor instead, so
 * the lock stays held until that cursor is closed. The lock is reentrant, so schema callbacks can
 * lock again on the thread that is opening the database.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DatabaseManager {
    private static final String TAG = null;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    private DatabaseHelper mFileHelper;
    private ReentrantLock mLock;
    private OpenHelper mOpenHelper;
    /**
     * Set after a successful open and cleared by close().
     */
    private boolean mOpened = false;
    private boolean mUseFileDatabase;

    final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int databaseVersion) {
            super(context, databaseName, null, databaseVersion);
        }

        /**
         * The database file is deleted by name through the Context, and onCreate runs on the given
         * handle only when that deletion reports success.
         */
        public final void recreateDatabase(SQLiteDatabase db) {
            String name = StringUtils.getFileName(db.getPath());
            if (DatabaseManager.this.mContext != null && DatabaseManager.this.mContext.deleteDatabase(name)) {
                onCreate(db);
            }
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            DatabaseManager.this.onCreateTables(db);
        }

        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade stores the lower version first and then rebuilds the tables from scratch
            // rather than migrating them.
            db.setVersion(newVersion);
            recreateDatabase(db);
        }

        @Override
        public final void onOpen(SQLiteDatabase db) {
            DatabaseManager.this.onOpenTables(db);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DatabaseManager.this.onUpgradeTables(db, oldVersion, newVersion);
        }
    }

    public static final class ManagedCursor {
        public final Cursor cursor;
        private final DatabaseManager owner;

        public ManagedCursor(Cursor cursor, DatabaseManager owner) {
            this.cursor = cursor;
            this.owner = owner;
        }

        /**
         * Releases the database and the lock taken by the query that made this cursor. It must run
         * on that same thread, since ReentrantLock.unlock throws for any other thread, and it
         * pairs with exactly one query.
         */
        public final void close() {
            this.cursor.deactivate();
            this.cursor.close();
            this.owner.close();
        }
    }

    final class LockingDatabaseHelper extends DatabaseHelper {
        public LockingDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int databaseVersion, String directory) {
            super(context, databaseName, null, databaseVersion, directory);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // These callbacks run inside openDatabase while acquireDatabase already holds the lock
            // on this thread, so locking here only raises the hold count.
            DatabaseManager.this.lock();
            try {
                DatabaseManager.this.onCreateTables(db);
            } finally {
                DatabaseManager.this.unlock();
            }
        }

        @Override
        public final void onOpen(SQLiteDatabase db) {
            DatabaseManager.this.lock();
            try {
                DatabaseManager.this.onOpenTables(db);
            } finally {
                DatabaseManager.this.unlock();
            }
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DatabaseManager.this.lock();
            try {
                DatabaseManager.this.onUpgradeTables(db, oldVersion, newVersion);
            } finally {
                DatabaseManager.this.unlock();
            }
        }
    }

    public DatabaseManager(Context context, String databaseName, int databaseVersion) {
        init(context, databaseName, databaseVersion, false);
    }

    public DatabaseManager(Context context, String databaseName, int databaseVersion, boolean useFileDatabase) {
        init(context, databaseName, databaseVersion, useFileDatabase);
    }

    private void init(Context context, String databaseName, int databaseVersion, boolean useFileDatabase) {
        this.mContext = context;
        this.mOpenHelper = new OpenHelper(context, databaseName, null, databaseVersion);
        // The directory given here is replaced by the one that acquireDatabase passes on every
        // openDatabase call.
        this.mFileHelper = new LockingDatabaseHelper(context, databaseName, null, databaseVersion, OfficeApp.getInstance().databasesDir);
        this.mLock = new ReentrantLock();
        this.mUseFileDatabase = useFileDatabase;
    }

    /**
     * Each successful acquireDatabase must be matched by exactly one call here, because this
     * releases one hold of the lock.
     */
    private void close() {
        this.mOpened = false;
        if (this.mDatabase != null) {
            this.mDatabase.close();
            this.mDatabase = null;
        }
        this.mLock.unlock();
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is not in the cursor's
     * projection.
     */
    public static String getString(Cursor cursor, String str) {
        return cursor.getString(cursor.getColumnIndexOrThrow(str));
    }

    public static int getInt(Cursor cursor, String str) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(str));
    }

    public static long getLong(Cursor cursor, String str) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(str));
    }

    /**
     * Locks and opens the database, retrying on failure; after more than 10 failed
     * attempts the database is opened read-only and recreated, and a failure of the next
     * attempt is thrown with the lock released. Leaves the lock held on success.
     */
    private void acquireDatabase(int countOfRetries) {
        // countOfRetries grows only inside this loop, so callers pass 0 to get the full series of
        // attempts.
        while (true) {
            try {
                this.mLock.lock();
                if (this.mUseFileDatabase) {
                    this.mDatabase = this.mFileHelper.openDatabase(OfficeApp.isExternalStorageMounted(), OfficeApp.getInstance().databasesDir);
                } else {
                    this.mDatabase = this.mOpenHelper.getWritableDatabase();
                }
                this.mOpened = true;
                return;
            } catch (Exception e) {
                // When mOpened is still set from an acquisition that has not been closed, the
                // existing handle is reused and the lock taken in this pass stays held, as on
                // success.
                if (this.mOpened && this.mDatabase != null) {
                    return;
                }
                countOfRetries++;
                // After 11 failures in a row the readable database is recreated before one last
                // try; when that fails too, the loop gives up.
                try {
                    // Worked from 0: failures 1 to 10 only unlock and retry, failure 11 reaches
                    // the recreation branch, and failure 12 rethrows. An exception from
                    // getReadableDatabase or recreateDatabase also leaves the loop, with the lock
                    // released below.
                    if (countOfRetries > 11) {
                        throw e;
                    }
                    if (countOfRetries > 10) {
                        this.mDatabase = this.mOpenHelper.getReadableDatabase();
                        if (this.mDatabase != null) {
                            this.mOpenHelper.recreateDatabase(this.mDatabase);
                        }
                    }
                } finally {
                    // Each failed pass gives back the hold taken at the top of the loop, so a
                    // failure never leaves the lock held.
                    this.mLock.unlock();
                }
            }
        }
    }

    protected final void execSqlBatch(List<String> sqls) {
        acquireDatabase(0);
        try {
            // Statements run one by one outside a transaction. The first failure is logged and
            // stops the batch, while earlier statements stay applied.
            for (String sql : sqls) {
                this.mDatabase.execSQL(sql);
            }
        } catch (Exception e) {
            String str2 = "execNoRequest:" + sqls.toString();
            Log.w(TAG, str2, e);
        } finally {
            close();
        }
    }

    protected final long insertRow(String table, ContentValues initialValues) {
        acquireDatabase(0);
        // Returns the new row id, or -1 when SQLiteDatabase.insert reports an error. The
        // transaction is ended and the lock released even when insert throws.
        this.mDatabase.beginTransaction();
        try {
            long insert = this.mDatabase.insert(table, "", initialValues);
            this.mDatabase.setTransactionSuccessful();
            return insert;
        } finally {
            this.mDatabase.endTransaction();
            close();
        }
    }

    protected final ManagedCursor query(String table, String[] projectionIn, String where, String orderBy, String limit) {
        acquireDatabase(0);
        try {
            // On success the lock and the open database pass to the ManagedCursor; they are
            // released here only when running the query fails.
            return new ManagedCursor(this.mDatabase.query(table, projectionIn, where, null, null, null, orderBy, limit), this);
        } catch (RuntimeException e) {
            close();
            throw e;
        }
    }

    protected abstract void onCreateTables(SQLiteDatabase sQLiteDatabase);

    protected abstract void onUpgradeTables(SQLiteDatabase sQLiteDatabase, int i, int i2);

    protected final boolean update(String table, ContentValues values, String where) {
        boolean z = false;
        acquireDatabase(0);
        try {
            // True when at least one row matched; a null where clause updates every row.
            if (this.mDatabase.update(table, values, where, null) > 0) {
                z = true;
            }
            return z;
        } finally {
            close();
        }
    }

    protected final boolean delete(String table, String where) {
        boolean z = false;
        acquireDatabase(0);
        try {
            // A null where clause deletes every row; the result is true when any row was removed.
            if (this.mDatabase.delete(table, where, null) > 0) {
                z = true;
            }
            return z;
        } finally {
            close();
        }
    }

    protected abstract void onOpenTables(SQLiteDatabase sQLiteDatabase);

    public final ManagedCursor rawQuery(String str, String[] strArr) {
        acquireDatabase(0);
        try {
            // Same hand-over as query: the caller must close the returned ManagedCursor to release
            // the lock.
            return new ManagedCursor(this.mDatabase.rawQuery(str, strArr), this);
        } catch (RuntimeException e) {
            close();
            throw e;
        }
    }

    /**
     * Lets subclass code and the schema callbacks serialize with the data methods; each lock must
     * be paired with unlock on the same thread.
     */
    protected final void lock() {
        this.mLock.lock();
    }

    protected final void dropTable(String table) {
        // IF EXISTS lets dropping a missing table succeed, and any other error is logged by
        // execSql rather than thrown.
        execSql("DROP TABLE IF EXISTS " + table);
    }

    protected final void execSql(String sql) {
        acquireDatabase(0);
        try {
            // A failing statement is logged with its SQL and swallowed, so callers get no sign of
            // the failure.
            this.mDatabase.execSQL(sql);
        } catch (Exception e) {
            String str2 = "execNoRequest:" + sql;
            Log.w(TAG, str2, e);
        } finally {
            close();
        }
    }

    protected final void unlock() {
        this.mLock.unlock();
    }
}

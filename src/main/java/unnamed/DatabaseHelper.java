/*
 * Opens, versions and caches one writable SQLiteDatabase for subclasses that supply onCreate and
 * onUpgrade, with an optional onOpen hook. openDatabase picks a file in a caller-given directory,
 * an in-memory database when no name is set, or the app-private database by name. It then brings
 * the stored version to the configured one and keeps the handle until that handle is closed or
 * read-only. The mInitializing flag guards against re-entry while the callbacks run.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;

public abstract class DatabaseHelper {
    private static final String TAG = null;
    private SQLiteDatabase mDatabase = null;
    private boolean mInitializing = false;
    private boolean mUseExternalFile = false;
    private String mDirectory = "";
    private final Context mContext;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final String mName;
    private final int mVersion;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String directory) {
        // Version 0 is what a new database reports, and openDatabase reads it as "run onCreate",
        // so the configured version must be at least 1.
        if (version <= 0) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.mContext = context;
        this.mName = name;
        this.mFactory = factory;
        this.mVersion = version;
        this.mDirectory = directory;
    }

    /**
     * Returns the database file inside the configured directory, copying an existing
     * app-private database there or creating an empty file when none exists yet.
     */
    private File getDatabaseFile() {
        boolean external = this.mUseExternalFile;
        File file = null;
        if (mDirectory != null && mDirectory.length() > 0) {
            File f = new File(mDirectory);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The directory is joined to the name with no separator, so it must end with one for
            // the file to land inside it.
            file = new File(mDirectory + mName);
            if (!file.exists()) {
                // Without an app-private database of that name to start from, a new file is made
                // here; a zero-length file opens in SQLite as a new database at version 0, which
                // sends openDatabase to onCreate.
                File context = this.mContext.getDatabasePath(this.mName);
                if (context != null && context.exists()) {
                    FileUtils.copyFile(context.getPath(), file.getPath());
                } else {
                    try {
                        FileUtils.createNewFile(file.getPath());
                    } catch (IOException e) {
                        String str = TAG;
                    }
                }
            }
        }
        // Null when no directory is set, which makes openDatabase throw its SQLiteException.
        return file;
    }

    public final synchronized SQLiteDatabase openDatabase(boolean useFileDB, String directory) {
        SQLiteDatabase sqLiteDatabase = null;
        // These settings are stored before the cache check, so they also apply to the next real
        // open even when the cached handle is returned now.
        this.mUseExternalFile = useFileDB;
        this.mDirectory = directory;
        if (this.mDatabase == null || !this.mDatabase.isOpen() || this.mDatabase.isReadOnly()) {
            // A callback that calls openDatabase again on the same thread gets past synchronized
            // and stops here.
            if (this.mInitializing) {
                throw new IllegalStateException("getWritableDatabase called recursively");
            }
            try {
                this.mInitializing = true;
                if (this.mUseExternalFile) {
                    File databaseFile = getDatabaseFile();
                    if (databaseFile != null && databaseFile.exists()) {
                        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                    }
                } else if (this.mName == null) {
                    sqLiteDatabase = SQLiteDatabase.create(null);
                } else {
                    sqLiteDatabase = this.mContext.openOrCreateDatabase(this.mName, 0, this.mFactory);
                }
                if (sqLiteDatabase == null) {
                    throw new SQLiteException("Create Database failed!");
                }
                int version = sqLiteDatabase.getVersion();
                if (version != this.mVersion) {
                    // Example: a new database at 0 with mVersion 3 runs onCreate and stores 3, and
                    // a stored 2 runs onUpgrade(db, 2, 3). setVersion sits inside the transaction,
                    // so a throwing callback leaves the old version in place.
                    sqLiteDatabase.beginTransaction();
                    try {
                        if (version == 0) {
                            onCreate(sqLiteDatabase);
                        } else {
                            if (version > this.mVersion) {
                                Log.e(TAG, "Can't downgrade read-only database from version " + version + " to " + this.mVersion + ": " + sqLiteDatabase.getPath());
                            }
                            onUpgrade(sqLiteDatabase, version, this.mVersion);
                        }
                        sqLiteDatabase.setVersion(this.mVersion);
                        sqLiteDatabase.setTransactionSuccessful();
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }
                }
                onOpen(sqLiteDatabase);
            } catch (Throwable e) {
                // The partly set-up handle is closed and the cached one is kept, so a later call
                // starts over.
                this.mInitializing = false;
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
                throw e;
            }
            this.mInitializing = false;
            // The handle being replaced is closed or read-only at this point, and errors from
            // closing it are ignored.
            if (this.mDatabase != null) {
                try {
                    this.mDatabase.close();
                } catch (Exception e) {
                }
            }
            this.mDatabase = sqLiteDatabase;
            return sqLiteDatabase;
        } else {
            return this.mDatabase;
        }
    }

    public abstract void onCreate(SQLiteDatabase sQLiteDatabase);

    public void onOpen(SQLiteDatabase db) {
    }

    public abstract void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2);
}

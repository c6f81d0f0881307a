/*
 * Maps each content URI to one SQLite table through a static UriMatcher, then hands the
 * projection, selection, arguments and sort order straight to the helper's readable or writable
 * database. onCreate must run first, since it builds the helper that every data method uses. A URI
 * matching neither contract path makes query, insert, update and delete throw
 * IllegalArgumentException.
 */
package jp.velberia.officekdrive.provider.cloudstorage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import unnamed.StorageDbHelper;
import unnamed.StorageSyncContract;
import unnamed.StorageSyncContract.SyncRecordTable;
import unnamed.StorageSyncContract.UploadFilesTable;

/**
 * The provider of StorageSyncContract's authority, through which StorageProviderHelper keeps the
 * upload queue and the sync records: each path of the contract is its table in StorageDbHelper's
 * database.
 */
public class StorageSyncDBProvider extends ContentProvider {
    /**
     * Match codes for the two paths; both must differ from UriMatcher.NO_MATCH (-1) and from each
     * other.
     */
    private static final int UPLOAD_FILES = 1;
    private static final int SYNC_RECORDS = 2;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(StorageSyncContract.AUTHORITY, StorageSyncContract.PATH_UPLOAD, UPLOAD_FILES);
        uriMatcher.addURI(StorageSyncContract.AUTHORITY, StorageSyncContract.PATH_SYNC_RECORD, SYNC_RECORDS);
    }

    private StorageDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new StorageDbHelper(getContext());
        return true;
    }

    /**
     * Resolves the table for every data method; for example, a URI on PATH_SYNC_RECORD matches
     * code 2 and gives SyncRecordTable.TABLE_NAME.
     */
    private static String table(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case UPLOAD_FILES:
                return UploadFilesTable.TABLE_NAME;
            case SYNC_RECORDS:
                return SyncRecordTable.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Any URI that is not the upload path, an unknown one included, gets the sync record type
        // rather than an error.
        return uriMatcher.match(uri) == UPLOAD_FILES ? UploadFilesTable.CONTENT_TYPE : SyncRecordTable.CONTENT_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are passed as null, so rows come back ungrouped.
        return dbHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Null when the row can't be added, as when its key is queued already. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure; otherwise the row id is appended, so id 7
        // gives the given URI with /7 added.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the count of rows changed; a null selection updates every row of the table.
        return dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the count of rows removed; a null selection empties the whole table.
        return dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }
}

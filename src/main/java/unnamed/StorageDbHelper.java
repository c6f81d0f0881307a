package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.StorageSyncContract.SyncRecordTable;
import unnamed.StorageSyncContract.UploadFilesTable;

public class StorageDbHelper extends SQLiteOpenHelper {
	private static final String TAG = StorageDbHelper.class.getName();

	/**
	 * Instantiates a new storage db helper.
	 *
	 * @param context
	 *            the context
	 */
	public StorageDbHelper(Context context) {
		// Name and version come from the contract; raising the version makes the next open call
		// onUpgrade.
		super(context, StorageSyncContract.DATABASE_NAME, null,
		        StorageSyncContract.DATABASE_VERSION);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables are created together on first open.
		db.execSQL(SyncRecordTable.getCreateTableSql());
		db.execSQL(UploadFilesTable.getCreateTableSql());
	}

	/**
	 * Override.
	 *
	 * @param db
	 *            the db
	 * @param oldVersion
	 *            the old version
	 * @param newVersion
	 *            the new version
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
	 *      int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing is dropped, so existing rows are kept; the create statements are just run again.
		if (newVersion > oldVersion) {
			db.execSQL(SyncRecordTable.getCreateTableSql());
			db.execSQL(UploadFilesTable.getCreateTableSql());
		}
	}

}

/*
 * Sends all reads and writes of sync records and upload tasks through the app's ContentResolver,
 * against the two table URIs from StorageSyncContract. Public methods are synchronized on the one
 * shared instance, so calls from different threads run one at a time. Records and tasks are keyed
 * by the MD5 of a local file path. Query rows become arrays through each table's fromCursor, and
 * writes go through toContentValues.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.StorageSyncContract.SyncRecordTable;
import unnamed.StorageSyncContract.UploadFilesTable;

/**
 * 帮助类  统一由此类进行操作　Using The ContentProvide
 */
public class StorageProviderHelper {
	private static StorageProviderHelper instance;
	private static final String TAG = StorageProviderHelper.class.getName();
	private ContentResolver resolver;

	private StorageProviderHelper(Context context) {
		super();
		this.resolver = context.getContentResolver();
	}

	/**
	 * True only when at least one row changed; a key with no match gives false.
	 */
	private boolean update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int d = this.resolver.update(uri, values, selection, selectionArgs);
		return d > 0;
	}

	private boolean delete(Uri uri, String selection, String... selectionArgs) {
		int result = this.resolver.delete(uri, selection, selectionArgs);
		return result > 0;
	}

	/**
	 * Returns null when the resolver gives no cursor, and an empty array when the query matches no
	 * rows, since moveToFirst on an empty cursor leaves it after the last row. The cursor is
	 * closed even if reading a row throws.
	 */
	private UploadItem[] queryTaskItems(String where, String[] whereArg, String sortOrder) {
		Cursor cursor = null;
		UploadItem[] items = null;

		cursor = query(UploadFilesTable.CONTENT_URI, null, where, whereArg, sortOrder);

		if (cursor != null) {
			try {
				cursor.moveToFirst();
				items = new UploadItem[cursor.getCount()];

				int i = 0;
				while (!cursor.isAfterLast()) {
					items[i] = UploadFilesTable.fromCursor(cursor);
					cursor.moveToNext();
					i++;
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return items;
	}

	/**
	 * Same cursor walk as queryTaskItems, for the sync record table, without a sort order.
	 */
	private SyncRecord[] queryRecordItems(String where, String[] whereArg) {
		Cursor cursor = null;
		SyncRecord[] items = null;

		cursor = this.query(SyncRecordTable.CONTENT_URI, null, where, whereArg, null);

		if (cursor != null) {
			try {
				cursor.moveToFirst();
				items = new SyncRecord[cursor.getCount()];

				int i = 0;
				while (!cursor.isAfterLast()) {
					items[i] = SyncRecordTable.fromCursor(cursor);
					cursor.moveToNext();
					i++;
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}

		return items;
	}

	/**
	 * Synchronized so that concurrent first calls still create one instance; later context
	 * arguments are ignored.
	 */
	public static synchronized StorageProviderHelper getInstance(Context context) {
		if (instance == null) {
			instance = new StorageProviderHelper(context);
		}
		return instance;
	}

	private Uri insert(Uri uri, ContentValues values) {
		return this.resolver.insert(uri, values);
	}

	private Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
	        String sortOrder) {
		// The projection argument is not passed on; null is sent, so every column comes back.
		return this.resolver.query(uri, null, selection, selectionArgs, sortOrder);
	}

	/**
	 * Matches on both the net file column and the storage key, and returns the first match or
	 * null.
	 */
	public final synchronized SyncRecord findByKeyAndType(String key, String storageKey) {
		String selection = SyncRecordTable.COLUMN_NET_FILE + "=? AND "
		        + SyncRecordTable.COLUMN_STORAGE_KEY + "=?";
		String[] selectionArgs = new String[] { key, storageKey };

		SyncRecord[] results = queryRecordItems(selection, selectionArgs);

		if (results != null && results.length > 0) {
			return results[0];
		}
		return null;
	}

	/**
	 * Copies only the fields that newRecord actually sets: a positive fileVer or lastModify, or a
	 * non-empty netFile or netParent. For example, a newRecord with fileVer 0 keeps the old
	 * version. The merged row is written back under oldRecord's path MD5.
	 */
	public final synchronized void mergeRecord(SyncRecord oldRecord, SyncRecord newRecord) {
		if (newRecord.fileVer > 0) {
			oldRecord.fileVer = newRecord.fileVer;
		}

		if (!TextUtils.isEmpty(newRecord.netFile)) {
			oldRecord.netFile = newRecord.netFile;
		}

		if (!TextUtils.isEmpty(newRecord.netParent)) {
			oldRecord.netParent = newRecord.netParent;
		}

		if (newRecord.lastModify > 0L) {
			oldRecord.lastModify = newRecord.lastModify;
		}

		updateRecordByKey(oldRecord.filePathMd5, oldRecord);
	}

	/**
	 * True when the provider returns a URI for the new row, and false when it returns null.
	 */
	public final synchronized boolean insertRecord(SyncRecord item) {
		Uri result = insert(SyncRecordTable.CONTENT_URI, SyncRecordTable.toContentValues(item));
		return result != null;
	}

	public final synchronized boolean insertTask(UploadItem item) {
		Uri result = insert(UploadFilesTable.CONTENT_URI, UploadFilesTable.toContentValues(item));
		return result != null;
	}

	public final synchronized boolean updateRecordByKey(String filePathMd5, SyncRecord item) {
		String where = SyncRecordTable.COLUMN_FILE_PATH_MD5 + "=?";
		String[] whereArg = new String[] { filePathMd5 };
		return update(SyncRecordTable.CONTENT_URI, SyncRecordTable.toContentValues(item), where,
		        whereArg);
	}

	public final synchronized boolean updateTaskByKey(String filePathMd5, UploadItem item) {
		String where = UploadFilesTable.COLUMN_FILE_PATH_MD5 + "=?";
		String[] whereArg = new String[] { filePathMd5 };
		return update(UploadFilesTable.CONTENT_URI, UploadFilesTable.toContentValues(item), where,
		        whereArg);
	}

	public final synchronized boolean deleteRecordByKey(String filePathMd5) {
		String where = SyncRecordTable.COLUMN_FILE_PATH_MD5 + "=?";
		String[] whereArg = new String[] { filePathMd5 };
		return delete(SyncRecordTable.CONTENT_URI, where, whereArg);
	}

	public final synchronized UploadItem[] queryTasksByStatus(int status) {
		String where = UploadFilesTable.COLUMN_PRIORITY + "=?";
		String[] whereArg = new String[] { String.valueOf(0) };
		return queryTaskItems(where, whereArg, null);
	}

	/**
	 * Gives the first row with this path MD5, or null when there is none or the cursor is null.
	 */
	public final synchronized SyncRecord findRecordByKey(String filePathMd5) {
		String where = SyncRecordTable.COLUMN_FILE_PATH_MD5 + "=?";
		String[] whereArg = new String[] { filePathMd5 };

		SyncRecord[] results = queryRecordItems(where, whereArg);

		if (results != null && results.length > 0) {
			return results[0];
		}

		return null;
	}

	/**
	 * Returns null or an empty array when nothing matches; callers such as updateStoragePath check
	 * for both.
	 */
	public final synchronized SyncRecord[] queryRecordsByType(String storageKey) {
		String where = SyncRecordTable.COLUMN_STORAGE_KEY + "=?";
		String[] whereArg = new String[] { storageKey };
		return queryRecordItems(where, whereArg);
	}

	/**
	 * Rewrites the task with toResumeValues only when it exists; false means either no task or no
	 * row changed.
	 */
	public final synchronized boolean refreshTaskByKey(String key) {
		// 获取状态
		UploadItem item = findTaskByKey(key);
		boolean result = false;

		if (item != null) {
			String where = UploadFilesTable.COLUMN_FILE_PATH_MD5 + "=?";
			String[] whereArg = new String[] { key };
			result = update(UploadFilesTable.CONTENT_URI, UploadFilesTable.toResumeValues(item),
			        where, whereArg);
		}

		return result;
	}

	public final synchronized UploadItem findTaskByKey(String key) {
		String where = UploadFilesTable.COLUMN_FILE_PATH_MD5 + "=?";
		String[] whereArg = new String[] { key };

		UploadItem[] result = queryTaskItems(where, whereArg, null);

		if (result == null || result.length == 0) {
			return null;
		}

		return result[0];
	}

	public final synchronized boolean deleteTaskByKey(String fileMD5) {
		String where = UploadFilesTable.COLUMN_FILE_PATH_MD5 + "=?";
		String[] whereArg = new String[] { fileMD5 };
		return delete(UploadFilesTable.CONTENT_URI, where, whereArg);
	}

	/**
	 * Every task with pause 0 is set to pause 1 and saved one row at a time.
	 */
	public final synchronized void resetUploadingTasks() {
		System.currentTimeMillis();

		String where = UploadFilesTable.COLUMN_PAUSE + "=?";
		String[] whereArg = new String[] { String.valueOf(0) };

		UploadItem[] items = queryTaskItems(where, whereArg, null);

		if (items != null) {
			for (UploadItem item : items) {
				item.pause = 1;
				updateTaskByKey(item.filePathMd5, item);
			}
		}
	}

	/**
	 * Every task with status 1 is set back to status 0 and saved one row at a time.
	 */
	public final synchronized void resetFailedTasks() {
		System.currentTimeMillis();

		String where = UploadFilesTable.COLUMN_STATUS + "=?";
		String[] whereArg = new String[] { String.valueOf(1) };

		UploadItem[] items = queryTaskItems(where, whereArg, null);

		if (items != null) {
			for (UploadItem item : items) {
				item.status = 0;
				updateTaskByKey(item.filePathMd5, item);
			}
		}
	}

	/**
	 * is upload item table empty
	 * @return true if empty
	 */
	public final synchronized boolean isTableEmpty() {
		UploadItem[] items = queryTaskItems(null, null, null);
		// A null cursor counts as empty too.
		if (items == null || items.length == 0) return true;

		return false;
	}

	/**
	 * Returns the oldest task with pause 1 and status 0, trying priority 5 down to 0.
	 * @return the task, or null if there is none
	 */
	public final synchronized UploadItem pollNextTask() {
		UploadItem item = null;

		String where = UploadFilesTable.COLUMN_PRIORITY + "=? AND "
		        + UploadFilesTable.COLUMN_PAUSE + "=? AND " + UploadFilesTable.COLUMN_STATUS + "=?";

		String[] whereArg = new String[] { String.valueOf(5),
		        String.valueOf(1), String.valueOf(0) };

		String sortOrder = UploadFilesTable.COLUMN_TASK_TIME + " asc";

		// Only slot 0 of whereArg changes on each pass. The first priority with any match wins,
		// and the ascending task-time order makes result[0] the earliest; for example, with
		// nothing at 5 or 4 and two tasks at 3, the older of those two is returned. Priorities
		// outside 5 to 0 are never returned.
		for (int i = 5; i >= 0; i--) {
			whereArg[0] = String.valueOf(i);
			UploadItem[] result = queryTaskItems(where, whereArg, sortOrder);

			if (result != null && result.length > 0) {
				item = result[0];
				break;
			}
		}

		return item;
	}
}

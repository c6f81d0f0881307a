/*
 * Keeps storage accounts in one SQLite table, list, and turns its rows into sorted StorageItem
 * arrays. Every read goes through queryAccounts, which builds each item, sets its type with
 * resolveType, then its order with computeOrder, and sorts by that order. Writes put name and URL
 * in their own columns and user name, password and port in info1, info2 and info3. One instance is
 * kept per process, and the sync methods hand off to StorageManager3.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvavio.moffice_eng.R;

import java.util.Arrays;
import java.util.Comparator;

public final class StorageDatabase extends DatabaseManager {
	private static StorageDatabase instance;
	public final Context context;

	private StorageDatabase(Context context) {
		super(context, "storage", 8);

		this.context = context;
	}

	/**
	 * Later calls return the first instance and ignore their Context argument.
	 */
	public static synchronized StorageDatabase getInstance(Context context) {
		if (instance == null)
			instance = new StorageDatabase(context);
		return instance;
	}

	@Override
	public final void onCreateTables(SQLiteDatabase db) {
		// key is the primary key, so a second row with the same key cannot be inserted;
		// coulddelete defaults to 1.
		db.execSQL("CREATE TABLE IF NOT EXISTS `list`"
				+ " (key CHAR(32) NOT NULL PRIMARY KEY,"
				+ "name TEXT NOT NULL default \"\","
				+ "url TEXT NOT NULL default \"\","
				+ "info1 TEXT NOT NULL default \"\","
				+ "info2 TEXT NOT NULL default \"\","
				+ " info3 TEXT NOT NULL default \"\","
				+ " coulddelete INT UNSIGNED NOT NULL default 1 );");
	}

	@Override
	public final void onUpgradeTables(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	@Override
	public final void onOpenTables(SQLiteDatabase db) {
		// Runs the same statement each time the database opens, so the table is created on open if
		// it is missing.
		db.execSQL("CREATE TABLE IF NOT EXISTS `list`"
				+ " (key CHAR(32) NOT NULL PRIMARY KEY,"
				+ "name TEXT NOT NULL default \"\","
				+ "url TEXT NOT NULL default \"\","
				+ "info1 TEXT NOT NULL default \"\","
				+ "info2 TEXT NOT NULL default \"\","
				+ " info3 TEXT NOT NULL default \"\","
				+ " coulddelete INT UNSIGNED NOT NULL default 1 );");
	}

	/**
	 * The key column is rewritten too, so the row can move to a new key while the old key picks
	 * the row. Single quotes in the key are doubled, so a key of a'b is matched as 'a''b'.
	 * coulddelete is left as stored.
	 */
	public final boolean updateAccount(String oldKey, StorageItem account) {
		ContentValues values = new ContentValues();
		values.put("key", account.key);
		values.put("name", account.name);
		values.put("url", account.url);
		values.put("info1", account.userName);
		values.put("info2", account.password);
		values.put("info3", account.port);
		return super.update("list", values, "key='" + String.valueOf(oldKey).replace("'", "''") + "'");
	}

	/**
	 * Builds the same values and WHERE clause as updateAccount.
	 */
	public final boolean updateAccountByKey(String key, StorageItem item) {
		ContentValues values = new ContentValues();
		values.put("key", item.key);
		values.put("name", item.name);
		values.put("url", item.url);
		values.put("info1", item.userName);
		values.put("info2", item.password);
		values.put("info3", item.port);
		return super.update("list", values, "key='" + String.valueOf(key).replace("'", "''") + "'");
	}

	public final StorageItem[] getDeletableAccounts(boolean couldDelete) {
		// Always lists the deletable (user-added) accounts; the flag is not used.
		String clause = "coulddelete='" + 1 + "'";
		return queryAccounts(clause);
	}

	/** The text of the named column in the cursor's current row. */
	private static String getString2(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	/**
	 * A null whereClause selects every row; when no row matches, the result is an empty array.
	 */
	private StorageItem[] queryAccounts(String whereClause) {
		String[] columnKeys = { "name", "url", "info1", "info2", "info3",
				"coulddelete", "key" };

		ManagedCursor managedCursor = query("list", columnKeys, whereClause,
				null, null);
		Cursor cursor = managedCursor.cursor;
		try {
			cursor.moveToFirst();
			StorageItem[] items = new StorageItem[cursor.getCount()];
			int index = 0;
			while (!cursor.isAfterLast()) {
				items[index] = new StorageItem(getString2(cursor,
						columnKeys[0]), getString2(cursor, columnKeys[1]),
						getString2(cursor, columnKeys[2]), getString2(cursor,
								columnKeys[3]), getString2(cursor,
								columnKeys[4]), cursor.getInt(cursor
								.getColumnIndexOrThrow(columnKeys[5])) > 0,
						getString2(cursor, columnKeys[6]));
				// resolveType must run before computeOrder, which reads the type it sets.
				items[index] = resolveType(items[index]);
				items[index] = computeOrder(items[index]);

				items[index].lastModify = CloudStorageHelper
						.getLoggedTime(items[index].key);

				// A key that parses as an int with a title in StorageTypes shows that localized
				// title instead of the stored name; any other key, or a failure here, keeps the
				// stored name.
				try {
					int value = Integer.parseInt(items[index].key);
					int title = StorageTypes.titleResources.get(value);
					if (title > 0) {
						items[index].name = this.context.getString(title);
					}
				} catch (Exception e) {
				}

				cursor.moveToNext();
				index++;
			}
			// Arrays.sort on objects is stable, so items with equal order keep their query order.
			Arrays.sort(items, orderComparator);
			return items;
		} finally {
			managedCursor.close();
			cursor.close();
		}
	}

	public final boolean insertAccount(StorageItem account) {
		ContentValues values = new ContentValues();
		values.put("key", account.key);
		values.put("name", account.name);
		values.put("url", account.url);
		values.put("info1", account.userName);
		values.put("info2", account.password);
		values.put("info3", account.port);
		// coulddelete is written only on insert; both update methods leave it unchanged.
		values.put("coulddelete", account.couldDelete);
		// insertRow's result counts as success only when it is above 0.
		return super.insertRow("list", values) > 0;
	}

	public final boolean deleteAccount(String key) {
		String clause = "key='" + String.valueOf(key).replace("'", "''") + "'";
		return super.delete("list", clause);
	}

	public final StorageItem getAccount(String key) {
		// Returns the first match, or null when no row has the key.
		String condition = "key='" + String.valueOf(key).replace("'", "''") + "'";
		StorageItem[] accounts = queryAccounts(condition);
		StorageItem account = (accounts != null && accounts.length > 0 ? accounts[0]
				: null);
		return account;
	}

	public final StorageItem[] getAccounts() {
		return queryAccounts(null);
	}

	public final void startSync() {
		StorageManager3.getInstance(this.context).syncStorages();
	}

	public final void refreshSync() {
		StorageManager3.getInstance(this.context).resyncStorageTable();
	}

	public final void cancelSync() {
		StorageManager3.getInstance(this.context).refreshStorageTable();
	}

	private static Comparator<StorageItem> orderComparator = new Comparator<StorageItem>() {
		@Override
		public int compare(StorageItem s1, StorageItem s2) {
			// Lower order sorts first. Equal orders return 0.
			return (s1.order > s2.order) ? 1 : ((s1.order < s2.order) ? -1 : 0);
		}
	};

	/**
	 * Types 9 and 13 get order 0 and sort first; other items use their key as a number, so a key
	 * of "5" gives 5, and a key that is not a number gives 99.
	 */
	private static StorageItem computeOrder(StorageItem account) {
		if (account.type == 13
				|| account.type == 9) {
			account.order = 0;
		} else {
			try {
				account.order = Integer.parseInt(account.key);
			} catch (Exception e) {
				account.order = 99;
			}
		}
		return account;
	}

	/**
	 * Deletable items get type 3 when the upper-cased URL starts with the ftp string resource and
	 * type 2 otherwise; fixed items take their key as the type, falling back to 2 when the key is
	 * not a number.
	 */
	private StorageItem resolveType(StorageItem item) {
		if (item.couldDelete) {
			if (item.url.toUpperCase().startsWith(
					this.context.getString(R.string.ftp))) {
				item.type = 3;
			} else {
				item.type = 2;
			}
		} else {
			try {
				item.type = Integer.parseInt(item.key);
			} catch (NumberFormatException e) {
				item.type = 2;
			}
		}
		return item;
	}
}

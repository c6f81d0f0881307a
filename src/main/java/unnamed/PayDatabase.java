package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 本地购买记录数据库，保存交易历史和已购买数量.
 */
public final class PayDatabase {
	final static class PurchasedColumns {
		private PurchasedColumns() {
		}

		public static final String _ID = "_id";
		public static final String QUANTITY = "quantity";

		private static final String TABLE_NAME = "purchased";
	}

	final static class HistoryColumns {
		private HistoryColumns() {
		}

		public static final String _ID = "_id";
		public static final String PURCHASE_STATE = "state";
		public static final String PRODUCT_ID = "productId";
		public static final String DEVELOPER_PAYLOAD = "developerPayload";
		public static final String PURCHASE_TIME = "purchaseTime";

		private static final String TABLE_NAME = "history";
	}

	private static final String[] HISTORY_COLUMNS = { HistoryColumns._ID,
			HistoryColumns.PRODUCT_ID, HistoryColumns.PURCHASE_STATE,
			HistoryColumns.PURCHASE_TIME, HistoryColumns.DEVELOPER_PAYLOAD };

	private static final String[] PURCHASED_COLUMNS = { PurchasedColumns._ID,
			PurchasedColumns.QUANTITY };

	static final class Helper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "purchase.db";
		private static final int DATABASE_VERSION = 1;

		public Helper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		private static void createTables(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + HistoryColumns.TABLE_NAME + "("
					+ HistoryColumns._ID + " TEXT PRIMARY KEY, "
					+ HistoryColumns.PURCHASE_STATE + " INTEGER, "
					+ HistoryColumns.PRODUCT_ID + " TEXT, "
					+ HistoryColumns.DEVELOPER_PAYLOAD + " TEXT, "
					+ HistoryColumns.PURCHASE_TIME + " INTEGER" + ")");
			db.execSQL("CREATE TABLE " + PurchasedColumns.TABLE_NAME + "("
					+ PurchasedColumns._ID + " TEXT PRIMARY KEY, "
					+ PurchasedColumns.QUANTITY + " INTEGER" +  ")");
		}

		public void recreate(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS " + HistoryColumns.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + PurchasedColumns.TABLE_NAME);
			createTables(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (newVersion != 1) {
				Log.w("PurchaseDatabase", "Database upgrade from old: "
						+ oldVersion + " to: " + newVersion);
				recreate(db);
			}
		}
	}

	private Helper helper;
	private SQLiteDatabase database;

	public PayDatabase(Context context) {
		helper = new Helper(context);
		database = helper.getWritableDatabase();
	}

	/**
	 * Stores a purchase in the history table and updates the purchased count
	 * of the product.
	 * 
	 * @param orderId
	 *            is a unique number per purchase (but there will be one for a
	 *            refund too).
	 * @param productId
	 *            is the id of the purchased product
	 * @param purchaseState
	 *            is the purchase state of the item
	 * @param purchaseTime
	 *            is the time of purchase in milliseconds
	 * @param developerPayload
	 *            is the developer provided String
	 * @return the number of purchased or refunded records of the product
	 */
	public synchronized int record(final String orderId, final String productId,
			final BillingConstants.PurchaseState purchaseState, final long purchaseTime,
			final String developerPayload) {
		ContentValues values = new ContentValues();
		values.put(HistoryColumns._ID, orderId);
		values.put(HistoryColumns.PRODUCT_ID, productId);
		int purchaseStateCode = purchaseState.ordinal();
		values.put(HistoryColumns.PURCHASE_STATE, purchaseStateCode);
		values.put(HistoryColumns.PURCHASE_TIME, purchaseTime);
		values.put(HistoryColumns.DEVELOPER_PAYLOAD, developerPayload);
		database.replace(HistoryColumns.TABLE_NAME, null, values);

		Cursor cursor = database.query(HistoryColumns.TABLE_NAME,
				HISTORY_COLUMNS, HistoryColumns.PRODUCT_ID + "=?",
				new String[] { productId }, null, null, null, null);
		int quantity = 0;
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					BillingConstants.PurchaseState state = BillingConstants.PurchaseState.fromValue(cursor
							.getInt(2));
					if (state == BillingConstants.PurchaseState.PURCHASED
							|| state == BillingConstants.PurchaseState.REFUNDED) {
						++quantity;
					}
				}
				if (quantity == 0) {
					database.delete(PurchasedColumns.TABLE_NAME,
							PurchasedColumns._ID + "=?",
							new String[] { productId });
				} else {
					ContentValues values2 = new ContentValues();
					values2.put(PurchasedColumns._ID, productId);
					values2.put(PurchasedColumns.QUANTITY, quantity);
					database.replace(PurchasedColumns.TABLE_NAME, null, values2);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return quantity;
	}

	public Cursor queryPurchased() {
		final String wherClause = null;
		return database.query(PurchasedColumns.TABLE_NAME, PURCHASED_COLUMNS,
				wherClause, null, null, null, null);
	}

	/**
	 * Returns a cursor that contains all the columns in the history table.
	 * 
	 * @return Cursor containing all history information
	 */
	public Cursor queryHistory() {
		final String wherClause = null;
		return database.query(HistoryColumns.TABLE_NAME, HISTORY_COLUMNS,
				wherClause, null, null, null, null);
	}

	/** close Database */
	public void close() {
		helper.close();
	}

	/**
	 * Drops and recreates both tables, losing all stored purchase records.
	 */
	public void resetDatabase() {
		helper.recreate(database);
	}
}

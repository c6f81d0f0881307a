package jp.velberia.officekdrive.documentmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * The reading history kept in a database: each opened document with the time it was opened and
 * the reading position its editor stored (an index such as a layout mode, -1 when none, and a
 * rate such as a zoom).
 */
public class DocumentHistoryManager extends SQLiteOpenHelper {
	private static final String TABLE = "history";

	public DocumentHistoryManager(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (path TEXT PRIMARY KEY, date INTEGER, pos INTEGER, rate REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Records the file as opened now; a position stored before is dropped. */
	public synchronized void insertFile(File file) {
		ContentValues values = new ContentValues();
		values.put("path", file.getAbsolutePath());
		values.put("date", System.currentTimeMillis());
		values.put("pos", -1);
		values.put("rate", 0f);
		getWritableDatabase().replace(TABLE, null, values);
	}

	public synchronized void removeFile(File file) {
		getWritableDatabase().delete(TABLE, "path = ?", new String[] { file.getAbsolutePath() });
	}

	/** Stores the reading position of a document, adding it to the history if it is not there. */
	public synchronized void setProgress(String path, int pos, float rate) {
		String key = new File(path).getAbsolutePath();
		ContentValues values = new ContentValues();
		values.put("pos", pos);
		values.put("rate", rate);
		if (getWritableDatabase().update(TABLE, values, "path = ?", new String[] { key }) == 0) {
			values.put("path", key);
			values.put("date", System.currentTimeMillis());
			getWritableDatabase().insert(TABLE, null, values);
		}
	}

	/** The stored position index of the document, or -1 when it has none. */
	public synchronized int getIndex(String path) {
		Cursor cursor = query(path, "pos");
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	/** The stored rate of the document, or 0 when it has none. */
	public synchronized float getProgress(String path) {
		Cursor cursor = query(path, "rate");
		try {
			return cursor.moveToFirst() ? cursor.getFloat(0) : 0f;
		} finally {
			cursor.close();
		}
	}

	private Cursor query(String path, String column) {
		return getReadableDatabase().query(TABLE, new String[] { column }, "path = ?",
				new String[] { new File(path).getAbsolutePath() }, null, null, null);
	}

	/** Adds up to max entries to the list, the most recently opened first. */
	public synchronized void addItems(List<DocumentEntry> entries, int max) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "path", "date" }, null,
				null, null, null, "date DESC", String.valueOf(max));
		try {
			while (cursor.moveToNext()) {
				entries.add(new DocumentEntry(cursor.getString(0), new Date(cursor.getLong(1))));
			}
		} finally {
			cursor.close();
		}
	}
}

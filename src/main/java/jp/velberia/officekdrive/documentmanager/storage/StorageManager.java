package jp.velberia.officekdrive.documentmanager.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import jp.velberia.officekdrive.R;

/**
 * The list of cloud storages the user can open: the built-in Dropbox and Box entries, which
 * cannot be edited, and the WebDAV servers the user added. Names are unique; the list is kept in
 * the app's preferences.
 */
public final class StorageManager {
	public static final class StorageEntry {
		public String name;
		public String url;
		/** Kept encrypted with the entry's key once an account has signed in; "" when unset. */
		public String username;
		public String password;
		public String key;
		public boolean editable;

		public StorageEntry(String name, String url, String username, String password, String key,
				boolean editable) {
			this.name = name;
			this.url = url;
			this.username = username;
			this.password = password;
			this.key = key;
			this.editable = editable;
		}
	}

	private final Context context;
	private final SharedPreferences preferences;

	public StorageManager(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences("storages", Context.MODE_PRIVATE);
	}

	public final StorageEntry[] loadEntries() {
		ArrayList<StorageEntry> entries = read();
		return entries.toArray(new StorageEntry[entries.size()]);
	}

	/** False when an entry of that name is already listed. */
	public final boolean add(StorageEntry entry) {
		ArrayList<StorageEntry> entries = read();
		if (indexOf(entries, entry.name) >= 0) {
			return false;
		}
		entries.add(entry);
		return write(entries);
	}

	/** Replaces the entry named name; false when there is none or the new name is taken. */
	public final boolean update(String name, StorageEntry entry) {
		ArrayList<StorageEntry> entries = read();
		int index = indexOf(entries, name);
		int clash = indexOf(entries, entry.name);
		if (index < 0 || (clash >= 0 && clash != index)) {
			return false;
		}
		entries.set(index, entry);
		return write(entries);
	}

	/** Only entries the user added can be removed. */
	public final boolean remove(String name) {
		ArrayList<StorageEntry> entries = read();
		int index = indexOf(entries, name);
		if (index < 0 || !entries.get(index).editable) {
			return false;
		}
		entries.remove(index);
		return write(entries);
	}

	private static int indexOf(ArrayList<StorageEntry> entries, String name) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private ArrayList<StorageEntry> read() {
		ArrayList<StorageEntry> entries = new ArrayList<StorageEntry>();
		String text = preferences.getString("entries", null);
		if (text == null) {
			entries.add(new StorageEntry(context.getString(R.string.dropbox), "https://www.dropbox.com", "", "", "", false));
			entries.add(new StorageEntry(context.getString(R.string.boxnet), "https://dav.box.com/dav", "", "", "", false));
			return entries;
		}
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				entries.add(new StorageEntry(object.getString("name"), object.getString("url"),
						object.optString("username"), object.optString("password"), object.optString("key"),
						object.getBoolean("editable")));
			}
		} catch (JSONException e) {
			entries.clear();
		}
		return entries;
	}

	private boolean write(ArrayList<StorageEntry> entries) {
		JSONArray array = new JSONArray();
		try {
			for (StorageEntry entry : entries) {
				array.put(new JSONObject().put("name", entry.name).put("url", entry.url)
						.put("username", entry.username).put("password", entry.password)
						.put("key", entry.key).put("editable", entry.editable));
			}
		} catch (JSONException e) {
			return false;
		}
		return preferences.edit().putString("entries", array.toString()).commit();
	}
}

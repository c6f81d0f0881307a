package jp.velberia.officekdrive;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The app's settings as text values by key; set values are kept on commit. TryConfig holds the
 * trial and key state apart, and ListStore the document history list.
 */
public class PrefsConfig {
	private final SharedPreferences preferences;
	protected SharedPreferences.Editor editor;

	public PrefsConfig(Context context) {
		this(context, "config");
	}

	protected PrefsConfig(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** null when the key was never set. */
	public final String get(String key) {
		return preferences.getString(key, null);
	}

	public final void set(String key, String value) {
		if (editor == null) {
			editor = preferences.edit();
		}
		editor.putString(key, value);
	}

	public final void commit() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	public static final class TryConfig extends PrefsConfig {
		public TryConfig(Context context) {
			super(context, "try_config");
		}
	}

	/** The history list, each entry a map of text values, kept as one JSON array. */
	public static final class ListStore extends PrefsConfig {
		public ListStore(Context context) {
			super(context, "list_store");
		}

		public final ArrayList<HashMap<String, String>> getList() {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			String text = get("list");
			if (text == null) {
				return list;
			}
			try {
				JSONArray array = new JSONArray(text);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					HashMap<String, String> entry = new HashMap<String, String>();
					for (Iterator<String> keys = object.keys(); keys.hasNext();) {
						String key = keys.next();
						entry.put(key, object.getString(key));
					}
					list.add(entry);
				}
			} catch (JSONException e) {
				list.clear();
			}
			return list;
		}

		public final void setList(ArrayList<HashMap<String, String>> list) {
			JSONArray array = new JSONArray();
			for (HashMap<String, String> entry : list) {
				array.put(new JSONObject(entry));
			}
			set("list", array.toString());
			commit();
		}
	}
}

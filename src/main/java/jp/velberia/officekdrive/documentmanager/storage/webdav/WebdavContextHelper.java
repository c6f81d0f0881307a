package jp.velberia.officekdrive.documentmanager.storage.webdav;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The queue of files waiting to be uploaded to WebDAV accounts, kept across restarts. A task is
 * keyed by the hash of the local file's path. LiveSpaceManager keeps the live space's queue the
 * same way.
 */
public class WebdavContextHelper {

	/** One queued upload: the account, the local file and its hash. */
	public static class UploadTask {
		public final String account;
		public final String path;
		public final String hash;

		UploadTask(String account, String path, String hash) {
			this.account = account;
			this.path = path;
			this.hash = hash;
		}
	}

	private static final String SEPARATOR = "\n";

	private final SharedPreferences store;

	public WebdavContextHelper(Context context) {
		this(context, "webdav_upload_tasks");
	}

	/** A queue of another storage, kept under its own name. */
	protected WebdavContextHelper(Context context, String storeName) {
		store = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
	}

	public UploadTask findTask(String hash) {
		return parse(hash, store.getString(hash, null));
	}

	public void addUploadTask(String account, String path, String hash) {
		store.edit().putString(hash, account + SEPARATOR + path).commit();
	}

	/** Points the task at the file's current path, under its new hash; its account stays. */
	public void updateTask(String hash, String path, String newHash) {
		UploadTask task = findTask(hash);
		if (task != null) {
			store.edit().remove(hash).putString(newHash, task.account + SEPARATOR + path).commit();
		}
	}

	public void removeTask(String hash) {
		store.edit().remove(hash).commit();
	}

	/** The queued uploads, or null when there are none. */
	public List<UploadTask> getUploadTasks() {
		List<UploadTask> tasks = new ArrayList<UploadTask>();
		for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
			UploadTask task = parse(entry.getKey(), String.valueOf(entry.getValue()));
			if (task != null) {
				tasks.add(task);
			}
		}
		return tasks.isEmpty() ? null : tasks;
	}

	private static UploadTask parse(String hash, String value) {
		if (value == null) {
			return null;
		}
		int split = value.indexOf(SEPARATOR);
		if (split < 0) {
			return null;
		}
		return new UploadTask(value.substring(0, split), value.substring(split + 1), hash);
	}
}

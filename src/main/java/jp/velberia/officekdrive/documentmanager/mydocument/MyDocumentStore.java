package jp.velberia.officekdrive.documentmanager.mydocument;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.common.beans.ProgressData;
import jp.velberia.officekdrive.common.beans.ProgressUpdate;

/**
 * The documents on the memory card, grouped by the folder that holds them, folders and files in
 * name order. Which files count follows the file type filter: office documents, text files, or
 * with "all" both. The last scan is kept for every page; a later scan that finds another set of
 * files raises hasNewFiles until the next load takes it.
 */
final class MyDocumentStore {
	private static Map<String, List<String>> lastScan;
	private static volatile boolean newFiles;

	private Map<String, List<String>> folders = new TreeMap<String, List<String>>();
	private ProgressUpdate.ProgressListener progressBar;
	private ProgressUpdate.ProgressListener progressListener;

	static boolean hasNewFiles() {
		return newFiles;
	}

	final void setProgressBar(ProgressUpdate.ProgressListener progressBar) {
		this.progressBar = progressBar;
	}

	final void setOnProgressChangedListener(ProgressUpdate.ProgressListener listener) {
		this.progressListener = listener;
	}

	final List<String> getFolders() {
		return new ArrayList<String>(folders.keySet());
	}

	/** The paths of the documents in folder, or an empty list. */
	final List<String> getFiles(String folder) {
		List<String> files = folders.get(folder);
		return files != null ? files : Collections.<String>emptyList();
	}

	final int getFileCount() {
		int count = 0;
		for (List<String> files : folders.values()) {
			count += files.size();
		}
		return count;
	}

	/** Walks the card; hasNewFiles becomes true when the result differs from the last one kept. */
	final void scan() {
		folders = walk();
		synchronized (MyDocumentStore.class) {
			newFiles = lastScan != null && !lastScan.equals(folders);
		}
	}

	/** Takes the last scan, or scans anew when forced or none is kept; true when documents were found. */
	final boolean load(boolean force) {
		synchronized (MyDocumentStore.class) {
			if (force || lastScan == null || newFiles) {
				lastScan = walk();
				newFiles = false;
			}
			folders = lastScan;
		}
		return getFileCount() > 0;
	}

	private Map<String, List<String>> walk() {
		Map<String, List<String>> found = new TreeMap<String, List<String>>();
		File root = Environment.getExternalStorageDirectory();
		File[] top = root.listFiles();
		int total = top == null ? 0 : top.length;
		report(0, total, false);
		collect(root, found, false);
		for (int i = 0; i < total; i++) {
			if (top[i].isDirectory() && !top[i].isHidden()) {
				collect(top[i], found, true);
			}
			report(i + 1, total, false);
		}
		report(total, total, true);
		return found;
	}

	private static void collect(File folder, Map<String, List<String>> found, boolean deep) {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		List<String> files = new ArrayList<String>();
		for (File child : children) {
			if (child.isHidden()) {
				continue;
			}
			if (child.isDirectory()) {
				if (deep) {
					collect(child, found, true);
				}
			} else if (accepts(child.getPath())) {
				files.add(child.getPath());
			}
		}
		if (!files.isEmpty()) {
			Collections.sort(files);
			found.put(folder.getPath(), files);
		}
	}

	private static boolean accepts(String path) {
		OfficeApp app = OfficeApp.getInstance();
		boolean all = app.persistStore.isAllFilterOn();
		return ((all || app.persistStore.isDocFilterOn()) && app.isOfficeDocFile(path))
				|| ((all || app.persistStore.isTxtFilterOn()) && app.isPlainTxtFile(path));
	}

	private void report(int progress, int max, boolean finished) {
		ProgressData data = new ProgressData(progress, max, finished);
		if (progressBar != null) {
			progressBar.onUpdate(data);
		}
		if (progressListener != null) {
			progressListener.onUpdate(data);
		}
	}
}

package unnamed;

import android.content.SharedPreferences;

/**
 * The document lists' settings that outlive the process: the sort order and the file type
 * filter (all files, or documents and/or text files).
 */
public final class PersistStore {
	private static final int FILTER_ALL = 1;
	private static final int FILTER_DOC = 2;
	private static final int FILTER_TXT = 4;

	private int sortFlag;
	private int filterFlags = FILTER_ALL;

	public final void load(SharedPreferences preferences) {
		sortFlag = preferences.getInt("sort_flag", 0);
		filterFlags = preferences.getInt("filter_flags", FILTER_ALL);
	}

	public final void save(SharedPreferences preferences) {
		preferences.edit().putInt("sort_flag", sortFlag).putInt("filter_flags", filterFlags).commit();
	}

	public final int getSortFlag() {
		return sortFlag;
	}

	public final void setSortFlag(int flag) {
		sortFlag = flag;
	}

	/** All filter switches as one number, so that a change can be told by comparing two. */
	public final int getFilterFlags() {
		return filterFlags;
	}

	public final boolean isAllFilterOn() {
		return (filterFlags & FILTER_ALL) != 0;
	}

	public final boolean isDocFilterOn() {
		return (filterFlags & FILTER_DOC) != 0;
	}

	public final boolean isTxtFilterOn() {
		return (filterFlags & FILTER_TXT) != 0;
	}

	public final void setAllFilterOn(boolean on) {
		setFilter(FILTER_ALL, on);
	}

	public final void setDocFilterOn(boolean on) {
		setFilter(FILTER_DOC, on);
	}

	public final void setTxtFilterOn(boolean on) {
		setFilter(FILTER_TXT, on);
	}

	private void setFilter(int flag, boolean on) {
		filterFlags = on ? filterFlags | flag : filterFlags & ~flag;
	}
}

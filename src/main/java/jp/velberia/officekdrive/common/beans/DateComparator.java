package jp.velberia.officekdrive.common.beans;

import java.util.Comparator;

/** Orders file entries by date, the newest first. */
final class DateComparator implements Comparator<CustomFileListView.FileEntry> {
	@Override
	public int compare(CustomFileListView.FileEntry first, CustomFileListView.FileEntry second) {
		return second.getDate().compareTo(first.getDate());
	}
}

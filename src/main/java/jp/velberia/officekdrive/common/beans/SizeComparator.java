package jp.velberia.officekdrive.common.beans;

import java.util.Comparator;

/** Orders file entries by size, the smallest first. */
final class SizeComparator implements Comparator<CustomFileListView.FileEntry> {
	@Override
	public int compare(CustomFileListView.FileEntry first, CustomFileListView.FileEntry second) {
		long a = first.getSize();
		long b = second.getSize();
		return a < b ? -1 : (a == b ? 0 : 1);
	}
}

package jp.velberia.officekdrive.common.beans;

import java.util.Comparator;

/** Orders file entries by name, in the collator's order. */
final class NameComparator implements Comparator<CustomFileListView.FileEntry> {
	@Override
	public int compare(CustomFileListView.FileEntry first, CustomFileListView.FileEntry second) {
		return CustomFileListView.SortComparators.collator.compare(first.getName(), second.getName());
	}
}

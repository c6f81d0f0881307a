package jp.velberia.officekdrive.common.beans;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of a file list: the list's file item listener gets it first; when none is set,
 * a folder is opened, its parent's scroll position kept for the way back.
 */
final class ItemClickHandler implements AdapterView.OnItemClickListener {
	private final CustomFileListView view;

	ItemClickHandler(CustomFileListView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		CustomFileListView.FileEntry item = (CustomFileListView.FileEntry) parent.getItemAtPosition(position);
		if (item == null || CustomFileListView.dispatchFileItemClick(view, view, item, position)) {
			return;
		}
		if (item.isDirectory()) {
			View first = parent.getChildAt(0);
			view.dirStack.push(new CustomFileListView.FileListPosition(parent.getFirstVisiblePosition(),
					first != null ? first.getTop() : 0));
			view.enterDirectory(item);
		}
	}
}

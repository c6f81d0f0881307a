/*
 * Row views are inflated once and then reused, each showing a folder's last name part, its full
 * path and a folder icon. setSelectedIndex stores the chosen row and redraws every row so the
 * highlight moves.
 */
package jp.velberia.officekdrive.documentmanager.mydocument;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import jp.velberia.officekdrive.R;

/**
 * The folder popup's rows: each folder's name and path, the chosen one highlighted.
 */
final class FolderListAdapter extends ArrayAdapter<String> {
	/**
	 * -1 matches no position, so no row is highlighted at first.
	 */
	private int selectedIndex = -1;

	FolderListAdapter(Context context) {
		super(context, 0);
	}

	final void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.documents_mydocument_folder_item, parent, false);
		}
		String path = getItem(position);
		((TextView) view.findViewById(R.id.folder_name)).setText(new File(path).getName());
		((TextView) view.findViewById(R.id.folder_path)).setText(path);
		((ImageView) view.findViewById(R.id.folder_icon)).setImageResource(R.drawable.documents_icon_folder);
		// Both colours are set so a reused view never keeps the highlight of the row it showed
		// before.
		view.setBackgroundColor(position == selectedIndex ? Color.LTGRAY : Color.TRANSPARENT);
		return view;
	}
}

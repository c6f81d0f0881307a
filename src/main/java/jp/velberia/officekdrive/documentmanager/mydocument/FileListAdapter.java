/*
 * Each row takes one folder path from the adapter's items and asks the store for that folder's
 * documents, building a new grid adapter on every bind. A tap on a grid cell stores the row's
 * position as the selected one, redraws every row so the highlight moves, then has the document
 * manager open that document. The date and size lines sit in a static map shared by all instances
 * and guarded by locking on it; resetCache empties it so the next bind reads the files again.
 */
package jp.velberia.officekdrive.documentmanager.mydocument;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;

import unnamed.DateUtil;

/**
 * The "my documents" list: one row per folder, with its name, path and a grid of its documents.
 * Tapping a document opens it; the row last tapped stays highlighted.
 */
final class FileListAdapter extends ArrayAdapter<String> {
	/** Each document's date and size line, kept until the page reloads. */
	private static final HashMap<String, String> infoCache = new HashMap<String, String>();

	private final MyDocumentFiles files;
	private final MyDocumentStore store;
	/**
	 * -1 matches no row, so nothing is highlighted until a document is tapped or after
	 * clearSelection.
	 */
	private int selectedIndex = -1;

	FileListAdapter(MyDocumentFiles files, MyDocumentStore store) {
		super(files.getContext(), 0);
		this.files = files;
		this.store = store;
	}

	static void resetCache() {
		synchronized (infoCache) {
			infoCache.clear();
		}
	}

	final void clearSelection() {
		selectedIndex = -1;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.documents_mydocument_details_item, parent, false);
		}
		String folder = getItem(position);
		((TextView) view.findViewById(R.id.file_title)).setText(new File(folder).getName());
		((TextView) view.findViewById(R.id.file_path)).setText(folder);
		((ImageView) view.findViewById(R.id.file_foldericon)).setImageResource(R.drawable.documents_icon_folder);
		// Both colours are set because a reused row view would otherwise keep the highlight of the
		// row it showed before.
		view.setBackgroundColor(position == selectedIndex ? Color.LTGRAY : Color.TRANSPARENT);
		// A folder the store has no entry for gives an empty list, so its grid shows no cells.
		final List<String> documents = store.getFiles(folder);
		GridView grid = (GridView) view.findViewById(R.id.gridview);
		grid.setAdapter(new ArrayAdapter<String>(getContext(), 0, documents) {
			@Override
			public View getView(int index, View item, ViewGroup gridParent) {
				if (item == null) {
					item = LayoutInflater.from(getContext()).inflate(R.layout.documents_mydocument_gridview_item,
							gridParent, false);
				}
				String path = getItem(index);
				((TextView) item.findViewById(R.id.filename_text)).setText(new File(path).getName());
				((TextView) item.findViewById(R.id.fileinfo_text)).setText(infoOf(path));
				((ImageView) item.findViewById(R.id.grid_item_image)).setImageBitmap(OfficeApp.loadThumbnail(path).getBitmap());
				return item;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View item, int index, long id) {
				// This is the outer row's position, not the tapped cell's index, so the whole
				// folder row is what gets highlighted.
				selectedIndex = position;
				notifyDataSetChanged();
				files.getDocumentManager().openPath(documents.get(index), true);
			}
		});
		return view;
	}

	/**
	 * The line is the formatted date, two spaces, then the formatted size. It is worked out once
	 * per path, so a file changed afterwards shows its old values until resetCache runs.
	 */
	private static String infoOf(String path) {
		synchronized (infoCache) {
			String info = infoCache.get(path);
			if (info == null) {
				File file = new File(path);
				info = DateUtil.formatDate(new Date(file.lastModified())) + "  " + DateUtil.formatFileSize(file.length());
				infoCache.put(path, info);
			}
			return info;
		}
	}
}

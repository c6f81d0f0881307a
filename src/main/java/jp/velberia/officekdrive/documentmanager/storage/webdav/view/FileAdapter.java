/*
 * Backs the WebDAV folder list: setFiles swaps the array of files shown and setScreenWidth picks
 * the row layout, each then asking the list to redraw, and getView fills a row from the file at
 * its position.
 */
package jp.velberia.officekdrive.documentmanager.storage.webdav.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavFile;

import unnamed.DateUtil;

/**
 * Rows of a WebDAV folder: icon, name, date and, for files, size. Screens wider than 640 px use
 * the wide row layout.
 */
public final class FileAdapter extends BaseAdapter {
	private final FileList fileList;
	private WebdavFile[] files;
	private int itemLayout = R.layout.documents_files_item;

	FileAdapter(FileList fileList) {
		this.fileList = fileList;
	}

	final void setFiles(WebdavFile[] files) {
		this.files = files;
		notifyDataSetChanged();
	}

	final void setScreenWidth(int width) {
		// Widths up to and including 640 keep the narrow row, so 640 gives documents_files_item
		// and 641 the wide layout.
		itemLayout = width <= 640 ? R.layout.documents_files_item : R.layout.documents_files_item_wide_screen;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setFiles is called, or after it is given null, the list shows no rows.
		return files == null ? 0 : files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Each row is tagged with the layout it was inflated from, so a recycled row from the
		// other layout is rebuilt instead of reused after a width change.
		if (view == null || !Integer.valueOf(itemLayout).equals(view.getTag())) {
			view = LayoutInflater.from(fileList.getContext()).inflate(itemLayout, null);
			view.setTag(Integer.valueOf(itemLayout));
		}
		WebdavFile file = files[position];
		ImageView icon = (ImageView) view.findViewById(R.id.fb_file_icon);
		// Folders show no size, while a file's icon is chosen from its name.
		if (file.isDirectory()) {
			icon.setImageBitmap(OfficeApp.getInstance().documentManager.getFolderIcon());
			((TextView) view.findViewById(R.id.fb_filesize_text)).setText(null);
		} else {
			icon.setImageBitmap(OfficeApp.getInstance().documentManager.getFileIcon(file.getName()));
			((TextView) view.findViewById(R.id.fb_filesize_text)).setText(DateUtil.formatFileSize(file.getSize()));
		}
		((TextView) view.findViewById(R.id.fb_file_last_modified_date_text))
				.setText(file.lastModified() > 0 ? DateUtil.formatDate(new Date(file.lastModified())) : "");
		((TextView) view.findViewById(R.id.fb_filename_text)).setText(file.getName());
		return view;
	}
}

package jp.velberia.officekdrive.documentmanager;

import android.content.Context;
import android.graphics.Bitmap;

import cn.norvavio.moffice_eng.R;

import unnamed.FileIconProvider;

/** The icons of the file lists: a folder icon and one icon per file type, decoded once. */
public class DocumentManager2 {
	private final FileIconProvider icons = new FileIconProvider();

	public void init(Context context) {
		icons.init(context);
	}

	public Bitmap getFolderIcon() {
		return icons.getLocationIcon(null);
	}

	/** The icon of the file's type, by its extension; files of no known type get the generic one. */
	public Bitmap getFileIcon(String fileName) {
		int dot = fileName.lastIndexOf('.');
		Bitmap icon = dot < 0 ? null : icons.getFileTypeIcon(fileName.substring(dot + 1));
		return icon != null ? icon : icons.loadBitmap(R.drawable.documents_icon_other);
	}
}

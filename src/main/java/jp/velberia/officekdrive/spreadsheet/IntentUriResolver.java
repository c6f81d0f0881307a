package jp.velberia.officekdrive.spreadsheet;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

import jp.velberia.officekdrive.OfficeApp;

import unnamed.FileUtils;

/**
 * The local path of a document that another application hands over: a file URI gives its own
 * path, a content URI (a mail attachment, say) is copied into the application's file folder under
 * the name its provider gives, or a unique "attachment" name.
 */
public final class IntentUriResolver {
	private static final String GMAIL_HOST = "gmail-ls";
	private static final String EMAIL_HOST = "com.android.email.attachmentprovider";

	private IntentUriResolver() {
	}

	public static boolean isFromMail(Uri uri) {
		if (uri == null) {
			return false;
		}
		String host = uri.getHost();
		return GMAIL_HOST.equals(host) || EMAIL_HOST.equals(host);
	}

	/** Null when the URI names no file that can be had. */
	public static String resolvePath(Uri uri, String type, ContentResolver resolver) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (!"content".equals(uri.getScheme()) || uri.getHost() == null) {
			return null;
		}
		String name = displayName(uri, resolver);
		String path = OfficeApp.getInstance().fileDir;
		if (name != null) {
			path = path + name;
			new File(path).delete();
		} else {
			path = FileUtils.getUniquePath(path + "attachment" + FileUtils.getSuffix(type));
		}
		try {
			if (!FileUtils.writeStream(path, resolver.openInputStream(uri))) {
				return null;
			}
		} catch (FileNotFoundException e) {
			return null;
		}
		return path;
	}

	/** The provider's name of the file, its last path part only, so the copy stays in the folder. */
	private static String displayName(Uri uri, ContentResolver resolver) {
		String name = null;
		try {
			Cursor cursor = resolver.query(uri, new String[] { "_display_name" }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getColumnIndex("_display_name") != -1) {
					name = cursor.getString(cursor.getColumnIndex("_display_name"));
				}
				cursor.close();
			}
		} catch (RuntimeException e) {
			name = null;
		}
		if (name != null) {
			name = new File(name).getName();
			if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
				name = null;
			}
		}
		return name;
	}
}

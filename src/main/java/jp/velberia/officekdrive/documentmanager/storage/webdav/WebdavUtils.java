package jp.velberia.officekdrive.documentmanager.storage.webdav;

import java.util.HashSet;
import java.util.Set;

import jp.velberia.officekdrive.documentmanager.storage.exception.StorageException;

/**
 * The local files being uploaded to a WebDAV account right now, and files looked up by their URL.
 */
public final class WebdavUtils {
	private static final Set<String> uploading = new HashSet<String>();

	private WebdavUtils() {
	}

	public static synchronized void beginUpload(String path) {
		if (path != null) {
			uploading.add(path);
		}
	}

	public static synchronized void finishUpload(String path) {
		uploading.remove(path);
	}

	public static synchronized boolean isUploading(String path) {
		return uploading.contains(path);
	}

	/** Reads the file at url from its server, logged in with the given account. */
	public static WebdavFile createFile(String url, String userName, String password) throws StorageException {
		WebdavClient.Session session = new WebdavClient.Session(url, new WebdavClient.Account(userName, password));
		return WebdavClient.toFile(session, WebdavClient.open(session, url));
	}
}

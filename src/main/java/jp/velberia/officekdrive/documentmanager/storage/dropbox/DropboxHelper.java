package jp.velberia.officekdrive.documentmanager.storage.dropbox;

import android.os.Handler;
import android.os.Message;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxEntry;
import jp.velberia.officekdrive.documentmanager.storage.StorageContext;
import jp.velberia.officekdrive.documentmanager.storage.exception.AuthException;
import jp.velberia.officekdrive.documentmanager.storage.exception.NetworkException;

/**
 * The Dropbox account behind DropboxActivity: lists folders, downloads files into the cache folder
 * (keeping the account's paths) and uploads the pending file. Transfers report to a handler:
 * message 0 with the bytes done in arg1 and the total in arg2, then message 1 when they end.
 */
public final class DropboxHelper {
	public static final int MSG_PROGRESS = 0;
	public static final int MSG_FINISHED = 1;

	private final String cachePath;
	private final StorageContext storageContext;
	private DropboxAPI<AndroidAuthSession> api;
	private DropboxEntry currentFolder;

	public DropboxHelper(String cachePath, StorageContext storageContext) {
		this.cachePath = cachePath;
		this.storageContext = storageContext;
	}

	public final void setSession(DropboxAPI<AndroidAuthSession> api) {
		this.api = api;
	}

	public final void logout() {
		if (api != null) {
			api.getSession().unlink();
		}
		api = null;
		currentFolder = null;
	}

	/** The folder last listed, or the account's root before any listing. */
	public final DropboxEntry getCurrentFolder() throws DropboxException {
		if (currentFolder == null) {
			currentFolder = new DropboxEntry(metadata("/", false));
		}
		return currentFolder;
	}

	/** Where a file of the account is kept in the cache folder. */
	public final String getLocalPath(DropboxEntry entry) {
		return new File(cachePath, entry.getPath()).getPath();
	}

	/** The folder's children, fetched again from the account. */
	public final DropboxEntry[] listFolder(DropboxEntry folder) throws DropboxException {
		folder.metadata = metadata(folder.getPath(), true);
		folder.loadTime = new java.util.Date();
		return children(folder);
	}

	/** The folder's children, fetched only when no listing of it is held yet. */
	public final DropboxEntry[] listContents(DropboxEntry folder) throws DropboxException {
		if (folder.metadata == null || folder.metadata.contents == null) {
			return listFolder(folder);
		}
		return children(folder);
	}

	/** The local path of the downloaded file, or null when the download failed. */
	public final String downloadFile(DropboxEntry entry, Handler handler, DropboxFiles.StorageConfig config) {
		File target = new File(getLocalPath(entry));
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			checkSession();
			out = new FileOutputStream(target);
			api.getFile(entry.getPath(), null, out, new HandlerProgress(handler));
			return target.getPath();
		} catch (DropboxException e) {
			target.delete();
			return null;
		} catch (IOException e) {
			target.delete();
			return null;
		} finally {
			close(out);
			handler.sendEmptyMessage(MSG_FINISHED);
		}
	}

	/** 1 when the file was uploaded into folder, 2 when a file of its name is there already, else 0. */
	public final Integer uploadFile(DropboxEntry folder, String path, Handler handler, DropboxFiles.StorageConfig config) {
		File file = new File(path);
		String target = folder.getPath().endsWith("/") ? folder.getPath() + file.getName()
				: folder.getPath() + "/" + file.getName();
		FileInputStream in = null;
		try {
			checkSession();
			try {
				if (!api.metadata(target, 0, null, false, null).isDeleted) {
					return 2;
				}
			} catch (DropboxServerException e) {
				if (e.error != DropboxServerException.NOT_FOUND) {
					throw e;
				}
			}
			in = new FileInputStream(file);
			api.putFile(target, in, file.length(), null, new HandlerProgress(handler));
			return 1;
		} catch (DropboxException e) {
			return 0;
		} catch (IOException e) {
			return 0;
		} finally {
			close(in);
			handler.sendEmptyMessage(MSG_FINISHED);
		}
	}

	private DropboxAPI.Entry metadata(String path, boolean list) throws DropboxException {
		checkSession();
		return api.metadata(path, 0, null, list, null);
	}

	private void checkSession() throws DropboxException {
		if (api == null || !api.getSession().isLinked()) {
			throw new AuthException("not signed in to Dropbox");
		}
		if (!storageContext.isNetworkAvailable()) {
			throw new NetworkException(new IOException("no network"));
		}
	}

	private DropboxEntry[] children(DropboxEntry folder) throws DropboxException {
		currentFolder = folder;
		if (folder.metadata.contents == null) {
			return new DropboxEntry[0];
		}
		DropboxEntry[] entries = new DropboxEntry[folder.metadata.contents.size()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new DropboxEntry(folder.metadata.contents.get(i));
		}
		return entries;
	}

	private static void close(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// the transfer's outcome is already decided
			}
		}
	}

	private static final class HandlerProgress extends ProgressListener {
		private final Handler handler;

		HandlerProgress(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onProgress(long bytes, long total) {
			handler.sendMessage(Message.obtain(handler, MSG_PROGRESS, (int) bytes, (int) total));
		}
	}
}

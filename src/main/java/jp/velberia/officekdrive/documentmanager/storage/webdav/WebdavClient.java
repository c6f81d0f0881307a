package jp.velberia.officekdrive.documentmanager.storage.webdav;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import jp.velberia.officekdrive.documentmanager.storage.StorageErrors;
import jp.velberia.officekdrive.documentmanager.storage.exception.LoginFailedException;
import jp.velberia.officekdrive.documentmanager.storage.exception.StorageException;

import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.HttpsURL;

import unnamed.HttpStatusException;
import unnamed.PathUtil;
import unnamed.WebdavResource;

/**
 * One WebDAV account's connection for the file list: the login, folder listings (kept until
 * refreshed), downloads into the account's local folder and uploads, with their progress sent
 * to a handler as Status messages.
 */
public final class WebdavClient {
	/** The user name and password a session logs in with. */
	public static final class Account {
		private final String userName;
		private final String password;

		public Account(String userName, String password) {
			this.userName = userName;
			this.password = password;
		}

		public final String getUserName() {
			return userName;
		}

		public final String getPassword() {
			return password;
		}
	}

	/** The server ("http://host:port"), the account, and the folder listed last. */
	public static final class Session {
		private final String serverUrl;
		private final String host;
		private final Account account;
		private String currentPath;

		public Session(String url, Account account) {
			Uri uri = Uri.parse(url);
			this.host = uri.getHost();
			this.serverUrl = uri.getScheme() + "://" + uri.getEncodedAuthority();
			this.currentPath = uri.getPath() == null || uri.getPath().length() == 0 ? "/" : uri.getPath();
			this.account = account;
		}

		public final Account getAccount() {
			return account;
		}

		public final String getServerUrl() {
			return serverUrl;
		}

		public final String getHost() {
			return host;
		}

		final String getCurrentPath() {
			return currentPath;
		}
	}

	/** A transfer's progress: state, percent done, and what it concerns (a path or message). */
	public static final class Status {
		public enum State { start, progress, finish, error }

		public final State state;
		public final int percent;
		public final Object data;

		public Status(State state, int percent, Object data) {
			this.state = state;
			this.percent = percent;
			this.data = data;
		}
	}

	public static void sendStatus(Handler handler, Status status) {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, status.state.ordinal(), status.percent, 0, status));
		}
	}

	/** Set by the list's cancel button; a running download checks it between blocks. */
	public volatile boolean downloadCancelled;
	private final String localPath;
	private final WebdavContextHelper uploadQueue;
	private final HashMap<String, WebdavFile[]> listings = new HashMap<String, WebdavFile[]>();
	private Session session;
	private WebdavFile rootFolder;

	public WebdavClient(String localPath, WebdavContextHelper uploadQueue) {
		this.localPath = localPath;
		this.uploadQueue = uploadQueue;
	}

	static WebdavResource open(Session session, String url) throws StorageException {
		try {
			HttpURL httpUrl = url.regionMatches(true, 0, "https", 0, 5) ? new HttpsURL(url) : new HttpURL(url);
			httpUrl.setUserinfo(session.account.userName, session.account.password);
			WebdavResource resource = new WebdavResource(httpUrl);
			if (!resource.exists()) {
				throw new StorageException(url);
			}
			return resource;
		} catch (HttpStatusException e) {
			if (e.getStatusCode() == 401) {
				throw new LoginFailedException(session.account.userName);
			}
			throw new StorageException(String.valueOf(e.getStatusCode()));
		} catch (IOException e) {
			throw new StorageException(e.getMessage());
		}
	}

	static WebdavFile toFile(Session session, WebdavResource resource) {
		String path = resource.getPath();
		if (resource.isCollection() && !path.endsWith("/")) {
			path += "/";
		}
		return new WebdavFile(session, session.host, path, resource.getContentLength(),
				resource.getLastModifiedMillis(), resource.isCollection());
	}

	/** A refused login throws LoginFailedException; the folder at url becomes the root. */
	public final void login(String url, String userName, String password) throws StorageException {
		Session newSession = new Session(url, new Account(userName, password));
		WebdavFile root = toFile(newSession, open(newSession, url));
		listings.clear();
		session = newSession;
		rootFolder = root;
	}

	/** Null until a login succeeded. */
	public final WebdavFile getRootFolder() {
		return rootFolder;
	}

	public final void logout() {
		session = null;
		rootFolder = null;
		listings.clear();
	}

	/** The folder's listing from the last time it was read, or read now. */
	public final WebdavFile[] listFiles(WebdavFile folder) throws StorageException {
		WebdavFile[] files = listings.get(folder.getPath());
		if (files == null) {
			files = refreshFiles(folder);
		} else {
			folder.getSession().currentPath = folder.getPath();
		}
		return files;
	}

	/** Reads the folder from the server; folders come first, each group by name. */
	public final WebdavFile[] refreshFiles(WebdavFile folder) throws StorageException {
		Session folderSession = folder.getSession();
		WebdavResource[] children;
		try {
			children = open(folderSession, folder.getUrl()).getChildren();
		} catch (IOException e) {
			throw new StorageException(e.getMessage());
		}
		WebdavFile[] files = new WebdavFile[children.length];
		for (int i = 0; i < children.length; i++) {
			files[i] = toFile(folderSession, children[i]);
		}
		Arrays.sort(files, new Comparator<WebdavFile>() {
			@Override
			public int compare(WebdavFile a, WebdavFile b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		listings.put(folder.getPath(), files);
		folderSession.currentPath = folder.getPath();
		return files;
	}

	/**
	 * 2 for a file kept in this account's local folder, 1 for another existing file, 0 for a
	 * missing one.
	 */
	public final int getFileState(String path) {
		if (path == null || !new File(path).exists()) {
			return 0;
		}
		return localPath != null && path.startsWith(localPath) ? 2 : 1;
	}

	private String localCopy(WebdavFile file) {
		return localPath + File.separator + file.host + file.getPath();
	}

	/**
	 * Returns the local copy's path: an up-to-date copy is not fetched again. A cancelled download
	 * gives "" and a failed one null; the partial file is removed.
	 */
	public final String download(WebdavFile file, Handler handler) {
		File target = new File(localCopy(file));
		if (target.exists() && target.length() == file.getSize() && target.lastModified() >= file.lastModified()) {
			sendStatus(handler, new Status(Status.State.finish, 100, target.getPath()));
			return target.getPath();
		}
		target.getParentFile().mkdirs();
		sendStatus(handler, new Status(Status.State.start, 0, target.getPath()));
		InputStream in = null;
		OutputStream out = null;
		boolean done = false;
		try {
			in = open(file.getSession(), file.getUrl()).getInputStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			long copied = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (downloadCancelled) {
					return "";
				}
				out.write(buffer, 0, read);
				copied += read;
				if (file.getSize() > 0) {
					sendStatus(handler, new Status(Status.State.progress, (int) (copied * 100 / file.getSize()), target.getPath()));
				}
			}
			done = true;
			sendStatus(handler, new Status(Status.State.finish, 100, target.getPath()));
			return target.getPath();
		} catch (Exception e) {
			sendStatus(handler, new Status(Status.State.error, 0, e.getMessage()));
			return null;
		} finally {
			close(in);
			close(out);
			if (!done) {
				target.delete();
			}
		}
	}

	/**
	 * Puts the local file into folder. Without overwrite, a name already there gets a number:
	 * "a.doc" becomes "a(1).doc".
	 */
	public final void upload(WebdavFile folder, String path, Handler handler, boolean overwrite)
			throws StorageErrors.TransferException {
		File file = new File(path);
		try {
			WebdavResource resource = open(folder.getSession(), folder.getUrl());
			String name = file.getName();
			if (!overwrite) {
				WebdavFile[] existing = refreshFiles(folder);
				String base = file.getName();
				int dot = base.lastIndexOf('.');
				for (int i = 1; contains(existing, name); i++) {
					name = dot < 0 ? base + "(" + i + ")" : base.substring(0, dot) + "(" + i + ")" + base.substring(dot);
				}
			}
			String folderPath = folder.getPath().endsWith("/") ? folder.getPath() : folder.getPath() + "/";
			resource.upload(folderPath + name, file);
			listings.remove(folder.getPath());
			sendStatus(handler, new Status(Status.State.finish, 100, path));
		} catch (StorageException e) {
			throw new StorageErrors.TransferException(e.getMessage());
		} catch (IOException e) {
			throw new StorageErrors.TransferException(e.getMessage());
		}
	}

	private static boolean contains(WebdavFile[] files, String name) {
		for (WebdavFile file : files) {
			if (file.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** Keeps a failed upload in the account's queue, so it is sent again later. */
	public final void queueUpload(WebdavFile folder, String path, boolean overwrite) {
		uploadQueue.addUploadTask(new File(localPath).getName(), path, PathUtil.md5(path));
	}

	private static void close(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}

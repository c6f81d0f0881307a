package jp.velberia.officekdrive.documentmanager.storage.webdav;

/**
 * A file or folder on a WebDAV server: its absolute path there, size and time, and the session
 * (server and account) it was listed under. Built from the session alone, it stands for the
 * session's current folder.
 */
public class WebdavFile {
	public final String host;
	private final WebdavClient.Session session;
	private final String path;
	private final String name;
	private final long size;
	private final long lastModified;
	private final boolean directory;

	public WebdavFile(WebdavClient.Session session, String host) {
		this(session, host, session.getCurrentPath(), 0, 0, true);
	}

	WebdavFile(WebdavClient.Session session, String host, String path, long size, long lastModified, boolean directory) {
		this.session = session;
		this.host = host;
		this.path = path;
		String trimmed = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
		this.name = trimmed.length() <= 1 ? host : trimmed.substring(trimmed.lastIndexOf('/') + 1);
		this.size = size;
		this.lastModified = lastModified;
		this.directory = directory;
	}

	public final WebdavClient.Session getSession() {
		return session;
	}

	public final String getName() {
		return name;
	}

	/** The path on the server, unescaped, e.g. "/dav/docs/a.doc". */
	public final String getPath() {
		return path;
	}

	public final String getUrl() {
		return session.getServerUrl() + path;
	}

	public final long getSize() {
		return size;
	}

	public final long lastModified() {
		return lastModified;
	}

	public final boolean isDirectory() {
		return directory;
	}
}

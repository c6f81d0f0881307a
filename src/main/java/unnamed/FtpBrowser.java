/*
 * Opens FTP sessions and turns server listings into CloudFileData records. connect yields the
 * client that listChildren later reads from the client field. Each listed entry is converted by
 * crreateCloudFileData, with its full path used as both fileId and path. Connection and listing
 * failures surface as ServiceException, and a rejected login as LoginFailedException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.LoginErrors.LoginException;
import unnamed.LoginErrors.LoginFailedException;
import unnamed.LoginErrors.ServiceException;

public final class FtpBrowser {
	public FtpClient client = null;

	/**
	 * Returns null when either argument is null. Folders get a trailing slash so that their path
	 * can serve as a parent. For example, parent "/docs" and a type 1 entry "a" give fileId and
	 * path "/docs/a/" with parent "/docs/". The creation time copies the modification time, and
	 * the access time is set to now.
	 */
	public static CloudFileData crreateCloudFileData(FtpFileEntry entry,
			String parent) {
		CloudFileData result = null;
		if ((entry == null) || (parent == null)) {
			return null;
		}
		result = new CloudFileData();

		if (!parent.endsWith("/")) {
			parent = parent + "/";
		}
		String path = parent + entry.name;
		String name = entry.name;
		Date modifiedTime = entry.lastModified;
		boolean isFolder = 1 == entry.type ? true : false;
		long size = entry.size;
		Date createdTime = entry.lastModified;
		Date lastAccessTime = new Date();

		if ((isFolder) && (!path.endsWith("/"))) {
			path = path + "/";
		}

		result.fileId = path;
		result.name = name;
		result.modifiedTime = modifiedTime;
		result.isFolder = isFolder;
		result.size = size;
		result.createdTime = createdTime;
		result.lastAccessTime = lastAccessTime;
		result.path = path;
		result.addParent(parent);
		return result;
	}

	public static FtpClient connect(final String host, final int port,
			final String username, final String password) throws LoginException {
		String realHost = host.trim();

		String lowerHost = host.trim().toLowerCase();
		if (lowerHost.startsWith("ftp://")) {
			realHost = host.trim().toLowerCase()
					.replace("ftp://", "");
		}
		if (lowerHost.startsWith("ftps://")) {
			realHost = host.trim().toLowerCase()
					.replace("ftps://", "");
		}
		final FtpClient ftp = new FtpClient();
		ftp.setTimeout(5000L);
		try {
			ftp.connect(realHost, port);
		} catch (final Exception e) {
			throw new ServiceException(e.getMessage());
		}
		try {
			ftp.login(username, password);
		} catch (final Exception e) {
			throw new LoginFailedException(username, password);
		}
		ftp.setCharset("utf8");
		ftp.setType(2);

		return ftp;
	}

	public static FtpFileEntry[] listEntries(FtpClient ftp, String folder)
			throws LoginException {
		try {
			FtpFileEntry[] fs = ftp.list(folder);
			if (fs == null) {
				fs = null;
			}
			return fs;
		} catch (Exception e) {
			throw new ServiceException(e.getMessage());
		}
	}

	public final List<CloudFileData> listChildren(CloudFileData parent)
			throws LoginException {
		List result;
		FtpFileEntry[] fs = listEntries(this.client, parent.fileId);

		// An empty listing gives null rather than an empty list. The "." and ".." entries are
		// skipped, so the result may be shorter than the listing.
		if ((fs == null) || (fs.length <= 0)) {
			result = null;
		} else {
			result = new ArrayList(fs.length);
			for (int i = 0; i < fs.length; i++) {
				if (("..".equals(fs[i].name)) || (".".equals(fs[i].name))) {
					continue;
				}
				CloudFileData dirData = crreateCloudFileData(fs[i],
						parent.fileId);
				result.add(dirData);
			}
		}
		return result;
	}
}

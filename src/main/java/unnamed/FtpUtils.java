/*
 * Static helpers for one-shot FTP work: connecting, uploading a file, and listing a folder into
 * CloudFileData records. Each helper wraps client failures in ServiceException, except a rejected
 * login, which becomes LoginFailedException. This lets callers tell bad credentials from network
 * trouble.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.Date;

import unnamed.LoginErrors.LoginException;
import unnamed.LoginErrors.LoginFailedException;
import unnamed.LoginErrors.ServiceException;

public final class FtpUtils {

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


    /**
     * Returns true on success. Any client error is rethrown as ServiceException with its message,
     * so false is never returned.
     */
    public static boolean uploadFile(FtpClient ftp, File file, long fileSize, TransferListener fpl) throws ServiceException {
        try {
            ftp.upload(file, fileSize, fpl);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
        return true;
    }


    public static CloudFileData[] listFiles(FtpClient ftp, String folder) throws LoginException {
        try {
            // The folder gets a trailing File.separator first, so "/docs" is listed as "/docs/".
            // Each child path is the folder plus the entry name, with no extra slash added for
            // folders.
            if (!folder.endsWith(File.separator)) {
                folder = folder + File.separator;
            }
            FtpFileEntry[] fs = ftp.list(folder);

            CloudFileData[] result;

            // A null listing gives null. Otherwise the array matches the listing one to one,
            // including "." and ".." entries, and a null entry leaves a null slot.
            if (fs == null) {
                result = null;
            } else {
                result = new CloudFileData[fs.length];
                for (int i = 0; i < result.length; i++) {
                    if (!folder.endsWith(File.separator)) {
                        folder = folder + File.separator;
                    }
                    FtpFileEntry entry = fs[i];
                    CloudFileData data;
                    if ((entry != null) && (!TextUtils.isEmpty(folder))) {
                        data = new CloudFileData();

                        String path = folder + entry.name;
                        String name = entry.name;
                        Date modifiedTime = entry.lastModified;
                        boolean isFolder = 1 == entry.type;
                        long size = entry.size;
                        Date createdTime = entry.lastModified;
                        Date lastAccessTime = new Date();

                        data.fileId = path;
                        data.name = name;
                        data.modifiedTime = modifiedTime;
                        data.isFolder = isFolder;
                        data.size = size;
                        data.createdTime = createdTime;
                        data.lastAccessTime = lastAccessTime;
                        data.path = path;
                        data.addParent(folder);
                    } else {
                        data = null;
                    }
                    result[i] = data;
                }
            }
            return result;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
    }
}

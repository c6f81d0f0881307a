package cn.norvavio.moffice.documentmanager.storage.internal.ftp;

import java.util.Date;

import unnamed.FtpFileEntry;

/** One file or folder of an FTP account, with its path from the server's top folder. */
public final class FtpEntry {
    private final String path;
    private final FtpFileEntry remoteFile;

    /** remoteFile is the line of the listing that named this entry; the top folder has none. */
    public FtpEntry(String path, FtpFileEntry remoteFile) {
        this.path = path;
        this.remoteFile = remoteFile;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return remoteFile != null ? remoteFile.name : path;
    }

    public boolean isDirectory() {
        return remoteFile == null || remoteFile.type != FtpFileEntry.TYPE_FILE;
    }

    public long getSize() {
        return remoteFile != null ? remoteFile.size : 0;
    }

    public Date getModifiedTime() {
        return remoteFile != null ? remoteFile.lastModified : new Date(0);
    }

    public FtpFileEntry getRemoteFile() {
        return remoteFile;
    }
}

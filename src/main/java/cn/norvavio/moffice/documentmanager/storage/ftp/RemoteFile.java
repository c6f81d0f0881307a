package cn.norvavio.moffice.documentmanager.storage.ftp;

import cn.norvavio.moffice.documentmanager.storage.exception.StorageAuthException;

import java.io.IOException;
import java.util.Date;

import unnamed.FtpFileEntry;

/**
 * One file or folder on an FTP server, reached through its connection. A folder keeps the
 * children it was last listed with until reset. The entry that FTPConnector.connect returns has
 * no path of its own: it stands for the connection's current folder.
 */
public final class RemoteFile {
    private final FTPConnector client;
    private final String path;
    private final FtpFileEntry line;
    public RemoteFile[] children;

    /** line is the listing line that named this entry; a folder opened by path has none. */
    public RemoteFile(FTPConnector client, String path, FtpFileEntry line) {
        this.client = client;
        this.path = path;
        this.line = line;
    }

    public FTPConnector getClient() {
        return client;
    }

    /** The path from the server's top folder, such as "/docs/a.doc". */
    public String getPath() {
        return path != null ? path : client.getCurrentDirectory();
    }

    public String getName() {
        if (line != null) {
            return line.name;
        }
        String own = getPath();
        return "/".equals(own) ? own : own.substring(own.lastIndexOf('/') + 1);
    }

    public boolean isDirectory() {
        return line == null || line.type != FtpFileEntry.TYPE_FILE;
    }

    public long getSize() {
        return line != null ? line.size : 0;
    }

    public Date getModifiedTime() {
        return line != null ? line.lastModified : new Date(0);
    }

    /** Forgets the children, so the next listing asks the server again. */
    public void reset() {
        children = null;
    }

    /** The entries of this folder, listed from the server. */
    public RemoteFile[] list() throws IOException {
        String folder = getPath();
        FtpFileEntry[] lines = client.getFtp().list(folder);
        RemoteFile[] files = new RemoteFile[lines.length];
        for (int i = 0; i < lines.length; i++) {
            files[i] = new RemoteFile(client, child(folder, lines[i].name), lines[i]);
        }
        return files;
    }

    /** The entries of this folder named name: one, or none when the server has no such file. */
    public RemoteFile[] listFiles(String name) throws StorageAuthException {
        try {
            RemoteFile[] all = list();
            for (RemoteFile file : all) {
                if (file.getName().equals(name)) {
                    return new RemoteFile[] {file};
                }
            }
            return new RemoteFile[0];
        } catch (IOException e) {
            throw new StorageAuthException(String.valueOf(e.getMessage()));
        }
    }

    public static String child(String folder, String name) {
        return (folder.endsWith("/") ? folder : folder + "/") + name;
    }
}

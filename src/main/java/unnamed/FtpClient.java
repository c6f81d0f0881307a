package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A client of one FTP server in passive mode, handing on to Apache commons-net's FTPClient.
 * A reply the command does not expect throws FtpException with the server's text.
 */
public final class FtpClient {
    /** setType: text (ASCII) or binary transfers. */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    public FtpClient() {
        // commons-net reads replies in the encoding set before connect; callers ask for UTF-8.
        ftp.setControlEncoding("UTF-8");
    }

    public final void setTimeout(long millis) {
        ftp.setConnectTimeout((int) millis);
        ftp.setDefaultTimeout((int) millis);
        ftp.setDataTimeout(Duration.ofMillis(millis));
    }

    public final void connect(String host, int port) throws IOException {
        ftp.connect(host, port);
        check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
        ftp.enterLocalPassiveMode();
    }

    public final void login(String user, String password) throws IOException {
        check(ftp.login(user, password));
    }

    /**
     * "utf8" asks the server for UTF-8 names; a server that refuses keeps its own. Another charset
     * applies from the next connect.
     */
    public final void setCharset(String name) {
        if ("utf8".equalsIgnoreCase(name) || "utf-8".equalsIgnoreCase(name)) {
            try {
                ftp.sendCommand("OPTS UTF8 ON");
            } catch (IOException e) {
                // the names stay in the server's charset
            }
        } else {
            ftp.setControlEncoding(name);
        }
    }

    /** Callers set the type right after login and expect no checked failure; a refusal is unchecked. */
    public final void setType(int type) {
        try {
            check(ftp.setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The files and folders in folder. */
    public final FtpFileEntry[] list(String folder) throws IOException {
        FTPFile[] files = ftp.listFiles(folder);
        check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
        List<FtpFileEntry> entries = new ArrayList<FtpFileEntry>();
        for (FTPFile file : files) {
            if (".".equals(file.getName()) || "..".equals(file.getName())) {
                continue;
            }
            FtpFileEntry entry = new FtpFileEntry();
            entry.name = file.getName();
            entry.type = file.isDirectory() ? FtpFileEntry.TYPE_DIRECTORY
                    : file.isSymbolicLink() ? FtpFileEntry.TYPE_LINK : FtpFileEntry.TYPE_FILE;
            entry.size = file.getSize();
            entry.lastModified = file.getTimestamp() != null ? file.getTimestamp().getTime() : new java.util.Date(0);
            entries.add(entry);
        }
        return entries.toArray(new FtpFileEntry[entries.size()]);
    }

    /** Stores file under its own name in the server's current folder. */
    public final void upload(File file, long size, TransferListener listener) throws IOException {
        upload(file.getName(), file, size, listener);
    }

    /**
     * Stores file as remoteName. The listener hears onStart, onProgress with each block's byte
     * count, then onFinish, or onError when the transfer fails.
     */
    public final void upload(String remoteName, File file, long size, TransferListener listener) throws IOException {
        OutputStream out = ftp.storeFileStream(remoteName);
        check(out != null);
        if (listener != null) {
            listener.onStart();
        }
        InputStream in;
        try {
            in = new FileInputStream(file);
        } catch (IOException e) {
            try {
                out.close();
                ftp.completePendingCommand();
            } catch (IOException closeError) {
                e.addSuppressed(closeError);
            }
            if (listener != null) {
                listener.onError();
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (listener != null) {
                    listener.onProgress(read);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError();
            }
            throw e;
        } finally {
            in.close();
            out.close();
        }
        check(ftp.completePendingCommand());
        if (listener != null) {
            listener.onFinish();
        }
    }

    /** Renames (or moves) the file at from to to. */
    public final void rename(String from, String to) throws IOException {
        check(ftp.rename(from, to));
    }

    /**
     * Reads the file at remotePath. Closing the stream ends the transfer and reads the server's
     * closing reply.
     */
    public final InputStream download(String remotePath) throws IOException {
        InputStream in = ftp.retrieveFileStream(remotePath);
        check(in != null);
        return new FilterInputStream(in) {
            private boolean closed;

            @Override
            public void close() throws IOException {
                if (closed) {
                    return;
                }
                closed = true;
                super.close();
                // 426: the transfer was cut short because the stream was closed before its end.
                check(ftp.completePendingCommand() || ftp.getReplyCode() == 426);
            }
        };
    }

    /** As download(remotePath), from offset bytes into the file (REST), to finish a cut-off copy. */
    public final InputStream download(String remotePath, long offset) throws IOException {
        ftp.setRestartOffset(offset);
        return download(remotePath);
    }

    /** Makes folder the server's current folder (CWD). */
    public final void changeDirectory(String folder) throws IOException {
        check(ftp.changeWorkingDirectory(folder));
    }

    public final void delete(String remotePath) throws IOException {
        check(ftp.deleteFile(remotePath));
    }

    /** Writes the file at remotePath into file; the listener hears it as upload's does. */
    public final void download(String remotePath, File file, TransferListener listener) throws IOException {
        InputStream in = download(remotePath);
        if (listener != null) {
            listener.onStart();
        }
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException closeError) {
                e.addSuppressed(closeError);
            }
            if (listener != null) {
                listener.onError();
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (listener != null) {
                    listener.onProgress(read);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError();
            }
            throw e;
        } finally {
            out.close();
            in.close();
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    /** Ends the session, saying QUIT first when sendQuit is true. */
    public final void disconnect(boolean sendQuit) throws IOException {
        try {
            if (sendQuit && ftp.isConnected()) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    private void check(boolean success) throws FtpException {
        if (!success) {
            throw new FtpException(ftp.getReplyString());
        }
    }
}

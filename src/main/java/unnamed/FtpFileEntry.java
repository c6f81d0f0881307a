package unnamed;

import java.util.Date;

/** One line of an FTP folder listing. */
public final class FtpFileEntry {
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_LINK = 2;

    public String name;
    /** TYPE_FILE, TYPE_DIRECTORY or TYPE_LINK. */
    public int type;
    public long size;
    public Date lastModified;

    public Date getLastModified() {
        return lastModified;
    }
}

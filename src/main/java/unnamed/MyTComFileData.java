/*
 * Converts a TComFile from the client into the entry the browser caches and displays, deriving an
 * id, paths, dates and size. Identity rests on fileId alone: equals, hashCode and getKey all use
 * it, so two entries with the same id but different names or dates are equal.
 */
package unnamed;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MyTComFileData implements CloudFileEntry {

    public String fileId;

    public String creationDate;

    public String name;

    public String path;

    public String parentPath;

    public boolean isFolder;

    public Date modifyTime;

    public Date refreshDate;

    /**
     * Starts at 0 and is replaced only when the source has a size string.
     */
    private Long fileSize = 0L;

    public MyTComFileData() {
    }

    public MyTComFileData(final TComFile tComFileObject) {
        String fileCacheId;
        if ("folder".equalsIgnoreCase(tComFileObject.type)) {
            isFolder = true;
        }
        // Folders use folderId and files use fileId, each prefixed by a separator and followed by
        // the name, e.g. folderId "42" and name "Docs" give "/42/Docs".
        if (isFolder) {
            fileCacheId = File.separator + tComFileObject.folderId + File.separator
                    + tComFileObject.name;
        }
        else {
            fileCacheId = File.separator + tComFileObject.fileId + File.separator
                    + tComFileObject.name;
        }
        fileId = fileCacheId;
        name = tComFileObject.name;
        final String tComFileObjectPath = tComFileObject.path;
        // A root-level item gets its synthetic id as path and "/" as parent; any other path of one
        // character or less leaves path and parentPath null.
        if (tComFileObjectPath.equals(File.separator)) {
            path = fileId;
            parentPath = tComFileObject.path;
        }
        else if (tComFileObjectPath.length() > 1) {
            path = tComFileObjectPath;

            // The greedy match keeps all but the last two segments: "/a/b/c/d" gives "/a/b" and
            // "/a/b/c/d/e" gives "/a/b/c"; paths with fewer than four slashes keep the default
            // "/".
            final Pattern pattern = Pattern.compile("(/(.+)/(.+))/(.+)/(.+)");
            final Matcher match = pattern.matcher(tComFileObjectPath);
            String pPath = "/";
            try {
                if (match.matches()) {
                    pPath = match.group(1);
                }
            }
            catch (final Exception e) {
                // ignore
            }

            parentPath = pPath;
        }
        // Defaults to the epoch so a missing or unparsable time still yields a Date.
        modifyTime = new Date(0);
        try {
            if (tComFileObject.modifyTime != null) {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                modifyTime = sdf.parse(tComFileObject.modifyTime);
            }
        }
        catch (final ParseException e) {
            e.printStackTrace();
        }

        if (tComFileObject.size != null) {
            // A non-numeric size string throws NumberFormatException out of the constructor.
            fileSize = Long.parseLong(tComFileObject.size);
        }

        if (tComFileObject.createTime != null) {
            creationDate = tComFileObject.createTime;
        }

        // Stamps the build time, which openFolder compares against the clock to decide whether
        // cached children are stale.
        refreshDate = new Date();
    }

    /**
     * @return the fileSize
     */
    public final Long getFileSize() {
        // Returns -1 only when fileSize is null.
        return fileSize == null ? -1L : fileSize;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MyTComFileData other = (MyTComFileData) obj;
        if (fileId == null) {
            if (other.fileId != null) {
                return false;
            }
        }
        else if (!fileId.equals(other.fileId)) {
            return false;
        }
        return true;
    }

    /**
     * Gets the name of the file.
     *
     * @return the name of the file.
     */
    public final String getName() {
        return name;
    }

    /**
     * Gets the path of the file.
     *
     * @return the path of file.
     */
    public final String getPath() {
        return path;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (fileId == null ? 0 : fileId.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MyTComFileData [fileId=" + fileId + ", name=" + name + ", path=" + path
                + ", parentPath=" + parentPath + ", modifyTime=" + modifyTime + ", isFolder="
                + isFolder + ", fileSize=" + fileSize + ", creationDate=" + creationDate
                + ", refreshDate=" + refreshDate + "]";
    }

    /**
     * Gets the key of the file.
     *
     * @return the unique key of the file.
     */
    public final String getKey() {
        return fileId;
    }

}

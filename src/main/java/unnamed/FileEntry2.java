/*
 * Read-only view of a file entry: access checks, depth, name, path, size, modification date and
 * children.
 */
package unnamed;

import java.util.Date;

public interface FileEntry2 {
	boolean canRead();
	boolean canWrite();
	int getDepth();
	boolean isFile();
	boolean exists();
	String getName();
	String getPath();
	long getSize();
	boolean isDirectory();
	boolean isHidden();
	Date getLastModified();
	FileEntry2[] listFiles();
}

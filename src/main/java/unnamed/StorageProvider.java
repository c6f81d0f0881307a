/*
 * Declares a storage backend's operations: overwrite and availability checks, entry and root
 * lookup, and file or text transfer reporting to a Listener; each may throw.
 */
package unnamed;

import java.io.File;

public interface StorageProvider {
	boolean canOverwrite(String path, String name) throws Exception;
	SyncRecord downloadFile(File file, String path, Listener listener) throws Exception;
	SyncRecord getFileEntry(String path) throws Exception;
	SyncRecord getFileRoot(String path) throws Exception;
	boolean isAvailable() throws Exception;
	SyncRecord uploadFile(File file, String path, Listener listener) throws Exception;
	String uploadText(String path, String text, Listener listener) throws Exception;
}

package unnamed;

import java.io.File;

/**
 * A storage opened with an account's stored credentials, without its screens (see
 * StorageFactory.getFileSource). Remote files are named by the storage's own paths or ids.
 */
public interface CloudFileSource {
    /** Signs in with a user name and password; a storage that signs in otherwise refuses. */
    default boolean login(String user, String password) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " signs in with its own arguments");
    }

    /** Puts a new file into the folder parent; returns the record of the file made there. */
    SyncRecord upload(File file, String parent, ProgressListener listener) throws Exception;

    /** Fetches the remote file into the local path saveAs and returns saveAs. */
    String download(String remote, String saveAs, ProgressListener listener) throws Exception;

    /** Replaces the remote file with the content of file. */
    SyncRecord update(File file, String remote, ProgressListener listener) throws Exception;

    SyncRecord getFileInfo(String remote) throws Exception;

    SyncRecord getFolderInfo(String remote) throws Exception;

    boolean rename(String remote, String name) throws Exception;
}

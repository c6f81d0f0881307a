/*
 * Host hooks for the cloud file list: it receives clicked files and supplies the folder used when
 * the list refreshes.
 */
package unnamed;

public interface FileListCallback {
    void onFileClicked(FileEntry2 paramFileEntry);

    FileEntry2 getCurrentFolder();
}

package unnamed;

/**
 * A remote file or folder as a storage's file browser lists it and keeps it in its FileCache
 * (CloudFileData, and MyTComFileData for MyTCom). The name CloudFile is taken by the roaming
 * file record.
 */
public interface CloudFileEntry {
    String getName();

    String getPath();

    /** The key that a FileCache files the entry's listing under. */
    String getKey();
}

package unnamed;

/**
 * The list parsers map the type texts "folder", "file" and "deleted" onto the first three values.
 */
public enum FileType2
{
    FOLDER,
    FILE,
    DELETED,
    WaitingForWeb
}

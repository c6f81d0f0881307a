package unnamed;

/**
 * Base of the parsers of listing answers (FileListParser, SharedFileListParser); each reads one
 * answer with android.sax and keeps its result in an OperationResultHolder.
 */
public abstract class ListParserBase {
    /** The id of the personal root folder, given to an item whose id or parent id is empty. */
    public static final String HOME_ID = "0";
}

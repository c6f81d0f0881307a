/*
 * Kinds of browsing; the presenter uses them to decide whether a picked file is opened or handed
 * back.
 */
package unnamed;

public enum BrowseType {
    TYPE_DM,
    TYPE_AD,
    TYPE_INSERTPIC,
    TYPE_INSERTFILE,
    TYPE_SAVEAS,       // 另存為
    TYPE_HYPERLINK,    // 超連接
}

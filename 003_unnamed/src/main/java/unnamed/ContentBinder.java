package unnamed;

/**
 * Gives a handler the anchor for what it writes next; clearContent removes it.
 */
interface ContentBinder {
    void setContent(AnchorPosition contentNode);

    void clearContent();
}

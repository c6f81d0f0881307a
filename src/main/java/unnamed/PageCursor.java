package unnamed;

/**
 * A place in a document: a page (counted from 1) and how far down that page, as a fraction of
 * its height.
 */
public final class PageCursor {
    public int page;
    public float offset;

    public PageCursor(int page, float offset) {
        this.page = page;
        this.offset = offset;
    }
}

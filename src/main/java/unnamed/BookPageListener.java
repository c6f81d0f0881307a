package unnamed;

/**
 * Hears edits to a sheet's contents, so that its pages can be laid out again.
 */
public interface BookPageListener {
    void onContentChanged();
}

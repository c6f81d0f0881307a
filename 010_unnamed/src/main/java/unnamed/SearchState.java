package unnamed;

/**
 * A search in the search-goto mode: it runs within the range that was selected when the mode
 * began.
 */
public final class SearchState {
    private final CellRange2 range = new CellRange2();

    public void setRange(CellRange2 range) {
        this.range.set(range);
    }
}

package unnamed;

/**
 * A search in the search-goto mode: it runs within the range that was selected when the mode
 * began.
 */
public final class SearchState {
    private final SelectedRange range = new SelectedRange();

    public void setRange(SelectedRange range) {
        this.range.set(range);
    }
}

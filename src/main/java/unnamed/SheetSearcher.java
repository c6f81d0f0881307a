package unnamed;

import java.util.regex.Pattern;

/**
 * Finds and replaces text in one sheet's cells, as the phone's find bar asks: by rows, from the
 * cell after the start (before it, going backwards) to the block's edge, without going round.
 */
public final class SheetSearcher {
    private final SheetFinder finder;

    public SheetSearcher(BookHolder sheet) {
        this.finder = new SheetFinder(sheet);
    }

    /** Null when nothing matches or the search is cancelled. */
    public SearchMatch find(final SearchParams params, SelectedRange range) {
        if (params.target == SearchParams.Target.COMMENTS) {
            return null;
        }
        CellMatch match = finder.search(range, params.startRow, params.startCol, params.forward, true, false,
                SheetFinder.pattern(params.keyword, params.matchCase, params.useRegex), params.wholeWord, true,
                params.includeHidden, () -> params.cancelled);
        return match == null ? null : new SearchMatch(match.row(), match.col(), match.getText(), match.isProtected());
    }

    public boolean replace(int row, int col, String keyword, String replacement, boolean matchCase, boolean wholeWord, boolean useRegex) throws SearchException {
        return finder.replaceAt(row, col, SheetFinder.pattern(keyword, matchCase, useRegex), wholeWord, true, useRegex, replacement);
    }

    public int replaceAll(SearchParams params, SelectedRange range, String replacement) throws SearchException {
        Pattern pattern = SheetFinder.pattern(params.keyword, params.matchCase, params.useRegex);
        return finder.replaceIn(range, pattern, params.wholeWord, true, params.includeHidden, params.useRegex, replacement);
    }
}

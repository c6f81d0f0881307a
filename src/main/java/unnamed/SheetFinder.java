package unnamed;

import java.text.Normalizer;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds and replaces text in one sheet's cells, as the tablet's search panel asks. A text is
 * matched as the spreadsheet's find does (CellFinder: ? any one character, * any run, ~ quotes the
 * next). The cells searched are the given block, or all the cells the sheet has when the block
 * is a single cell. Comments are not searched: the sheet gives no access to them.
 */
public final class SheetFinder {
    private final BookHolder sheet;

    public SheetFinder(BookHolder sheet) {
        this.sheet = sheet;
    }

    /**
     * The next match after the criteria's cell, going round to the start of the block once
     * (the match is then wrapped); null when none, when cancelled or at the criteria's limit.
     */
    public CellMatch findNext(final FindCriteria criteria, SelectedRange range) {
        if (criteria.lookIn == FindCriteria.LookIn.COMMENTS || (criteria.resultLimit > 0 && criteria.found >= criteria.resultLimit)) {
            return null;
        }
        Pattern pattern = pattern(criteria.matchWidth ? criteria.text : Normalizer.normalize(criteria.text, Normalizer.Form.NFKC),
                criteria.matchCase, false);
        CellMatch match = search(range, criteria.row, criteria.col, criteria.forward, criteria.searchByRows, true, pattern,
                criteria.matchWholeCell, criteria.matchWidth, true, () -> criteria.cancelled);
        if (match != null) {
            criteria.found++;
        }
        return match;
    }

    public boolean replace(int row, int col, String text, String replacement, boolean matchCase, boolean matchWholeCell, boolean matchWidth) {
        return replaceAt(row, col, pattern(matchWidth ? text : Normalizer.normalize(text, Normalizer.Form.NFKC), matchCase, false),
                matchWholeCell, matchWidth, false, replacement);
    }

    public int replaceAll(FindCriteria criteria, SelectedRange range, String replacement) {
        return replaceIn(range, pattern(criteria.matchWidth ? criteria.text : Normalizer.normalize(criteria.text, Normalizer.Form.NFKC),
                criteria.matchCase, false), criteria.matchWholeCell, criteria.matchWidth, true, false, replacement);
    }

    static Pattern pattern(String text, boolean matchCase, boolean useRegex) {
        String regex = useRegex ? text : CellFinder.toPattern(text).pattern();
        return Pattern.compile(regex, Pattern.DOTALL | (matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
    }

    /** The cells searched: the block, or the sheet's cells when the block is a single cell. */
    private CellRange area(CellRange range) {
        CellRange used = sheet.getUsedRange();
        if (range == null || (range.getFirstRow() == range.getLastRow() && range.getFirstColumn() == range.getLastColumn())) {
            return used;
        }
        return used == null ? null : range.intersection(used);
    }

    /** The matcher over the cell's text; full- and half-width forms are folded unless width counts. */
    private Matcher matcher(Pattern pattern, String text, boolean matchWidth) {
        return pattern.matcher(matchWidth ? text : Normalizer.normalize(text, Normalizer.Form.NFKC));
    }

    private boolean matches(Pattern pattern, String text, boolean wholeCell, boolean matchWidth) {
        if (text == null || text.length() == 0) {
            return false;
        }
        Matcher matcher = matcher(pattern, text, matchWidth);
        return wholeCell ? matcher.matches() : matcher.find();
    }

    private boolean hidden(int row, int col) {
        return sheet.isRowHidden(row) || sheet.isColumnHidden(col);
    }

    /**
     * Walks the block from the cell after (row, col) (before it, going backwards; -1, -1 starts at
     * the block's edge), by rows or by columns, once round when wrap is set.
     */
    CellMatch search(CellRange range, int row, int col, boolean forward, boolean byRows, boolean wrap, Pattern pattern,
            boolean wholeCell, boolean matchWidth, boolean includeHidden, BooleanSupplier cancelled) {
        CellRange area = area(range);
        if (area == null || !area.isValid()) {
            return null;
        }
        int rows = area.height(), cols = area.width();
        long count = (long) rows * cols;
        long start;
        if (area.contains(row, col)) {
            int r = row - area.getFirstRow(), c = col - area.getFirstColumn();
            start = byRows ? (long) r * cols + c : (long) c * rows + r;
        } else {
            start = forward ? -1 : count;
        }
        boolean isProtected = sheet.getProtection().isProtected();
        for (long step = 1; step <= count; step++) {
            if (cancelled.getAsBoolean()) {
                return null;
            }
            long index = forward ? start + step : start - step;
            boolean wrapped = index < 0 || index >= count;
            if (wrapped && !wrap) {
                return null;
            }
            index = (index % count + count) % count;
            int r = (int) (byRows ? index / cols : index % rows) + area.getFirstRow();
            int c = (int) (byRows ? index % cols : index / rows) + area.getFirstColumn();
            if ((includeHidden || !hidden(r, c)) && matches(pattern, sheet.getCellText(r, c), wholeCell, matchWidth)) {
                return new CellMatch(r, c, sheet.getCellText(r, c), wrapped, isProtected);
            }
        }
        return null;
    }

    /** Replaces the matches in the cell; whether the cell changed. */
    boolean replaceAt(int row, int col, Pattern pattern, boolean wholeCell, boolean matchWidth, boolean useRegex, String replacement) {
        String text = sheet.getCellText(row, col);
        if (!matches(pattern, text, wholeCell, matchWidth)) {
            return false;
        }
        if (sheet.getProtection().isProtected()) {
            throw new SearchException("the sheet is protected");
        }
        Matcher matcher = pattern.matcher(text);
        if (!(wholeCell ? matcher.matches() : matcher.find())) {
            // only the width-folded text matches: the replacement goes into that form
            matcher = matcher(pattern, text, false);
        }
        String value = wholeCell ? replacement : matcher.replaceAll(useRegex ? replacement : Matcher.quoteReplacement(replacement));
        sheet.setCellRawValue(row, col, value);
        return true;
    }

    /** Replaces every match in the block; the count of cells changed. */
    int replaceIn(CellRange range, Pattern pattern, boolean wholeCell, boolean matchWidth, boolean includeHidden, boolean useRegex, String replacement) {
        CellRange area = area(range);
        if (area == null || !area.isValid()) {
            return 0;
        }
        int count = 0;
        for (int r = area.getFirstRow(); r <= area.getLastRow(); r++) {
            for (int c = area.getFirstColumn(); c <= area.getLastColumn(); c++) {
                if ((includeHidden || !hidden(r, c)) && replaceAt(r, c, pattern, wholeCell, matchWidth, useRegex, replacement)) {
                    count++;
                }
            }
        }
        return count;
    }
}

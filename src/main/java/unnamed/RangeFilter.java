/*
 * Keeps an auto-filter over a rectangular sheet range, stores that range in a hidden workbook name
 * record, and hides or shows the rows below the range's top row. Each filtered column has two
 * forms: a FilterColumn record (offset plus operands, kept in columnFilters) and a RowSet of
 * accepted rows (kept in columnRows at the same offset, null when the column has no filter). The
 * public filterBy methods write the record, compute that column's row set, call refreshHiddenRows,
 * then record and apply the range in the book's change log and repaint. Records loaded from a file
 * are turned into row sets lazily by getColFilterValues2, which is also the source of each
 * column's list of distinct values.
 */
package unnamed;

import cn.norvavio.moss.engine.sort.StringSorter;
import unnamed.FilterColumn.FilterOperand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Shared state: range is the filtered area (its top row is never hidden), columnRows has exactly
 * range.getColumnCount() slots, and built tells whether the stored records have already been
 * turned into row sets.
 */
public class RangeFilter {
    private final Sheet sheet;
    /**
     * Only replaced through writeAutoFilterRange, so the name record and this field change
     * together.
     */
    private CellRect range;
    private FilterListener listener;
    /**
     * True once any column has a row set; refreshHiddenRows recomputes it from columnRows.
     */
    private boolean applied;
    /**
     * Indexed by column offset from range.getLeftCol(), not by sheet column; putColumnFilter keeps
     * at most one record per offset.
     */
    private List<FilterColumn> columnFilters;
    /**
     * Slot i holds the accepted rows for column leftCol + i; null means that column is unfiltered.
     */
    private List<RowSet> columnRows;
    /**
     * False until getColFilterValues2 has rebuilt row sets from columnFilters; isFiltering and
     * hasColFilter answer from the records while it is false.
     */
    private boolean built;

    /**
     * Rebuilds a filter from the sheet's hidden name record (kind 13, keyed by the one-based sheet
     * index) and returns null when there is no such name or its formula is not a single token of
     * type 0x3b. The list passed in is stored as is, so later record edits change the caller's
     * list too.
     */
    public static RangeFilter fromNameRecord(Sheet sheet, FilterListener listener, AutoFilterRecord autoFilterRecord, List<FilterColumn> columnFilters) {
        RangeFilter filter = null;
        int index = sheet.getBook().indexOfSheet(sheet);
        if (index < 0) {
            throw new IllegalArgumentException("No sheetIndex found");
        }
        LinkTable linkTables = sheet.getBook().getLinkTable();
        // The name lookup uses sheet index + 1, the same key writeAutoFilterRange and removeFilter
        // use.
        NameRecord name = linkTables.findName((byte) 13, index + 1);
        if (name != null) {
            Ptg[] tokens = name.getFormulaTokens();
            // Only a lone token of type 0x3b is accepted; any other formula leaves filter null.
            if (tokens != null && tokens.length == 1 && tokens[0].getType() == 0x3b) {
                Area3DPtg area = (Area3DPtg) tokens[0];
                // Both corners must lie inside the EXCEL97 row and column limits with first <=
                // last, otherwise the stored range cannot be used and an IllegalStateException is
                // thrown.
                if (area.getFirstRow() >= 0 && area.getFirstRow() <= area.getLastRow()
                        && area.getLastRow() <= ExcelVersion.EXCEL97.getLastRowIndex()
                        && area.getFirstCol() >= 0 && area.getFirstCol() <= area.getLastCol()
                        && area.getLastCol() <= ExcelVersion.EXCEL97.getLastColumnIndex()) {
                    // keep the record's column count in step with the range
                    if (autoFilterRecord.getColumnCount() != area.getLastCol() - area.getFirstCol() + 1) {
                        autoFilterRecord.setColumnCount((short) (area.getLastCol() - area.getFirstCol() + 1));
                    }
                } else {
                    throw new IllegalStateException("bad range for Area3DPtg in NameRecord of auto filter");
                }
                // The constructor rewrites the name record with this same range, so the record
                // read above is replaced by an equal one.
                CellRect range = new CellRect(area.getFirstRow(), area.getLastRow(), area.getFirstCol(),
                    area.getLastCol());
                // create filter
                filter = new RangeFilter(sheet, listener, range);
                // applied is forced true even though every row set is still null; the records
                // become row sets only on the first getColFilterValues2 call.
                filter.columnFilters = columnFilters;
                filter.applied = true;
            }
        }
        return filter;
    }

    /**
     * Makes a filter with no column records; when prepare is set, FilterUtil.prepareRange adjusts
     * the range on the sheet before the name record is written.
     */
    public static RangeFilter create(Sheet sheet, FilterListener listener, CellRect range, boolean prepare) {
        if (prepare) {
            FilterUtil.prepareRange(range, sheet);
        }
        RangeFilter filter = new RangeFilter(sheet, listener, range);
        filter.columnFilters = new ArrayList<FilterColumn>();
        return filter;
    }

    /**
     * Writes the range to the name record first (which also sets this.range), then fills
     * columnRows with one null slot per column.
     */
    private RangeFilter(Sheet sheet, FilterListener listener, CellRect range) {
        this.columnFilters = null;
        this.built = false;
        this.sheet = sheet;
        this.listener = listener;
        writeAutoFilterRange(range);
        // The list is filled with nulls, not just sized, so that set(offset, ...) works for every
        // column from the start.
        this.columnRows = new ArrayList<RowSet>(range.getColumnCount());
        for (int i = 0; i < range.getColumnCount(); ++i) {
            this.columnRows.add(null);
        }
    }

    /**
     * Finds or creates the hidden name record for this sheet and replaces its formula with one
     * Area3DPtg that covers the range, then adopts the range; every range change goes through
     * here.
     */
    private void writeAutoFilterRange(CellRect range) {
        SheetBook book = this.sheet.getBook();
        int sheetIndex = this.sheet.getBook().indexOfSheet(this.sheet);
        // name record that stores the filter range
        NameRecord name = book.getLinkTable().findName((byte) 13, sheetIndex + 1);
        // First use on a sheet creates the name with the same kind and key that fromNameRecord and
        // removeFilter look up.
        if (name == null) {
            name = book.getLinkTable().createName((byte) 13, sheetIndex + 1);
        }
        name.setHidden(true);
        int index1 = this.sheet.getBook().getLinkTable().getExternSheetIndex(sheetIndex);
        // The token refers to the sheet through its extern-sheet index from the link table, not
        // the plain sheet index.
        name.setFormulaTokens(new Ptg[] { new Area3DPtg(range.getTopRow(), range.getBottomRow(), range.getLeftCol(),
                range.getRightCol(), false, false, false, false, index1) });
        // Assigned last, so this.range is still the old range while the record is being rewritten.
        this.range = range;
    }

    /**
     * Returns false for the header row and for rows outside the range. Otherwise it starts from
     * the full set 0..0xFFFF, folds each non-null column set into it with RowSet.union, and
     * reports whether the row is in the result.
     */
    public final boolean isRowFiltered(int row) {
        if (row > this.range.getTopRow() && row <= this.range.getBottomRow()) {
            // Starting from every row index means an all-null columnRows leaves the full set.
            RowSet matched = new RowSet();
            matched.addRange(0, 0xFFFF);
            for (int i = 0, count = this.columnRows.size(); i < count; ++i) {
                RowSet rows = this.columnRows.get(i);
                matched = rows != null ? RowSet.union(matched, rows) : matched;
            }
            return matched.contains(row);
        }
        return false;
    }

    public final CellRect getRange() {
        return this.range;
    }

    /**
     * Before the row sets are built, any stored record counts as filtering; afterwards only the
     * applied flag counts.
     */
    public final boolean isFiltering() {
        if (!this.built) {
            return !this.columnFilters.isEmpty();
        }
        return this.applied;
    }

    public final List<FilterColumn> getColumnFilters() {
        return this.columnFilters;
    }

    /**
     * Column col is a sheet column. Before building it matches record offsets shifted by leftCol;
     * after building it checks the column's row-set slot, and an unapplied filter reports no
     * column as filtered.
     */
    public final boolean hasColFilter(int col) {
        if (!this.built) {
            for (FilterColumn filter : this.columnFilters) {
                if (filter.getColId() + this.range.getLeftCol() == col) {
                    return true;
                }
            }
            return false;
        }
        // After building, an unapplied filter means every slot is null, so the answer is false
        // without looking.
        if (!this.applied) {
            return false;
        }
        int offset = this.columnOffset(col);
        return this.columnRows.get(offset) != null;
    }

    /**
     * Turns a sheet column into a columnRows index; the range check is only an assert, so with
     * assertions off a column outside the range gives an index that makes the list access throw
     * IndexOutOfBoundsException.
     */
    private int columnOffset(int col) {
        assert (this.range.getLeftCol() <= col && col <= this.range.getRightCol());
        return col - this.range.getLeftCol();
    }

    /**
     * Accepts rows whose trimmed cell text equals one of values, ignoring case. Rows the iterator
     * skips count as blank and are accepted only when values contains the empty string.
     */
    private void applyListFilter(int col, ArrayList<String> values) {
        RowSet matched = new RowSet();
        // Computed once so the gap handling below costs no extra list scan per row.
        boolean withBlank = containsIgnoreCase(values, "");
        // Scans from the row below the header to the bottom row in column col only; the iterator
        // yields only the rows it has, and the rows in between are the gaps.
        Sheet.RowIterator iter = this.sheet.rowIterator(this.range.getTopRow() + 1, this.range.getBottomRow(), col, col);
        int prev = this.range.getTopRow();
        while (iter.hasNext()) {
            iter.advance();
            int rixRw = iter.getRow();
            // Example: top 4, bottom 10, iterator yields rows 6 and 9, values include "": row 5 is
            // added here on row 6, rows 7-8 on row 9, and row 10 by the tail check after the loop.
            if (withBlank && prev + 1 < rixRw) {
                matched.addRange(prev + 1, rixRw - 1);
            }
            // Trimmed, so " Apple " matches a value "apple".
            String text = this.sheet.getCellText(rixRw, col).trim();
            if (containsIgnoreCase(values, text)) {
                matched.add(rixRw);
            }
            prev = rixRw;
        }
        // Rows after the last yielded row, up to the bottom row, are also gaps.
        if (withBlank && prev + 1 <= this.range.getBottomRow()) {
            matched.addRange(prev + 1, this.range.getBottomRow());
        }
        // Sets only this column's slot; the combined hiding is done by the caller through
        // refreshHiddenRows.
        this.applied = true;
        int offset = this.columnOffset(col);
        this.columnRows.set(offset, matched);
    }

    /**
     * Moves the filter range after a sheet edit. RangeShifter gives the new range, a null result
     * makes the range editor invalidate the filter, and an unchanged range changes nothing.
     * Otherwise the name record is rewritten and row sets or column slots are adjusted by change
     * type.
     */
    public final void onChange(CellChange change) {
        // CellRect takes top, bottom, left, right while CellRange takes top, left, bottom, right,
        // so the arguments are reordered here.
        CellRange rngOld = new CellRange(this.range.getTopRow(), this.range.getLeftCol(), this.range.getBottomRow(),
            this.range.getRightCol());
        CellRange rngNew = RangeShifter.shiftRange(change, rngOld);
        // Returns before any rewrite, leaving this object's state untouched.
        if (rngNew == null) {
            this.sheet.getRangeEditor().invalidatePivot();
            return;
        }
        if (rngNew.equals(rngOld)) {
            return;
        }
        // The name record and this.range move to the new range before the per-type fix-ups below,
        // which still use rngOld for offsets.
        this.writeAutoFilterRange(FilterUtil.toCellRect(rngNew));
        switch (change.changeType) {
            case INSROW:
            case DELROW:
            case COPYPASTE:
            case CUTPASTE: {
                // Row moves make cached row sets stale. Each set is emptied but left non-null, and
                // built is cleared so the next getColFilterValues2 rebuilds them from the stored
                // records.
                this.built = false;
                for (RowSet rows : this.columnRows) {
                    if (rows != null) {
                        rows.clear();
                    }
                }
                break;
            }
            case INSCOL: {
                // Only an insert right of the range's left edge adds slots: one null slot per
                // inserted column at its offset, keeping columnRows the same length as the new
                // range. An insert at or left of the left edge adds no slot.
                if (change.range.topLeft.col > rngOld.topLeft.col) {
                    for (int col = change.range.topLeft.col; col <= change.range.bottomRight.col; ++col) {
                        this.columnRows.add(col - rngOld.topLeft.col, null);
                    }
                    break;
                }
                break;
            }
            case DELCOL: {
                // Only the deleted columns inside the old range matter; intersect returns null
                // when the deletion misses the range.
                CellRange intersect = change.range.intersect(rngOld);
                if (intersect != null) {
                    // Goes right to left so removing one slot does not shift the offsets of the
                    // slots still to be removed.
                    for (int col = intersect.bottomRight.col; col >= intersect.topLeft.col; --col) {
                        this.columnRows.remove(col - rngOld.topLeft.col);
                        // Drops at most one record for each deleted offset, searching from the
                        // end; record offsets of columns further right are left as they were.
                        for (int i = this.columnFilters.size() - 1; i >= 0; --i) {
                            if (this.columnFilters.get(i).getColId() == col - rngOld.topLeft.col) {
                                this.columnFilters.remove(i);
                                break;
                            }
                        }
                    }
                    break;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Hands sorting to the listener with recalculation turned off for the duration. The finally
     * block restores the old recalc setting and refreshes the view even when the listener throws,
     * while setDirty runs only after a normal return.
     */
    public final void sortColumn(boolean asc, int col) {
        boolean calc = this.sheet.isRecalcEnabled();
        this.sheet.setRecalcEnabled(false);
        try {
            // The listener gets a clone, so it cannot change this filter's range object.
            this.listener.sort(asc, (CellRect) this.range.clone(), col);
        } finally {
            this.sheet.setRecalcEnabled(calc);
            this.sheet.getBook().getSaveManager().markModified();
            this.sheet.getView().refreshLayout();
            this.sheet.getView().repaint();
        }
        // Skipped when the sort throws, though markModified in the finally block has already run.
        this.sheet.getBook().setDirty(true);
    }

    /**
     * Filters column col to the given texts. A non-empty list stores a record whose first operand
     * is an equality (code 2) on values.get(0) only, with an empty second operand, while the row
     * set uses the whole list. An empty list stores no record yet still sets the column's row set
     * to an empty one.
     */
    public final void filterByList(int col, ArrayList<String> values) {
        // Done before the range check below so that an empty list never throws for an out-of-range
        // column here; applyListFilter then relies on columnOffset.
        if (values.size() > 0) {
            int offset = col - this.range.getLeftCol();
            if (offset < 0 || offset >= this.range.getColumnCount()) {
                throw new IllegalArgumentException("col out of range");
            }
            // buildOperand turns code 2 with empty text into a type 12 operand, so a first value
            // of "" is stored as that special operand.
            FilterColumn filter = FilterColumn.of((short) offset,
                true,
                RangeFilter.buildOperand((byte) 2, values.get(0)),
                FilterOperand.ofType((byte)0)
            );
            RangeFilter.putColumnFilter(this.columnFilters, filter);
        }
        // Recalculation is off only while row sets and hidden flags change, and the old setting
        // comes back even if this throws.
        boolean calc = this.sheet.isRecalcEnabled();
        this.sheet.setRecalcEnabled(false);
        try {
            this.applyListFilter(col, values);
            this.refreshHiddenRows();
        } finally {
            this.sheet.setRecalcEnabled(calc);
        }
        // The whole filter range is recorded and then applied so that formulas depending on it are
        // re-evaluated after the rows change visibility.
        ChangeLog changeLog = this.sheet.getBook().getChangeLog();
        if (changeLog != null) {
            changeLog.record(this.sheet.getId(), this.range.getTopRow(), this.range.getBottomRow(), this.range.getLeftCol(), this.range.getRightCol());
        }
        // A CircularReferenceException from the change log is dropped, so filtering still finishes
        // and repaints.
        try {
            if (changeLog != null) {
                changeLog.apply();
            }
        } catch (FormulaEngine.CircularReferenceException ex) {
            // ignored
        }
        // After a filter change the book is marked dirty and its transaction manager is reset.
        this.sheet.getBook().setDirty(true);
        this.sheet.getBook().getTransactionManager().reset();
        this.sheet.getView().refreshLayout();
        this.sheet.getView().repaint();
    }

    /**
     * Returns the sorted distinct texts for column col that are visible under the other columns'
     * filters, with "" last if any such row is blank. On the first call it also rebuilds every
     * column's row set from the stored records and sets built.
     */
    public final String[] getColFilterValues2(int col) {
        boolean blankInData = false;
        long start = System.currentTimeMillis();
        // FilterUtil.loadRange runs before any row is read, so the scans below see the range's
        // cells.
        FilterUtil.loadRange(this.range, this.sheet);
        // The rebuild runs once per built cycle; onChange clears built after row moves so the next
        // call rebuilds.
        if (!this.built) {
            this.built = true;
            for (FilterColumn filter : this.columnFilters) {
                if (filter.isTop()) {
                    Top10Kind kind = Top10Kind.of(filter.isTop10(), filter.isPercent());
                    this.applyTopN(filter.getColId() + this.range.getLeftCol(), kind, filter.getTop10Value());
                } else {
                    String operand1Text;
                    CompareOp operand1;
                    // A missing operand or type 0 means no condition; types 12 and 14 are the
                    // empty-text forms that buildOperand makes for code 2 and code 5, so they map
                    // back to EQUAL and NOT_EQUAL with "".
                    if (filter.getOperand1() == null || filter.getOperand1().getType() == 0) {
                        operand1 = CompareOp.NONE;
                        operand1Text = "";
                    } else if (filter.getOperand1().getType() == 12) {
                        operand1 = CompareOp.EQUAL;
                        operand1Text = "";
                    } else if (filter.getOperand1().getType() == 14) {
                        operand1 = CompareOp.NOT_EQUAL;
                        operand1Text = "";
                    } else {
                        operand1 = CompareOp.fromCode(filter.getOperand1().getCode());
                        operand1Text = filter.getOperand1().getText();
                    }
                    String operand2Text;
                    CompareOp operand2;
                    if (filter.getOperand2() == null || filter.getOperand2().getType() == 0) {
                        operand2 = CompareOp.NONE;
                        operand2Text = "";
                    } else if (filter.getOperand2().getType() == 12) {
                        operand2 = CompareOp.EQUAL;
                        operand2Text = "";
                    } else if (filter.getOperand2().getType() == 14) {
                        operand2 = CompareOp.NOT_EQUAL;
                        operand2Text = "";
                    } else {
                        operand2 = CompareOp.fromCode(filter.getOperand2().getCode());
                        operand2Text = filter.getOperand2().getText();
                    }
                    // Record offsets are shifted by leftCol to get the sheet column that
                    // applyCriteria expects.
                    this.applyCriteria(filter.getColId() + this.range.getLeftCol(), operand1, operand1Text,
                        filter.isAnd() ? Join.AND : Join.OR, operand2, operand2Text);
                }
            }
        }
        // Starts from all rows and folds in every other column's set but not this column's own, so
        // the list offers values this column's own filter has hidden.
        int offset = this.columnOffset(col);
        RowSet matched = new RowSet();
        matched.addRange(0, 0xFFFF);
        // Skipping offset is what lets a user widen this column's filter again.
        for (int i = 0, count = this.columnRows.size(); i < count; ++i) {
            matched = i != offset && this.columnRows.get(i) != null ? RowSet.union(matched, this
                .columnRows.get(i)) : matched;
        }
        // A HashSet, so duplicates collapse according to FilterRow's own equality.
        Set<FilterRow> filterRows = new HashSet<FilterRow>();
        Sheet.RowIterator iter = this.sheet.rowIterator(this.range.getTopRow() + 1, this.range.getBottomRow(),
            col, col);
        int prev = this.range.getTopRow();
        // Stops once 1000 entries are collected, so later rows may be missing from the list.
        while (iter.hasNext() && filterRows.size() < 1000) {
            iter.advance();
            // Rows skipped by the iterator are blank. One visible blank is enough to add "" at the
            // end: visible means not hidden while no filter is applied, or in matched once one is.
            for (int currIndex = iter.getRow(), i = prev + 1; i < currIndex; ++i) {
                if (!this.applied && !this.sheet.isRowHidden(i) || this.applied && matched.contains(i)) {
                    blankInData = true;
                    break;
                }
            }
            prev = iter.getRow();
            // Rows that are not visible by the same rule add nothing to the list.
            if (!this.applied && this.sheet.isRowHidden(iter.getRow()) || this.applied && !matched.contains(iter.getRow())) {
                continue;
            }
            FilterRow fr = new FilterRow(this.sheet, iter.getRow(), col);
            // Cells of type 3 and cells with empty text count as blank instead of giving a value.
            if (fr.getCellType() != 3 && fr.getText().length() != 0) {
                filterRows.add(fr);
                continue;
            }
            blankInData = true;
        }
        // The rows after the last yielded row are checked the same way as the gaps.
        for (int i = prev + 1; i <= this.range.getBottomRow(); ++i) {
            if (!this.applied && !this.sheet.isRowHidden(i) || this.applied && matched.contains(i)) {
                blankInData = true;
                break;
            }
        }
        // The set is copied to an array and sorted with FilterRow's text comparator, so the order
        // does not depend on hash order.
        FilterRow[] fra = new FilterRow[filterRows.size()];
        filterRows.toArray(fra);
        Arrays.sort(fra, FilterRow.textComparator());
        ArrayList<String> values = new ArrayList<String>();
        for (int i = 0, count = filterRows.size(); i < count; ++i) {
            // Line breaks are removed so each value shows as one line.
            values.add(RangeFilter.stripLineBreaks(fra[i].getText()));
        }
        // The blank entry always goes last, after the sorted texts.
        if (blankInData) {
            values.add("");
        }
        long end = System.currentTimeMillis();
        // Prints the elapsed time to standard output on every call.
        System.out.println("getColFilterValues() used " + (end - start) + " ms");
        String[] arr = new String[values.size()];
        values.toArray(arr);
        return arr;
    }

    /**
     * Drops every \n and \r and keeps all other characters in order; "a\r\nb" becomes "ab".
     */
    private static String stripLineBreaks(String s) {
        int len = s.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            if (ch != '\n' && ch != '\r') {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Removes every record stored for this column's offset, nulls its row set, and recomputes
     * hidden rows and the applied flag. Then it records the range in the change log, applies it
     * and repaints, as the filterBy methods do.
     */
    public final void clearColumnFilter(int col) {
        // Only the given column's stored record and row set are cleared.
        int offset = this.columnOffset(col);
        // The loop runs to the start without stopping, so duplicate records for the offset are
        // removed too.
        for (int i = this.columnFilters.size() - 1; i >= 0; --i) {
            if (this.columnFilters.get(i).getColId() == offset) {
                this.columnFilters.remove(i);
            }
        }
        this.columnRows.set(offset, null);
        boolean calc = this.sheet.isRecalcEnabled();
        this.sheet.setRecalcEnabled(false);
        try {
            this.refreshHiddenRows();
        } finally {
            this.sheet.setRecalcEnabled(calc);
        }
        ChangeLog changeLog = this.sheet.getBook().getChangeLog();
        if (changeLog != null) {
            changeLog.record(this.sheet.getId(), this.range.getTopRow(), this.range.getBottomRow(), this.range.getLeftCol(), this.range.getRightCol());
        }
        try {
            if (changeLog != null) {
                changeLog.apply();
            }
        } catch (FormulaEngine.CircularReferenceException ex) {
            // ignored
        }
        this.sheet.getBook().setDirty(true);
        this.sheet.getBook().getTransactionManager().reset();
        this.sheet.getView().refreshLayout();
        this.sheet.getView().repaint();
    }

    /**
     * Same matching as applyListFilter but over an array: trimmed cell text is compared ignoring
     * case, and gap rows are accepted only when values contains "".
     */
    private void applyValueFilter(int col, String... values) {
        RowSet matched = new RowSet();
        boolean withBlank = RangeFilter.containsAnyIgnoreCase(values, "");
        Sheet.RowIterator iter = this.sheet.rowIterator(this.range.getTopRow() + 1, this.range.getBottomRow(), col, col);
        int prev = this.range.getTopRow();
        while (iter.hasNext()) {
            iter.advance();
            int currIndex = iter.getRow();
            if (withBlank && prev + 1 < currIndex) {
                matched.addRange(prev + 1, currIndex - 1);
            }
            String text = this.sheet.getCellText(currIndex, col).trim();
            if (RangeFilter.containsAnyIgnoreCase(values, text)) {
                matched.add(currIndex);
            }
            prev = currIndex;
        }
        if (withBlank && prev + 1 <= this.range.getBottomRow()) {
            matched.addRange(prev + 1, this.range.getBottomRow());
        }
        this.applied = true;
        int offset = this.columnOffset(col);
        this.columnRows.set(offset, matched);
    }

    /**
     * Array form of filterByList: a non-empty argument stores a record for values[0] only, while
     * the row set uses every value. Called with no values it stores nothing but leaves the column
     * with an empty row set.
     */
    public final void filterByValues(int col, String... values) {
        // The column range check is skipped when there are no values.
        if (values.length > 0) {
            int offset = col - this.range.getLeftCol();
            if (offset < 0 || offset >= this.range.getColumnCount()) {
                throw new IllegalArgumentException("col out of range");
            }
            FilterColumn filter = FilterColumn.of((short) offset,
                true,
                RangeFilter.buildOperand((byte) 2, values[0]),
                FilterOperand.ofType((byte)0)
            );
            RangeFilter.putColumnFilter(this.columnFilters, filter);
        }
        boolean calc = this.sheet.isRecalcEnabled();
        this.sheet.setRecalcEnabled(false);
        try {
            this.applyValueFilter(col, values);
            this.refreshHiddenRows();
        } finally {
            this.sheet.setRecalcEnabled(calc);
        }
        ChangeLog changeLog = this.sheet.getBook().getChangeLog();
        if (changeLog != null) {
            changeLog.record(this.sheet.getId(),
                this.range.getTopRow(),
                this.range.getBottomRow(),
                this.range.getLeftCol(),
                this.range.getRightCol());
        }
        try {
            if (changeLog != null) {
                changeLog.apply();
            }
        } catch (FormulaEngine.CircularReferenceException ex) {
            // ignored
        }
        this.sheet.getBook().setDirty(true);
        this.sheet.getBook().getTransactionManager().reset();
        this.sheet.getView().refreshLayout();
        this.sheet.getView().repaint();
    }

    /**
     * Case-insensitive membership test; an empty array gives false.
     */
    private static boolean containsAnyIgnoreCase(String[] values, String text) {
        boolean included = false;
        for (String v : values) {
            if (v.equalsIgnoreCase(text)) {
                included = true;
                break;
            }
        }
        return included;
    }

    /**
     * List form of containsAnyIgnoreCase with the same result.
     */
    private static boolean containsIgnoreCase(ArrayList<String> values, String text) {
        boolean included = false;
        for (int i = 0, count = values.size(); i < count; ++i) {
            String v = values.get(i);
            if (v.equalsIgnoreCase(text)) {
                included = true;
                break;
            }
        }
        return included;
    }

    /**
     * Keeps the top or bottom value entries of column col, extending the cut over ties, and stores
     * those rows as the column's set. Only cells of type 0 or 4 take part; other rows and gap rows
     * are never accepted.
     */
    private void applyTopN(int col, Top10Kind kind, int value) {
        ArrayList<FilterRow> filterRows = new ArrayList<FilterRow>();
        Sheet.RowIterator iter = this.sheet.rowIterator(this.range.getTopRow() + 1, this.range.getBottomRow(), col, col);
        while (iter.hasNext()) {
            iter.advance();
            FilterRow row = new FilterRow(this.sheet, iter.getRow(), col);
            // Cell types 0 and 4 are the only ones ranked.
            if (row.getCellType() == 0 || row.getCellType() == 4) {
                filterRows.add(row);
            }
        }
        // Percent kinds turn the percentage into a count with integer division: 37 cells at 10
        // gives 37 * 10 / 100 = 3.
        if (kind == Top10Kind.BOTTOM_10_PERCENT || kind == Top10Kind.TOP_10_PERCENT) {
            value = filterRows.size() * value / 100;
        }
        // Any count of zero or less becomes 1, so a small percentage still keeps one entry.
        if (value <= 0) {
            value = 1;
        }
        // Capped at the number of ranked cells; with no ranked cells the count becomes 0 and the
        // else branch below empties the list.
        if (value > filterRows.size()) {
            value = filterRows.size();
        }
        // Sorted by value so the top kinds take the tail of the list and the bottom kinds the
        // head.
        Collections.sort(filterRows, FilterRow.valueComparator());
        int origSize = filterRows.size();
        if (value > 0) {
            // Top kinds start at index origSize - value and step back while the previous entry
            // compares equal. If the sorted values are 1,2,5,5,7 and the count is 2, i goes from 3
            // to 2, so rows with 5,5,7 are kept.
            if (kind == Top10Kind.TOP_10_ITEM || kind == Top10Kind.TOP_10_PERCENT) {
                int i;
                // The loop has an empty body; it only moves i to the first entry of a tie group
                // that crosses the cut.
                for (i = origSize - value; i > 0 && FilterRow.valueComparator().compare(filterRows.get(i - 1), filterRows.get(i)) == 0; --i) {}
                ArrayList<FilterRow> filterRows2 = new ArrayList<FilterRow>(origSize - i);
                while (i < origSize) {
                    filterRows2.add(filterRows.get(i++));
                }
                filterRows = filterRows2;
            } else {
                // Bottom kinds keep entries 0..value-1 and extend forward over ties. With 1,2,2,3
                // and count 2, i goes from 2 to 3, so three rows are kept.
                int i;
                for (i = value; i < filterRows.size() && FilterRow.valueComparator().compare(filterRows.get(i), filterRows.get(i - 1)) == 0; ++i) {}
                ArrayList<FilterRow> filterRows2 = new ArrayList<FilterRow>(i);
                for (int j = 0; j < i; ++j) {
                    filterRows2.add(filterRows.get(j));
                }
                filterRows = filterRows2;
            }
        } else {
            filterRows.clear();
        }
        // Put back in row order before the rows are added to the set.
        Collections.sort(filterRows, FilterRow.rowComparator());
        RowSet matched = new RowSet();
        for (int i = 0, count = filterRows.size(); i < count; ++i) {
            matched.add(filterRows.get(i).getRowIndex());
        }
        this.applied = true;
        int offset = this.columnOffset(col);
        this.columnRows.set(offset, matched);
    }

    /**
     * Checks that col is inside the range, stores a top-10 record with the kind's flags and value
     * cast to short, then applies it and refreshes as the other filterBy methods do.
     */
    public final void filterByTopN(int col, Top10Kind kind, int value) {
        int offset = col - this.range.getLeftCol();
        if (offset < 0 || offset >= this.range.getColumnCount()) {
            throw new IllegalArgumentException("col outof range");
        }
        // The stored value is cast to short while applyTopN gets the full int, so values above the
        // short range are stored differently from what is applied.
        FilterColumn filter = FilterColumn.ofTop10((short) offset,
            kind.top,
            kind.percent,
            (short) value);
        RangeFilter.putColumnFilter(this.columnFilters, filter);
        boolean calc = this.sheet.isRecalcEnabled();
        this.sheet.setRecalcEnabled(false);
        try {
            this.applyTopN(col, kind, value);
            this.refreshHiddenRows();
        } finally {
            this.sheet.setRecalcEnabled(calc);
        }
        ChangeLog changeLog = this.sheet.getBook().getChangeLog();
        if (changeLog != null) {
            changeLog.record(this.sheet.getId(), this.range.getTopRow(), this.range.getBottomRow(), this.range.getLeftCol(), this.range.getRightCol());
        }
        try {
            if (changeLog != null) {
                changeLog.apply();
            }
        } catch (FormulaEngine.CircularReferenceException ex) {
            // ignored
        }
        this.sheet.getBook().setDirty(true);
        this.sheet.getBook().getTransactionManager().reset();
        this.sheet.getView().refreshLayout();
        this.sheet.getView().repaint();
    }

    /**
     * Filters col by up to two comparisons joined by AND or OR. The record is stored before
     * applying, and when both operators are NONE the column's existing row set is left as it was.
     */
    public final void filterByCriteria(int col, CompareOp op1, String val1, Join join, CompareOp op2, String val2) {
        // save filter
        int offset = col - this.range.getLeftCol();
        if (offset < 0 || offset >= this.range.getColumnCount()) {
            throw new IllegalArgumentException("col outof range");
        }
        // Each operand is built from the operator's code, so CONTAIN and NOT_CONTAIN (codes 7 and
        // 8) fall outside 1..6 and become empty type 0 operands.
        FilterOperand operand1 = RangeFilter.buildOperand(op1.code, val1);
        FilterOperand operand2 = RangeFilter.buildOperand(op2.code, val2);

        // The join is kept as a boolean; getColFilterValues2 turns false back into OR.
        FilterColumn filter = FilterColumn.of((short)offset, join == Join.AND, operand1, operand2);
        putColumnFilter(this.columnFilters, filter);

        // apply filter
        boolean calc = this.sheet.isRecalcEnabled();
        this.sheet.setRecalcEnabled(false);
        try {
            this.applyCriteria(col, op1, val1, join, op2, val2);
            this.refreshHiddenRows();
        } finally {
            this.sheet.setRecalcEnabled(calc);
        }
        ChangeLog changeLog = this.sheet.getBook().getChangeLog();
        if (changeLog != null) {
            changeLog.record(this.sheet.getId(), this.range.getTopRow(), this.range.getBottomRow(), this.range.getLeftCol(), this.range.getRightCol());
        }
        try {
            if (changeLog != null) {
                changeLog.apply();
            }
        } catch (FormulaEngine.CircularReferenceException ex) {
            // ignored
        }
        this.sheet.getBook().setDirty(true);
        this.sheet.getBook().getTransactionManager().reset();
        this.sheet.getView().refreshLayout();
        this.sheet.getView().repaint();
    }

    /**
     * Replaces the first record with the same column offset, or adds one if none. Either way the
     * new record goes to the end of the list, so list order follows the order of edits.
     */
    private static void putColumnFilter(List<FilterColumn> columns, FilterColumn filter) {
        for (int i = 0, count = columns.size(); i < count; ++i) {
            FilterColumn f = columns.get(i);
            if (f.getColId() == filter.getColId()) {
                // Breaking right after remove keeps the index loop valid.
                columns.remove(i);
                break;
            }
        }
        // Also runs when nothing was removed, which is how a new column is added.
        columns.add(filter);
    }

    /**
     * Turns an operator code and text into a stored operand. Codes outside 1..6 or null text give
     * a type 0 operand; code 2 or 5 with empty text give types 12 and 14; code 2 or 5 with text
     * keep the text as given; other codes store the text parsed by Criteria in its own form.
     */
    private static FilterOperand buildOperand(byte opType, String text) {
        FilterOperand operand = null;
        // Checked first, so a null text never reaches the length checks below.
        if (opType <= 0 || opType > 6 || text == null) {
            operand = FilterOperand.ofType((byte) 0);
        } else if (opType == 2 && text.length() == 0) {
            operand = FilterOperand.ofType((byte) 12);
        } else if (opType == 5 && text.length() == 0) {
            operand = FilterOperand.ofType((byte) 14);
        } else if (opType == 2 || opType == 5) {
            operand = FilterOperand.ofText(opType, text);
        } else {
            // Ordering comparisons keep the parsed form (number, text, boolean or error), and any
            // other parse type throws IllegalStateException.
            Criteria ct = Criteria.parse(text);
            switch (ct.getType()) {
                case 11: {
                    operand = FilterOperand.ofNumber(opType, ct.getNumber());
                    break;
                }
                case 12: {
                    operand = FilterOperand.ofText(opType, text);
                    break;
                }
                case 13: {
                    operand = FilterOperand.ofBoolean(opType, ct.getBoolean());
                    break;
                }
                case 14: {
                    operand = FilterOperand.ofError(opType, ct.getError());
                    break;
                }
                default: {
                    throw new IllegalStateException("unkown type " + ct.getType());
                }
            }
        }
        return operand;
    }

    /**
     * Builds the row set for one or two comparisons on column col. Criteria parsing, emptiness and
     * the wildcard regex are worked out once per call, each yielded row is tested with
     * matchesCriteria, and all gap rows share one result.
     */
    private void applyCriteria(int col, CompareOp op1, String expr1, Join join, CompareOp op2, String expr2) {
        // This range check only has effect when assertions are enabled.
        if (!(this.range.getLeftCol() <= col && col <= this.range.getRightCol())) {
            assert (false);
        }
        CompareOp operand1;
        String expr1L;
        CompareOp operand2;
        String expr2L;
        // With no first operator the second one moves into the first slot, so a lone second
        // condition is tested the same way as a lone first one; with neither, the method returns
        // before touching columnRows.
        if (op1 == CompareOp.NONE) {
            if (op2 == CompareOp.NONE) {
                return;
            }
            operand1 = op2;
            operand2 = CompareOp.NONE;
            expr1L = expr2;
            expr2L = expr2;
        } else {
            operand1 = op1;
            operand2 = op2;
            expr1L = expr1;
            expr2L = expr2;
        }
        // Lowercasing before the regex conversion is paired with lowercasing the cell text in
        // matchesOperand, which makes wildcard equality ignore case.
        Criteria criteria1 = Criteria.parse(expr1L);
        boolean isExpr1Empty = expr1L.trim().length() == 0;
        String regex1 = RangeFilter.wildcardToRegex(expr1L.trim().toLowerCase());
        Criteria criteria2 = Criteria.parse(expr2L);
        boolean isExpr2Empty = expr2L.trim().length() == 0;
        String regex2 = RangeFilter.wildcardToRegex(expr2L.trim().toLowerCase());
        RowSet matches = new RowSet();
        // Only the rows the iterator yields are tested one by one; the rest of the rows between
        // top + 1 and bottom are gaps.
        Sheet.RowIterator iter = this.sheet.rowIterator(this.range.getTopRow() + 1, this.range.getBottomRow(), col, col);
        boolean started = false;
        int prev = this.range.getTopRow();
        boolean applyLast = false;
        while (iter.hasNext()) {
            iter.advance();
            int rowIx = iter.getRow();
            // Gap rows are tested only through the first gap row reached, and later gaps reuse
            // applyLast.
            if (prev + 1 < rowIx) {
                // all blank rows share the result of the first one
                if (!started) {
                    started = true;
                    FilterRow row = new FilterRow(this.sheet, prev + 1, col);
                    applyLast = this.matchesCriteria(row, operand1, expr1L, criteria1, isExpr1Empty, regex1, join, operand2, expr2L, criteria2, isExpr2Empty, regex2);
                }
                if (applyLast) {
                    matches.addRange(prev + 1, rowIx - 1);
                }
            }
            // Each yielded row is tested on its own FilterRow.
            FilterRow row = new FilterRow(this.sheet, rowIx, col);
            if (this.matchesCriteria(row, operand1, expr1L, criteria1, isExpr1Empty, regex1, join, operand2, expr2L, criteria2, isExpr2Empty, regex2)) {
                matches.add(rowIx);
            }
            prev = rowIx;
        }
        // Trailing gap rows up to the bottom row follow the same shared-result rule, and are
        // tested here if no gap came earlier.
        if (prev + 1 <= this.range.getBottomRow()) {
            if (!started) {
                started = true;
                FilterRow row = new FilterRow(this.sheet, prev + 1, col);
                applyLast = this.matchesCriteria(row, operand1, expr1L, criteria1, isExpr1Empty, regex1, join, operand2, expr2L, criteria2, isExpr2Empty, regex2);
            }
            if (applyLast) {
                matches.addRange(prev + 1, this.range.getBottomRow());
            }
        }
        this.applied = true;
        int offset = this.columnOffset(col);
        this.columnRows.set(offset, matches);
    }

    /**
     * Tests the first condition and, when a second operator other than NONE is given, combines
     * both results with AND or OR; otherwise the first result alone decides.
     */
    private boolean matchesCriteria(FilterRow row, CompareOp operand1, String expr1, Criteria criteria1,
                                    boolean isExpr1Empty, String regex1, Join join, CompareOp operand2,
                                    String expr2, Criteria criteria2, boolean isExpr2Empty, String regex2) {
        boolean match1 = RangeFilter.matchesOperand(row, operand1, expr1, criteria1, isExpr1Empty, regex1);
        // Both conditions are always evaluated, with no short circuit.
        if (operand2 != null && operand2 != CompareOp.NONE) {
            boolean match2 = RangeFilter.matchesOperand(row, operand2, expr2, criteria2, isExpr2Empty, regex2);
            match1 = join == Join.AND ? (match1 && match2) : (match1 || match2);
        }
        return match1;
    }

    /**
     * Tests one comparison. EQUAL and NOT_EQUAL use the wildcard regex on lowercased cell text;
     * ordering operators first require a cell type that fits the parsed criterion and then compare
     * as collated text (type 12) or by number.
     */
    private static boolean matchesOperand(FilterRow row, CompareOp operand, String expr, Criteria ct,
                                          boolean isExprEmpty, String regex) {
        boolean match;
        // Equality uses Pattern.matches, which must match the whole text: "ab*" becomes "ab.*",
        // which matches "abc" but not "xabc".
        if (operand == CompareOp.EQUAL || operand == CompareOp.NOT_EQUAL) {
            // The regex applies when the expression is empty, the criterion is not type 12, or the
            // cell is type 1; a type 12 criterion against any other cell type is false here for
            // both EQUAL and NOT_EQUAL.
            if (isExprEmpty || ct.getType() != 12 || row.getCellType() == 1) {
                match = Pattern.matches(regex, row.getText().toLowerCase());
                if (operand != CompareOp.EQUAL) {
                    if (!match) {
                        match = true;
                    } else {
                        match = false;
                    }
                }
            } else {
                // This false is not inverted for NOT_EQUAL.
                match = false;
            }
        } else {
            // A cell type that does not fit the parsed criterion type rejects the row before any
            // comparison.
            switch (ct.getType()) {
                case 11: {
                    if (row.getCellType() != 0) {
                        return false;
                    }
                    break;
                }
                case 12: {
                    if (row.getCellType() != 1) {
                        return false;
                    }
                    // Text ordering compares the raw cell text with the raw expression using the
                    // shared StringSorter collator, without the lowercasing used for equality.
                    switch (operand) {
                        case GREATER: {
                            return StringSorter.collator().compare(row.getText(), expr) > 0;
                        }
                        case LESS: {
                            return StringSorter.collator().compare(row.getText(), expr) < 0;
                        }
                        case GREATER_OR_EQUAL: {
                            return StringSorter.collator().compare(row.getText(), expr) >= 0;
                        }
                        case LESS_OR_EQUAL: {
                            return StringSorter.collator().compare(row.getText(), expr) <= 0;
                        }
                        default: {
                            throw new IllegalArgumentException("wrong oporation type");
                        }
                    }
                }
                case 13: {
                    if (row.getCellType() != 5) {
                        return false;
                    }
                    break;
                }
                case 14: {
                    if (row.getCellType() != 4) {
                        return false;
                    }
                    break;
                }
                default: {
                    throw new IllegalArgumentException("wrong oporation type");
                }
            }
            // Criterion types 11, 13 and 14 all end here, comparing the cell's number with the
            // criterion value read as a Double.
            switch (operand) {
                case GREATER: {
                    if (row.getNumber() > (Double) ct.getValue()) {
                        match = true;
                        break;
                    }
                    match = false;
                    break;
                }
                case LESS: {
                    if (row.getNumber() < (Double) ct.getValue()) {
                        match = true;
                        break;
                    }
                    match = false;
                    break;
                }
                case GREATER_OR_EQUAL: {
                    if (row.getNumber() >= (Double) ct.getValue()) {
                        match = true;
                        break;
                    }
                    match = false;
                    break;
                }
                case LESS_OR_EQUAL: {
                    if (row.getNumber() <= (Double) ct.getValue()) {
                        match = true;
                        break;
                    }
                    match = false;
                    break;
                }
                default: {
                    throw new IllegalArgumentException("wrong oporation type");
                }
            }
        }
        return match;
    }

    /**
     * Turns an Excel-style wildcard into a Java regex: * becomes .*, ? becomes ., ASCII letters
     * and digits stay, other characters below U+0100 get a backslash, and characters from U+0100
     * up are copied as they are. "a*b.c" becomes "a.*b\.c".
     */
    private static String wildcardToRegex(String wildcard) {
        int len = wildcard.length();
        // Sized for about one extra character per two input characters, enough for typical
        // escaping.
        StringBuffer s = new StringBuffer(len * 3 / 2);
        int i = 0;
        while (i < len) {
            char c = wildcard.charAt(i);
            if (c == '*') {
                s.append(".*");
            } else if (c == '?') {
                s.append(".");
            } else if ((c & '\uff00') == 0) {
                // A backslash before punctuation in the Latin-1 range makes the character literal
                // in the regex.
                if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9') {
                    s.append(c);
                } else {
                    s.append('\\').append(c);
                }
            } else {
                // Characters from U+0100 up are copied without escaping.
                s.append(c);
            }
            ++i;
        }
        return s.toString();
    }

    /**
     * Recomputes applied from columnRows, then combines the non-null column sets with
     * RowSet.union, starting from all rows 0..0xFFFF. Rows from top + 1 to bottom in the result
     * are shown and the others hidden; the header row is never touched.
     */
    private void refreshHiddenRows() {
        // A filter stays applied only while at least one column has a row set, so clearing the
        // last column turns applied off.
        this.applied = false;
        for (int i = 0, size = this.columnRows.size(); i < size; ++i) {
            if (this.columnRows.get(i) != null) {
                this.applied = true;
                break;
            }
        }
        // With every slot null this stays the full set, so every data row is shown again.
        RowSet matched = new RowSet();
        matched.addRange(0, 0xFFFF);
        for (int i = 0, count = this.columnRows.size(); i < count; ++i) {
            RowSet rows = this.columnRows.get(i);
            matched = rows != null ? RowSet.union(matched, rows) : matched;
        }
        // All rows to show are unhidden before any rows are hidden.
        Iterator<Integer> shown = matched.matchingRows(this.range.getTopRow() + 1, this.range.getBottomRow());
        while (shown.hasNext()) {
            int row = shown.next().intValue();
            this.sheet.setRowHidden(row, false);
        }
        // Only rows inside the range are hidden.
        Iterator<Integer> hidden = matched.nonMatchingRows(this.range.getTopRow() + 1, this.range.getBottomRow());
        while (hidden.hasNext()) {
            int row = hidden.next().intValue();
            this.sheet.setRowHidden(row, true);
        }
    }

    /**
     * Clears the sheet's current filter: if it is applied, every row set is nulled and
     * refreshHiddenRows shows all data rows, then the hidden name record is deleted with the same
     * kind and sheet key used when it was written.
     */
    public static void removeFilter(Sheet sheet) {
        RangeFilter filter = sheet.getRangeEditor().getPivot();
        // An unapplied filter hid nothing, so no row is touched.
        if (filter.applied) {
            for (int i = 0, count = filter.range.getColumnCount(); i < count; ++i) {
                filter.columnRows.set(i, null);
            }
            filter.applied = false;
            filter.refreshHiddenRows();
        }
        int sheetIndex = sheet.getBook().indexOfSheet(sheet);
        LinkTable links = sheet.getBook().getLinkTable();
        // Deleted after the rows are shown, so fromNameRecord no longer finds a range for this
        // sheet.
        links.removeName((byte) 13, sheetIndex + 1);
    }

    /**
     * The four top-10 choices as two flags: top or bottom, and count or percentage; filterByTopN
     * stores these flags in the record.
     */
    public enum Top10Kind {

        TOP_10_ITEM(true, false),
        TOP_10_PERCENT(true, true),
        BOTTOM_10_ITEM(false, false),
        BOTTOM_10_PERCENT(false, true);

        /**
         * True keeps the largest entries, false the smallest.
         */
        final boolean top;
        final boolean percent;

        private Top10Kind(boolean top, boolean percent) {
            this.top = top;
            this.percent = percent;
        }

        /**
         * Turns the two stored record flags back into a constant, as getColFilterValues2 does when
         * rebuilding.
         */
        static Top10Kind of(boolean top, boolean percent) {
            return top ? (percent ? TOP_10_PERCENT : TOP_10_ITEM) :
                    (percent ? BOTTOM_10_PERCENT : BOTTOM_10_ITEM);
        }
    }

    /**
     * Comparison operators with the byte codes that buildOperand and the stored operands use;
     * codes 7 and 8 are outside the 1..6 range buildOperand accepts.
     */
    public enum CompareOp {

        NONE((byte) 0),
        EQUAL((byte) 2),
        NOT_EQUAL((byte) 5),
        GREATER((byte) 4),
        GREATER_OR_EQUAL((byte) 6),
        LESS((byte) 1),
        LESS_OR_EQUAL((byte) 3),
        CONTAIN((byte) 7),
        NOT_CONTAIN((byte) 8);

        final byte code;

        private CompareOp(byte code) {
            this.code = code;
        }

        /**
         * Reverses the code field; any unknown code gives NONE, which applyCriteria treats as no
         * condition.
         */
        static CompareOp fromCode(byte code) {
            switch (code) {
                case 0: {
                    return NONE;
                }
                case 1: {
                    return LESS;
                }
                case 2: {
                    return EQUAL;
                }
                case 3: {
                    return LESS_OR_EQUAL;
                }
                case 4: {
                    return GREATER;
                }
                case 5: {
                    return NOT_EQUAL;
                }
                case 6: {
                    return GREATER_OR_EQUAL;
                }
                case 7: {
                    return CONTAIN;
                }
                case 8: {
                    return NOT_CONTAIN;
                }
                // Unknown codes give NONE instead of throwing, so an odd stored operand simply
                // drops out of the filter.
                default: {
                    return NONE;
                }
            }
        }
    }

    /**
     * How two conditions combine in matchesCriteria; the record keeps it as a boolean that is true
     * for AND.
     */
    public enum Join {

        AND,
        OR
    }
}

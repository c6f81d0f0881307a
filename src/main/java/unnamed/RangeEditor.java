/*
 * Edits blocks of cells on one sheet: inserting and deleting rows and columns, merging, clearing,
 * copying and moving ranges, drawing borders, applying formats and writing aggregate formulas.
 * Every row or column insert and delete passes through applyStructureChange. It validates the
 * change, rewrites the formula tokens of dependent cells found through the book's name registry,
 * and shifts merges, row or column data, tracked ranges, comments, the filter and hyperlinks to
 * match. Most public editors switch automatic calculation off, do their work, restore the earlier
 * setting, then mark the book changed or dirty and refresh the view. At most one filter is active
 * at a time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bound for its whole life to the sheet and data tracker given to the package-private constructor;
 * neither field is assigned anywhere else.
 */
public class RangeEditor {
    /**
     * The sheet's current filter, or null. Only createPivot, createPivotFromRange and
     * createPivotFromSelection set it. Only removePivot, invalidatePivot and removePivotIfMatch
     * clear it, and each of them calls RangeFilter.removeFilter before setting the field to null.
     */
    private RangeFilter activePivot;
    /**
     * Created by getPivotFactory on first use and then passed to every filter the create methods
     * build.
     */
    private FilterListener pivotFactory;
    /**
     * This helper and validationHelper are likewise built on first request by their getters and
     * cached for later calls.
     */
    private FilterHelper filterHelper;
    private ValidationHelper validationHelper;
    private Sheet sheet;
    private DataTracker dataTracker;

    RangeEditor(Sheet sheet, DataTracker dataTracker) {
        this.sheet = sheet;
        this.dataTracker = dataTracker;
    }

    /**
     * Snapshots the range into a rows-by-columns array indexed relative to range.start. Non-empty
     * cells are decoded from their bytes first. Gaps are then filled with style-only records, from
     * row styles and then from column styles. Slots with no cell and no row or column style stay
     * null, and copyRange and moveRange treat a null slot as a request to clear the destination
     * cell. Every record in the array is newly created, so callers may change them without
     * touching the sheet.
     */
    private CellRecord[][] buildCellMatrix(CellRange range) {
        int rows = range.height();
        int cols = range.width();
        CellRecord[][] cells = new CellRecord[rows][cols];
        Sheet.RowIterator iterator = sheet.iterate(range);
        while (iterator.cursor.hasNext()) {
            iterator.advance();
            // Cells the iterator reports as empty are skipped, which leaves their slots free for
            // row or column styles below.
            if (!iterator.current.isEmpty()) {
                CellRecord cell = new CellRecord();
                cell.fromBytes(iterator.cursor.getBytes());
                // Sheet coordinates become matrix indexes by subtracting the range start. For a
                // range starting at (5,2), a cell at (7,3) lands in cells[2][1].
                cells[iterator.cursor.getRow() - range.start.row][iterator.cursor.getCol() - range.start.col] = cell;
            }
        }
        // Rows with their own style fill every still-null slot in their matrix row with a
        // style-only record. This pass runs before the column pass, so a cell under both a row
        // style and a column style takes the row style.
        for (int r = range.start.row; r <= range.end.row; ++r) {
            if (!sheet.hasRowStyle(r)) continue;
            int cellRow = r - range.start.row;
            int styleIdx = sheet.getRowStyle(r);
            for (int cellCol = 0; cellCol < cols; ++cellCol) {
                if (cells[cellRow][cellCol] != null) continue;
                CellRecord cell = new CellRecord();
                cell.styleIndex = styleIdx;
                cells[cellRow][cellCol] = cell;
            }
        }
        // Columns with their own style then fill only the slots that both earlier passes left
        // null.
        for (int c = range.start.col; c <= range.end.col; ++c) {
            if (!sheet.hasColStyle(c)) continue;
            int cellCol = c - range.start.col;
            int styleIdx = sheet.getColStyle(c);
            for (int cellRow = 0; cellRow < rows; ++cellRow) {
                if (cells[cellRow][cellCol] != null) continue;
                CellRecord cell = new CellRecord();
                cell.styleIndex = styleIdx;
                cells[cellRow][cellCol] = cell;
            }
        }
        return cells;
    }

    /**
     * Drops the active filter only when the range touches the filter's first row, because the
     * filter range is cut down to that single row before the overlap test. For a filter on rows 3
     * to 20, clearing rows 10 to 12 keeps it, while clearing row 3 removes it and nulls
     * activePivot.
     */
    private void removePivotIfMatch(CellRange range) {
        if (this.hasPivot()) {
            CellRange pivotRange = FilterUtil.toCellRange(this.activePivot.getRange());
            pivotRange.end.row = pivotRange.start.row;
            if (range.overlaps(pivotRange)) {
                RangeFilter.removeFilter(this.sheet);
                this.activePivot = null;
            }
        }
    }

    /**
     * Returns true as soon as an iterated cell's id passes ValueTypePool.isEmptyId. It also
     * returns true for a cell of error type whose stored value, read back through the font table,
     * has a value id that passes the same test. It returns false when no such cell exists,
     * including when the iterator yields nothing. applyAutoFunction uses the result to choose
     * between returning formula text and writing formulas into the sheet.
     */
    private boolean hasDependentFormula(CellRange range) {
        Sheet.RowIterator iterator = this.sheet.iterate(range);
        while (iterator.cursor.hasNext()) {
            iterator.advance();
            if (ValueTypePool.isEmptyId(iterator.current.id)) return true;
            if (!ValueTypePool.isErrorType(iterator.current.id)) continue;
            // The pooled buffer goes back to the pool as soon as the value id has been read out as
            // an int, so nothing refers to the buffer after release.
            ValueRecord buffer = RecordPools.valueRecords.acquire();
            sheet.getFontTable().readBytes(iterator.current.id, buffer);
            int valueId = buffer.getValueId();
            RecordPools.valueRecords.release(buffer);
            if (ValueTypePool.isEmptyId(valueId)) return true;
        }
        return false;
    }

    // Rewrites the formula references hit by a row/column insert or delete, then shifts the sheet structures.
    private ChangeValidator.Result applyStructureChange(CellChange change, boolean validate) {
        ChangeValidator.Result result = ChangeValidator.Result.VALID;
        if (validate) {
            // Any result other than VALID returns before merges, formulas or cells are touched.
            // ChangeChecker.check runs only after a VALID result.
            result = ChangeValidator.validate(this.sheet, change);
            if (result != ChangeValidator.Result.VALID) return result;
            ChangeChecker.check(this.sheet, change);
        }
        // Merged regions shift first, and the registry is passed itself as the target of the
        // change.
        sheet.getMergeRegistry().applyChange(change, sheet.getMergeRegistry());
        RangeEditor governor = sheet.getRangeEditor();
        // The affected range comes from the change before any data moves. It bounds both the
        // dependents lookup and every per-token test below.
        CellRange affectedRange = RangeShifter.getAffectedRange(change);
        NameRegistry nameRegistry = governor.sheet.getBook().getNameRegistry();
        Set<Cell> cellsToModify = new HashSet<>();
        int sheetIndex = governor.sheet.getSheetIndex();
        int startRow = affectedRange.start.row;
        int endRow = affectedRange.end.row;
        int startCol = affectedRange.start.col;
        int endCol = affectedRange.end.col;
        new SheetAccess(governor.sheet.getBook());
        // collectDependents adds cells to the set from the name registry for the affected bounds
        // on this sheet index. Because it is a set, a cell with several matching references is
        // rewritten only once, and all of its tokens are handled in one pass.
        nameRegistry.collectDependents(sheetIndex, startRow, endRow, startCol, endCol, cellsToModify);
        ChangeLog changeLog = governor.sheet.getBook().getChangeLog();
        // One pooled range serves as scratch for every area token; it is released after the loop
        // over cells.
        CellRange range = RecordPools.ranges.acquire();
        for (Cell cell : cellsToModify) {
            Ptg[] oldTokens = cell.getTokens();
            // newTokens starts as the old tokens. A token that must change is replaced by a clone
            // or an error token and is never edited in place, so the old token array keeps its
            // values until setTokens swaps in the new one.
            Ptg[] newTokens = new Ptg[oldTokens.length];
            int numTokens = oldTokens.length;
            for (int i = 0; i < numTokens; ++i) {
                Ptg ptg = oldTokens[i];
                newTokens[i] = ptg;
                switch (ptg.getType()) {
                    // Tokens cast to RefPtg change only when the formula's own cell is on this
                    // sheet and the referenced cell lies in the affected range.
                    case 36: {
                        if (cell.getSheetIndex() != governor.sheet.getSheetIndex() || !affectedRange.contains(((RefPtg) ptg).getRow(), ((RefPtg) ptg).getCol()))
                            break;
                        RefPtg ref = (RefPtg) ptg;
                        switch (change.kind) {
                            case INSROW: {
                                // An inserted block of rows pushes the reference down by the block
                                // height, so row 10 with three rows inserted becomes row 13. A row
                                // beyond SheetLimits becomes Errors.REF_ERROR instead.
                                if (SheetLimits.isValidRow(ref.getRow() + change.range.height())) {
                                    RefPtg ref2 = (RefPtg) ref.clone();
                                    ref2.setRow(ref.getRow() + change.range.height());
                                    newTokens[i] = ref2;
                                    break;
                                }
                                newTokens[i] = Errors.REF_ERROR;
                                break;
                            }
                            case DELROW: {
                                // A reference inside the deleted block becomes Errors.REF_ERROR.
                                // Any other reference in the affected range moves up by the block
                                // height, so row 12 becomes row 9 after rows 5 to 7 are deleted.
                                if (change.range.contains(ref.getRow(), ref.getCol())) {
                                    newTokens[i] = Errors.REF_ERROR;
                                    break;
                                }
                                RefPtg ref3 = (RefPtg) ref.clone();
                                ref3.setRow(ref.getRow() - change.range.height());
                                newTokens[i] = ref3;
                                break;
                            }
                            // Column deletes follow the row-delete rule, using the block width in
                            // place of the height.
                            case DELCOL: {
                                if (change.range.contains(ref.getRow(), ref.getCol())) {
                                    newTokens[i] = Errors.REF_ERROR;
                                    break;
                                }
                                RefPtg ref3 = (RefPtg) ref.clone();
                                ref3.setCol(ref.getCol() - change.range.width());
                                newTokens[i] = ref3;
                                break;
                            }
                            // Column inserts push the reference right by the block width, or give
                            // Errors.REF_ERROR past the column limit. As the last case, it needs
                            // no break.
                            case INSCOL: {
                                if (SheetLimits.isValidCol(ref.getCol() + change.range.width())) {
                                    RefPtg ref4 = (RefPtg) ref.clone();
                                    ref4.setCol(ref.getCol() + change.range.width());
                                    newTokens[i] = ref4;
                                    break;
                                }
                                newTokens[i] = Errors.REF_ERROR;
                            }
                        }
                        break;
                    }
                    // Area tokens change only for formulas on this sheet whose area intersects the
                    // affected range. A null result from RangeShifter.shiftRange gives
                    // Errors.REF_ERROR. A result equal to the old bounds keeps the old token. Any
                    // other result goes into a clone with all four bounds replaced.
                    case 37: {
                        if (cell.getSheetIndex() != governor.sheet.getSheetIndex()) break;
                        AreaPtg area = (AreaPtg) ptg;
                        range.set(area.getFirstRow(), area.getFirstCol(), area.getLastRow(), area.getLastCol());
                        if (!affectedRange.intersects(range)) break;
                        CellRange newRange = RangeShifter.shiftRange(change, range);
                        if (newRange == null) {
                            newTokens[i] = Errors.REF_ERROR;
                            break;
                        }
                        if (newRange.equals(range)) break;
                        AreaPtg area2 = (AreaPtg) area.clone();
                        area2.setFirstRow(newRange.start.row);
                        area2.setFirstCol(newRange.start.col);
                        area2.setLastRow(newRange.end.row);
                        area2.setLastCol(newRange.end.col);
                        newTokens[i] = area2;
                        break;
                    }
                    // Tokens cast to Ref3DPtg are checked for formulas on any sheet. They change
                    // only when their extern sheet index resolves through the link table to this
                    // sheet, and the cheap containment test runs before that lookup. The error
                    // tokens made here keep the token's extern index.
                    case 58: {
                        Ref3DPtg ref3d = (Ref3DPtg) ptg;
                        if (!affectedRange.contains(ref3d.getRow(), ref3d.getCol())) break;
                        int extern = governor.sheet.getBook().getLinkTable().resolveSheet(ref3d.getExternSheetIndex());
                        if (governor.sheet.getBook().getSheet(extern) != governor.sheet) break;
                        switch (change.kind) {
                            case INSROW: {
                                if (SheetLimits.isValidRow(ref3d.getRow() + change.range.height())) {
                                    Ref3DPtg ref3d2 = (Ref3DPtg) ref3d.clone();
                                    ref3d2.setRow(ref3d.getRow() + change.range.height());
                                    newTokens[i] = ref3d2;
                                    break;
                                }
                                newTokens[i] = new RefErrorPtg(ref3d.getExternSheetIndex());
                                break;
                            }
                            case DELROW: {
                                if (change.range.contains(ref3d.getRow(), ref3d.getCol())) {
                                    newTokens[i] = new RefErrorPtg(ref3d.getExternSheetIndex());
                                    break;
                                }
                                Ref3DPtg ref3d3 = (Ref3DPtg) ref3d.clone();
                                ref3d3.setRow(ref3d.getRow() - change.range.height());
                                newTokens[i] = ref3d3;
                                break;
                            }
                            case DELCOL: {
                                if (change.range.contains(ref3d.getRow(), ref3d.getCol())) {
                                    newTokens[i] = new RefErrorPtg(ref3d.getExternSheetIndex());
                                    break;
                                }
                                Ref3DPtg ref3d2 = (Ref3DPtg) ref3d.clone();
                                ref3d2.setCol(ref3d.getCol() - change.range.width());
                                newTokens[i] = ref3d2;
                                break;
                            }
                            case INSCOL: {
                                if (SheetLimits.isValidCol(ref3d.getCol() + change.range.width())) {
                                    Ref3DPtg ref3d3 = (Ref3DPtg) ref3d.clone();
                                    ref3d3.setCol(ref3d.getCol() + change.range.width());
                                    newTokens[i] = ref3d3;
                                    break;
                                }
                                newTokens[i] = new RefErrorPtg(ref3d.getExternSheetIndex());
                            }
                        }
                        break;
                    }
                    // Area3DPtg tokens follow the same intersection, extern-sheet and shiftRange
                    // rules. When shiftRange returns null, the token becomes an AreaErrorPtg that
                    // carries the original extern index.
                    case 59: {
                        Area3DPtg area = (Area3DPtg) ptg;
                        range.set(area.getFirstRow(), area.getFirstCol(), area.getLastRow(), area.getLastCol());
                        if (!affectedRange.intersects(range)) break;
                        int extern = governor.sheet.getBook().getLinkTable().resolveSheet(area.getExternSheetIndex());
                        if (governor.sheet.getBook().getSheet(extern) != governor.sheet) break;
                        CellRange newRange = RangeShifter.shiftRange(change, range);
                        if (newRange == null) {
                            newTokens[i] = new AreaErrorPtg(area.getExternSheetIndex());
                            break;
                        }
                        if (newRange.equals(range)) break;
                        Area3DPtg area3d2 = (Area3DPtg) area.clone();
                        area3d2.setFirstRow(newRange.start.row);
                        area3d2.setFirstCol(newRange.start.col);
                        area3d2.setLastRow(newRange.end.row);
                        area3d2.setLastCol(newRange.end.col);
                        newTokens[i] = area3d2;
                    }
                }
            }
            // Each rewritten cell is reported to the change log in capture, update, commit order
            // around setTokens. The entries are keyed by cell.getSheetCount(), the cell's row
            // index and its column.
            int sheetId = cell.getSheetCount();
            changeLog.captureCell(sheetId, cell.getRowIndex(), cell.getColumn());
            ((CellRef) cell).setTokens(newTokens, true);
            changeLog.updateCell(sheetId, cell.getRowIndex(), cell.getColumn());
            changeLog.commitCell(sheetId, cell.getRowIndex(), cell.getColumn());
        }
        RecordPools.ranges.release(range);
        // The change log's range capture covers the affected range before any row or column data
        // shifts. It is finished and committed only after all structures have followed the change.
        ChangeLog changeLog2 = this.sheet.getBook().getChangeLog();
        CellRange r2 = RangeShifter.getAffectedRange(change);
        this.sheet.getFullRange();
        if (changeLog2 != null && r2 != null)
            changeLog2.captureRange(this.sheet.getSheetId(), r2.start.row, r2.end.row, r2.start.col, r2.end.col);
        switch (change.kind) {
            case INSROW: {
                // For inserts 256 columns wide, whole-row properties are also copied downward,
                // working bottom-up so each source row is read before it is overwritten. The copy
                // starts at the last used row plus the insert height, capped at 65535. For rows 4
                // to 5 inserted with last row 10, the copies run 10 to 12, 9 to 11, and so on down
                // to 4 to 6.
                dataTracker.getRowShifter().insertArea(change.range.start.row, change.range.start.col, change.range.width(), change.range.height());
                if (change.range.width() >= 256) {
                    int dstRow = this.sheet.getRowInfos().getMaxRow() + change.range.height();
                    if (dstRow >= 65536) {
                        dstRow = 65535;
                    }
                    int srcRow;
                    for (srcRow = dstRow; srcRow >= change.range.start.row + change.range.height(); --srcRow) {
                        this.sheet.copyRow(srcRow - change.range.height(), this.sheet, srcRow);
                    }
                    // Rows of the inserted block that are not hidden have their row height
                    // cleared.
                    for (srcRow = change.range.start.row; srcRow <= change.range.end.row; ++srcRow) {
                        if (this.sheet.isRowHidden(srcRow)) continue;
                        this.sheet.clearRowHeight(srcRow);
                        this.sheet.setRowHidden(srcRow, false);
                    }
                }
                // With validate false, the inserted rows receive no formatting from the row above.
                if (!validate) break;
                this.copyFormatFromAbove(change.range);
                break;
            }
            case DELROW: {
                // Deletes only shift the tracked cell data here. deleteRows and deleteColumns move
                // row heights or column widths afterwards for full-width or full-height ranges.
                dataTracker.getRowShifter().removeArea(change.range.start.row, change.range.start.col, change.range.width(), change.range.height());
                break;
            }
            case DELCOL: {
                dataTracker.getColShifter().removeArea(change.range.start.row, change.range.start.col, change.range.width(), change.range.height());
                break;
            }
            case INSCOL: {
                dataTracker.getColShifter().insertArea(change.range.start.row, change.range.start.col, change.range.width(), change.range.height());
                // For inserts 65536 rows tall, columns are copied right-to-left from column 255
                // down to the first column after the block, each from the column one block width
                // to its left. For columns 3 to 4 inserted, column 253 goes to 255, and so on down
                // to column 3 going to 5. Columns pushed past 255 are not kept.
                if (change.range.height() >= 65536) {
                    int srcCol = 255;
                    while (srcCol >= change.range.end.col + 1) {
                        this.sheet.copyColumn(srcCol - change.range.width(), this.sheet, srcCol);
                        --srcCol;
                    }
                    // Every inserted column then loses its width setting and is shown.
                    for (srcCol = change.range.start.col; srcCol <= change.range.end.col; ++srcCol) {
                        this.sheet.clearColWidth(srcCol);
                        this.sheet.setColHidden((short) srcCol, false);
                    }
                }
                if (!validate) break;
                this.copyFormatFromLeft(change.range);
            }
        }
        // Tracked ranges, comments, the filter when present, and hyperlinks are shifted after the
        // cell data, each given the same change object.
        dataTracker.getRangeTracker().applyChange(change, dataTracker.getRangeTracker());
        this.sheet.getComments().applyChange(change, this.sheet.getComments());
        if (hasPivot()) activePivot.onChange(change);
        this.sheet.getHyperlinks().applyChange(change, this.sheet.getHyperlinks());
        this.sheet.getBook().getSaveManager().markChanged();
        // The current selection is set again with its own area and active cell after the
        // structures have moved.
        SelectionState originalSelection = this.sheet.getSelection();
        this.sheet.setSelection(originalSelection.getSelectedArea(), originalSelection.getActiveRow(), originalSelection.getActiveCol());
        if (changeLog2 != null && r2 != null) {
            changeLog2.finishRange(this.sheet.getSheetId(), r2.start.row, r2.end.row, r2.start.col, r2.end.col);
            changeLog2.commitRange(this.sheet.getSheetId(), r2.start.row, r2.end.row, r2.start.col, r2.end.col);
            // A CircularReferenceException from the flush is swallowed, so the change stays
            // applied and its result is still returned.
            try {
                changeLog2.flush();
            } catch (FormulaEngine.CircularReferenceException circularReferenceException) {
            }
        }
        return result;
    }

    /**
     * Runs only when panes are frozen, and its callers invoke it only for full-width row changes
     * or full-height column changes. The frozen count changes only when the change starts inside
     * the frozen block, that is, before frozenTopRow plus frozenRowCount, or before the matching
     * column sum. For example, with 3 frozen rows from top row 0, inserting 2 rows at row 1 gives
     * 5 frozen rows and a top-left row of 5.
     */
    private void adjustFrozenPanes(CellChange change) {
        if (!this.sheet.hasFrozenPanes()) return;
        switch (change.kind) {
            case INSROW: {
                if (this.sheet.getFrozenRowCount() == 0 ||
                        change.range.start.row >= this.sheet.getFrozenTopRow() + this.sheet.getFrozenRowCount())
                    break;
                int newFrozenRows = this.sheet.getFrozenRowCount() + change.range.height();
                // The frozen row count is capped at 65535. The top-left visible row is then placed
                // just past the frozen block.
                if (newFrozenRows >= 65536) {
                    newFrozenRows = 65535;
                }
                this.sheet.setFrozenRows(newFrozenRows);
                this.sheet.setTopLeftRow(newFrozenRows + this.sheet.getFrozenTopRow());
                break;
            }
            case DELROW: {
                if (this.sheet.getFrozenRowCount() == 0 ||
                        change.range.start.row >= this.sheet.getFrozenTopRow() + this.sheet.getFrozenRowCount())
                    break;
                int newFrozenRows = this.sheet.getFrozenRowCount() - change.range.height();
                // At least one row stays frozen even when the deleted block is larger than the
                // frozen block. For example, 3 frozen rows minus 4 deleted gives -1, which is
                // stored as 1.
                int frozenRows = newFrozenRows > 0 ? newFrozenRows : 1;
                this.sheet.setFrozenRows(frozenRows);
                this.sheet.setTopLeftRow(frozenRows + this.sheet.getFrozenTopRow());
                break;
            }
            case DELCOL: {
                if (this.sheet.getFrozenColCount() == 0 ||
                        change.range.start.col >= this.sheet.getFrozenLeftCol() + this.sheet.getFrozenColCount())
                    break;
                int newFrozenCols = this.sheet.getFrozenColCount() - change.range.width();
                // Column deletes keep the same floor of one frozen column.
                int frozenCols = newFrozenCols > 0 ? newFrozenCols : 1;
                this.sheet.setFrozenCols(frozenCols);
                this.sheet.setTopLeftCol(frozenCols + this.sheet.getFrozenLeftCol());
                break;
            }
            case INSCOL: {
                if (this.sheet.getFrozenColCount() == 0 ||
                        change.range.start.col >= this.sheet.getFrozenLeftCol() + this.sheet.getFrozenColCount())
                    break;
                int newFrozenCols = this.sheet.getFrozenColCount() + change.range.width();
                // The frozen column count is capped at 255.
                if (newFrozenCols >= 256) {
                    newFrozenCols = 255;
                }
                this.sheet.setFrozenCols(newFrozenCols);
                this.sheet.setTopLeftCol(newFrozenCols + this.sheet.getFrozenLeftCol());
            }
        }
    }

    /**
     * Builds formula text starting with '='. func values 0 to 4 give SUM, AVERAGE, COUNT, MAX and
     * MIN, with the reference from FormulaText.toReference inside the parentheses. A null range
     * leaves the parentheses empty, as in "=SUM()", which is the text applyAutoFunction returns
     * when it writes nothing.
     */
    private String buildAggregateFormula(int func, CellRange range) {
        StringBuilder builder = new StringBuilder();
        builder.append('=');
        // SUBTOTAL with first argument 9 replaces SUM only while a filter exists and reports that
        // it is filtering. The other functions are written as usual.
        boolean useSubtotal = this.hasPivot() && this.activePivot.isFiltering() && func == 0;
        if (useSubtotal) {
            builder.append("SUBTOTAL(9,");
            if (range != null) {
                builder.append(FormulaText.toReference(range));
            }
            builder.append(')');
        } else {
            switch (func) {
                case 0: {
                    builder.append("SUM");
                    break;
                }
                case 1: {
                    builder.append("AVERAGE");
                    break;
                }
                case 2: {
                    builder.append("COUNT");
                    break;
                }
                case 3: {
                    builder.append("MAX");
                    break;
                }
                case 4: {
                    builder.append("MIN");
                }
            }
            builder.append('(');
            if (range != null) {
                builder.append(FormulaText.toReference(range));
            }
            builder.append(')');
        }
        return builder.toString();
    }

    // Clears the facing border of the neighbouring row or column.
    private void moveSelectionEdge(CellRange range, int edge, boolean isPivot) {
        // The copy of the range is narrowed to a single neighbouring column or row. Edge 0 takes
        // the column to the left, 1 the column to the right, 2 the row above and 3 the row below.
        // Nothing is styled when the range already touches column 0, column 255, row 0 or row
        // 65535 on that side. The isPivot flag is passed straight through to applyStyle.
        CellRange edgeRange = new CellRange(range);
        ApplyOptions options = new ApplyOptions();
        CellFormat format = CellFormat.create();
        if (edge == 0 && range.start.col > 0) {
            edgeRange.start.col = edgeRange.end.col = range.start.col - 1;
            format.setRightBorder((short) 0);
            options.applyRightEdge(true);
            sheet.applyStyle(edgeRange, format, options, true, isPivot);
        } else if (edge == 1 && range.end.col < 255) {
            edgeRange.start.col = edgeRange.end.col = range.end.col + 1;
            format.setLeftBorder((short) 0);
            options.applyLeftEdge(true);
            sheet.applyStyle(edgeRange, format, options, true, isPivot);
        } else if (edge == 2 && range.start.row > 0) {
            edgeRange.start.row = edgeRange.end.row = range.start.row - 1;
            format.setBottomBorder((short) 0);
            options.applyBottomEdge(true);
            sheet.applyStyle(edgeRange, format, options, true, isPivot);
        } else if (edge == 3 && range.end.row < 65535) {
            edgeRange.start.row = edgeRange.end.row = range.end.row + 1;
            format.setTopBorder((short) 0);
            options.applyTopEdge(true);
            sheet.applyStyle(edgeRange, format, options, true, isPivot);
        }
    }

    /**
     * Resets formatting in the range to style index 15. It throws ProtectedSheetException before
     * changing anything when ProtectionChecks refuses the clear. Cells with content keep their
     * value and get style 15, while style-only cells get style 0. clearFormats passes clearFlags
     * true; clearHyperlinks passes false so the range tracker is left alone.
     */
    private void clearRange(CellRange range, boolean clearFlags) {
        if (!ProtectionChecks.allowClear(sheet, range)) throw new ProtectedSheetException();
        boolean autoCalc = this.sheet.isAutoCalc();
        this.sheet.setAutoCalc(false);
        // A range of exactly 65536 rows sets the column style of each of its visible columns to
        // 15. A range exactly 256 columns wide does the same for the row styles of its visible
        // rows.
        if (range.height() == 65536) {
            for (int col = range.start.col; col <= range.end.col; ++col) {
                if (sheet.isColHidden(col)) {
                    continue;
                }
                this.sheet.setColStyle((short) col, (short) 15);
            }
        }
        if (range.width() == 256) {
            for (int row = range.start.row; row <= range.end.row; ++row) {
                if (this.sheet.isRowHidden(row)) {
                    continue;
                }
                this.sheet.setRowStyle(row, (short) 15);
            }
        }
        // Rows and columns whose own style is not 15 are collected before the cells are rewritten.
        // For 256-column ranges no rows are collected, and for 65536-row ranges no columns are
        // collected, because their styles were already reset above.
        List<Integer> changedRows = new ArrayList<>();
        List<Integer> changedCols = new ArrayList<>();
        if (range.width() != 256) {
            for (int r = range.start.row; r <= range.end.row; ++r) {
                int rs = this.sheet.getRowStyle(r);
                if (rs == 15) continue;
                changedRows.add(r);
            }
        }
        if (range.height() != 65536) {
            for (int c = range.start.col; c <= range.end.col; ++c) {
                int cs = this.sheet.getColStyle(c);
                if (cs == 15) continue;
                changedCols.add(c);
            }
        }
        Sheet.RowIterator iterator = this.sheet.iterate(range);
        while (iterator.cursor.hasNext()) {
            iterator.advance();
            CellRecord cell = iterator.current;
            // Cells holding more than a style keep their content with style 15, while style-only
            // cells drop to style 0.
            if (!cell.isOnlyStyle()) {
                cell.styleIndex = 15;
            } else {
                cell.styleIndex = 0;
            }
            sheet.writeCell(iterator.cursor.getRow(), iterator.cursor.getCol(), cell);
        }
        // Each cell of the range in a collected row, and each cell in a collected column, gets
        // cell style 15 written explicitly.
        for (Integer row : changedRows) {
            if (!range.containsRow(row)) continue;
            for (int col = range.start.col; col <= range.end.col; ++col) {
                this.sheet.setCellStyle(row, col, 15);
            }
        }
        for (Integer col : changedCols) {
            if (!range.containsColumn(col)) continue;
            for (int row = range.start.row; row <= range.end.row; ++row) {
                this.sheet.setCellStyle(row, col, 15);
            }
        }
        if (clearFlags) {
            sheet.getEventLog().getRangeTracker().invalidateRange(range, true);
        }
        // The dependency hook and the filter check always run. The filter is dropped only if the
        // range touches its first row.
        this.sheet.getDependencyHook().onClearRange(range);
        this.removePivotIfMatch(range);
        this.sheet.setAutoCalc(autoCalc);
        sheet.getBook().getSaveManager().markChanged();
        sheet.getBook().setDirty(true);
        sheet.getViewRefresher().refresh();
    }

    // Gives inserted columns the formatting of the column to their left.
    public final void copyFormatFromLeft(CellRange range) {
        if (range.start.col > 0) {
            int leftCol = range.start.col - 1;
            ColumnInfo leftInfo = sheet.getColumnInfos()[leftCol];
            // One record is reused for every write, and only its styleIndex is ever set here.
            CellRecord cell = new CellRecord();
            short leftStyle = leftInfo == null ? (short) 15 : leftInfo.getDefaultStyle();
            if (range.height() >= 65536) {
                if (leftInfo != null) {
                    for (int col = range.start.col; col <= range.end.col; ++col) {
                        sheet.setColStyle((short) col, leftInfo.getStyle());
                        if (sheet.getColWidth(leftCol) != 0) {
                            sheet.setColWidth((short) col, (short) sheet.getColWidth(leftCol));
                        }
                    }
                }
                Sheet.RowIterator iterator = sheet.iterateArea(0, 65535, leftCol, leftCol);
                while (iterator.cursor.hasNext()) {
                    iterator.advance();
                    cell.styleIndex = iterator.current.styleIndex;
                    for (int col = range.start.col; col <= range.end.col; ++col) {
                        sheet.writeCell(iterator.cursor.getRow(), col, cell);
                    }
                }
            } else if (leftStyle == 15) {
                Sheet.RowIterator iterator = sheet.iterateArea(range.start.row, range.end.row, leftCol, leftCol);
                while (iterator.cursor.hasNext()) {
                    iterator.advance();
                    cell.styleIndex = iterator.current.styleIndex;
                    for (int col = range.start.col; col <= range.end.col; ++col) {
                        sheet.writeCell(iterator.cursor.getRow(), col, cell);
                    }
                }
            } else {
                for (int row = range.start.row; row <= range.end.row; ++row) {
                    int style = sheet.getCellStyle(row, leftCol);
                    if (style != 15) {
                        cell.styleIndex = style;
                        for (int col = range.start.col; col <= range.end.col; ++col) {
                            sheet.writeCell(row, col, cell);
                        }
                    }
                }
            }
        }
    }

    // Gives inserted rows the formatting of the row above them.
    public final void copyFormatFromAbove(CellRange range) {
        if (range.start.row > 0) {
            int aboveRow = range.start.row - 1;
            RowInfo aboveInfo = sheet.getRowInfos().getRowInfo(aboveRow);
            CellRecord cell = new CellRecord();
            short aboveStyle = aboveInfo == null ? (short) 15 : aboveInfo.getStyle();
            if (range.width() >= 256) {
                if (aboveInfo != null) {
                    for (int row = range.start.row; row <= range.end.row; ++row) {
                        sheet.setRowHeight(row, aboveInfo.getHeight());
                        sheet.setRowStyle(row, aboveInfo.getStyle());
                    }
                }
                Sheet.RowIterator iterator = sheet.iterateArea(aboveRow, aboveRow, 0, 255);
                while (iterator.cursor.hasNext()) {
                    iterator.advance();
                    cell.styleIndex = iterator.current.styleIndex;
                    for (int row = range.start.row; row <= range.end.row; ++row) {
                        sheet.writeCell(row, iterator.cursor.getCol(), cell);
                    }
                }
            } else if (aboveStyle == 15) {
                Sheet.RowIterator iterator = sheet.iterateArea(aboveRow, aboveRow, range.start.col, range.end.col);
                while (iterator.cursor.hasNext()) {
                    iterator.advance();
                    cell.styleIndex = iterator.current.styleIndex;
                    for (int row = range.start.row; row <= range.end.row; ++row) {
                        sheet.writeCell(row, iterator.cursor.getCol(), cell);
                    }
                }
            } else {
                for (int col = range.start.col; col <= range.end.col; ++col) {
                    int style = sheet.getCellStyle(aboveRow, col);
                    if (style != 15) {
                        cell.styleIndex = style;
                        for (int row = range.start.row; row <= range.end.row; ++row) {
                            sheet.writeCell(row, col, cell);
                        }
                    }
                }
            }
        }
    }

    /**
     * Throws ArrayFormulaException before any change when the range meets an array formula. The
     * first iterated cell that is not empty and has a nonzero id or a comment becomes the merged
     * cell. Its incoming formula references are repointed to the top-left cell, its comment and
     * hyperlink follow, and the other cells are emptied. The range's style is then set from that
     * cell's style. The change log captures the range before the work and commits it afterwards.
     */
    public final void mergeCells(CellRange range) {
        if (sheet.getMergeRegistry().intersectsArrayFormula(range)) {
            throw new ArrayFormulaException();
        }
        boolean autoCalc = sheet.isAutoCalc();
        sheet.setAutoCalc(false);
        ChangeLog changeLog = sheet.getBook().getChangeLog();
        if (changeLog != null) {
            changeLog.captureRange(sheet.getSheetId(), range.start.row, range.end.row, range.start.col, range.end.col);
        }
        // blankCell, styled 15, becomes the merged cell's record when no iterated cell has content
        // or a comment.
        CellRecord blankCell = new CellRecord();
        blankCell.styleIndex = 15;
        Sheet.RowIterator iterator = sheet.iterate(range);
        int firstCol;
        int firstRow;
        CellRecord firstCell;
        // The first cell with content or a comment becomes the merged cell's content.
        while (true) {
            if (!iterator.cursor.hasNext()) {
                firstCell = blankCell;
                firstCol = -1;
                firstRow = -1;
                break;
            }
            iterator.advance();
            firstCell = iterator.current;
            if (!firstCell.isEmpty() && (firstCell.id != 0 || firstCell.hasComment)) {
                firstRow = iterator.cursor.getRow();
                firstCol = iterator.cursor.getCol();
                break;
            }
        }
        // When nothing was found, the top-left cell's style is carried onto the blank record,
        // unless that style is 15.
        if (firstRow == -1 && firstCol == -1) {
            int style = sheet.getCellStyle(range.start.row, range.start.col);
            if (style != 15) {
                firstCell.styleIndex = style;
            }
        }
        // When the chosen cell sits somewhere other than the top-left, moveCells repoints formulas
        // that referred to it at the top-left cell. The record itself is written there further
        // down.
        if (firstRow != -1 && firstCol != -1 && (firstRow != range.start.row || firstCol != range.start.col)) {
            CellRange fromRange = new CellRange(firstRow, firstCol, firstRow, firstCol);
            CellRange toRange = new CellRange(range.start.row, range.start.col, range.start.row, range.start.col);
            moveCells(fromRange, sheet, toRange);
        }
        // The comment entry is fetched before removeInRange deletes every comment in the range,
        // then added again and placed at the top-left cell. Without a comment on the chosen cell,
        // the comments in the range are simply removed.
        if (firstCell.hasComment) {
            CellComment comment = sheet.getComments().findComment(firstRow, firstCol);
            CommentEntry entry = sheet.getCommentStore().getEntry(comment.getEntryIndex());
            sheet.getComments().removeInRange(range);
            CellComment movedComment = sheet.getCommentStore().addEntry(entry).getComment();
            movedComment.setRow(range.start.row);
            movedComment.setCol(range.start.col);
        } else if (range != null) {
            sheet.getComments().removeInRange(range);
        }
        // The chosen cell's hyperlink is stretched over the whole merged range and then added
        // again.
        if (firstCell.hasHyperlink) {
            CellHyperlink link = sheet.getHyperlinks().findHyperlink(firstRow, firstCol);
            link.setFirstCol(range.start.col);
            link.setFirstRow(range.start.row);
            link.setLastCol(range.end.col);
            link.setLastRow(range.end.row);
            sheet.getHyperlinks().addHyperlink(link);
        }
        // Every iterated cell in the range is overwritten with one shared empty record. After
        // that, a style other than 15 is laid over the range: by column styles for ranges 65536
        // rows tall, by row styles for ranges 256 columns wide, and per cell otherwise.
        Sheet.RowIterator clearIterator = sheet.iterate(range);
        CellRecord emptyCell = new CellRecord();
        while (clearIterator.cursor.hasNext()) {
            clearIterator.advance();
            sheet.writeCell(clearIterator.cursor.getRow(), clearIterator.cursor.getCol(), emptyCell);
        }
        if (firstCell.styleIndex != 15) {
            if (range.height() >= 65536) {
                for (int col = range.start.col; col <= range.end.col; ++col) {
                    sheet.setColStyle((short) col, (short) firstCell.styleIndex);
                }
            } else if (range.width() >= 256) {
                for (int row = range.start.row; row <= range.end.row; ++row) {
                    sheet.setRowStyle(row, (short) firstCell.styleIndex);
                }
            } else {
                CellRecord styledCell = new CellRecord();
                styledCell.styleIndex = firstCell.styleIndex;
                for (int row = range.start.row; row <= range.end.row; ++row) {
                    for (int col = range.start.col; col <= range.end.col; ++col) {
                        sheet.writeCell(row, col, styledCell);
                    }
                }
            }
        }
        // The chosen record is written to the top-left cell last, after the clearing and style
        // passes, and the region is registered with a copy of the range.
        sheet.writeCell(range.start.row, range.start.col, firstCell);
        sheet.addMergedRegion(new CellRange(range));
        if (changeLog != null) {
            // The change log gets an update only when the merged cell has a nonzero idType. The
            // whole range is always committed and flushed, and a circular reference raised by the
            // flush is swallowed.
            if (firstCell.idType != 0) {
                changeLog.updateCell(sheet.getSheetId(), range.start.row, range.start.col);
            }
            changeLog.commitRange(sheet.getSheetId(), range.start.row, range.end.row, range.start.col, range.end.col);
            try {
                changeLog.flush();
            } catch (FormulaEngine.CircularReferenceException exception) {
            }
        }
        sheet.setAutoCalc(autoCalc);
        sheet.getBook().getSaveManager().markChanged();
        sheet.getBook().setDirty(true);
        sheet.getViewRefresher().refresh();
    }

    /**
     * Only removes the merged region. Cell contents, styles, comments and hyperlinks stay where
     * mergeCells left them, and neither protection nor auto-calc is checked.
     */
    public final void unmergeCells(CellRange range) {
        sheet.removeMergedRegion(range);
        sheet.getBook().getSaveManager().markChanged();
        sheet.getBook().setDirty(true);
        sheet.getViewRefresher().refresh();
    }

    public final void clearFormats(CellRange range) {
        // Passes clearFlags true, so the range tracker is invalidated for the range.
        clearRange(range, true);
    }

    /**
     * Throws before any change when the range meets an array formula or protection refuses the
     * clear. Work is limited to the intersection with sheet.getFullRange(). When the two do not
     * intersect, nothing happens: the book is not marked dirty and the view is not refreshed.
     */
    public final void clearContents(CellRange range) {
        if (sheet.getMergeRegistry().intersectsArrayFormula(range)) {
            throw new ArrayFormulaException();
        }
        if (!ProtectionChecks.allowClearContents(sheet, range)) {
            throw new ProtectedSheetException();
        }
        CellRange usedRange = range.intersection(sheet.getFullRange());
        if (usedRange != null) {
            boolean autoCalc = sheet.isAutoCalc();
            sheet.setAutoCalc(false);
            ChangeLog changeLog = sheet.getBook().getChangeLog();
            int sheetId = sheet.getSheetId();
            Sheet.RowIterator iterator = sheet.iterate(usedRange);
            while (iterator.cursor.hasNext()) {
                iterator.advance();
                CellRecord cell = iterator.current;
                // Cells are captured only when they have a nonzero idType, but every visited cell
                // is committed.
                if (changeLog != null && cell.idType != 0) {
                    changeLog.captureCell(sheetId, iterator.cursor.getRow(), iterator.cursor.getCol());
                }
                // Only idType and id are zeroed; the record is written back with its styleIndex
                // unchanged.
                cell.idType = 0;
                cell.id = 0;
                sheet.writeCell(iterator.cursor.getRow(), iterator.cursor.getCol(), cell);
                if (changeLog != null) {
                    changeLog.commitCell(sheetId, iterator.cursor.getRow(), iterator.cursor.getCol());
                }
            }
            if (changeLog != null) {
                try {
                    changeLog.flush();
                } catch (FormulaEngine.CircularReferenceException exception) {
                }
            }
            // Hyperlinks inside the cleared area are collected into a list first and removed
            // afterwards. The filter is then dropped if the area touches its first row.
            List<CellHyperlink> links = new ArrayList<>();
            sheet.getHyperlinks().collectHyperlinks(usedRange, links);
            for (CellHyperlink link : links) {
                sheet.getHyperlinks().removeHyperlink(link);
            }
            removePivotIfMatch(usedRange);
            sheet.setAutoCalc(autoCalc);
            sheet.getBook().getSaveManager().markChanged();
            sheet.getBook().setDirty(true);
            sheet.getViewRefresher().refresh();
        }
    }

    /**
     * The clear is allowed when the sheet or range is null, when protection is off, or when the
     * protection allows editing objects. Otherwise it throws before any change. Only comments in
     * the range are removed.
     */
    public final void clearComments(CellRange range) {
        Sheet currentSheet = sheet;
        boolean allowed;
        if (currentSheet != null && range != null) {
            SheetProtection protection = currentSheet.getProtection();
            allowed = !protection.protectionEnabled || protection.allowsEditObjects();
        } else {
            allowed = true;
        }
        if (!allowed) {
            throw new ProtectedSheetException();
        }
        boolean autoCalc = sheet.isAutoCalc();
        sheet.setAutoCalc(false);
        sheet.getComments().removeInRange(range);
        sheet.setAutoCalc(autoCalc);
        sheet.getBook().getSaveManager().markChanged();
        sheet.getBook().setDirty(true);
        sheet.getViewRefresher().refresh();
    }

    public final void clearHyperlinks(CellRange range) {
        Sheet currentSheet = sheet;
        // The clear is allowed when the sheet or range is null, when protection is off, or when
        // ProtectionChecks does not deny hyperlink edits for the range.
        boolean allowed = currentSheet == null || range == null || !currentSheet.getProtection().protectionEnabled
                || !ProtectionChecks.deniesHyperlinkEdit(currentSheet, range);
        if (!allowed) {
            throw new ProtectedSheetException();
        }
        List<CellHyperlink> links = new ArrayList<>();
        sheet.getHyperlinks().collectHyperlinks(range, links);
        boolean autoCalc = sheet.isAutoCalc();
        sheet.setAutoCalc(false);
        // Each link is removed first, then its own bounds are passed to clearRange with clearFlags
        // false, which resets their formatting without invalidating the range tracker.
        for (CellHyperlink link : links) {
            sheet.getHyperlinks().removeHyperlink(link);
            try {
                clearRange(new CellRange(link.getFirstRow(), link.getFirstCol(), link.getLastRow(), link.getLastCol()), false);
            } catch (Exception e) {
                // a link range whose formatting cannot be cleared is skipped
            }
        }
        sheet.setAutoCalc(autoCalc);
        sheet.getBook().getSaveManager().markChanged();
        sheet.getBook().setDirty(true);
        sheet.getViewRefresher().refresh();
    }

    /**
     * The protection and array-formula checks run up front and throw before anything changes.
     * Contents, formats and comments are then cleared, each in its own try block, so a failure in
     * one step is swallowed and the later steps still run. Hyperlinks inside the used range go as
     * part of clearContents.
     */
    public final void clearAll(CellRange range) {
        if (!ProtectionChecks.allowClearAll(sheet, range)) {
            throw new ProtectedSheetException();
        }
        if (sheet.getMergeRegistry().intersectsArrayFormula(range)) {
            throw new ArrayFormulaException();
        }
        try {
            clearContents(range);
        } catch (Exception e) {
        }
        try {
            clearRange(range, true);
        } catch (Exception e) {
        }
        try {
            clearComments(range);
        } catch (Exception e) {
        }
    }

    /**
     * Builds an INSROW change from the range and applies it with automatic calculation off; the
     * earlier auto-calc setting is restored on both the error and the success path. Frozen panes
     * are adjusted only for ranges 256 columns wide. insertRowsAt(4, 2), for example, arrives here
     * with rows 4 to 5 and columns 0 to 255.
     */
    public final ChangeValidator.Result insertCells(CellRange range, boolean validate) {
        CellChange change = new CellChange(range, CellChange.Kind.INSROW);
        boolean autoCalc = sheet.isAutoCalc();
        sheet.setAutoCalc(false);
        ChangeValidator.Result result = this.applyStructureChange(change, validate);
        if (result != ChangeValidator.Result.VALID) {
            sheet.setAutoCalc(autoCalc);
            return result;
        }
        if (range.width() >= 256) {
            this.adjustFrozenPanes(change);
        }
        sheet.setAutoCalc(autoCalc);
        sheet.getBook().setDirty(true);
        sheet.getViewRefresher().refresh();
        return result;
    }

    public final RangeFilter createPivot(AutoFilterRecord filterRec, List<FilterColumn> columns) {
        // Overwrites activePivot with a filter built from the record and its column list. The book
        // is not marked dirty and the view is not refreshed.
        activePivot = RangeFilter.fromNameRecord(this.sheet, this.getPivotFactory(), filterRec, columns);
        return activePivot;
    }

    public final RangeFilter createPivotFromRange(CellRect range) {
        // Same as createPivotFromSelection but with the caller's rectangle and false as the last
        // argument to RangeFilter.create. Nothing is marked dirty or refreshed.
        activePivot = RangeFilter.create(this.sheet, this.getPivotFactory(), range, false);
        return activePivot;
    }

    /**
     * Rebuilds the source formula for a paste at (toRow, toCol) and stores it in destCell. The
     * asserts require srcCell to have a nonzero idType and destCell to be non-null. The shift is
     * the distance between the two positions, so copying from (2,1) to (5,4) moves the relative
     * parts by 3 rows and 3 columns. The tokens are parsed afresh from the stored bytes, so they
     * are adjusted in place. destCell.styleIndex is not set here; copyRange sets it afterwards.
     */
    public final void copyFormulaCell(int fromRow, int fromCol, CellRecord srcCell, Sheet destSheet, int toRow, int toCol, CellRecord destCell) {
        assert (srcCell.idType != 0);
        assert (destCell != null);
        ValueRecord valueBuffer = RecordPools.valueRecords.acquire();
        this.sheet.getBook().getFontTable().readBytes(srcCell.id, valueBuffer);
        int rowShift = toRow - fromRow;
        int colShift = toCol - fromCol;
        Ptg[] ptgs = Ptg.parse(valueBuffer.getType(), new ByteReader(valueBuffer.getData()));
        int numPtgs = ptgs.length;
        for (int i = 0; i < numPtgs; ++i) {
            Ptg ptg = ptgs[i];
            switch (ptg.getType()) {
                // Tokens cast as LocalRefPtg are shifted in both directions regardless of relative
                // flags.
                case 1: {
                    LocalRefPtg ref = (LocalRefPtg) ptg;
                    ref.setRow(ref.getRow() + rowShift);
                    ref.setCol(ref.getCol() + colShift);
                    // A position that leaves the sheet after shifting turns the token into
                    // Errors.REF_ERROR.
                    if (SheetLimits.isValidRow(ref.getRow()) && SheetLimits.isValidCol(ref.getCol())) break;
                    ptgs[i] = Errors.REF_ERROR;
                    break;
                }
                // Only the relative parts of the reference move, and an absolute row or column is
                // kept. For example, a relative row 0 shifted by -1 becomes -1, fails the limit
                // check and becomes Errors.REF_ERROR.
                case 36: {
                    RefPtg ref = (RefPtg) ptg;
                    if (ref.isRowRelative()) {
                        ref.setRow(ref.getRow() + rowShift);
                    }
                    if (ref.isColRelative()) {
                        ref.setCol(ref.getCol() + colShift);
                    }
                    if (SheetLimits.isValidRow(ref.getRow()) && SheetLimits.isValidCol(ref.getCol())) break;
                    ptgs[i] = Errors.REF_ERROR;
                    break;
                }
                // Each of the four bounds moves only when its own relative flag is set. If any
                // bound lands outside the limits, the whole area becomes Errors.REF_ERROR.
                case 37: {
                    AreaPtg area = (AreaPtg) ptg;
                    if (area.isRelFirstRow()) {
                        area.setFirstRow(area.getFirstRow() + rowShift);
                    }
                    if (area.isRelLastRow()) {
                        area.setLastRow(area.getLastRow() + rowShift);
                    }
                    if (area.isRelFirstCol()) {
                        area.setFirstCol(area.getFirstCol() + colShift);
                    }
                    if (area.isRelLastCol()) {
                        area.setLastCol(area.getLastCol() + colShift);
                    }
                    if (SheetLimits.isValidRow(area.getFirstRow()) && SheetLimits.isValidRow(area.getLastRow())
                            && SheetLimits.isValidCol(area.getFirstCol()) && SheetLimits.isValidCol(area.getLastCol()))
                        break;
                    ptgs[i] = Errors.REF_ERROR;
                    break;
                }
                // External name tokens are remapped through the link table for the destination
                // sheet's id rather than shifted.
                case 35: {
                    NameXPtg nameX = (NameXPtg) ptg;
                    Ptg newNameX = this.sheet.getBook().getLinkTable().remapRef(nameX, destSheet.getSheetId());
                    ptgs[i] = newNameX;
                    break;
                }
                // Ref3DPtg and Area3DPtg follow the same relative-flag rules. Out-of-range results
                // become RefErrorPtg or AreaErrorPtg carrying the token's extern sheet index.
                case 58: {
                    Ref3DPtg ref = (Ref3DPtg) ptg;
                    if (ref.isRowRelative()) {
                        ref.setRow(ref.getRow() + rowShift);
                    }
                    if (ref.isColRelative()) {
                        ref.setCol(ref.getCol() + colShift);
                    }
                    if (SheetLimits.isValidRow(ref.getRow()) && SheetLimits.isValidCol(ref.getCol())) break;
                    ptgs[i] = new RefErrorPtg(ref.getExternSheetIndex());
                    break;
                }
                case 59: {
                    Area3DPtg area = (Area3DPtg) ptg;
                    if (area.isRelFirstRow()) {
                        area.setFirstRow(area.getFirstRow() + rowShift);
                    }
                    if (area.isRelLastRow()) {
                        area.setLastRow(area.getLastRow() + rowShift);
                    }
                    if (area.isRelFirstCol()) {
                        area.setFirstCol(area.getFirstCol() + colShift);
                    }
                    if (area.isRelLastCol()) {
                        area.setLastCol(area.getLastCol() + colShift);
                    }
                    if (SheetLimits.isValidRow(area.getFirstRow()) && SheetLimits.isValidRow(area.getLastRow())
                            && SheetLimits.isValidCol(area.getFirstCol()) && SheetLimits.isValidCol(area.getLastCol()))
                        break;
                    ptgs[i] = new AreaErrorPtg(area.getExternSheetIndex());
                }
            }
        }
        // The bytes are written from the final tokens into a buffer sized by sizeOf, and extraOf
        // gives the extra length stored alongside them in the value record.
        int exprLen = Ptg.sizeOf(ptgs);
        int extraLen = Ptg.extraOf(ptgs);
        byte[] data = new byte[exprLen];
        Ptg.write(ptgs, data, 0);
        valueBuffer.setData(extraLen, data);
        destCell.idType = srcCell.idType;
        // destCell takes the source idType and the id that bytesId returns for the new bytes; the
        // pooled buffer is released afterwards.
        destCell.id = this.sheet.getBook().getFontTable().bytesId(valueBuffer);
        RecordPools.valueRecords.release(valueBuffer);
    }

    /**
     * borderType picks the lines to draw. Values 0 to 3 draw the left, right, top or bottom side
     * after clearing the facing border of the neighbouring column or row. Value 4 puts right
     * borders on every column but the last and left borders on every column but the first, and 5
     * does the same for rows. Values 6 and 7 draw diagonals, and 8 draws all four outer sides. Any
     * other value draws nothing but still marks the book changed and refreshes.
     */
    public final void applyBorder(CellRange range, int borderType, short style, int color) {
        ApplyOptions options = new ApplyOptions();
        CellFormat format = CellFormat.create();
        boolean isPivot = false;
        // The isPivot flag is true only while the sheet's range editor has a filter that reports
        // it is filtering. Only moveSelectionEdge uses it.
        if (sheet.getRangeEditor().hasPivot()) {
            isPivot = this.sheet.getRangeEditor().activePivot.isFiltering();
        }
        boolean autoCalc = this.sheet.isAutoCalc();
        this.sheet.setAutoCalc(false);
        switch (borderType) {
            case 8: {
                // Case 8 first clears the facing borders of all four neighbours, then sets all
                // four borders of the range with both the edge and the line options.
                this.moveSelectionEdge(range, 3, isPivot);
                this.moveSelectionEdge(range, 0, isPivot);
                this.moveSelectionEdge(range, 1, isPivot);
                this.moveSelectionEdge(range, 2, isPivot);
                format.setBottomBorder(style);
                format.setBottomColor((short) color);
                format.setTopBorder(style);
                format.setTopColor((short) color);
                format.setRightBorder(style);
                format.setRightColor((short) color);
                format.setLeftBorder(style);
                format.setLeftColor((short) color);
                options.applyBottomLine(true);
                options.applyBottomEdge(true);
                options.applyTopLine(true);
                options.applyTopEdge(true);
                options.applyRightLine(true);
                options.applyRightEdge(true);
                options.applyLeftLine(true);
                options.applyLeftEdge(true);
                CellRange appendRange = new CellRange(range);
                sheet.applyStyle(appendRange, format, options);
                break;
            }
            case 4: {
                CellRange editRange = new CellRange(range);
                if (editRange.width() != 256) {
                    // The pre-decrement changes end.col before the comparison. For columns 2 to 5,
                    // end.col becomes 4 and stays 4. For the single column 3, it becomes 2, then 2
                    // minus 3 is negative, so end.col goes back to 3. Ranges 256 columns wide keep
                    // their bounds.
                    editRange.end.col = 0 > --editRange.end.col - editRange.start.col ? (editRange.start.col) : editRange.end.col;
                }
                format.setRightBorder(style);
                format.setRightColor((short) color);
                options.applyRightEdge(true);
                options.applyRightLine(true);
                sheet.applyStyle(editRange, format, options);
                editRange = new CellRange(range);
                if (editRange.width() != 256) {
                    // For columns 2 to 5, start.col becomes 3 and stays 3. For the single column
                    // 3, it becomes 4, then 4 minus 3 is positive, so start.col goes back to 3.
                    editRange.start.col = 0 < ++editRange.start.col - editRange.end.col ? editRange.end.col
                            : (editRange.start.col);
                }
                format.setLeftBorder(style);
                format.setLeftColor((short) color);
                options.applyLeftEdge(true);
                options.applyLeftLine(true);
                sheet.applyStyle(editRange, format, options);
                break;
            }
            case 5: {
                CellRange editRange = new CellRange(range);
                if (editRange.height() != 65536) {
                    // Rows follow the same trimming as columns: the bottom borders go on every row
                    // but the last, and the top borders on every row but the first, unless the
                    // range is 65536 rows tall.
                    editRange.end.row = 0 > --editRange.end.row - editRange.start.row ? (editRange.start.row) : editRange.end.row;
                }
                format.setBottomBorder(style);
                format.setBottomColor((short) color);
                options.applyBottomEdge(true);
                options.applyBottomLine(true);
                sheet.applyStyle(editRange, format, options);
                editRange = new CellRange(range);
                if (editRange.height() != 65536) {
                    editRange.start.row = 0 < ++editRange.start.row - editRange.end.row ? editRange.end.row
                            : (editRange.start.row);
                }
                format.setTopBorder(style);
                format.setTopColor((short) color);
                options.applyTopEdge(true);
                options.applyTopLine(true);
                sheet.applyStyle(editRange, format, options);
                break;
            }
            case 6: {
                CellRange editRange = new CellRange(range);
                // The two diagonal cases differ only in the diagonal style value and in which pair
                // of diagonal options is switched on.
                format.setDiagonalBorder(style);
                format.setDiagonalStyle((byte) 1);
                options.applyDiagonalUp(true);
                options.applyDiagonalDown(true);
                sheet.applyStyle(editRange, format, options);
                break;
            }
            case 7: {
                CellRange editRange = new CellRange(range);
                format.setDiagonalBorder(style);
                format.setDiagonalStyle((byte) 2);
                options.applyDiagonalUpLine(true);
                options.applyDiagonalDownLine(true);
                sheet.applyStyle(editRange, format, options);
                break;
            }
            case 0: {
                // Each single-side case first clears the facing border of the neighbour, then
                // narrows the copy to the first or last column, or to the first or last row,
                // before styling.
                this.moveSelectionEdge(range, borderType, isPivot);
                CellRange editRange = new CellRange(range);
                editRange.end.col = editRange.start.col;
                format.setLeftBorder(style);
                format.setLeftColor((short) color);
                options.applyLeftEdge(true);
                options.applyLeftLine(true);
                sheet.applyStyle(editRange, format, options);
                break;
            }
            case 1: {
                this.moveSelectionEdge(range, borderType, isPivot);
                CellRange editRange = new CellRange(range);
                editRange.start.col = editRange.end.col;
                format.setRightBorder(style);
                format.setRightColor((short) color);
                options.applyRightEdge(true);
                options.applyRightLine(true);
                sheet.applyStyle(editRange, format, options);
                break;
            }
            case 2: {
                this.moveSelectionEdge(range, borderType, isPivot);
                CellRange editRange = new CellRange(range);
                editRange.end.row = editRange.start.row;
                format.setTopBorder(style);
                format.setTopColor((short) color);
                options.applyTopEdge(true);
                options.applyTopLine(true);
                sheet.applyStyle(editRange, format, options);
                break;
            }
            case 3: {
                this.moveSelectionEdge(range, borderType, isPivot);
                CellRange editRange = new CellRange(range);
                editRange.start.row = editRange.end.row;
                format.setBottomBorder(style);
                format.setBottomColor((short) color);
                options.applyBottomEdge(true);
                options.applyBottomLine(true);
                sheet.applyStyle(editRange, format, options);
            }
        }
        this.sheet.setAutoCalc(autoCalc);
        sheet.getBook().getSaveManager().markChanged();
        sheet.getBook().setDirty(true);
        sheet.getViewRefresher().refresh();
    }

    // Repoints formula references from the source range to the destination range of a cut and paste.
    public final void moveCells(CellRange source, Sheet destSheet, CellRange dest) {
        // Extern sheet indexes for both sheets are looked up once. 3D tokens are matched against
        // srcExtern and re-pointed to destExtern.
        int srcExtern = this.sheet.getBook().getLinkTable().getExternSheetIndex(this.sheet.getSheetId());
        int destExtern = this.sheet.getBook().getLinkTable().getExternSheetIndex(destSheet.getSheetId());
        NameRegistry nameRegistry = this.sheet.getBook().getNameRegistry();
        HashSet<Cell> cellsToModify = new HashSet<>();
        int sheetIndex = this.sheet.getSheetIndex();
        int startRow = source.start.row;
        int endRow = source.end.row;
        int startCol = source.start.col;
        int endCol = source.end.col;
        new SheetAccess(this.sheet.getBook());
        nameRegistry.collectDependents(sheetIndex, startRow, endRow, startCol, endCol, cellsToModify);
        CellChange movementToApply = new CellChange(source, dest, CellChange.Kind.CUTPASTE);
        ChangeLog changeLog = this.sheet.getBook().getChangeLog();
        CellRange range = RecordPools.ranges.acquire();
        for (Cell cell : cellsToModify) {
            Ptg[] oldTokens = cell.getTokens();
            Ptg[] newTokens = new Ptg[oldTokens.length];
            int numTokens = oldTokens.length;
            for (int i = 0; i < numTokens; ++i) {
                Ptg ptg = oldTokens[i];
                newTokens[i] = ptg;
                switch (ptg.getType()) {
                    case 36: {
                        // Local tokens change only for formulas on this sheet whose reference
                        // falls inside the source range.
                        if (cell.getSheetIndex() != this.sheet.getSheetIndex()) break;
                        RefPtg ref = (RefPtg) ptg;
                        if (!source.contains(ref.getRow(), ref.getCol())) break;
                        int deltaRow = ref.getRow() - source.start.row;
                        int newRowRel = dest.start.row + deltaRow;
                        int deltaCol = ref.getCol() - source.start.col;
                        int newColRel = dest.start.col + deltaCol;
                        if (this.sheet == destSheet) {
                            RefPtg ptgA = (RefPtg) ref.clone();
                            ptgA.setRow(newRowRel);
                            ptgA.setCol(newColRel);
                            newTokens[i] = ptgA;
                            break;
                        }
                        // For a different destination sheet, the local reference is replaced by a
                        // new Ref3DPtg on destExtern that keeps the original relative flags.
                        Ref3DPtg ptgB = new Ref3DPtg(destExtern, newRowRel, newColRel, ref.isRowRelative(), ref.isColRelative());
                        newTokens[i] = ptgB;
                        break;
                    }
                    case 37: {
                        if (cell.getSheetIndex() != this.sheet.getSheetIndex()) break;
                        AreaPtg area = (AreaPtg) ptg;
                        range.set(area.getFirstRow(), area.getFirstCol(), area.getLastRow(), area.getLastCol());
                        if (!source.intersects(range)) break;
                        // Areas that intersect the source are shifted by a CUTPASTE change through
                        // RangeShifter. An unchanged result keeps the token. On another
                        // destination sheet, the area becomes a new Area3DPtg on destExtern with
                        // the same relative flags.
                        CellRange dstAreaRange = RangeShifter.shiftRange(movementToApply, range);
                        if (dstAreaRange.equals(range)) break;
                        int firstRow = dstAreaRange.start.row;
                        int lastRow = dstAreaRange.end.row;
                        int firstCol = dstAreaRange.start.col;
                        int lastCol = dstAreaRange.end.col;
                        if (this.sheet == destSheet) {
                            AreaPtg area2 = (AreaPtg) area.clone();
                            area2.setFirstRow(firstRow);
                            area2.setLastRow(lastRow);
                            area2.setFirstCol(firstCol);
                            area2.setLastCol(lastCol);
                            newTokens[i] = area2;
                            break;
                        }
                        Area3DPtg area3d = new Area3DPtg(firstRow, lastRow, firstCol, lastCol, area.isRelFirstRow(),
                                area.isRelLastRow(), area.isRelFirstCol(), area.isRelLastCol(), destExtern);
                        newTokens[i] = area3d;
                    }
                    break;
                    case 58: {
                        Ref3DPtg ref = (Ref3DPtg) ptg;
                        // 3D references are checked for formulas on any sheet, but only those
                        // whose extern index equals srcExtern are moved and re-pointed.
                        if (!source.contains(ref.getRow(), ref.getCol())) break;
                        if (ref.getExternSheetIndex() != srcExtern) break;
                        int newRowRel = dest.start.row + (ref.getRow() - source.start.row);
                        int newColRel = dest.start.col + (ref.getCol() - source.start.col);
                        Ref3DPtg ptgC = (Ref3DPtg) ref.clone();
                        ptgC.setExternSheet(destExtern);
                        ptgC.setRow(newRowRel);
                        ptgC.setCol(newColRel);
                        newTokens[i] = ptgC;
                        break;
                    }
                    case 59: {
                        Area3DPtg area = (Area3DPtg) ptg;
                        range.set(area.getFirstRow(), area.getFirstCol(), area.getLastRow(), area.getLastCol());
                        if (!source.intersects(range)) break;
                        if (area.getExternSheetIndex() != srcExtern) break;
                        CellRange dstAreaRange = RangeShifter.shiftRange(movementToApply, range);
                        if (dstAreaRange.equals(range)) break;
                        int firstRow = dstAreaRange.start.row;
                        int lastRow = dstAreaRange.end.row;
                        int firstCol = dstAreaRange.start.col;
                        int lastCol = dstAreaRange.end.col;
                        Area3DPtg area3d2 = (Area3DPtg) area.clone();
                        area3d2.setExternSheet(destExtern);
                        area3d2.setFirstRow(firstRow);
                        area3d2.setLastRow(lastRow);
                        area3d2.setFirstCol(firstCol);
                        area3d2.setLastCol(lastCol);
                        newTokens[i] = area3d2;
                    }
                }
            }
            // Rewritten cells are reported to the change log in the same capture, update, commit
            // order that applyStructureChange uses.
            int sheetId = cell.getSheetCount();
            changeLog.captureCell(sheetId, cell.getRowIndex(), cell.getColumn());
            ((CellRef) cell).setTokens(newTokens, true);
            changeLog.updateCell(sheetId, cell.getRowIndex(), cell.getColumn());
            changeLog.commitCell(sheetId, cell.getRowIndex(), cell.getColumn());
        }
        RecordPools.ranges.release(range);
    }

    /**
     * Throws before any change when protection refuses hyperlinks. The asserts require the
     * hyperlink's bounds to equal the range and the top-left cell type to be 3 or 1. When the
     * top-left id is zero or string-like, the link's display text is written there. The range then
     * gets preset format 8 and the hyperlink is registered.
     */
    public final void addMergeArea(CellRange range, CellHyperlink hyperlink) {
        if (!ProtectionChecks.allowHyperlink(sheet, range)) throw new ProtectedSheetException();
        assert (range.start.row == hyperlink.getFirstRow() && range.start.col == hyperlink.getFirstCol()
                && range.end.row == hyperlink.getLastRow() && range.end.col == hyperlink.getLastCol());
        assert (this.sheet.getCellType(range.start.row, range.start.col) == 3
                || this.sheet.getCellType(range.start.row, range.start.col) == 1);
        boolean autoCalc = this.sheet.isAutoCalc();
        this.sheet.setAutoCalc(false);
        CellRecord cell = new CellRecord();
        this.sheet.readCell(range.start.row, range.start.col, cell);
        if (ValueTypePool.isZero(cell.id) || ValueTypePool.isStringLike(cell.id)) {
            this.sheet.setCellText(range.start.row, range.start.col, hyperlink.getDisplayText());
        }
        this.applyPresetFormat(range, 8);
        this.sheet.getHyperlinks().addHyperlink(hyperlink);
        this.sheet.setAutoCalc(autoCalc);
        sheet.getBook().getSaveManager().markChanged();
        sheet.getBook().setDirty(true);
        sheet.getViewRefresher().refresh();
    }

    /**
     * The selected area is converted to a rectangle and passed to RangeFilter.create with true as
     * the last argument. Auto-calc is restored in the finally block even when creation throws. The
     * book is marked dirty and the transaction manager reset only when creation succeeds.
     */
    public final RangeFilter createPivotFromSelection() {
        boolean autoCalc = this.sheet.isAutoCalc();
        this.sheet.setAutoCalc(false);
        try {
            CellRect range = FilterUtil.toCellRect(this.sheet.getSelection().getSelectedArea());
            activePivot = RangeFilter.create(this.sheet, this.getPivotFactory(), range, true);
        } finally {
            this.sheet.setAutoCalc(autoCalc);
        }
        this.sheet.getBook().setDirty(true);
        this.sheet.getBook().getTransactionManager().reset();
        this.sheet.getViewRefresher().refresh();
        return activePivot;
    }

    /**
     * The filter's range is read before removal so that the same block can be recalculated through
     * the change log afterwards; a circular reference raised by the flush is swallowed. Even with
     * no filter, the book is marked dirty, the transaction manager reset, and both the layout and
     * the view refreshed.
     */
    public final void removePivot() {
        if (this.hasPivot()) {
            CellRect range = this.activePivot.getRange();
            boolean autoCalc = this.sheet.isAutoCalc();
            this.sheet.setAutoCalc(false);
            try {
                RangeFilter.removeFilter(sheet);
                activePivot = null;
            } finally {
                this.sheet.setAutoCalc(autoCalc);
            }
            ChangeLog changeLog = this.sheet.getBook().getChangeLog();
            changeLog.recalcRange(this.sheet.getSheetId(), range.getFirstRow(), range.getLastRow(), range.getFirstCol(),
                    range.getLastCol());
            try {
                changeLog.flush();
            } catch (FormulaEngine.CircularReferenceException exception) {
            }
        }
        this.sheet.getBook().setDirty(true);
        this.sheet.getBook().getTransactionManager().reset();
        this.sheet.getViewRefresher().refreshLayout();
        this.sheet.getViewRefresher().refresh();
    }

    /** Drops the filter whose block a change deleted. */
    public final void invalidatePivot() {
        // Unlike removePivot, this triggers no recalculation, no dirty flag, no transaction reset
        // and no refresh.
        if (this.hasPivot()) {
            RangeFilter.removeFilter(this.sheet);
            activePivot = null;
        }
    }

    public final boolean hasPivot() {
        return activePivot != null;
    }

    /** The sheet's auto filter, or null while it has none. */
    public final RangeFilter getPivot() {
        return activePivot;
    }

    /**
     * Returns the same field as getPivot.
     */
    public final RangeFilter getActivePivot() {
        return activePivot;
    }

    /**
     * Built on the first call and returned unchanged afterwards.
     */
    public final FilterHelper getFilterHelper() {
        if (filterHelper == null) {
            this.filterHelper = new FilterHelper(sheet);
        }
        return filterHelper;
    }

    public final FilterListener getPivotFactory() {
        if (pivotFactory == null) {
            // The factory receives both the sheet and the data tracker this editor was built with.
            this.pivotFactory = new FilterListener(this.sheet, dataTracker);
        }
        return pivotFactory;
    }

    public final ValidationHelper getValidationHelper() {
        if (validationHelper == null) {
            this.validationHelper = new ValidationHelper(this.sheet);
        }
        return validationHelper;
    }

    /**
     * Builds a DELROW change and applies it with automatic calculation off, restoring the earlier
     * setting on both the error and the success path. For ranges 256 columns wide, row properties
     * move up top-down so each source row is read before it is overwritten, and the vacated rows
     * at the bottom get their heights cleared. For rows 3 to 4 deleted with last row 10, rows 5 to
     * 10 go to 3 to 8, and then rows 10 and 9 are cleared.
     */
    public final ChangeValidator.Result deleteRows(CellRange range, boolean validate) {
        CellChange change = new CellChange(range, CellChange.Kind.DELROW);
        boolean autoCalc = sheet.isAutoCalc();
        sheet.setAutoCalc(false);
        ChangeValidator.Result result = this.applyStructureChange(change, validate);
        if (result != ChangeValidator.Result.VALID) {
            sheet.setAutoCalc(autoCalc);
            return result;
        }
        if (range.width() >= 256) {
            int topRow = this.sheet.getRowInfos().getMaxRow();
            for (int row = range.start.row; row <= topRow - range.height(); ++row) {
                this.sheet.copyRow(row + range.height(), this.sheet, row);
            }
            for (int row = 0; row < range.height(); ++row) {
                int cleanRow = topRow - row;
                // Clearing never reaches above the first deleted row, so a short sheet does not
                // lose heights from rows it kept.
                if (cleanRow < range.start.row) continue;
                this.sheet.clearRowHeight(cleanRow);
            }
            this.adjustFrozenPanes(change);
        }
        sheet.setAutoCalc(autoCalc);
        sheet.getBook().setDirty(true);
        sheet.getViewRefresher().refresh();
        return result;
    }

    /**
     * Preset 4 loads the default style resource and applies only the number format of its first
     * style. Every other preset is fetched from the calculation state, and only the parts it
     * defines among the four borders, the number format and the diagonal are switched on in the
     * options before applying.
     */
    public final void applyPresetFormat(CellRange range, int presetIndex) {
        if (presetIndex == 4) {
            BookStyleSheet styleSheet = BookStyleSheet.load(ResourceLoader.DEFAULT_STYLE);
            ApplyOptions options = new ApplyOptions();
            CellFormat format = CellFormat.create();
            format.setNumberFormat(styleSheet.styles[0].formatCode);
            options.applyNumberFormat(true);
            sheet.applyStyle(range, format, options);
        } else {
            CellFormat format = this.sheet.getBook().getCalcState().getPresetFormat(presetIndex);
            ApplyOptions options = new ApplyOptions();
            if (format.hasLeftBorder()) {
                options.applyLeftBorder(true);
            }
            if (format.hasRightBorder()) {
                options.applyRightBorder(true);
            }
            if (format.hasTopBorder()) {
                options.applyTopBorder(true);
            }
            if (format.hasBottomBorder()) {
                options.applyBottomBorder(true);
            }
            if (format.hasNumberFormat()) {
                options.applyNumberFormat(true);
            }
            if (format.hasDiagonalBorder()) {
                options.applyDiagonalBorder(true);
            }
            sheet.applyStyle(range, format, options);
        }
    }

    // Pastes the source cells repeatedly over the destination range.
    public final void copyRange(CellRange source, Sheet target, CellRange dest) {
        Sheet sourceSheet = this.sheet;
        int targetSheetId = target.getSheetId();
        SheetBook book = this.sheet.getBook();
        int rowSpan = source.height();
        int colSpan = source.width();
        boolean targetProtected = target.getProtection().protectionEnabled;
        if (book.getChangeLog() != null) {
            book.getChangeLog().captureRange(targetSheetId, dest.start.row, dest.end.row, dest.start.col, dest.end.col);
        }
        // The whole source is snapshotted before any write, so a destination overlapping the
        // source on the same sheet still reads the original cells.
        CellRecord[][] cellModals = this.buildCellMatrix(source);
        // On a protected target sheet, every copied cell with a locked style is given the interned
        // style with the lock flag cleared. This changes only the snapshot records, not the source
        // sheet.
        if (targetProtected) {
            for (int row = 0; row < rowSpan; ++row) {
                for (int col = 0; col < colSpan; ++col) {
                    if (cellModals[row][col] == null) continue;
                    CellFormat format = book.getCalcState().getFormatOf(cellModals[row][col].styleIndex);
                    if (!format.isLocked()) continue;
                    CellFormat noLock = CellFormat.create();
                    noLock.setLocked(false);
                    ApplyOptions options = new ApplyOptions();
                    options.applyLocked(true);
                    cellModals[row][col].styleIndex = book.getCalcState().internFormat(format, noLock, options);
                }
            }
        }
        CellRecord emptyCell = new CellRecord();
        for (int row = dest.start.row; row <= dest.end.row; ++row) {
            for (int col = dest.start.col; col <= dest.end.col; ++col) {
                int modalRow = (row - dest.start.row) % rowSpan;
                int modalCol = (col - dest.start.col) % colSpan;
                CellRecord cell = cellModals[modalRow][modalCol];
                // Empty slots clear a destination cell only where one exists.
                if (cell == null) {
                    if (target.hasCell(row, col)) {
                        target.writeCell(row, col, emptyCell);
                    }
                } else {
                    // Inside a merged region, only the top-left cell receives the record, and a
                    // cell with idType 1 is reduced to its stored value id with idType 0. The
                    // other cells of the region are emptied but keep the copied style.
                    CellRange mergeRange = target.getMergedRange(row, col);
                    if (mergeRange != null) {
                        if (mergeRange.start.row == row && mergeRange.start.col == col) {
                            if (cell.idType == 1) {
                                ValueRecord valueBuffer = RecordPools.valueRecords.acquire();
                                book.getFontTable().readBytes(cell.id, valueBuffer);
                                // The conversion changes the snapshot record itself, so later
                                // tiles that reuse this slot see the converted cell.
                                cell.id = valueBuffer.getValueId();
                                cell.idType = 0;
                                RecordPools.valueRecords.release(valueBuffer);
                            }
                            target.writeCell(row, col, cell);
                            continue;
                        }
                        target.writeCell(row, col, emptyCell);
                        target.setCellStyle(row, col, cell.styleIndex);
                        continue;
                    }
                    // Outside merged regions, cells with idType 1 get a rebuilt formula from
                    // copyFormulaCell, based on their true source position, while other records
                    // are written as they are.
                    if (cell.idType == 1) {
                        CellRecord cellTwo = new CellRecord();
                        copyFormulaCell(modalRow + source.start.row, modalCol + source.start.col, cell, target, row, col, cellTwo);
                        cellTwo.styleIndex = cell.styleIndex;
                        target.writeCell(row, col, cellTwo);
                        continue;
                    }
                    target.writeCell(row, col, cell);

                }
            }
        }
        if (book.getChangeLog() != null) {
            book.getChangeLog().finishRange(target.getSheetId(), dest.start.row, dest.end.row, dest.start.col, dest.end.col);
        }
        // Whole-column sources also copy each column's properties, and whole-row sources each
        // row's properties, using the same modulo mapping and working from the last destination
        // column or row back to the first.
        if (source.height() == 65536) {
            for (int col = dest.end.col; col >= dest.start.col; --col) {
                sourceSheet.copyColumn((col - dest.start.col) % source.width() + source.start.col, target, col);
            }

        } else if (source.width() == 256) {
            for (int row = dest.end.row; row >= dest.start.row; --row) {
                sourceSheet.copyRow((row - dest.start.row) % source.height() + source.start.row, target, row);
            }
        }
    }

    /**
     * Builds an INSCOL change and applies it with automatic calculation off, restoring the earlier
     * setting on both paths. Frozen panes are adjusted only for ranges 65536 rows tall.
     */
    public final ChangeValidator.Result insertColumns(CellRange range, boolean validate) {
        CellChange change = new CellChange(range, CellChange.Kind.INSCOL);
        boolean autoCalc = this.sheet.isAutoCalc();
        this.sheet.setAutoCalc(false);
        ChangeValidator.Result result = this.applyStructureChange(change, validate);
        if (result != ChangeValidator.Result.VALID) {
            this.sheet.setAutoCalc(autoCalc);
            return result;
        }
        if (range.height() >= 65536) {
            this.adjustFrozenPanes(change);
        }
        this.sheet.setAutoCalc(autoCalc);
        this.sheet.getBook().setDirty(true);
        this.sheet.getViewRefresher().refresh();
        return result;
    }

    // Moves the source cells to the destination range and clears the source.
    public final void moveRange(CellRange source, Sheet target, CellRange dest) {
        Sheet sourceSheet = this.sheet;
        SheetBook book = this.sheet.getBook();
        int rowSpan = source.height();
        int colSpan = source.width();
        CellStore bounds = sourceSheet.getEventLog().getLimits();
        if (book.getChangeLog() != null) {
            book.getChangeLog().captureRange(sourceSheet.getSheetId(), source.start.row, source.end.row, source.start.col,
                    source.end.col);
            book.getChangeLog().captureRange(target.getSheetId(), dest.start.row, dest.end.row, dest.start.col, dest.end.col);
        }
        CellRecord[][] cacheModals = this.buildCellMatrix(source);
        for (int row = source.start.row; row <= source.end.row; ++row) {
            bounds.clearRowRange(row, source.start.col, source.end.col);
        }
        ValueRecord valueBuffer = new ValueRecord();
        ValueTypePool valueTypePool = book.getFontTable();
        int targetSheetId = target.getSheetId();
        CellRecord emptyCell = new CellRecord();
        for (int row = dest.start.row; row <= dest.end.row; ++row) {
            for (int col = dest.start.col; col <= dest.end.col; ++col) {
                int modalRow = (row - dest.start.row) % rowSpan;
                int modalCol = (col - dest.start.col) % colSpan;
                CellRecord cellOne = cacheModals[modalRow][modalCol];
                if (cellOne == null) {
                    if (target.hasCell(row, col)) {
                        target.writeCell(row, col, emptyCell);
                    }
                } else {
                    // For formula cells, only external name tokens are remapped for the target
                    // sheet. remapRef returning the same object means no change. The bytes are
                    // re-serialised and re-interned only when at least one token changed, using
                    // the single value record shared by all cells.
                    if (cellOne.idType == 1) {
                        valueTypePool.readBytes(cellOne.id, valueBuffer);
                        Ptg[] ptgs = Ptg.parse(valueBuffer.getType(), new ByteReader(valueBuffer.getData()));
                        boolean needsUpdate = false;
                        int numPtgs = ptgs.length;
                        for (int i = 0; i < numPtgs; ++i) {
                            Ptg ptg = ptgs[i];
                            if (ptg.getType() != 35) continue;
                            NameXPtg nameX = (NameXPtg) ptg;
                            Ptg nameXNew = book.getLinkTable().remapRef(nameX, targetSheetId);
                            if (nameXNew == nameX) continue;
                            ptgs[i] = nameXNew;
                            needsUpdate = true;
                        }
                        if (needsUpdate) {
                            int exprLen = Ptg.sizeOf(ptgs);
                            int extraLen = Ptg.extraOf(ptgs);
                            byte[] data = new byte[exprLen];
                            Ptg.write(ptgs, data, 0);
                            valueBuffer.setData(extraLen, data);
                            cellOne.id = valueTypePool.bytesId(valueBuffer);
                        }
                    }
                    target.writeCell(row, col, cellOne);
                }
            }
        }
        if (book.getChangeLog() != null) {
            book.getChangeLog().finishRange(targetSheetId, dest.start.row, dest.end.row, dest.start.col, dest.end.col);
        }
        CellRange overlapRange = null;
        // On the same sheet, the overlap between source and destination marks the columns or rows
        // whose widths or heights must survive. Only source columns or rows outside that overlap
        // are cleared after the properties are copied.
        if (sourceSheet == target) {
            overlapRange = source.intersection(dest);
        }
        if (source.height() == 65536) {
            for (int col = dest.end.col; col >= dest.start.col; --col) {
                sourceSheet.copyColumn((col - dest.start.col) % source.width() + source.start.col, target, col);
            }
            int col = source.start.col;
            while (col <= source.end.col) {
                if (overlapRange == null || overlapRange.start.col > col || overlapRange.end.col < col) {
                    sourceSheet.clearColWidth(col);
                }
                ++col;
            }
        } else if (source.width() == 256) {
            for (int row = dest.end.row; row >= dest.start.row; --row) {
                sourceSheet.copyRow((row - dest.start.row) % source.height() + source.start.row, target, row);
            }
            int row = source.start.row;
            while (row <= source.end.row) {
                if (overlapRange == null || overlapRange.start.row > row || overlapRange.end.row < row) {
                    sourceSheet.clearRowHeight(row);
                }
                ++row;
            }
        }
    }

    /**
     * Builds a DELCOL change and applies it with automatic calculation off, restoring the earlier
     * setting on both paths. For ranges 65536 rows tall, columns move left and the last columns,
     * counting down from 255, lose their widths. For columns 2 to 3 deleted, columns 4 to 255 go
     * to 2 to 253, and then columns 255 and 254 are cleared.
     */
    public final ChangeValidator.Result deleteColumns(CellRange range, boolean validate) {
        CellChange change = new CellChange(range, CellChange.Kind.DELCOL);
        boolean autoCalc = this.sheet.isAutoCalc();
        this.sheet.setAutoCalc(false);
        ChangeValidator.Result result = this.applyStructureChange(change, validate);
        if (result != ChangeValidator.Result.VALID) {
            this.sheet.setAutoCalc(autoCalc);
            return result;
        }
        if (range.height() >= 65536) {
            for (int col = range.start.col; col < 256 - range.width(); ++col) {
                this.sheet.copyColumn(col + range.width(), this.sheet, col);
            }
            for (int col = 0; col < range.width(); ++col) {
                this.sheet.clearColWidth(255 - col);
            }
            this.adjustFrozenPanes(change);
        }
        this.sheet.setAutoCalc(autoCalc);
        this.sheet.getBook().setDirty(true);
        this.sheet.getViewRefresher().refresh();
        return result;
    }

    /**
     * Converts the index and count into rows index to index+count-1 across columns 0 to 255,
     * always with validation, and turns the four error results into exceptions. Any other result
     * returns normally. For example, index 4 with count 2 inserts rows 4 and 5.
     */
    public final void insertRowsAt(int index, int count) {
        ChangeValidator.Result result = this.insertCells(new CellRange(index, 0, index + count - 1, 255), true);
        switch (result) {
            case ERROR_ARRAY_FORMULA: {
                throw new ArrayFormulaException();
            }
            case ERROR_DATA_OVERFLOW: {
                throw new DataOverflowException();
            }
            case ERROR_MERGED_RANGE: {
                throw new MergedRangeException();
            }
            case ERROR_PROT_SHEET: {
                throw new ProtectedSheetException();
            }
        }

    }

    /**
     * Same mapping as insertRowsAt, but the rows are deleted.
     */
    public final void deleteRowsAt(int index, int count) {
        ChangeValidator.Result result = this.deleteRows(new CellRange(index, 0, index + count - 1, 255), true);
        switch (result) {
            case ERROR_ARRAY_FORMULA: {
                throw new ArrayFormulaException();
            }
            case ERROR_DATA_OVERFLOW: {
                throw new DataOverflowException();
            }
            case ERROR_MERGED_RANGE: {
                throw new MergedRangeException();
            }
            case ERROR_PROT_SHEET: {
                throw new ProtectedSheetException();
            }
        }

    }

    /**
     * Builds columns index to index+count-1 across rows 0 to 65535 and maps error results to the
     * same exceptions.
     */
    public final void insertColumnsAt(int index, int count) {
        ChangeValidator.Result result = this.insertColumns(new CellRange(0, index, 65535, index + count - 1), true);
        switch (result) {
            case ERROR_ARRAY_FORMULA: {
                throw new ArrayFormulaException();
            }
            case ERROR_DATA_OVERFLOW: {
                throw new DataOverflowException();
            }
            case ERROR_MERGED_RANGE: {
                throw new MergedRangeException();
            }
            case ERROR_PROT_SHEET: {
                throw new ProtectedSheetException();
            }
        }

    }

    /**
     * Same mapping as insertColumnsAt, but the columns are deleted.
     */
    public final void deleteColumnsAt(int index, int count) {
        ChangeValidator.Result result = this.deleteColumns(new CellRange(0, index, 65535, index + count - 1), true);
        switch (result) {
            case ERROR_ARRAY_FORMULA: {
                throw new ArrayFormulaException();
            }
            case ERROR_DATA_OVERFLOW: {
                throw new DataOverflowException();
            }
            case ERROR_MERGED_RANGE: {
                throw new MergedRangeException();
            }
            case ERROR_PROT_SHEET: {
                throw new ProtectedSheetException();
            }
        }

    }

    // Switches the hyperlink's cells from the link style to the followed-link style.
    public final void markHyperlinkFollowed(int row, int col) {
        CellFormat format = this.sheet.getBook().getCalcState().getPresetFormat(8);
        CellFormat presetTwo = this.sheet.getBook().getCalcState().getPresetFormat(9);
        CellFormat newFormat = CellFormat.create();
        ApplyOptions options = new ApplyOptions();
        CellHyperlink link = this.sheet.getHyperlinks().findHyperlink(row, col);
        CellRange range = new CellRange(link.getFirstRow(), link.getFirstCol(), link.getLastRow(), link.getLastCol());
        boolean found = false;
        for (int r = range.start.row; r <= range.end.row; ++r) {
            for (int c = range.start.col; c <= range.end.col; ++c) {
                if (this.sheet.getCellFormat(r, c).getStyleRef().getStyleId() != format.getStyleRef().getStyleId())
                    continue;
                options.applyFontColor(true);
                newFormat.getStyleRef().setStyleId(presetTwo.getStyleRef().getStyleId());
                found = true;
                break;
            }
            if (found) break;
        }
        if (options.needsApply()) {
            sheet.applyStyle(range, newFormat, options);
        }
    }

    /**
     * Starts from the number format of the active cell and applies the adjusted format to the
     * whole selection, but only when NumberFormats.adjustDecimals actually changes it. A "General"
     * format is first replaced by an explicit one, as long as the cell's flag is 0. If the flag is
     * nonzero, the method returns without changing anything.
     */
    public final void adjustDecimalPlaces(int places) {
        int currRow = this.sheet.getSelection().getActiveRow();
        int currCol = this.sheet.getSelection().getActiveCol();
        String format = this.sheet.getCellFormat(currRow, currCol).getNumberFormat();
        if ("General".equals(format)) {
            int i;
            if (sheet.getCellFlag(currRow, currCol) != 0) {
                return;
            }
            // Derives an explicit format from the displayed text of the value.
            String sciFormat = this.sheet.getCellDetail(currRow, currCol, Integer.MAX_VALUE).formatCode;
            // The digits after the first '.' become zeros, and text containing 'E' gets "E+00"
            // appended. For example, "3.140" gives "0.000" and "1.5E+10" gives "0.0E+00". Text
            // with 'E' but no '.', such as "2E+05", gives "0E+00". Text such as "42" leaves the
            // format as "General".
            boolean isSciNotation = sciFormat.indexOf(69) != -1;
            int n = sciFormat.length();
            for (i = 0; i < n; ++i) {
                char ch1 = sciFormat.charAt(i);
                if (ch1 != '.') continue;
                StringBuffer format2 = new StringBuffer("0.");
                ++i;
                while (i < n && '0' <= sciFormat.charAt(i) && sciFormat.charAt(i) <= '9') {
                    format2.append("0");
                    ++i;
                }
                if (isSciNotation) {
                    format2.append("E+00");
                }
                format = format2.toString();
                break;
            }
            if (isSciNotation && i == n) {
                format = "0E+00";
            }
        }
        CellFormat newFormat = CellFormat.create();
        ApplyOptions options = new ApplyOptions();
        options.applyNumberFormat(true);
        // The derived or existing format goes through adjustDecimals with the requested places,
        // and nothing is written when the result equals the input.
        String newNumberFormat = NumberFormats.adjustDecimals(format, places);
        if (!newNumberFormat.equals(format)) {
            newFormat.setNumberFormat(newNumberFormat);
            sheet.applyStyle(sheet.getSelectionRange(), newFormat, options);
        }
    }

    // Writes aggregate formulas next to the selection; returns a formula text when none was written.
    public final String applyAutoFunction(int funcIndex) {
        CellRange selectRange = this.sheet.getSelectionRange();
        Transaction txn = this.sheet.getBook().getTransactionManager();
        int currRow = this.sheet.getSelection().getActiveRow();
        int currCol = this.sheet.getSelection().getActiveCol();
        String result;
        if (selectRange.isEmptyRange()) {
            result = this.buildAggregateFormula(funcIndex, null);
        } else if (selectRange.width() != 1 && selectRange.height() != 1) {
            // When hasDependentFormula finds nothing in the block, only formula text is returned
            // and nothing is written.
            if (!this.hasDependentFormula(selectRange)) {
                result = this.buildAggregateFormula(funcIndex, null);
            } else {
                // The last row and last column of the selection are each tested for content. An
                // empty edge becomes the place where totals are written.
                boolean hasEmptyRow = !this.sheet.hasContent(new CellRange(selectRange.end.row, selectRange.start.col, selectRange.end.row, selectRange.end.col), 0);
                boolean hasEmptyCol = !this.sheet.hasContent(new CellRange(selectRange.start.row, selectRange.end.col, selectRange.end.row, selectRange.end.col), 0);
                CellRange dstRange;
                CellRange dstColRange;
                // For example, with rows 0 to 4 and columns 0 to 2 and both edges empty, cells
                // (4,0) and (4,1) total rows 0 to 3 of their columns. Cells (0,2) to (4,2) each
                // total columns 0 to 1 of their row.
                if (hasEmptyCol && hasEmptyRow) {
                    dstRange = new CellRange(selectRange.end.row, selectRange.start.col, selectRange.end.row, selectRange.end.col - 1);
                    dstColRange = new CellRange(selectRange.start.row, selectRange.end.col, selectRange.end.row, selectRange.end.col);
                } else if (hasEmptyRow) {
                    dstRange = new CellRange(selectRange.end.row, selectRange.start.col, selectRange.end.row, selectRange.end.col);
                    dstColRange = null;
                } else if (hasEmptyCol) {
                    dstColRange = new CellRange(selectRange.start.row, selectRange.end.col, selectRange.end.row, selectRange.end.col);
                    dstRange = null;
                } else {
                    // When neither edge is empty, the first row below the selection with no
                    // content across its columns is used. If that search runs off the sheet, only
                    // text is returned.
                    int eRow = selectRange.end.row + 1;
                    while (SheetLimits.isValidRow(eRow) && this.sheet.hasContent(new CellRange(eRow, selectRange.start.col, eRow, selectRange.end.col), 0)) {
                        ++eRow;
                    }
                    if (!SheetLimits.isValidRow(eRow)) {
                        return this.buildAggregateFormula(funcIndex, null);
                    }
                    dstRange = new CellRange(eRow, selectRange.start.col, eRow, selectRange.end.col);
                    dstColRange = null;
                }
                txn.start();
                this.sheet.beginUpdate();
                if (dstRange != null) {
                    for (int r = dstRange.start.row; r <= dstRange.end.row; ++r) {
                        for (int c = dstRange.start.col; c <= dstRange.end.col; ++c) {
                            CellRange range = new CellRange(selectRange.start.row, c, hasEmptyRow ? selectRange.end.row - 1 : selectRange.end.row, c);
                            // A destination cell is skipped when its column or row slice passes no
                            // hasDependentFormula check, so slices with nothing found stay
                            // untouched.
                            if (!this.hasDependentFormula(range)) continue;
                            String formula = this.buildAggregateFormula(funcIndex, range);
                            this.sheet.setCellText(r, c, formula);
                        }
                    }
                }
                if (dstColRange != null) {
                    for (int r = dstColRange.start.row; r <= dstColRange.end.row; ++r) {
                        for (int c = dstColRange.start.col; c <= dstColRange.end.col; ++c) {
                            CellRange range = new CellRange(r, selectRange.start.col, r, hasEmptyCol ? selectRange.end.col - 1 : selectRange.end.col);
                            if (!this.hasDependentFormula(range)) continue;
                            String formula = this.buildAggregateFormula(funcIndex, range);
                            this.sheet.setCellText(r, c, formula);
                        }
                    }
                }
                this.sheet.endUpdate();
                txn.commit();
                result = null;
            }
        } else {
            // For a single row or column, the walk starts at the selection's last cell and moves
            // right when the height is 1, or down otherwise. It stops at the first cell whose id
            // passes isZero. Running off the sheet returns text only.
            if (this.hasDependentFormula(selectRange)) {
                boolean isVertical = selectRange.height() == 1;
                CellPosition dstCell = new CellPosition(selectRange.end.row, selectRange.end.col);
                CellRecord srcCell = new CellRecord();
                while (true) {
                    if (!SheetLimits.isValidRow(dstCell.row)) {
                        dstCell = null;
                        break;
                    }
                    if (!SheetLimits.isValidCol(dstCell.col)) {
                        dstCell = null;
                        break;
                    }
                    this.sheet.readCell(dstCell.row, dstCell.col, srcCell);
                    if (ValueTypePool.isZero(srcCell.id)) break;
                    if (isVertical) {
                        ++dstCell.col;
                        continue;
                    }
                    ++dstCell.row;
                }
                if (dstCell == null) {
                    return this.buildAggregateFormula(funcIndex, null);
                }
                CellRange dstRange = new CellRange(selectRange);
                // When the destination is the selection's own last cell, that cell is dropped from
                // the aggregated range. For example, for column cells at rows 0 to 4 with (4,0)
                // zero, the formula goes into (4,0) over rows 0 to 3.
                dstRange.end.row -= dstCell.row == selectRange.end.row && dstCell.col == selectRange.end.col && !isVertical ? 1 : 0;
                dstRange.end.col -= dstCell.row == selectRange.end.row && dstCell.col == selectRange.end.col && isVertical ? 1 : 0;
                String formula = this.buildAggregateFormula(funcIndex, dstRange);
                txn.start();
                this.sheet.setCellText(dstCell.row, dstCell.col, formula);
                txn.commit();
            } else {
                // Without a dependent formula, the aggregate block is searched from the active
                // cell using getCellFlag. The search first moves up past cells with a nonzero
                // flag, then up through the run of flag-0 cells, and settles on that run's top
                // cell. If the first phase leaves the sheet, the same search runs leftward. If
                // that also fails, only text is returned.
                CellPosition startCell = new CellPosition(currRow, currCol);
                CellPosition srcCell = new CellPosition(startCell.row, startCell.col);
                // Looks upward for the block of values to aggregate, then to the left.
                rowSearch:
                while (true) {
                    if (SheetLimits.isValidRow(srcCell.row)) {
                        if (this.sheet.getCellFlag(srcCell.row, srcCell.col) == 0) {
                            do {
                                --srcCell.row;
                                if (!SheetLimits.isValidRow(srcCell.row)) {
                                    srcCell.row = 0;
                                    break rowSearch;
                                }
                            } while (this.sheet.getCellFlag(srcCell.row, srcCell.col) == 0);
                            ++srcCell.row;
                            break;
                        }
                        --srcCell.row;
                        continue;
                    }
                    srcCell.row = startCell.row;
                    srcCell.col = startCell.col;
                    colSearch:
                    while (true) {
                        if (!SheetLimits.isValidCol(srcCell.col)) {
                            srcCell = null;
                            break;
                        }
                        if (this.sheet.getCellFlag(srcCell.row, srcCell.col) == 0) {
                            do {
                                --srcCell.col;
                                if (!SheetLimits.isValidCol(srcCell.col)) {
                                    srcCell.col = 0;
                                    break colSearch;
                                }
                            } while (this.sheet.getCellFlag(srcCell.row, srcCell.col) == 0);
                            ++srcCell.col;
                            break;
                        }
                        --srcCell.col;
                    }
                    break;
                }
                if (srcCell == null) {
                    return this.buildAggregateFormula(funcIndex, null);
                }
                // The block ends one row above, or one column left of, the active cell, depending
                // on which search succeeded. For example, with the active cell at (10,2), a
                // nonzero flag at row 10, zero flags at rows 5 to 9 and a nonzero flag at row 4,
                // the block is rows 5 to 9 of column 2.
                int eRow = srcCell.col == currCol ? currRow - 1 : currRow;
                int eCol = srcCell.row == currRow ? currCol - 1 : currCol;
                CellRange dstRange = new CellRange(srcCell.row, srcCell.col, eRow, eCol);
                Sheet.RowIterator iterator = this.sheet.iterate(selectRange);
                // If any iterated selection cell has an id that does not pass isZero, the formula
                // text over the found block is returned instead of being written.
                boolean hasNotZero = false;
                while (iterator.cursor.hasNext()) {
                    iterator.advance();
                    if (ValueTypePool.isZero(iterator.current.id)) continue;
                    hasNotZero = true;
                    break;
                }
                if (hasNotZero) {
                    return this.buildAggregateFormula(funcIndex, dstRange);
                }
                // Otherwise every selection cell gets a formula over the block shifted by that
                // cell's offset from the active cell, using one reused range object. For
                // selections 65536 rows tall, cells whose shifted block has no content are
                // skipped.
                boolean isVertical = selectRange.height() == 65536;
                txn.start();
                this.sheet.beginUpdate();
                CellRange range = new CellRange();
                for (int r = selectRange.start.row; r <= selectRange.end.row; ++r) {
                    for (int c = selectRange.start.col; c <= selectRange.end.col; ++c) {
                        int offsetRow = r - currRow;
                        int offsetCol = c - currCol;
                        range.start.row = dstRange.start.row + offsetRow;
                        range.start.col = dstRange.start.col + offsetCol;
                        range.end.row = offsetRow + dstRange.end.row;
                        range.end.col = offsetCol + dstRange.end.col;
                        if (isVertical && !this.sheet.hasContent(range, 0)) continue;
                        String formula = this.buildAggregateFormula(funcIndex, range);
                        this.sheet.setCellText(r, c, formula);
                    }
                }
                this.sheet.endUpdate();
                txn.commit();
            }
            result = null;
        }
        return result;
    }

    /**
     * This wrapper and the three below it always validate. Unlike insertRowsAt and its siblings,
     * they return the validator's result instead of throwing, and the caller supplies the full
     * range.
     */
    public final ChangeValidator.Result addRows(CellRange range) {
        return insertCells(range, true);
    }

    public final ChangeValidator.Result removeRows(CellRange range) {
        return deleteRows(range, true);
    }

    public final ChangeValidator.Result addColumns(CellRange range) {
        return insertColumns(range, true);
    }

    public final ChangeValidator.Result removeColumns(CellRange range) {
        return deleteColumns(range, true);
    }

}

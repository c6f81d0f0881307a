/*
 * Cuts, copies and pastes rectangular cell ranges between sheets of one book, with sheets looked
 * up by index. Each operation checks the target against the cell store's limits, merged cells,
 * formula ranges and protection before it changes anything, then carries merges, formula ranges,
 * cells and validations across under a CellChange that names source, target and kind. When the
 * book hands out a change log, the touched ranges are recorded and committed as one step. The book
 * is then marked dirty and the target sheet's notifier fires. paste carries only styles, column or
 * row information and formula ranges, with automatic calculation off while it writes.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * CellMover执行工作簿中单元格或区域的剪切、复制和粘贴操作。
 * 每个操作通过CellChange对象记录源区域和目标区域。
 */
public class CellMover {
    /**
     * The book whose sheet indexes every operation resolves; sheets are fetched afresh on each
     * call, not cached.
     */
    private SheetBook book;

    //创建绑定到给定SheetBook的CellMover
    public CellMover(SheetBook book) {
        this.book = book;
    }

    //将源区域的内容剪切并移动到目标范围
    public final void cut(int fromIndex, CellRange fromRange, int toIndex, CellRange toRange) {
        // The CUTPASTE kind is what the merge, formula range, pivot and validation copies below
        // receive to tell a move from a copy.
        CellChange change = new CellChange(fromRange, toRange, CellChange.Kind.CUTPASTE);
        Sheet fromSheet = book.getSheet(fromIndex);
        Sheet toSheet = book.getSheet(toIndex);
        fromSheet.setSelection(toRange, toRange.start.row, toRange.start.col);
        // The caller's toRange is changed in place: its end is derived from its start and the
        // source size, so the end passed in is ignored. Example: a source spanning rows 2..4
        // (height 3) cut to a target starting at row 10 gets end row 10 + 3 - 1 = 12.
        toRange.end.row = toRange.start.row + fromRange.height() - 1;
        toRange.end.col = toRange.start.col + fromRange.width() - 1;
        // Only the derived end corner is checked against the cell store's limits; a target running
        // off the sheet raises InvalidRangeException.
        if (CellStore.isValidRow(toRange.end.row) && CellStore.isValidCol(toRange.end.col)) {
            // Merged cells on either side refuse the cut, before any sheet is changed.
            if (toSheet.getMerges().overlaps(toRange) || fromSheet.getMerges().overlaps(fromRange))
                throw new OverlappingRangeException();
            FormulaRangeManager index = fromSheet.getFormulaRanges();
            // The source sheet's formula ranges must report that they cover the source range, or
            // LockedRangeException is raised.
            if (!index.covers(fromRange))
                throw new LockedRangeException();
            // Protection of the target is the last check. Once it passes, all writes follow; a
            // refused cut has only set the source sheet's selection and toRange's end.
            if (ProtectionChecks.isWritable(toSheet, toRange)) {
                fromSheet.getMerges().copyFrom(change, toSheet.getMerges());
                fromSheet.getFormulaRanges().copyRanges(change, toSheet.getFormulaRanges());
                fromSheet.getRangeEditor().moveRange(fromRange, toSheet, toRange);
                fromSheet.getRangeEditor().moveCells(fromRange, toSheet, toRange);
                // A pivot on the source sheet must follow the move. When the cut crosses to
                // another sheet and the source touches the pivot's filter range, the filter is
                // removed; otherwise the pivot is told of the change.
                if (fromSheet.getRangeEditor().hasPivot()) {
                    CellRange filterRange = FilterUtil.rangeOf(fromSheet.getRangeEditor().getPivot().getRange());
                    if (fromSheet != toSheet && fromRange.intersects(filterRange))
                        RangeFilter.removeFilter(fromSheet);
                    else
                        fromSheet.getRangeEditor().getPivot().onChange(change);
                }

                fromSheet.getValidations().copyFrom(change, toSheet.getValidations());
                toSheet.setSelection(toRange, toRange.start.row, toRange.start.col);
                // getChangeLog returns null while undo is disabled or the book is protected, so
                // nothing is logged then. Both the vacated and the filled range are recorded, and
                // one commit makes them a single undo step.
                if (book.getChangeLog() != null) {
                    book.getChangeLog().recordChange(fromIndex, fromRange.start.row, fromRange.end.row, fromRange.start.col, fromRange.end.col);
                    book.getChangeLog().recordChange(toIndex, toRange.start.row, toRange.end.row, toRange.start.col, toRange.end.col);
                    book.getChangeLog().commit();
                }

                // setDirty notifies listeners only when the flag actually changes.
                book.setDirty(true);
                toSheet.getNotifier().fireChange();
            } else
                throw new InvalidTargetException();
        } else
            throw new InvalidRangeException();
    }

    //将源范围的内容复制到目标范围
    public final void copy(int fromIndex, CellRange fromRange, int toIndex, CellRange toRange) {
        // Unlike cut, a copy leaves the source untouched, so only the target is checked for
        // merges, formula coverage and protection.
        CellChange change = new CellChange(fromRange, toRange, CellChange.Kind.COPYPASTE);
        Sheet fromSheet = book.getSheet(fromIndex);
        Sheet toSheet = book.getSheet(toIndex);
        // The target's active cell is read before any selection changes, so it can be kept below.
        int defaultRow = toSheet.getSelection().getActiveRow();
        int defaultCol = toSheet.getSelection().getActiveCol();
        fromSheet.setSelection(toRange, defaultRow, defaultCol);
        // Runs before the bounds check, so the check sees toRange as this call leaves it.
        FilterUtil.copyRange(fromRange, toRange);
        if (CellStore.isValidRow(toRange.end.row) && CellStore.isValidCol(toRange.end.col)) {
            if (toSheet.getMerges().overlaps(toRange))
                throw new OverlappingRangeException();
            if (!toSheet.getFormulaRanges().covers(toRange))
                throw new LockedRangeException();
            if (!ProtectionChecks.isWritable(toSheet, toRange))
                throw new InvalidTargetException();
            // The active cell stays where it was when the target starts there; otherwise it moves
            // to the target's top-left corner.
            if (!toRange.startsAt(defaultRow, defaultCol))
                toSheet.setSelection(toRange, toRange.start.row, toRange.start.col);
            else
                toSheet.setSelection(toRange, defaultRow, defaultCol);

            fromSheet.getMerges().copyFrom(change, toSheet.getMerges());
            if (book.getChangeLog() != null) {
                ChangeLog changeLog = book.getChangeLog();
                // The clear of the target is recorded before the copies below overwrite it, and
                // the change after them; the single commit joins both into one undo step.
                changeLog.recordClear(toIndex, toRange.start.row, toRange.end.row, toRange.start.col, toRange.end.col);
            }
            fromSheet.getFormulaRanges().copyRanges(change, toSheet.getFormulaRanges());
            fromSheet.getRangeEditor().copyRange(fromRange, toSheet, toRange);
            fromSheet.getValidations().copyFrom(change, toSheet.getValidations());

            // The finally block marks the book dirty and notifies the sheet even when logging
            // throws, since the cells are already written by then.
            try {
                if (book.getChangeLog() != null) {
                    book.getChangeLog().recordChange(toIndex, toRange.start.row, toRange.end.row, toRange.start.col, toRange.end.col);
                    book.getChangeLog().commit();
                }
            } finally {
                book.setDirty(true);
                toSheet.getNotifier().fireChange();
            }

        } else
            throw new InvalidRangeException();
    }
    //将源区域的内容粘贴到目标区域
    public final void paste(int srcSheetIdx, CellRange srcRange, int dstSheetIdx, CellRange dstRange) {
        // Checks run in this order: paste protection, formula coverage, then a same-sheet,
        // same-range paste returns with nothing done, then target validity. A protected target
        // therefore throws even when source and target are identical.
        Sheet dstSheet = this.book.getSheet(dstSheetIdx);
        if (!ProtectionChecks.isPasteable(dstSheet, dstRange)) {
            throw new InvalidTargetException();
        } else if (!dstSheet.getFormulaRanges().covers(dstRange)) {
            throw new LockedRangeException();
        } else if (srcSheetIdx == dstSheetIdx && srcRange.equals(dstRange)) {
            return;
        } else if (!dstRange.isValid()) {
            throw new InvalidRangeException();
        } else {
            // Automatic calculation is switched off for the bulk style writes and restored, just
            // before fireChange, on each of the three normal returns.
            boolean autoCalc = dstSheet.isAutoCalc();
            dstSheet.setAutoCalc(false);

            Sheet srcSheet = this.book.getSheet(srcSheetIdx);
            // Both ranges 65536 rows tall take this branch; every other paste falls to the else
            // below.
            if (srcRange.height() == 65536 && dstRange.height() == 65536) {
                assert srcRange.height() == 65536;

                assert dstRange.height() == 65536;

                // 整列粘贴：复制列信息和单元格样式
                int width = srcRange.width();
                // Source column information is taken with copy() before any target column is
                // written, so an overlapping paste on the same sheet still reads the source as it
                // was.
                ColumnInfo[] colInfos = new ColumnInfo[width];
                Sheet colSrcSheet = this.book.getSheet(srcSheetIdx);

                for (int n = srcRange.start.col; n <= srcRange.end.col; ++n) {
                    colInfos[n - srcRange.start.col] = colSrcSheet.getColumnInfos()[n] == null
                            ? null : colSrcSheet.getColumnInfos()[n].copy();
                }

                Map<CellPosition, Integer> styleMap = new HashMap<>();
                // The body loads the next cell and the update clause then stores that cell's style
                // under its position.
                for (Sheet.RowIterator iter = colSrcSheet.cellsIn(srcRange); iter.cells.hasNext(); styleMap.put(
                        new CellPosition(iter.cells.getRow(), iter.cells.getCol()), iter.record.styleIndex)) {
                    iter.load();
                }

                Sheet colDstSheet = this.book.getSheet(dstSheetIdx);

                // Every stored target cell is first reset to style 0, so nothing from the old
                // target survives the column styles and cell styles written next.
                for (Sheet.RowIterator iter = colDstSheet.cellsIn(dstRange); iter.cells.hasNext(); colDstSheet.setCellStyle(iter.cells.getRow(), iter.cells.getCol(), 0)) {
                    iter.load();
                }

                // Source columns tile across the target with a stride of the source width.
                // Example: width 2 and target columns 5..10 give source column 0 to 5, 7, 9 and
                // source column 1 to 6, 8, 10.
                for (int n = 0; n < width; ++n) {
                    for (int col = dstRange.start.col + n; col <= dstRange.end.col; col += width) {
                        // A source column without information takes style 0xF, and any information
                        // the target column holds is reset rather than replaced.
                        short colStyle = colInfos[n] == null ? 0xF : colInfos[n].getStyle();
                        if (colInfos[n] != null) {
                            ColumnInfo colInfo = colInfos[n].copy();

                            colInfo.setColumn(col);
                            colDstSheet.getColumnInfos()[col] = colInfo;
                        } else if (colDstSheet.getColumnInfos()[col] != null) {
                            colDstSheet.getColumnInfos()[col].reset();
                        }

                        // A one-column slice of the target, so every stored cell in that column
                        // takes the column's style.
                        CellRange r = new CellRange(dstRange);
                        r.end.col = r.start.col = col;

                        for (Sheet.RowIterator iter = colDstSheet.cellsIn(r);
                            iter.cells.hasNext();
                            colDstSheet.setCellStyle(iter.cells.getRow(), iter.cells.getCol(), colStyle)) {

                            iter.load();
                        }
                    }
                }

                // Source cell styles then override the column styles, tiled with the same stride
                // while the row stays the same. Example: source starting at column 3, a cell in
                // column 4, target from column 10 with width 2, lands at columns 11, 13, and on up
                // to the target's end.
                for (Map.Entry<CellPosition, Integer> entry : styleMap.entrySet()) {
                    CellPosition pos = entry.getKey();
                    int style = entry.getValue();
                    int col = pos.col - srcRange.start.col + dstRange.start.col;

                    while (col <= dstRange.end.col) {
                        colDstSheet.setCellStyle(pos.row, col, style);
                        col += width;
                    }
                }

                // This branch carries no cell values, only styles, column information and formula
                // ranges.
                CellChange change = new CellChange(srcRange, dstRange, CellChange.Kind.COPYPASTE);
                srcSheet.getFormulaRanges().copyRanges(change, dstSheet.getFormulaRanges());
                this.book.setDirty(true);
                dstSheet.setAutoCalc(autoCalc);
                dstSheet.getNotifier().fireChange();
            } else {
                // Both ranges 256 columns wide: row information is tiled first, and control then
                // continues into the style copy below rather than returning.
                if (srcRange.width() == 256 && dstRange.width() == 256) {
                    // 整行粘贴：复制行信息
                    int height = srcRange.height();
                    RowInfo[] rowInfos = new RowInfo[height];

                    for (int row = srcRange.start.row; row <= srcRange.end.row; ++row) {
                        // Row information is held as read here and copied only when written to a
                        // target row.
                        rowInfos[row - srcRange.start.row] = srcSheet.getRowInfos().getRow(row);
                    }

                    for (int n = 0; n < rowInfos.length; ++n) {
                        // Same tiling by stride, down rows. Example: height 3 and target rows
                        // 10..18 give source row 0 to rows 10, 13, 16.
                        for (int row = dstRange.start.row + n; row <= dstRange.end.row; row += height) {
                            if (rowInfos[n] != null) {
                                RowInfo rowInfo = rowInfos[n].copy();
                                rowInfo.setRow(row);
                                dstSheet.getRowInfos().addRow(rowInfo);
                            } else {
                                // A source row with no row information clears the matching target
                                // row through removeRow.
                                dstSheet.removeRow(row);
                            }
                        }
                    }
                }

                int dstHeight = dstRange.height();
                int dstWidth = dstRange.width();
                int srcHeight = srcRange.height();
                int srcWidth = srcRange.width();
                // Source styles indexed as styles[row][col], relative to the source range's
                // top-left.
                int[][] styles = srcSheet.readStyles(srcRange);
                // A single source cell filling a very tall or very wide target is applied as a
                // column or row style instead of cell by cell; a style of 0 becomes 0xF first.
                if (srcHeight == 1 && srcWidth == 1) {
                    if (dstHeight >= 65535) {
                        if (styles[0][0] == 0) {
                            styles[0][0] = 0xF;
                        }

                        for (int col = 0; col < dstWidth; ++col) {
                            dstSheet.setColumnStyle((short) (dstRange.start.col + col), (short) styles[0][0]);
                        }

                        // Besides the column styles, each cell already stored in the target takes
                        // the style; advance runs in the body and the style is set in the update
                        // clause.
                        for (CellCursor cellCursor = dstSheet.getCellStore().iterate(dstRange.start.row, dstRange.end.row, dstRange.start.col, dstRange.end.col); cellCursor.hasNext(); dstSheet.setCellStyle(cellCursor.getRow(), cellCursor.getCol(), styles[0][0])) {
                            cellCursor.advance();
                        }

                        this.book.setDirty(true);
                        dstSheet.setAutoCalc(autoCalc);
                        dstSheet.getNotifier().fireChange();
                        return;
                    }

                    // Reached only when the target is under 65535 rows tall.
                    if (dstWidth >= 255) {
                        if (styles[0][0] == 0) {
                            styles[0][0] = 0xF;
                        }

                        for (int row = 0; row < dstHeight; ++row) {
                            dstSheet.setRowStyle(dstRange.start.row + row, (short) styles[0][0]);
                        }

                        for (CellCursor cellCursor = dstSheet.getCellStore().iterate(dstRange.start.row, dstRange.end.row, dstRange.start.col, dstRange.end.col); cellCursor.hasNext(); dstSheet.setCellStyle(cellCursor.getRow(), cellCursor.getCol(), styles[0][0])) {
                            cellCursor.advance();
                        }

                        this.book.setDirty(true);
                        dstSheet.setAutoCalc(autoCalc);
                        dstSheet.getNotifier().fireChange();
                        return;
                    }
                }

                // General case: each source cell's style is tiled over the target with strides of
                // the source height and width.
                CellStore cells = dstSheet.getCellStore();
                // On a protected target sheet the pasted style is rebuilt per cell so the target's
                // locked flag is kept.
                boolean pasteFormats = dstSheet.getProtection().isProtected();

                // One buffer is reused for every cell read and written below.
                byte[] buffer = CellStore.newBuffer();
                for (int row = 0; row < srcHeight; ++row) {
                    for (int col = 0; col < srcWidth; ++col) {
                        for (int i = dstRange.start.row + row; i <= dstRange.end.row; i += srcHeight) {
                            for (int j = dstRange.start.col + col; j <= dstRange.end.col; j += srcWidth) {
                                // read reports whether the target cell is stored at all.
                                boolean exist = cells.read(i, j, buffer);
                                // A source style of 0 writes style 15 only into stored, non-empty
                                // target cells; empty or missing cells are left alone.
                                if (styles[row][col] == 0) {
                                    if (exist && !CellStore.isEmpty(buffer)) {
                                        CellRecord.writeShort(buffer, 15);
                                        cells.write(i, j, buffer);
                                    }
                                } else {
                                    int style = styles[row][col];
                                    if (pasteFormats) {
                                        // addFormat receives the source style's format and a fresh
                                        // format holding just the target cell's locked flag, with
                                        // errors ignored; the index it returns replaces the style.
                                        CellFormat oldFormat = this.book.getCalcState().getFormat(style);
                                        CellFormat format = dstSheet.getCellFormat(i, j);
                                        CellFormat newFormat = CellFormat.create();
                                        newFormat.setLocked(format.isLocked());
                                        ApplyOptions options = new ApplyOptions();
                                        options.setIgnoreErrors(true);
                                        style = this.book.getCalcState().addFormat(oldFormat, newFormat, options);
                                    }

                                    // The style is written into the buffer last read for this
                                    // cell, then the buffer is written back.
                                    CellRecord.writeShort(buffer, style);
                                    cells.write(i, j, buffer);
                                }
                            }
                        }
                    }
                }

                CellChange change = new CellChange(srcRange, dstRange, CellChange.Kind.COPYPASTE);
                srcSheet.getFormulaRanges().copyRanges(change, dstSheet.getFormulaRanges());
                this.book.setDirty(true);
                dstSheet.setAutoCalc(autoCalc);
                dstSheet.getNotifier().fireChange();
            }

        }
    }

}

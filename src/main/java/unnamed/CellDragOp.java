/*
 * Runs a two-finger drag on the sheet that inserts or deletes whole rows or columns at the active
 * cell. onTouchDown picks the axis from how the fingers are placed, selects the touched cell and
 * takes a preview bitmap. onMove turns the finger's travel into a signed dragDelta and shows the
 * insert or delete count, and the draw methods render the moving preview and shade the affected
 * rows or columns. onSwipeEnd checks sheet protection and posts the edit through runWithFeedback,
 * which reports errors via CellDragResultRunnable. An orientation of 2 means columns and any other
 * value means rows.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;
import android.graphics.Color;

public final class CellDragOp extends GridGestureHandler {
    /**
     * dragOffset is the dragged edge in sheet pixels along the active axis. anchorPos keeps where
     * that edge started, so onMove can tell how far the drag has gone.
     */
    private int dragOffset = 0, anchorPos = 0;
    /**
     * Last pointer position in view coordinates. onMove takes per-event deltas from it, and
     * drawPreview places the preview with it.
     */
    private int lastX = 0, lastY = 0;
    /**
     * True from the moment a commit is posted until it has run, so a second swipe end cannot queue
     * the same edit twice.
     */
    boolean pendingCommit = false;
    /**
     * Each of the four actions reads dragDelta and the active cell when it runs, not when it is
     * created. Insertion starts at the active row and adds dragDelta rows; for example, active row
     * 10 with delta 3 inserts three rows at 10.
     */
    Runnable insertRowAction = new Runnable() {
        @Override
        public final void run() {
            BookHolder bookHolder = CellDragOp.this.host.getSheetGrid().bookRef.get();
            bookHolder.getEditor().insertRows(bookHolder.getSelection().activeCell.row, Math.abs(CellDragOp.this.dragDelta));
        }
    };
    Runnable insertColAction = new Runnable() {
        @Override
        public final void run() {
            BookHolder bookHolder = CellDragOp.this.host.getSheetGrid().bookRef.get();
            bookHolder.getEditor().insertColumns(bookHolder.getSelection().activeCell.col, Math.abs(CellDragOp.this.dragDelta));
        }
    };
    /**
     * dragDelta is negative here, so deletion starts |dragDelta| rows above the active row. For
     * example, active row 10 with delta -3 deletes three rows starting at row 7.
     */
    Runnable deleteRowAction = new Runnable() {
        @Override
        public final void run() {
            BookHolder bookHolder = CellDragOp.this.host.getSheetGrid().bookRef.get();
            bookHolder.getEditor().deleteRows(bookHolder.getSelection().activeCell.row + CellDragOp.this.dragDelta, Math.abs(CellDragOp.this.dragDelta));
        }
    };
    /**
     * Columns follow the same rule: deletion starts |dragDelta| columns left of the active column.
     */
    Runnable deleteColAction = new Runnable() {
        @Override
        public final void run() {
            BookHolder bookHolder = CellDragOp.this.host.getSheetGrid().bookRef.get();
            bookHolder.getEditor().deleteColumns(bookHolder.getSelection().activeCell.col + CellDragOp.this.dragDelta, Math.abs(CellDragOp.this.dragDelta));
        }
    };

    public CellDragOp(GestureContext gestureContext, Host host) {
        super(gestureContext, host);
    }

    // Runs a row/column change and reports a failure message on the main thread
    static void runWithFeedback(CellDragOp op, Runnable action) {
        // On success errorMsg stays 0, and the posted result only refreshes. Each caught edit
        // exception picks a message resource. A protected-sheet failure posts Modify_in_protsheet
        // and refreshes at once, returning without a result runnable. Exceptions of other types
        // propagate.
        int errorMsg = 0;
        boolean success = false;
        try {
            action.run();
            success = true;
        } catch (ProtectedRangeException e) {
            errorMsg = R.string.selection_changed_error;
        } catch (MergedCellException e) {
            errorMsg = R.string.merged_cell_error;
        } catch (ArrayFormulaException e) {
            errorMsg = R.string.array_formula_error;
        } catch (ProtectedSheetException e) {
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
            ScrollManager.getInstance().refresh();
            return;
        }
        MainThreadRunner.post(new CellDragResultRunnable(op, success, errorMsg));
    }

    /**
     * Copies the part of the cached sheet bitmap from the active row (or column) to the visible
     * bottom or right edge into dragBitmap. It resets dragOffset and anchorPos to the active
     * cell's leading edge in sheet pixels. It sets previewOffsetY (or X) to the gap between that
     * edge on screen and the finger, so drawing at lastY + previewOffsetY first puts the preview
     * exactly over the row. Returns null when the slice size is invalid or memory runs out.
     */
    private Bitmap buildDragBitmap() {
        SheetGrid sheet = this.host.getSheetGrid();
        SheetSelection selection = sheet.bookRef.get().getSelection();
        Point renderOffset = this.host.getViewport().getHeaderSize();
        // left and top skip the header plus 2 pixels; a 40 by 20 header gives a slice starting at
        // x 42.
        int left = renderOffset.x + 2;
        int top = renderOffset.y + 2;
        Bitmap cachedBitmap = this.host.getCachedBitmap(true);
        int canvasHeight = getBottomEdge(sheet, this.host.getViewport().getVisibleRange());
        int canvasRight  = getRightEdge(sheet, this.host.getViewport().getVisibleRange());

        try {
            if (this.orientation != 2) {
                // Row dimension — vertical drag of rows
                int absRow = sheet.getRowTop(selection.activeCell.row);
                this.dragOffset = absRow;
                this.anchorPos  = absRow;

                int screenRow = this.host.getViewport().toScreenY(this.anchorPos);
                this.anchorRowPx  = screenRow;
                this.previewOffsetY = screenRow - this.lastY;

                // Copy the area from the active row downwards out of the cached bitmap
                Bitmap sliceBmp = Bitmap.createBitmap(cachedBitmap, left, screenRow,
                        canvasRight - left, canvasHeight - screenRow);
                // The target is as tall as the visible bottom edge, which is taller than the slice
                // by screenRow. The white fill covers the part below the copied pixels.
                this.dragBitmap = Bitmap.createBitmap(sliceBmp.getWidth(), canvasHeight, Bitmap.Config.RGB_565);
                this.dragBitmap.eraseColor(Color.WHITE);
                this.dragCanvas.setBitmap(this.dragBitmap);
                this.dragCanvas.drawBitmap(sliceBmp, 0.0f, 0.0f, null);
                return this.dragBitmap;
            }

            // Column dimension — horizontal drag of columns
            int absCol = sheet.getColumnLeft(selection.activeCell.col);
            this.dragOffset = absCol;
            this.anchorPos  = absCol;

            int screenCol = this.host.getViewport().toScreenX(this.anchorPos);
            this.anchorColPx  = screenCol;
            this.previewOffsetX = screenCol - this.lastX;

            // Copy the area from the active column rightwards out of the cached bitmap
            Bitmap sliceBmp = Bitmap.createBitmap(cachedBitmap, screenCol, top,
                    canvasRight - screenCol, canvasHeight - top);
            // The width here is canvasRight, which is wider than the slice by screenCol. The white
            // fill covers the strip past the copied pixels.
            this.dragBitmap = Bitmap.createBitmap(canvasRight, sliceBmp.getHeight(), Bitmap.Config.RGB_565);
            this.dragBitmap.eraseColor(Color.WHITE);
            this.dragCanvas.setBitmap(this.dragBitmap);
            this.dragCanvas.drawBitmap(sliceBmp, 0.0f, 0.0f, null);
            return this.dragBitmap;
        } catch (IllegalArgumentException | OutOfMemoryError ignored) {
            // Bitmap could not be created — no preview
            return null;
        }
    }

    /**
     * Draws a blurred shadow and then the preview, which slides with the finger along the drag
     * axis but never goes above or left of the header edge. The shadow is the bitmap's alpha with
     * an 8-pixel blur, drawn 8 pixels up and left. Clipping out the bitmap's own rectangle keeps
     * the shadow only around it. Returns 0 when a preview was drawn and 1 when there is none.
     */
    @Override
    public final int drawPreview(Canvas canvas, Paint paint) {
        if (this.dragBitmap != null) {
            paint.reset();
            Point renderOffset = this.host.getViewport().getHeaderSize();
            int left = renderOffset.x + 2;
            int top = renderOffset.y + 2;
            paint.setMaskFilter(new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL));
            Bitmap shadow = this.dragBitmap.extractAlpha(paint, null);

            if (this.orientation != 2) {
                // If the finger moves above the header, y stays at top, so the preview never
                // covers the column headers.
                int y = Math.max(top, this.lastY + this.previewOffsetY);
                canvas.save();
                canvas.clipRect(left, y,
                        this.dragBitmap.getWidth()  + left,
                        this.dragBitmap.getHeight() + y,
                        Region.Op.DIFFERENCE);
                canvas.drawBitmap(shadow, left - 8,
                        Math.max(top - 8, this.lastY + this.previewOffsetY - 8), null);
                canvas.restore();
                canvas.drawBitmap(this.dragBitmap, left,
                        Math.max(top, this.lastY + this.previewOffsetY), null);
            } else {
                int x = Math.max(left, this.lastX + this.previewOffsetX);
                canvas.save();
                canvas.clipRect(x, top,
                        this.dragBitmap.getWidth()  + x,
                        this.dragBitmap.getHeight() + top,
                        Region.Op.DIFFERENCE);
                canvas.drawBitmap(shadow, Math.max(left - 8, this.lastX + this.previewOffsetX - 8), top - 8, null);
                canvas.restore();
                canvas.drawBitmap(this.dragBitmap, Math.max(left, this.lastX + this.previewOffsetX), top, null);
            }
            Log.d("et", "draw cellop bitmap");
        }
        return this.dragBitmap != null ? 0 : 1;
    }

    /**
     * Marks on the sheet canvas which rows or columns a drop would change, and draws nothing
     * without a preview. A positive delta outlines from the active cell to the target and shades
     * that span with the insert style. A negative delta shades from the target's leading edge down
     * to dragOffset with the delete style. Zero only outlines the active row or column. Always
     * returns 0.
     */
    @Override
    public final int drawRangeHighlight(Canvas canvas, Paint paint, SheetGrid sheet, CellBlock range) {
        if (this.dragBitmap == null) {
            return 0;
        }

        int maxCol = getRightEdge(sheet, this.host.getViewport().getVisibleRange());
        int maxRow = getBottomEdge(sheet, this.host.getViewport().getVisibleRange());
        Point renderOffset = this.host.getViewport().getHeaderSize();
        int left = renderOffset.x + 2;
        int top  = renderOffset.y + 2;
        SheetSelection selection = sheet.bookRef.get().getSelection();

        if (this.orientation != 2) {
            // Row dimension highlight
            int targetRow = selection.activeCell.row + this.dragDelta;
            if (this.dragDelta > 0) {
                // The target is capped at index 65535 so getRowTop gets a valid row; for example,
                // active 65530 plus 10 gives 65535. Negative targets are raised to 0 in the delete
                // branch.
                if (targetRow >= 65536) targetRow = 65535;
                int srcTop = sheet.getRowTop(selection.activeCell.row);
                int dstTop = sheet.getRowTop(targetRow);
                // Outline the affected rows
                CellBlock srcRange = new CellBlock(selection.activeCell.row, targetRow, range.firstCol, range.lastCol);
                drawCellBlock(sheet, canvas, srcRange, paint);
                // Shade the rows to be inserted
                sheet.highlightPaints.applyInsertStyle(paint);
                // The rectangle is in sheet coordinates. Its width spans the viewport's left edge
                // to its right edge converted to sheet X, and its height runs from the active
                // row's top to the target row's top.
                canvas.drawRect(new Rect(this.host.getViewport().toSheetX(left), srcTop,
                                         this.host.getViewport().toSheetX(maxCol), dstTop), paint);
            } else if (this.dragDelta < 0) {
                if (targetRow < 0) targetRow = 0;
                int newTop = sheet.getRowTop(targetRow);
                sheet.highlightPaints.applyDeleteStyle(paint);
                // The deleted band ends at dragOffset, the current drag edge.
                canvas.drawRect(new Rect(this.host.getViewport().toSheetX(left), newTop,
                                         this.host.getViewport().toSheetX(maxCol), this.dragOffset), paint);
            } else {
                CellBlock srcRange = new CellBlock(selection.activeCell.row, targetRow, range.firstCol, range.lastCol);
                drawCellBlock(sheet, canvas, srcRange, paint);
            }
        } else {
            // Column dimension highlight
            int targetCol = selection.activeCell.col + this.dragDelta;
            if (this.dragDelta > 0) {
                // Columns are capped at index 255, the same way rows are capped.
                if (targetCol >= 256) targetCol = 255;
                int srcLeft = sheet.getColumnLeft(selection.activeCell.col);
                int dstLeft = sheet.getColumnLeft(targetCol);
                // Outline the affected columns
                CellBlock srcRange = new CellBlock(range.firstRow, range.lastRow, selection.activeCell.col, targetCol);
                drawCellBlock(sheet, canvas, srcRange, paint);
                // Shade the columns to be inserted
                sheet.highlightPaints.applyInsertStyle(paint);
                canvas.drawRect(new Rect(srcLeft, this.host.getViewport().toSheetY(top),
                                         dstLeft, this.host.getViewport().toSheetY(maxRow)), paint);
            } else if (this.dragDelta < 0) {
                if (targetCol < 0) targetCol = 0;
                int newLeft = sheet.getColumnLeft(targetCol);
                sheet.highlightPaints.applyDeleteStyle(paint);
                canvas.drawRect(new Rect(newLeft, this.host.getViewport().toSheetY(top),
                                         this.dragOffset, this.host.getViewport().toSheetY(maxRow)), paint);
            } else {
                CellBlock srcRange = new CellBlock(range.firstRow, range.lastRow, selection.activeCell.col, targetCol);
                drawCellBlock(sheet, canvas, srcRange, paint);
            }
        }
        return 0;
    }

    /**
     * True only when DisplayUtil.isEnabled() holds and either the controller flags are exactly 0,
     * or bit 8 is set on a tablet. Because && binds tighter than ||, the tablet check applies only
     * to the bit-8 case.
     */
    @Override
    protected final boolean canStart() {
        return DisplayUtil.isEnabled() && ((this.modeController.getFlags() & 8) == 8 && WindowUtils.isTablet(this.host.getView().getContext()) || this.modeController.getFlags() == 0);
    }

    /**
     * Any new gesture ends an active drag first. Returns 131073 either way.
     */
    @Override
    public final int onGestureStart(int flags) {
        if (this.modeController.isActive(this)) {
            endDrag();
        }
        return 131073;
    }

    /**
     * The preview is dropped on every pointer up. When more than two pointers are on an active
     * drag, the drag ends and 0 is returned; otherwise the result is 1.
     */
    @Override
    protected final int onPointerUp(MotionEvent motionEvent) {
        this.dragBitmap = null;
        int showActionBar = 1;
        if (motionEvent.getPointerCount() > 2 && this.modeController.isActive(this)) {
            endDrag();
            showActionBar = 0;
        }
        return showActionBar;
    }

    /**
     * Only an active drag is tracked; otherwise this returns 131073 and changes nothing.
     */
    @Override
    protected final int onMove(MotionEvent motionEvent) {
        int consumed = 0;
        if (this.modeController.isActive(this)) {
            int ex = (int) motionEvent.getX();
            int ey = (int) motionEvent.getY();
            int dx = ex - this.lastX;
            int dy = ey - this.lastY;
            this.lastX = ex;
            this.lastY = ey;
            Point renderOffset = this.host.getViewport().getHeaderSize();
            SheetSelection selection = this.host.getSheetGrid().bookRef.get().getSelection();

            if (this.orientation != 2) {
                // Row drag tracking
                this.dragOffset += dy;
                if (this.dragOffset < renderOffset.y) {
                    this.dragOffset = renderOffset.y;
                }
                int pos = this.dragOffset;
                int targetIdx = this.host.getSheetGrid().getRowAt(pos - renderOffset.y);
                int cellH = this.host.getSheetGrid().getRowHeight(targetIdx);
                int cellTop = this.host.getSheetGrid().getRowTop(targetIdx);
                this.dragDelta = targetIdx - selection.activeCell.row;
                // Snap: if past midpoint, shift one extra row
                if (pos >= cellTop && pos - cellTop > 0.5f * cellH) {
                    this.dragDelta += 1;
                } else if (pos < cellTop && cellTop - pos > 0.5f * cellH) {
                    this.dragDelta -= 1;
                }

                if (this.dragDelta == 0) {
                    // No net change — hide the hint
                    if (Math.abs(this.dragOffset - this.anchorPos) < cellH
                            && Math.abs(dx) > Math.abs(dy)) {
                        setOrientation(2);
                        this.dragBitmap = buildDragBitmap();
                    }
                    if (this.hintToast != null) {
                        this.hintToast.cancel();
                    }
                } else if (this.dragDelta > 0) {
                    // The hint is the localized word plus the count. Deletions show the count as a
                    // positive number.
                    showHintText(this.host.getView().getContext().getResources().getString(R.string.insert) + ":" + this.dragDelta, motionEvent.getRawX(), motionEvent.getRawY());
                } else if (this.dragDelta < 0) {
                    showHintText(this.host.getView().getContext().getResources().getString(R.string.delete) + ":" + (-this.dragDelta), motionEvent.getRawX(), motionEvent.getRawY());
                }
            } else {
                // Column drag tracking
                this.dragOffset += dx;
                if (this.dragOffset < renderOffset.x) {
                    this.dragOffset = renderOffset.x;
                }
                int pos = this.dragOffset;
                int targetIdx = this.host.getSheetGrid().getColumnAt(pos - renderOffset.x);
                int cellW = this.host.getSheetGrid().getColumnWidth(targetIdx);
                int cellLeft = this.host.getSheetGrid().getColumnLeft(targetIdx);
                this.dragDelta = targetIdx - selection.activeCell.col;
                // Snap: if past midpoint, shift one extra column
                if (pos >= cellLeft && pos - cellLeft > 0.5f * cellW) {
                    this.dragDelta += 1;
                } else if (pos < cellLeft && cellLeft - pos > 0.5f * cellW) {
                    this.dragDelta -= 1;
                }

                if (this.dragDelta == 0) {
                    // No net change — hide the hint
                    if (Math.abs(this.dragOffset - this.anchorPos) < cellW
                            && Math.abs(dy) > Math.abs(dx)) {
                        setOrientation(0);
                        this.dragBitmap = buildDragBitmap();
                    }
                    if (this.hintToast != null) {
                        this.hintToast.cancel();
                    }
                } else if (this.dragDelta > 0) {
                    showHintText(this.host.getView().getContext().getResources().getString(R.string.insert) + ":" + this.dragDelta, motionEvent.getRawX(), motionEvent.getRawY());
                } else if (this.dragDelta < 0) {
                    showHintText(this.host.getView().getContext().getResources().getString(R.string.delete) + ":" + (-this.dragDelta), motionEvent.getRawX(), motionEvent.getRawY());
                }
            }
            Log.d("et", "cellop draging");
            // An active drag returns 0.
            consumed = 0;
        } else {
            consumed = 131073;
        }
        return consumed;
    }

    /**
     * Returns 131073 without acting when no drag is active or a commit is already queued.
     * Deletions must pass canDeleteRows or canDeleteColumns, a zero delta is always allowed, and
     * insertions need an unprotected sheet or the matching insert permission. A refusal ends the
     * drag, posts Modify_in_protsheet and returns 0. Otherwise the edit is posted with progress
     * wrapping and 262145 is returned.
     */
    @Override
    protected final int onSwipeEnd(MotionEvent motionEvent) {
        int result = 0;
        if (!this.modeController.isActive(this) || this.pendingCommit) {
            return 131073;
        }

        BookHolder bookHolder = this.host.getSheetGrid().bookRef.get();
        boolean allowed;

        if (this.orientation != 2) {
            // Row drag — check delete permission and sheet protection
            if (this.dragDelta < 0 && !canDeleteRows(bookHolder, this.dragDelta)) {
                allowed = false;
            } else if (this.dragDelta <= 0) {
                allowed = true;
            } else {
                SheetProtection protection = bookHolder.getProtection();
                allowed = !protection.isProtected || protection.allowInsertRows();
            }
        } else if (this.dragDelta < 0 && !canDeleteColumns(bookHolder, this.dragDelta)) {
            allowed = false;
        } else if (this.dragDelta <= 0) {
            allowed = true;
        } else {
            SheetProtection protection = bookHolder.getProtection();
            allowed = !protection.isProtected || protection.allowInsertColumns();
        }

        if (!allowed) {
            endDrag();
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
        } else {
            this.pendingCommit = true;
            // dragDelta and orientation are read when this runs, not when it is posted. The
            // runnable does the edit through runWithFeedback, reports a click statistic and ends
            // the drag, or with delta 0 only ends the drag and refreshes. pendingCommit is cleared
            // last so a later drop can commit.
            MainThreadRunner.post(RunnableWrappers.withProgress(new Runnable() {
                @Override
                public final void run() {
                    if (CellDragOp.this.dragDelta != 0) {
                        if (CellDragOp.this.orientation != 2) {
                            if (CellDragOp.this.dragDelta > 0) {
                                runWithFeedback(CellDragOp.this, CellDragOp.this.insertRowAction);
                                ClickStatReporter.report("et_insert_row_gesture");
                            } else if (CellDragOp.this.dragDelta < 0) {
                                runWithFeedback(CellDragOp.this, CellDragOp.this.deleteRowAction);
                                ClickStatReporter.report("et_delete_row_gesture");
                            }
                        } else if (CellDragOp.this.dragDelta > 0) {
                            runWithFeedback(CellDragOp.this, CellDragOp.this.insertColAction);
                            ClickStatReporter.report("et_insert_col_gesture");
                        } else if (CellDragOp.this.dragDelta < 0) {
                            runWithFeedback(CellDragOp.this, CellDragOp.this.deleteColAction);
                            ClickStatReporter.report("et_delete_col_gesture");
                        }
                        CellDragOp.this.endDrag();
                    } else {
                        CellDragOp.this.endDrag();
                        ScrollManager.getInstance().refresh();
                    }
                    CellDragOp.this.pendingCommit = false;
                }
            }));
            result = 262145;
        }
        return result;
    }

    @Override
    protected final int onFling(MotionEvent motionEvent) {
        // A fling is claimed with 262145 during an active drag and with 131073 otherwise.
        return this.modeController.isActive(this) ? 262145 : 131073;
    }

    /**
     * A read-only book with DisplayUtil enabled only shows a toast. Otherwise, when canStart
     * passes and the touch-state flags fail hasFlag2000, the two pointers set the axis: fingers at
     * the same x, or further apart vertically than horizontally, set orientation 2. The cell under
     * the top-left corner of both fingers becomes the selection, the preview is built and the drag
     * starts, returning 0. A miss returns 131073.
     */
    @Override
    protected final int onTouchDown(MotionEvent motionEvent) {
        int result = 131073;
        if (this.host.getSheetGrid().bookRef.get().getBook().getReadOnly() && DisplayUtil.isEnabled()) {
            ToastHelper.show(R.string.readonly_prevent_operation, Toast.LENGTH_LONG);
        } else if (canStart() && !FlagTests.hasFlag2000(this.modeController.getTouchState().flags)) {
            // Pointer index 1 is read here, so this path needs at least two pointers down.
            int x1 = (int) motionEvent.getX(0);
            int x2 = (int) motionEvent.getX(1);
            int y1 = (int) motionEvent.getY(0);
            int y2 = (int) motionEvent.getY(1);
            // Seeds the last position from the first pointer, so the first onMove delta is
            // measured from this touch.
            this.lastX = (int) motionEvent.getX();
            this.lastY = (int) motionEvent.getY();
            if (x1 == x2 || Math.abs(y1 - y2) > Math.abs(x1 - x2)) {
                this.orientation = 2;
            }
            CellPosition cellPos = this.host.getHitTester().hitTest(this.host.getSheetGrid(), Math.min(x1, x2), Math.min(y1, y2));
            if (cellPos != null && cellPos.row >= 0 && cellPos.col >= 0) {
                this.host.getSelector().setSelection(cellPos.row, cellPos.col);
                this.dragBitmap = buildDragBitmap();
                // The drag hint shows only while no toast exists yet. Later drags reuse hintToast
                // for counts and errors.
                if (this.hintToast == null) {
                    showHintRes(R.string.selection_table_drag_hint, motionEvent.getRawX(), motionEvent.getRawY());
                }
                startDrag();
                result = 0;
            }
        }
        return result;
    }
}

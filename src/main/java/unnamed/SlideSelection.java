/*
 * Bridges text input and selection handles to a SlideView's editor. Text changes become editor
 * actions dispatched between the view's beginEdit and endEdit calls, and composingLength records
 * whether composed text was inserted, so replaceText and deleteRange agree on what to remove.
 * startIndex and endIndex double as the identifiers of the two handles: a handleType equal to
 * startIndex means the start handle, and any other value means the end handle. The rectangles
 * passed to setSelectionRects are treated as model coordinates and converted to screen coordinates
 * through the editor's hit tester. They feed handle placement, the anchor point and dragHandle,
 * which writes the new range back to the TextSelectTool.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Log;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

import java.util.ArrayList;

public final class SlideSelection {
    private SlideView slideView;
    /**
     * The defaults 0 and 1 give the two handles distinct identifiers before setSelection is first
     * called.
     */
    private int startIndex = 0;
    private int endIndex = 1;
    SelectionType selectionType = SelectionType.NONE;

    /**
     * Stays null until setSelectionRects is called; getSelectionRect and getSelectionAnchor treat
     * null or empty as no selection.
     */
    ArrayList<FloatRect> selectionRects = null;

    /**
     * Counts composed text currently inserted; replaceText leaves it at 0 or 1, while
     * setComposingLength can set any value.
     */
    private int composingLength = 0;

    public SlideSelection(SlideView slideView) {
        this.slideView = slideView;
    }

    /**
     * Returns the shape being edited in screen coordinates, or null when the command handler is
     * not a TextSelectTool. The model bounds pass through toScreenRect and then toScreenBounds.
     */
    private FloatRect getSelectionBounds() {
        FloatRect rect = null;
        CommandHandler cmdhandler = slideView.getEditor().getCommandHandler();
        if (cmdhandler instanceof TextSelectTool) {
            rect = new FloatRect();
            ((ShapeBox) cmdhandler.getContext()).getBounds().copyTo(rect);
            rect = cmdhandler.getApp().getHitTester().toScreenBounds(cmdhandler.getApp().getHitTester().toScreenRect(rect));
        }
        return rect;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    /**
     * Needs an active TextSelectTool, because getSelectionBounds returns null otherwise.
     */
    public final boolean isOutsideSelection(float x, float y) {
        FloatRect selRect = getSelectionBounds();
        return !selRect.contains(x, y);
    }

    public final int getEndIndex() {
        return endIndex;
    }

    /**
     * Composition here means the TextSelectTool reports symbol text; any other command handler, or
     * none, means no composition.
     */
    public final boolean isInComposition() {
        CommandHandler cmdHandler = slideView.getEditor().getCommandHandler();
        if (cmdHandler != null && cmdHandler instanceof TextSelectTool) {
            TextSelectTool tst = (TextSelectTool) cmdHandler;
            return tst.isSymbolText();
        }
        return false;
    }

    /**
     * Does nothing unless the view's input helper is composing; then the connection finishes
     * composing and the helper's input state is reset.
     */
    public final void finishComposing() {
        if (slideView.getInputHelper().isComposing()) {
            slideView.getInputHelper().getConnection().finishComposingText();
            slideView.getInputHelper().resetInputState();
        }
    }

    /**
     * CARET mode takes the caret's top-left. SELECT mode takes the bottom-right of the end
     * handle's rectangle and also fills bottom. Any other mode returns the new HandleBounds
     * unfilled.
     */
    public final HandleBounds getCaretInfo() {
        HandleBounds info = new HandleBounds();
        if (slideView.viewMode.equals(SlideView.Mode.CARET)) {
            FloatRect rect = slideView.getCaretView().getCaretRect();
            info.x = rect.getLeft();
            info.y = rect.getTop();
            info.bounds = LayoutUtils.toRectF(rect);
        } else if (slideView.viewMode.equals(SlideView.Mode.SELECT)) {
            FloatRect rect = getSelectionRect(endIndex);
            info.x = rect.getRight();
            info.y = rect.getBottom();
            info.bottom = rect.getBottom();
            info.bounds = LayoutUtils.toRectF(rect);
        }
        return info;
    }

    /**
     * Same shape as getSelectionBounds, but the bounds stay in model coordinates.
     */
    public final FloatRect getCurrentRect() {
        FloatRect curRect = null;
        CommandHandler cmdhandler = slideView.getEditor().getCommandHandler();
        if (cmdhandler instanceof TextSelectTool) {
            curRect = new FloatRect();
            ((ShapeBox) cmdhandler.getContext()).getBounds().copyTo(curRect);
        }
        return curRect;
    }

    public final PointF getSelectionAnchor() {
        float offset = 0;
        PointF point = new PointF();
        // The loop sums widths from the head of the list while each bottom matches the rectangle
        // at index startIndex. Trace: widths 10 and 20 on one line, then a lower line, give offset
        // 30. The anchor x is then half of 30 in screen units plus the start rectangle's left, and
        // y sits above its top by the clamped height.
        if (slideView.viewMode.equals(SlideView.Mode.SELECT) && selectionRects != null && selectionRects.size() > 0) {
            // Sum the widths of the rectangles on the first selected line
            for (FloatRect fr : selectionRects) {
                if (selectionRects.get(startIndex).getBottom() != fr.getBottom())
                    break;
                offset += fr.getWidth();
            }
            float screenwidth = slideView.getEditor().getHitTester().toScreenX(offset);
            FloatRect selected = getSelectionRect(startIndex);
            point.x = screenwidth / 2 + selected.getLeft();
            point.y = selected.getTop() - LayoutUtils.clampSize(selected.getHeight());
            return point;
        }

        // Outside SELECT mode, or with no rectangles, the point from getCaretInfo is used: the
        // caret in CARET mode, otherwise the end handle.
        HandleBounds p = getCaretInfo();
        point.set(p.x, p.y);
        return point;

    }

    public final SelectionType getSelectionType() {
        return selectionType;
    }

    public final ArrayList<FloatRect> getSelectionRects() {
        return selectionRects;
    }

    public final int getComposingLength() {
        return composingLength;
    }

    /**
     * Composing: an earlier composed insert is removed with one character deletion, then non-empty
     * text is inserted and counted, while empty text ends the composition. Trace: "a" then "ab"
     * inserts "a" (count 1), deletes one character (0) and inserts "ab" (1).
     */
    public final void replaceText(CharSequence text, boolean composing) {
        Log.i("Selection", "replaceString; text:" + text + "  composing:" + composing
                + " mComposingrRange:" + composingLength);
        slideView.beginEdit();
        if (composing) {
            if (composingLength > 0) {
                DeleteCharAction action = new DeleteCharAction();
                slideView.getEditor().dispatch(action);
                composingLength--;
            }
            if (!text.toString().equals("")) {
                InsertTextAction action = new InsertTextAction(text.toString());
                slideView.getEditor().dispatch(action);
                composingLength++;
            }
            if (text.toString().equals("")) {
                composingLength = 0;
            }
        } else {
            if (composingLength > 0) {
                DeleteCharAction action = new DeleteCharAction();
                slideView.getEditor().dispatch(action);
            }
            if (!text.toString().equals("")) {
                TypeTextAction action = new TypeTextAction(text.toString());
                slideView.getEditor().dispatch(action);
            }
            composingLength = 0;
        }
        slideView.endEdit();
    }

    public final void dragHandle(int handleType, float x, float y) {
        if (slideView.getEditor().getCommandHandler() != null) {
            TextSelectTool cmd = (TextSelectTool) slideView.getEditor().getCommandHandler();
            TextHitTester hitter = slideView.getEditor().getHitTester();
            Orientation enumo = slideView.getEditor().getOrientation();
            HandleBounds oleft = getSelectionInfo(startIndex);
            HandleBounds oright = getSelectionInfo(endIndex);
            PointF point = new PointF(x, y);
            // Stays null when the drag must not change the selection
            PointF target = null;
            int ishandleleft = handleType;
            // Outside composition a HORZ drag is constrained. The start handle cannot pass the end
            // handle on a shared line, and y is pulled to the middle of a line when it goes past
            // the other handle or the shape's edge. Trace: with an end rectangle of top 140,
            // height 20 and bottom 160, dragging the start handle to y 170 sets y to 150.
            if (!isInComposition()) {
                if (startIndex == handleType) {
                    switch (enumo) {
                        case HORZ:
                            if (oleft.bounds.bottom == oright.bounds.bottom && x >= oright.x)
                                break;
                            if (y >= oright.y) {
                                point.y = oright.bounds.top + (oright.bounds.height() / 2);
                                target = point;
                                break;
                            } else if (y <= getSelectionBounds().getTop())
                                point.y = oleft.y + (oleft.bounds.height() / 2);
                            target = point;
                            break;
                        default:
                            target = point;
                            break;
                    }
                } else {
                    switch (enumo) {
                        case HORZ:
                            if (oleft.bounds.bottom == oright.bounds.bottom && x <= oleft.x)
                                break;
                            if (y <= oleft.y) {
                                point.y = oleft.y + (oleft.bounds.height() / 2);
                                target = point;
                                break;
                            } else if (y >= getSelectionBounds().getBottom())
                                point.y = oright.y - (oright.bounds.height() / 2);
                            target = point;
                            break;
                        default:
                            target = point;
                            break;
                    }

                }
            } else {
                // During composition the raw point is used with no clamping.
                target = point;
            }
            // With symbol text the handle roles swap, so dragging the start handle moves the end
            // of the range, and the reverse.
            if (cmd.isSymbolText()) {
                DeviceType.Kind currentKind = DeviceType.currentKind;
                DeviceType.Kind hKind = DeviceType.Kind.hKind;
                if (handleType == startIndex)
                    ishandleleft = endIndex;
                else
                    ishandleleft = startIndex;
            }
            // Points outside the edited shape are ignored. Otherwise the point is mapped to model
            // and raw coordinates and hit-tested to a node position, and only the moving end of
            // the TextSelectTool range is replaced.
            if (target != null && !isOutsideSelection(target.x, target.y)) {
                NodePosition pos = hitter.offsetAt(hitter.toRawPoint(hitter.modelPoint(target.x, target.y)));
                if (pos != null) {
                    if (ishandleleft == startIndex) {
                        NodeRange range = new NodeRange(pos, cmd.getTextSelection().getEnd());
                        cmd.setTextSelection(range);
                    } else {
                        NodeRange range = new NodeRange(cmd.getTextSelection().getStart(), pos);
                        cmd.setTextSelection(range);
                    }
                }
            }
        }
    }

    /**
     * Always returns 0 and always clears the composing count; direction true deletes backward,
     * false forward.
     */
    public final int deleteRange(boolean direction) {
        Log.i("Selection", "deleteRange:" + direction);
        // Clearing the count means a following replaceText will not remove another character for
        // earlier composed text.
        if (composingLength != 0) {
            composingLength = 0;
        }
        slideView.beginEdit();
        DeleteRangeAction action = new DeleteRangeAction(true, direction);
        slideView.getEditor().dispatch(action);
        slideView.endEdit();
        // Only this edit method also refreshes the view after ending the edit.
        slideView.refresh();
        return 0;
    }

    /**
     * A handleType equal to startIndex picks the first rectangle, and any other value picks the
     * last; the method returns null when there are no rectangles.
     */
    public final FloatRect getSelectionRect(int handleType) {
        if (selectionRects == null || selectionRects.size() == 0) {
            return null;
        }
        FloatRect rect = null;
        if (startIndex == handleType) {
            rect = slideView.getEditor().getHitTester().toScreenBounds(selectionRects.get(0));
        } else {
            rect = slideView.getEditor().getHitTester().toScreenBounds(selectionRects.get(selectionRects.size() - 1));
        }
        return rect;
    }

    public final HandleBounds getSelectionInfo(int handleType) {
        HandleBounds info = null;
        FloatRect rect = getSelectionRect(handleType);
        if (rect == null) {
            return info;
        } else {
            info = new HandleBounds();
            // HORZ puts the start handle at the top-left and the end handle at the bottom-right;
            // EAVERT uses top-right and bottom-left. Other orientations leave x and y unset but
            // still fill bottom and bounds.
            switch (slideView.getEditor().getOrientation()) {
                case HORZ:
                    if (startIndex == handleType) {
                        info.x = rect.getLeft();
                        info.y = rect.getTop();
                    } else {
                        info.x = rect.getRight();
                        info.y = rect.getBottom();
                    }
                    break;
                case EAVERT:
                    if (startIndex == handleType) {
                        info.x = rect.getRight();
                        info.y = rect.getTop();
                    } else {
                        info.x = rect.getLeft();
                        info.y = rect.getBottom();
                    }
                    break;
            }
            info.bottom = rect.getBottom();
            info.bounds = LayoutUtils.toRectF(rect);
        }
        return info;
    }

    public final void setComposingLength(int length) {
        composingLength = length;
    }

    /**
     * True only for a TextSelectTool whose selection exists and spans a range; a bare caret gives
     * false.
     */
    public final boolean hasSelection() {
        boolean hasselection = false;
        CommandHandler cmdHandler = slideView.getEditor().getCommandHandler();
        if (cmdHandler instanceof TextSelectTool && ((TextSelectTool) cmdHandler).getTextSelection() != null) {
            TextSelectTool tst = (TextSelectTool) cmdHandler;
            hasselection = tst.getTextSelection().isRange();
        }
        return hasselection;
    }

    public final void insertText(String text) {
        Log.i("Selection", "insertText; text:" + text);
        slideView.beginEdit();
        TypeTextAction action = new TypeTextAction(text.toString());
        slideView.getEditor().dispatch(action);
        slideView.endEdit();
    }

    public final void insertParagraph() {
        Log.i("Selection", "insertParagraph");
        slideView.beginEdit();
        // A paragraph break is typed as a carriage return.
        TypeTextAction action = new TypeTextAction("\r");
        slideView.getEditor().dispatch(action);
        slideView.endEdit();

    }

    public final void setSelectionRects(ArrayList<FloatRect> rects) {
        selectionRects = rects;
    }

    /**
     * There is no ordering check: start may exceed end, which isReversed reports.
     */
    public final void setSelection(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /** The handles move the range; the selection type is kept by the command handler. */
    public final void setRange(int selectionType, int startIndex, int endIndex) {
        setSelection(startIndex, endIndex);
    }

    public final boolean matchesRange(int startIndex, int endIndex) {
        return this.startIndex == startIndex && this.endIndex == endIndex;
    }

    /** True when the end handle has been dragged before the start handle. */
    public final boolean isReversed() {
        return this.startIndex > this.endIndex;
    }

    public final ArrayList<FloatRect> getRects() {
        return getSelectionRects();
    }

    /**
     * getEndRect and getRectAt delegate to getSelectionRect, and getHandleBounds and
     * getHandleBoundsAt delegate to getSelectionInfo, so they share the rule that a handleType
     * equal to startIndex means the first rectangle.
     */
    public final FloatRect getEndRect(int handleType) {
        return getSelectionRect(handleType);
    }

    public final HandleBounds getHandleBounds(int handleType) {
        return getSelectionInfo(handleType);
    }

    public final FloatRect getRectAt(int handleType) {
        return getSelectionRect(handleType);
    }

    public final HandleBounds getHandleBoundsAt(int handleType) {
        return getSelectionInfo(handleType);
    }

    public final void typeText(String text) {
        Log.i("Selection", "typeText:" + text);
        CommandHandler cmdHandler = slideView.getEditor().getCommandHandler();
        // A tab is special only under a TextSelectTool; away from an empty start it is typed like
        // any other text.
        if (text.equals("\t") && cmdHandler instanceof TextSelectTool) {
            TextSelectTool tst = (TextSelectTool) cmdHandler;
            if (!tst.isAtEmptyStart()) {
                slideView.beginEdit();
                TypeTextAction action = new TypeTextAction(text.toString());
                slideView.getEditor().dispatch(action);
                slideView.endEdit();
            } else {
                // A tab at the start raises the list level instead of inserting text
                NodeRange rangesel = tst.getTextSelection();
                // With a caret at an empty start, the tab raises the list level unless the
                // paragraph is already at level 8 or its shape refers to a TITLE_STYLE
                // placeholder. A tab over a range at that point does nothing.
                if (!rangesel.isRange()) {
                    ParagraphShape pshp = (ParagraphShape) rangesel.getStart().getNode().getAncestor(ElementType.A2006_P).getContext();
                    ShapeBox gshp = (ShapeBox) NodeUtils.findAncestor(pshp, ShapeBox.class);
                    ShapeRef ps = null;
                    if (gshp != null) {
                        ps = gshp.getShapeRef();
                    }
                    if (pshp.getProperties().getListLevel() == 8 || (ps != null && (ps == null || ps.getType() == PlaceholderType.TITLE_STYLE)))
                        return;
                    // Dispatched without beginEdit and endEdit, unlike typed text.
                    ListLevelAction action = new IncreaseListLevelAction();
                    action.setDescription("increase list level");
                    slideView.getEditor().dispatch(action);
                }
            }
        } else {
            slideView.beginEdit();
            TypeTextAction action = new TypeTextAction(text.toString());
            slideView.getEditor().dispatch(action);
            slideView.endEdit();
        }
    }
}

/*
 * Touch handling acts on finger lift only. The touch point becomes a text offset, and each
 * CellReferenceSpan either holds that offset or is deselected if it was selected. A hit span is
 * selected across its whole range with the caret hidden. A miss shows the caret again and leaves
 * caret placement to ArrowKeyMovementMethod. Both paths refresh PrintCache afterwards.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.CellReferenceSpan;
import unnamed.PrintCache;

/**
 * The formula bar's caret and touch handling: a tap on a cell reference selects the whole
 * reference (so that picking cells on the grid replaces it); a tap elsewhere deselects it and
 * places the caret as usual.
 */
public final class FormulaMovementMethod extends ArrowKeyMovementMethod {
    /**
     * Made on the first getInstance call and shared by every field that uses this method
     * afterwards.
     */
    private static FormulaMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new FormulaMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        // Down and move events, other widget types and a field with no layout yet keep the default
        // behaviour, so dragging and key moves still work.
        if (event.getAction() != MotionEvent.ACTION_UP || !(widget instanceof EditText) || widget.getLayout() == null) {
            return super.onTouchEvent(widget, text, event);
        }
        EditText field = (EditText) widget;
        // Layout coordinates are the touch point minus padding plus scroll: a tap at x 50 with 10
        // px padding and scrollX 30 lands at layout x 70.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        int offset = widget.getLayout().getOffsetForHorizontal(line, x);
        CellReferenceSpan[] spans = text.getSpans(0, text.length(), CellReferenceSpan.class);
        CellReferenceSpan hit = null;
        for (CellReferenceSpan span : spans) {
            // The bounds are strict, so a tap on a span's first or last offset is no hit and
            // places the caret beside the reference. Where spans overlap, the last one in the
            // array wins.
            if (text.getSpanStart(span) < offset && offset < text.getSpanEnd(span)) {
                hit = span;
            } else if (span.isSelected()) {
                span.setSelected(false, field);
            }
        }
        if (hit == null) {
            field.setCursorVisible(true);
            PrintCache.getInstance().refresh();
            return super.onTouchEvent(widget, text, event);
        }
        // The hit span stays as it was in the loop, so tapping an already selected reference
        // selects it again rather than toggling it.
        hit.setSelected(true, field, true);
        Selection.setSelection(text, text.getSpanStart(hit), text.getSpanEnd(hit));
        field.setCursorVisible(false);
        PrintCache.getInstance().refresh();
        return true;
    }
}

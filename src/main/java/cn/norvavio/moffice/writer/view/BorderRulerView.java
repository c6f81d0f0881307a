/*
 * Draws the ruler over the editor, 20 dp tall unless its parent fixes the height. On each draw it
 * reads the editor's zoom and horizontal scroll, so the marks follow the text. The number of
 * pixels per centimetre comes from the screen's horizontal dpi multiplied by the zoom.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The horizontal ruler over the editor: a numbered mark each centimetre at the editor's zoom and
 * a short one each half, shifted with the editor's horizontal scroll.
 */
public class BorderRulerView extends View {
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextEditor textEditor;

    public BorderRulerView(Context context) {
        this(context, null);
    }

    public BorderRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(0xffeeeeee);
    }

    public void setTextEditor(TextEditor textEditor) {
        this.textEditor = textEditor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 20 dp unless the parent's height spec forces another value.
        int height = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float zoom = textEditor == null ? 1f : textEditor.getViewSettings().getZoomScale();
        // Pixels per centimetre are xdpi / 2.54 times the zoom, and a zoom of zero or below counts
        // as 1. For example, xdpi 254 at zoom 1.5 gives 100 × 1.5 = 150 px.
        float centimetre = getResources().getDisplayMetrics().xdpi / 2.54f * (zoom > 0 ? zoom : 1f);
        float scroll = textEditor == null ? 0 : textEditor.getScrollX();
        int height = getHeight();
        // The loop starts at the last whole centimetre at or left of the scroll position, never
        // below 0, and stops once a mark would fall past the right edge. With scroll 320 and 150
        // px per centimetre, it starts at mark 2, x = 300 - 320 = -20, so that mark's half tick at
        // 55 is still drawn.
        int first = (int) Math.floor(scroll / centimetre);
        for (int i = Math.max(0, first); (i * centimetre - scroll) < getWidth(); i++) {
            float x = i * centimetre - scroll;
            // The origin gets no number.
            if (i > 0) {
                // Adding a third of the text size to the middle lowers the baseline so the digits
                // sit roughly centred.
                canvas.drawText(String.valueOf(i), x, height / 2f + textPaint.getTextSize() / 3, textPaint);
            }
            float half = x + centimetre / 2;
            // The half-centimetre tick spans the middle fifth of the height, and the
            // whole-centimetre tick spans the bottom fifth.
            canvas.drawLine(half, height * 0.4f, half, height * 0.6f, tickPaint);
            canvas.drawLine(x, height * 0.8f, x, height, tickPaint);
        }
    }
}

/*
 * A drag divider that takes no width until pressed, then widens to 10 pixels and draws its
 * drawable over its whole area. onPressed and cancel flip that state and request layout of both
 * the divider and the editor beside it, so the editor is resized to match.
 */
package jp.velberia.officekdrive.writer.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import jp.velberia.officekdrive.R;

public class DividerView extends View {

    /**
     * Drives both the measured width and whether onDraw paints anything.
     */
    private boolean pressed = false;
    private Drawable dividerDrawable;
    private View textEditor;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources r = context.getResources();
        dividerDrawable = r.getDrawable(R.drawable.divider);
    }

    /**
     * Returns the divider to zero width.
     */
    public final void cancel() {
        pressed = false;
        requestLayout();
        if (textEditor != null) {
            textEditor.requestLayout();
        }
    }

    /** The editor beside the divider, laid out again when the divider's width changes. */
    public final void setTextEditor(View textEditor) {
        this.textEditor = textEditor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed && dividerDrawable != null) {
            dividerDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width resolves 10 or 0 against the parent's spec; height fills what the parent offers.
        int width = pressed ? 10 : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    public final void onPressed() {
        pressed = true;
        requestLayout();
        if (textEditor != null) {
            textEditor.requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the drawable stretched over the whole view on every resize, so onDraw needs to set
        // no bounds.
        dividerDrawable.setBounds(0, 0, getWidth(), getHeight());
    }
}

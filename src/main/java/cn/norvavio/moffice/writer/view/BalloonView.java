package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

import unnamed.Story;
import unnamed.PagePoint;
import unnamed.TextDocument;
import unnamed.TextLayout;

/**
 * The pane beside the editor that shows the document's comments, one balloon per comment
 * paragraph of the comments story (story 3), top to bottom, scrolled with the editor. It shows
 * only while enabled; the editor then lays its text out in the width that is left.
 */
public class BalloonView extends View {
    private static final int COMMENT_STORY = 3;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint balloonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF balloon = new RectF();
    private TextEditor editor;
    private boolean enabled;

    public BalloonView(Context context) {
        this(context, null);
    }

    public BalloonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.BLACK);
        balloonPaint.setColor(0xfffff2c4);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffd0a020);
        borderPaint.setStrokeWidth(density);
        setVisibility(View.GONE);
    }

    public void bindEditor(TextEditor editor) {
        this.editor = editor;
    }

    public final boolean isBalloonEnabled() {
        return enabled;
    }

    /** Shows or hides the pane; the editor lays its text out again in the width it leaves. */
    public void setBalloonViewEnable(boolean enable) {
        enabled = enable;
        setVisibility(enable ? View.VISIBLE : View.GONE);
        if (editor != null) {
            editor.requestLayout();
            editor.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A quarter of the screen, at least 120 dp, unless the layout gives an exact width.
        int wanted = Math.max((int) (120 * getResources().getDisplayMetrics().density),
                getResources().getDisplayMetrics().widthPixels / 4);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : wanted;
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    /** The comments, one a paragraph; none when the document has no comments story. */
    final String[] getComments() {
        TextDocument document = getDocument();
        Story story = document == null ? null : document.getSection(COMMENT_STORY);
        if (story == null || story.getLength() == 0) {
            return new String[0];
        }
        return story.getText().split("\r");
    }

    /** The document whose comments show; a pane of another editor gives its own. */
    protected TextDocument getDocument() {
        return editor == null ? null : editor.getDocument();
    }

    /** How far the editor's text is scrolled down past its first line, where the first balloon stands. */
    protected int getContentScrollY() {
        if (editor == null) {
            return 0;
        }
        TextLayout layout = editor.getTextLayout();
        PagePoint first = layout.getTextLength() == 0 ? null : layout.getPointAt(null, 0);
        return editor.getScrollY() - (first == null ? 0 : (int) first.getY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!enabled) {
            return;
        }
        float margin = 6 * getResources().getDisplayMetrics().density;
        int textWidth = Math.max(1, (int) (getWidth() - 4 * margin));
        float top = margin - getContentScrollY();
        for (String comment : getComments()) {
            if (comment.trim().length() == 0) {
                continue;
            }
            StaticLayout layout = new StaticLayout(comment, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL,
                    1f, 0f, false);
            balloon.set(margin, top, getWidth() - margin, top + layout.getHeight() + 2 * margin);
            if (balloon.bottom > 0 && balloon.top < getHeight()) {
                canvas.drawRoundRect(balloon, margin, margin, balloonPaint);
                canvas.drawRoundRect(balloon, margin, margin, borderPaint);
                canvas.save();
                canvas.translate(2 * margin, top + margin);
                layout.draw(canvas);
                canvas.restore();
            }
            top = balloon.bottom + margin;
        }
    }
}

package cn.norvavio.moffice.writer.shell.pagesetting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DensityScale;

/**
 * Draws a page centred in the view, its size below and beside it, and its text area inside the
 * margins; dragging an edge of the text area moves that margin by half a centimetre a step. Page
 * sizes are in view pixels, margins are given and read in points.
 */
public class MySurfaceView extends View {

    public interface OnChangedListener {
        void onChanged();
    }

    /** Half a centimetre, and the least text width or height (2.5 cm), in points. */
    private static final float STEP = 14.175f;
    private static final float LEAST_CONTENT = 70.875f;

    protected float pageWidth;
    protected float pageHeight;
    protected float scale = 1.0f;
    /** Set when the user changed the page; reset clears it. */
    protected boolean changed;
    /** Set by a subclass that lays the page out beside the settings on a wide screen. */
    protected boolean landscapeLayout;
    private float realWidth;
    private float realHeight;
    private String units = "";
    private float marginLeft;
    private float marginTop;
    private float marginRight;
    private float marginBottom;
    private RectF pageRect = new RectF();
    private RectF contentRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dragEdge = -1;
    private float dragStart;
    private OnChangedListener onChangedListener;

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.onChangedListener = listener;
    }

    /** Takes the margins in points; setScale must come first. */
    public void setMargin(float left, float top, float right, float bottom) {
        marginLeft = DensityScale.toDisplayUnits(left) * scale;
        marginTop = DensityScale.toDisplayUnits(top) * scale;
        marginRight = DensityScale.toDisplayUnits(right) * scale;
        marginBottom = DensityScale.toDisplayUnits(bottom) * scale;
    }

    /** The margins in points, as left, top, right and bottom. */
    public final RectF getMarginRect() {
        return new RectF(toPoints(marginLeft), toPoints(marginTop), toPoints(marginRight), toPoints(marginBottom));
    }

    private float toPoints(float pixels) {
        return DensityScale.fromDisplayUnits(pixels / scale);
    }

    public void setPageWidthAndHeight(float pageWidth, float pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    /** The page's size in units, as its labels show it. */
    public void setRealWidthAndHeight(float realWidth, float realHeight) {
        this.realWidth = realWidth;
        this.realHeight = realHeight;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /** Ends a drag under way and marks the page unchanged. */
    public final void reset() {
        dragEdge = -1;
        changed = false;
    }

    /** Places the page and its text area again and draws them. */
    public final void refreshPage() {
        pageRect = new RectF((getWidth() - pageWidth) / 2f, (getHeight() - pageHeight) / 2f,
                (getWidth() + pageWidth) / 2f, (getHeight() + pageHeight) / 2f);
        contentRect = new RectF(pageRect.left + marginLeft, pageRect.top + marginTop,
                pageRect.right - marginRight, pageRect.bottom - marginBottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(212, 220, 234));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(pageRect, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18f);
        String width = Math.round(realWidth * 10) / 10f + units;
        String height = Math.round(realHeight * 10) / 10f + units;
        canvas.drawText(width, (getWidth() - paint.measureText(width)) / 2, pageRect.bottom + 30, paint);
        // Turned a quarter back, the height reads upwards beside the page's right edge.
        canvas.save();
        canvas.rotate(-90f);
        canvas.drawText(height, -(getHeight() + paint.measureText(height)) / 2, pageRect.right + 30, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(contentRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float near = 20f * getResources().getDisplayMetrics().density;
        RectF rect = contentRect;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // An edge is taken only between the two edges across it, so corners take none.
                boolean across = y > rect.top && y < rect.bottom;
                boolean along = x > rect.left && x < rect.right;
                if (across && Math.abs(x - rect.left) < near) {
                    dragEdge = 0;
                } else if (along && Math.abs(y - rect.top) < near) {
                    dragEdge = 1;
                } else if (across && Math.abs(x - rect.right) < near) {
                    dragEdge = 2;
                } else if (along && Math.abs(y - rect.bottom) < near) {
                    dragEdge = 3;
                } else {
                    dragEdge = -1;
                }
                dragStart = dragEdge == 0 || dragEdge == 2 ? x : y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragEdge >= 0) {
                    moveEdge(dragEdge == 0 || dragEdge == 2 ? x : y);
                }
                break;
            default:
                dragEdge = -1;
                break;
        }
        return true;
    }

    /** Moves the dragged edge one step towards position, keeping a margin and the least text area. */
    private void moveEdge(float position) {
        float step = DensityScale.toDisplayUnits(STEP) * scale;
        float least = DensityScale.toDisplayUnits(LEAST_CONTENT) * scale;
        if (Math.abs(position - dragStart) < step) {
            return;
        }
        int direction = position > dragStart ? 1 : -1;
        // Left and top margins grow as their edge moves in; right and bottom ones as theirs moves back.
        int growth = dragEdge < 2 ? direction : -direction;
        float margin = dragEdge == 0 ? marginLeft : dragEdge == 1 ? marginTop : dragEdge == 2 ? marginRight : marginBottom;
        float content = dragEdge == 0 || dragEdge == 2 ? contentRect.width() : contentRect.height();
        if ((growth < 0 && margin < step) || (growth > 0 && content - step < least)) {
            return;
        }
        margin += growth * step;
        if (dragEdge == 0) {
            marginLeft = margin;
        } else if (dragEdge == 1) {
            marginTop = margin;
        } else if (dragEdge == 2) {
            marginRight = margin;
        } else {
            marginBottom = margin;
        }
        dragStart += direction * step;
        changed = true;
        refreshPage();
        if (onChangedListener != null) {
            onChangedListener.onChanged();
        }
    }
}

/*
 * Draws a layer of drawing objects through a renderer and routes gesture callbacks to a gesture
 * controller built around that same renderer. Gestures and drawing therefore act on one shared
 * renderer object. The constructor also copies localized chart label strings into static
 * ChartLabels fields. destroy releases both helpers and must be the last call on the view.
 */
package jp.velberia.officekdrive.spreadsheet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jp.velberia.officekdrive.R;

import unnamed.ChartLabels;
import unnamed.DrawingGestureController;
import unnamed.DrawingGestureHandler;
import unnamed.DrawingRenderer;
import unnamed.GridLayerView;
import unnamed.Sheet;

public class MSODrawingView
        extends View
        implements GridLayerView
{
    /**
     * Passed to the gesture controller in the constructor, so the controller and onDraw work on
     * the same renderer.
     */
    private DrawingRenderer drawHelper;
    private DrawingGestureHandler touchHandler;
    private Rect layoutRect;

    public MSODrawingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.drawHelper = new DrawingRenderer();
        this.touchHandler = new DrawingGestureController(context, this.drawHelper);
        this.layoutRect = new Rect();
        // These are static fields, so they are shared by all instances and hold the strings from
        // the context of the most recently constructed view.
        ChartLabels.seriesLabel = context.getResources().getString(R.string.series);
        ChartLabels.linearLabel = context.getResources().getString(R.string.linear);
        ChartLabels.polynomialLabel = context.getResources().getString(R.string.polynomaial);
        ChartLabels.logarithmicLabel = context.getResources().getString(R.string.logarithmic);
        ChartLabels.exponentialLabel = context.getResources().getString(R.string.exponential);
        ChartLabels.powerLabel = context.getResources().getString(R.string.power);
        ChartLabels.movingLabel = context.getResources().getString(R.string.moving);
        ChartLabels.unsupportedChartLabel = context.getResources().getString(R.string.unsupportchart);
    }

    @Override
    public final void updateRects(Rect[] rects)
    {
        this.touchHandler.updateRects(rects);
    }

    @Override
    public final boolean handleLongPress(MotionEvent event)
    {
        return this.touchHandler.handleLongPress(event);
    }

    /**
     * Routes the long-press listener callback into handleLongPress, so both entry points reach the
     * same controller method.
     */
    @Override
    public final boolean onLongPress2(MotionEvent event)
    {
        return handleLongPress(event);
    }

    /**
     * After the helpers are destroyed their fields are nulled. Any later gesture, draw or layout
     * call on this view throws NullPointerException.
     */
    @Override
    public final void destroy()
    {
        this.drawHelper.destroy();
        this.touchHandler.destroy();
        this.drawHelper = null;
        this.touchHandler = null;
        this.layoutRect = null;
    }

    /**
     * postInvalidate only schedules a redraw, so it may be called from a thread other than the UI
     * thread.
     */
    @Override
    public final void refreshAll()
    {
        postInvalidate();
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event)
    {
        return this.touchHandler.onDoubleTap(event);
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event)
    {
        return this.touchHandler.onDoubleTapEvent(event);
    }

    @Override
    public final boolean onDown(MotionEvent event)
    {
        return this.touchHandler.onDown(event);
    }

    /**
     * Both axes are scaled by the renderer's zoom before it draws, so the renderer works in
     * unzoomed coordinates. At zoom 2, a point at (10, 5) lands at (20, 10).
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.scale(this.drawHelper.getZoom(), this.drawHelper.getZoom());
        this.drawHelper.draw(canvas);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return this.touchHandler.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * Only a handled tap triggers a redraw. A false result lets a first-true dispatcher such as
     * EventInteractive.onSingleTapConfirmed move on to its next listener.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        boolean handled = this.touchHandler.onSingleTapConfirmed(event);
        if (handled) {
            invalidate();
        }
        return handled;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
        return this.touchHandler.onSingleTapUp(event);
    }

    /**
     * Hands the layout to the renderer without a redraw. layoutRect keeps the offsets shifted by
     * one as its left and top, with right and bottom set to 0. For example, offsets 40 and 20 give
     * (41, 21, 0, 0).
     */
    @Override
    public void setGridSheetLayoutInfo(GridSheetLayoutInfo layoutInfo)
    {
        this.drawHelper.setGridSheetLayoutInfo(layoutInfo);
        this.layoutRect.set(1 + layoutInfo.getOffsetX(), 1 + layoutInfo.getOffsetY(), 0, 0);
    }

    /**
     * Only passes the sheet to the renderer; refreshAll is what schedules a redraw.
     */
    @Override
    public void setSheet(Sheet sheet)
    {
        this.drawHelper.setSheet(sheet);
    }
}

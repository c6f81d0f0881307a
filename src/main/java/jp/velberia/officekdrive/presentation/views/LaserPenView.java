/*
 * Draws a tapering, filled trail behind the first pointer and forwards every touch to the hosting
 * Presentation. onTouchEvent keeps a short window of recent points in touchPoints, and index
 * always equals its size. A point is added only after a move of more than 10 pixels, and the
 * oldest is dropped while the pointer lingers. Each onDraw turns that window into a closed outline
 * in smoothPoints, and drawTrail draws it once and empties the list. On lift, message 100 goes to
 * fadeHandler after a delay, and the next touch-down cancels it.
 */
package jp.velberia.officekdrive.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import jp.velberia.officekdrive.presentation.Presentation;

public class LaserPenView extends View {
    private Presentation presentation;
    private Paint paint;
    private Path path;
    private int maxPoints = 10;
    /**
     * Number of entries in touchPoints. It is 0 before the first touch, 1 after a touch-down, and
     * at most maxPoints + 1, which is 11.
     */
    int index = 0;
    private float segmentLength = 20;
    ArrayList<PointF> touchPoints = new ArrayList<PointF>();
    private ArrayList<PointF> smoothPoints = new ArrayList<PointF>();
    private CornerPathEffect cornerEffect = new CornerPathEffect(10);
    private Handler fadeHandler = new TrailHandler(this);

    public LaserPenView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The hosting Context must be a Presentation, or this cast throws when the view is
        // inflated.
        presentation = (Presentation) context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setPathEffect(cornerEffect);
        paint.setColor(0xccffff00);
        path = new Path();
    }

    /**
     * Returns the direction from p2 to p1 in radians, from -π to π, as atan2 gives it.
     */
    private static float angleBetween(PointF p1, PointF p2) {
        float x = p1.x - p2.x;
        float y = p1.y - p2.y;
        return (float) Math.atan2(y, x);
    }

    private void drawTrail(Canvas canvas) {
        // The outline built by onDraw holds exactly 2 * index points, for example 6 when index is
        // 3. This count relies on smoothPoints being empty when onDraw starts.
        int len = index * 2;
        path.reset();
        path.moveTo(smoothPoints.get(0).x, smoothPoints.get(0).y);
        for (int i = 1; i < len; i++) {
            path.lineTo(smoothPoints.get(i).x, smoothPoints.get(i).y);
        }
        canvas.drawPath(path, paint);
        // Cleared so the next onDraw rebuilds the outline instead of appending to this one.
        smoothPoints.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (index >= 2) {
            float bodysize = 10;
            // This sets the half-width step per point. With index 6, tempindex is 11 and temp is
            // 20 / 11, about 1.8. Point i sits temp * i pixels off the centre line, so the oldest
            // points narrow to a point.
            int tempindex = (index < maxPoints ? index : maxPoints) + 5;
            float temp = segmentLength / tempindex;
            PointF tmpTouchPoint = touchPoints.get(index - 1);
            // The tip lies 10 pixels past the newest point, on the line running from the previous
            // point to it.
            float theta = angleBetween(tmpTouchPoint, touchPoints.get(index - 2));
            PointF smoothPoint = new PointF();
            smoothPoint.x = (float) (tmpTouchPoint.x + Math.cos(theta) * bodysize);
            smoothPoint.y = (float) (Math.sin(theta) * bodysize + tmpTouchPoint.y);
            smoothPoints.add(smoothPoint);
            // Builds one side from the second-newest point back to the second point, each offset
            // perpendicular to its segment. Inserting at the front leaves this side ordered oldest
            // to newest, just ahead of the tip.
            for (int i = index - 2; i > 0; i--) {
                theta = angleBetween(touchPoints.get(i), touchPoints.get(i - 1));
                PointF point = new PointF();
                point.x = (float) (touchPoints.get(i).x - Math.sin(theta) * temp * i);
                point.y = (float) (Math.cos(theta) * temp * i + touchPoints.get(i).y);
                smoothPoints.add(0, point);
            }
            smoothPoints.add(0, touchPoints.get(0));
            // The tip is added a second time, then the other side is appended newest to oldest.
            // The outline therefore runs oldest point, first side, tip, tip, second side, oldest
            // point.
            smoothPoints.add(smoothPoint);
            for (int i = index - 2; i > 0; i--) {
                theta = angleBetween(touchPoints.get(i), touchPoints.get(i - 1));
                PointF point = new PointF();
                point.x = (float) (touchPoints.get(i).x + Math.sin(theta) * temp * i);
                point.y = (float) (touchPoints.get(i).y - Math.cos(theta) * temp * i);
                smoothPoints.add(point);
            }
            smoothPoints.add(touchPoints.get(0));
            drawTrail(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the Presentation first, whatever this view does with it afterwards.
        presentation.dispatchTouch(event);
        float x = event.getX(0);
        float y = event.getY(0);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke cancels any fade message still pending from the last lift. The
                // window restarts with this single point, so index ends at 1.
                index = 0;
                fadeHandler.removeMessages(100);
                index++;
                touchPoints.clear();
                touchPoints.add(new PointF(x, y));
                break;

            case MotionEvent.ACTION_MOVE:
                PointF tmp = new PointF(x, y);
                if (index > 0) {
                    PointF tmpTouchPoint = touchPoints.get(index - 1);
                    // Euclidean distance to the last kept point. A move from (0,0) to (6,8) gives
                    // exactly 10, which counts as too short.
                    float distant = (float) Math.pow((tmp.x - tmpTouchPoint.x)
                            * (tmp.x - tmpTouchPoint.x) + (tmp.y - tmpTouchPoint.y)
                            * (tmp.y - tmpTouchPoint.y), 0.5f);

                    if (distant > 10) {
                        // Once the window holds 11 points it slides: the new point goes on the end
                        // and the oldest is dropped, so index stays the same.
                        if (index > maxPoints) {
                            touchPoints.add(new PointF(x, y));
                            touchPoints.remove(0);
                        } else {
                            touchPoints.add(new PointF(x, y));
                            index++;
                        }
                    } else if (index > 4) {
                        touchPoints.remove(0);
                        index--;
                    }
                }
                // Only move events request a redraw.
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                fadeHandler.sendEmptyMessageDelayed(100, 100);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}

package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the grid's gesture handlers on the touches of the grid view (it is the view's touch
 * listener) and draws the dragging handler's highlight and preview over the grid (as a drawable
 * of the view's overlay). One handler drags at a time; while it does, the grid sees no touches.
 */
public class GestureContext implements View.OnTouchListener {
    /** What the touch went down on: FlagTests.codeOf of the object there, 0 on the cells. */
    public static final class TouchState {
        public short flags;
    }

    private final Host host;
    private final List<GridGestureHandler> handlers = new ArrayList<GridGestureHandler>();
    private final TouchState touchState = new TouchState();
    private final Paint paint = new Paint();
    private final int flingVelocity;
    private VelocityTracker velocityTracker;
    private GridGestureHandler active;

    public GestureContext(Host host) {
        this.host = host;
        this.flingVelocity = ViewConfiguration.get(host.getView().getContext()).getScaledMinimumFlingVelocity();
        host.getView().setOnTouchListener(this);
        host.getView().getOverlay().add(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                drawActive(canvas);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }

    final void addHandler(GridGestureHandler handler) {
        handlers.add(handler);
    }

    /** The mode on top of the grid session's stack as a bit (1 << its id); 0 when none is on. */
    public int getFlags() {
        ModeController modes = ScrollManager.getInstance().getModeController();
        return modes == null || !modes.hasModes() ? 0 : 1 << modes.currentModeId();
    }

    public TouchState getTouchState() {
        return touchState;
    }

    public boolean isActive(GridGestureHandler handler) {
        return handler != null && active == handler;
    }

    /** A drag may end on the worker thread that made its change. */
    final void setActive(GridGestureHandler handler) {
        active = handler;
        host.getView().postInvalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        boolean taken = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchState.flags = 0;
                for (GridGestureHandler handler : handlers) {
                    handler.onGestureStart(getFlags());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (active == null && event.getPointerCount() == 2) {
                    for (GridGestureHandler handler : handlers) {
                        if ((handler.onTouchDown(event) & GridGestureHandler.PASS) == 0) {
                            taken = true;
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (active != null) {
                    taken = (active.onMove(event) & GridGestureHandler.PASS) == 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (active != null) {
                    active.onPointerUp(event);
                    taken = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (active != null) {
                    GridGestureHandler handler = active;
                    velocityTracker.computeCurrentVelocity(1000);
                    if (Math.max(Math.abs(velocityTracker.getXVelocity()), Math.abs(velocityTracker.getYVelocity())) > flingVelocity) {
                        handler.onFling(event);
                    }
                    handler.onSwipeEnd(event);
                    taken = true;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (active != null) {
                    active.endDrag();
                    taken = true;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        if (taken) {
            view.invalidate();
        }
        return taken;
    }

    /** The highlight in the grid's positions, then the preview in the view's. */
    private void drawActive(Canvas canvas) {
        GridGestureHandler handler = active;
        if (handler == null || host.getSheetGrid().bookRef.get() == null) {
            return;
        }
        canvas.save();
        canvas.translate(host.getViewport().toScreenX(0), host.getViewport().toScreenY(0));
        handler.drawRangeHighlight(canvas, paint, host.getSheetGrid(), host.getViewport().getVisibleRange());
        canvas.restore();
        handler.drawPreview(canvas, paint);
    }
}

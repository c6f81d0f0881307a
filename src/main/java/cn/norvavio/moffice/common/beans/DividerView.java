/*
 * Overlay that draws a draggable divider and turns horizontal drags into a width percentage for a
 * DragTarget. onDraw places the divider handle at the target's left screen x and records it in
 * dividerX; while dragging it also draws left and right arrows at the touch-down height.
 * onTouchEvent starts a drag on a down near dividerX, turns each move into a percent change
 * clamped to 0.15–0.95, and ends on up or cancel, when the optional listener runs. Nothing is
 * drawn until setCanDragView supplies a target.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import unnamed.AppEnvironment;
import unnamed.StringResourceResolver;

/**
 * 分割线拖动举行
 */
public class DividerView extends View {
    /**
     * Implemented by the view whose width is dragged; percentages are fractions of the screen
     * width.
     */
    public interface DragTarget {
        float getScreenWidthPercent();

        void getLocationOnScreen(int[] location);

        void setScreenWidthPercent(float percent);
    }

    private int[] locationOnScreen = new int[2];
    private Drawable leftHandle;
    private Drawable rightHandle;
    private Drawable dividerHandle;
    boolean dragging = false;
    /**
     * downX is the screen x of the last applied move; downY is the touch-down y used to place the
     * arrows.
     */
    float downX = -1;
    float downY = -1;
    /**
     * Screen width in pixels, read lazily on the first move and refreshed on configuration change;
     * -1 means it has not been read yet.
     */
    int screenWidth = -1;
    private DragTarget dragTarget;
    private Runnable moveUpListener;
    /**
     * The divider's screen x from the last draw, used for hit testing on touch down.
     */
    private float dividerX;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        StringResourceResolver res = AppEnvironment.getLoaderW();
        leftHandle = context.getResources().getDrawable(
                res.getStyleId("public_drag_left"));
        leftHandle.setBounds(0, 0, leftHandle.getIntrinsicWidth(),
                leftHandle.getIntrinsicHeight());
        rightHandle = context.getResources().getDrawable(
                res.getStyleId("public_drag_right"));
        rightHandle.setBounds(0, 0, rightHandle.getIntrinsicWidth(),
                rightHandle.getIntrinsicHeight());
        dividerHandle = context.getResources().getDrawable(
                res.getStyleId("public_drag_divider"));
    }

    private static int readScreenWidth(Context context) {
        WindowManager windowManager = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        screenWidth = readScreenWidth(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dragTarget == null) {
            return;
        }

        dragTarget.getLocationOnScreen(locationOnScreen);
        float x = locationOnScreen[0];
        dividerX = x;
        if (dividerHandle != null) {
            canvas.save();
            // Shifting by half the intrinsic width centres the handle on x; the handle spans the
            // view's full height.
            int handleShift = dividerHandle.getIntrinsicWidth() / 2;
            int handleLeft = (int) x;
            dividerHandle.setBounds(handleLeft, 0, handleLeft
                    + dividerHandle.getIntrinsicWidth(), getHeight());
            canvas.translate(-handleShift, 0);
            dividerHandle.draw(canvas);
            canvas.restore();
        }
        if (dragging) {
            canvas.save();
            // The arrows sit 60 px either side of the divider, vertically centred on the
            // touch-down y.
            float deltaX = 60;
            canvas.translate(x - deltaX - leftHandle.getIntrinsicWidth(), downY
                    - leftHandle.getIntrinsicHeight() / 2);
            leftHandle.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(x + deltaX, downY - rightHandle.getIntrinsicHeight()
                    / 2);
            rightHandle.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.getLocationOnScreen(locationOnScreen);
        // Converts the local x to screen coordinates so moves are measured on the same scale as
        // the divider's screen position.
        float eventX = event.getX() + locationOnScreen[0];
        Log.d("Test", "onTouchEvent  " + eventX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d("Test", "action_down" + eventX);
                this.dragging = false;

                if (!dragging) {
                    float x = dividerX;
                    // A 40 px band either side of the divider starts a drag; returning true here
                    // makes the rest of the gesture's events come to this view.
                    if (x - 40 < event.getX() && x + 40 > event.getX()) {
                        dragging = true;
                        downX = eventX;
                        downY = event.getY();

                        System.currentTimeMillis();

                        invalidate();
                        return true;
                    }
                }
                break;

            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                Log.d("Test", "action_up" + eventX);
                // Runs on every up or cancel, whether or not a drag took place.
                if (moveUpListener != null) {
                    moveUpListener.run();
                }

                if (dragging) {

                    dragging = false;
                    invalidate();

                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d("Test", "action_move" + eventX);
                if (dragging) {
                    float deltaX = eventX - downX;
                    // Moves under 2 px are ignored without updating downX, so slow motion
                    // accumulates until it passes the threshold.
                    if (!(Math.abs(deltaX) < 2)) {
                        if (this.screenWidth < 0) {
                            this.screenWidth = readScreenWidth(getContext());
                        }
                        float percent = deltaX / screenWidth;
                        // Moving right shrinks the target: with a 1000 px screen and a target at
                        // 0.30, a +50 px move gives 0.30 - 0.05 = 0.25. A result of 0.10 is raised
                        // to 0.15, and anything above 0.95 is lowered to 0.95.
                        float widthPercent = dragTarget.getScreenWidthPercent()
                                - percent;
                        float moveToWidthPercent = Math.max(0.15f,
                                widthPercent);
                        moveToWidthPercent = Math.min(0.95f, moveToWidthPercent);
                        dragTarget.setScreenWidthPercent(moveToWidthPercent);
                        downX = eventX;
                        invalidate();
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }

    public void setCanDragView(DragTarget dragTarget) {
        this.dragTarget = dragTarget;
    }

    public void setOnMoveUPListener(Runnable moveUpListener) {
        this.moveUpListener = moveUpListener;
    }
}

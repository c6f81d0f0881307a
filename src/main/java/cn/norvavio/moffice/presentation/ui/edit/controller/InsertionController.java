/*
 * Drives the single caret handle used for text insertion. Touches and long presses go to one
 * InsertionHandleView. When that handle reports an offset range different from the slide view's
 * current text selection, the range is mapped through the app's hit tester to a raw point, and a
 * ChartCommand is executed at that point. show and hide switch the handle and a showing flag
 * together, and leaving touch mode hides it.
 */
package cn.norvavio.moffice.presentation.ui.edit.controller;

import android.view.MotionEvent;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

import unnamed.ChartCommand;
import unnamed.FloatPoint;
import unnamed.TextHitTester;
import unnamed.IntPair;

public final class InsertionController implements HandleController {
    /**
     * Created once in the constructor with this controller passed in, so the handle's move reports
     * arrive in onHandleMoved.
     */
    private final HandleView insertionHandle;
    private boolean showing;
    SlideView slideView;

    public InsertionController(SlideView slideView) {
        super();
        this.slideView = slideView;
        this.insertionHandle = new InsertionHandleView(this.slideView, this);
    }

    @Override
    public final void positionHandles() {
    }

    @Override
    public final void resetHandles() {
    }

    @Override
    public final boolean isHandleDragging() {
        return this.insertionHandle.isDragging();
    }

    @Override
    public final void onHandleMoved(HandleView view, int leftOffset, int rightOffset) {
        String msg = "updateSelection:" + leftOffset + "|" + rightOffset;
        // Returning early when the range already matches means no command runs for a move that
        // changes nothing.
        if(slideView.textSelection.matchesRange(leftOffset, rightOffset)) {
            return;
        }

        IntPair newSelection = new IntPair(leftOffset, rightOffset);
        TextHitTester projection = this.slideView.getPresenter().getCommandHandler().getApp().getProjection();
        // The offsets become a model point and then raw view coordinates; the int casts below
        // truncate, so an x of 12.7 becomes 12.
        FloatPoint startPt = projection.toRawPoint(projection.modelPoint(newSelection.getFirst(), newSelection.getSecond()));
        ChartCommand cmd = new ChartCommand(this.slideView.getPresenter().getCommandHandler(), ((int)startPt.getX()), ((int)startPt.getY()));
        cmd.execute();
    }

    @Override
    public final void hide() {
        this.insertionHandle.hide();
        this.showing = false;
    }

    @Override
    public final boolean isShowing() {
        return this.showing;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        this.insertionHandle.onLongPress(e);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent mv) {
        return this.insertionHandle.onTouchEvent(mv);
    }

    @Override
    public final void onTouchModeChanged(boolean isInTouchMode) {
        // Entering touch mode changes nothing; only leaving it, as with keyboard or trackball
        // navigation, hides the handle.
        if(isInTouchMode) {
            return;
        }

        this.hide();
    }

    @Override
    public final void show() {
        this.showing = true;
        this.insertionHandle.show();
        // The flag and the handle are updated first, so the refresh that follows runs with the
        // handle already marked as shown.
        this.slideView.refreshInsertionUi();
    }
}

/*
 * Manages two drag handles that bound a text selection; the handle built with index 0 is the start
 * and the one built with index 1 is the end. show does nothing for read-only presentations.
 * Otherwise it marks the controller as showing, resets and positions both handles, shows them and
 * refreshes the slide view's selection UI. A handle move writes the new range into the slide
 * view's text selection, tagged by which handle moved, and redraws. This controller never consumes
 * touch events and ignores long presses.
 */
package cn.norvavio.moffice.presentation.ui.edit.controller;

import android.view.MotionEvent;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class SelectionController implements HandleController {
    private HandleView endHandle;
    private int endOffset;
    private boolean showing;
    private HandleView startHandle;
    private int startOffset;
    SlideView slideView;

    public SelectionController(SlideView slideView) {
        super();
        this.slideView = slideView;
        this.startHandle = new SelectionHandleView(this.slideView, this, 0);
        this.endHandle = new SelectionHandleView(this.slideView, this, 1);
        this.startOffset = -1;
        this.endOffset = -1;
    }

    @Override
    public final void positionHandles() {
        // Positioning is skipped while hidden; show sets the flag before calling here, so the
        // first show still places the handles.
        if(!this.showing) {
            return;
        }

        this.startHandle.updateForIndex(0, true);
        this.endHandle.updateForIndex(1, false);
    }

    @Override
    public final void resetHandles() {
        this.startHandle.updateSize(0);
        this.endHandle.updateSize(1);
    }

    @Override
    public final boolean isHandleDragging() {
        // Reports true when either handle is being dragged.
        if(!this.startHandle.isDragging()) {
            return this.endHandle.isDragging();
        }

        return true;
    }

    @Override
    public final void onHandleMoved(HandleView view, int startOffset, int endOffset) {
        // Any view other than the start handle counts as the end handle and gives selection type
        // 1.
        int selectionType = view == this.startHandle ? 0 : 1;
        this.slideView.textSelection.setRange(selectionType, startOffset, endOffset);
        this.slideView.invalidate();
    }

    @Override
    public final void hide() {
        this.startHandle.hide();
        this.endHandle.hide();
        this.showing = false;
    }

    @Override
    public final boolean isShowing() {
        return this.showing;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent mv) {
        return false;
    }

    @Override
    public final void onTouchModeChanged(boolean isInTouchMode) {
        if(isInTouchMode) {
            return;
        }

        this.hide();
    }

    @Override
    public final void show() {
        // A read-only presentation never shows selection handles, and showing stays false.
        if(this.slideView.getPresentation().isReadOnly()) {
            return;
        }

        this.showing = true;
        // Order matters here: sizes are reset before positioning, and positionHandles would return
        // early if showing were not already true.
        this.resetHandles();
        this.positionHandles();
        this.startHandle.show();
        this.endHandle.show();
        this.slideView.refreshSelectionUi();
    }
}

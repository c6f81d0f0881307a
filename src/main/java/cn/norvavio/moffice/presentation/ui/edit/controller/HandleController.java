/*
 * Contract for the text insertion and selection handle controllers: show, hide, position and reset
 * drag handles, forward touches and long presses, report handle moves as offset ranges, and react
 * to touch-mode changes.
 */
package cn.norvavio.moffice.presentation.ui.edit.controller;

import android.view.MotionEvent;
import android.view.ViewTreeObserver;

public interface HandleController extends ViewTreeObserver.OnTouchModeChangeListener {
    void positionHandles();

    public void resetHandles();

    public boolean isHandleDragging();

    abstract void onHandleMoved(HandleView handleView, int startOffset, int endOffset);

    public void hide();

    public boolean isShowing();

    public boolean onTouchEvent(MotionEvent event);

    public void show();

    void onLongPress(MotionEvent event);
}

/*
 * Passes double taps from a handle's gesture detector to HandleView.onHandleDoubleTap, and leaves
 * the other double-tap callbacks unhandled.
 */
package jp.velberia.officekdrive.writer.view.controller;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A double tap on a handle: see HandleView.onHandleDoubleTap. */
final class DoubleTapHandler implements GestureDetector.OnDoubleTapListener {
    private final HandleView handle;

    DoubleTapHandler(HandleView handle) {
        this.handle = handle;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // This is true only when the insertion handle has just entered edit mode.
        return handle.onHandleDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}

/*
 * Maps the four directional pad keys to caret moves on a SlideView. Each arrow key builds a
 * MoveCaretAction whose first argument is the horizontal step and whose second is the vertical
 * step, then dispatches it to the view's editor, but only while the view is in CARET mode. The
 * four arrow keys count as handled in any mode, and every other key is reported unhandled so the
 * caller can pass it on.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

/**
 * Movement for pressing the arrow keys.
 */
public final class ArrowKeyHandler {
    /**
     * Shared handler, created on the first getInstance call and then kept.
     */
    private static ArrowKeyHandler instance = null;

    /**
     * Get instance.
     *
     * @return ArrowKeyHandler instance.
     */
    public static ArrowKeyHandler getInstance() {
        if (instance == null) {
            instance = new ArrowKeyHandler();
        }
        return instance;
    }

    /**
     * event onKeyDown.
     *
     * @param view      View instance that move.
     * @param event     KeyEvent instance.
     * @param keyCode   key code.
     * @return true if the key is an arrow key, otherwise false.
     */
    public final boolean onArrowKey(final SlideView view, final KeyEvent event, final int keyCode) {
        boolean handled = false;
        event.getMetaState();

        // Down is (0, 1) and up is (0, -1), so a positive vertical step moves down; left is (-1,
        // 0) and right is (1, 0).
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                Log.i("ArrowKeyMovementMethod", "down");
                if (view.viewMode.equals(SlideView.Mode.CARET)) {
                    MoveCaretAction action = new MoveCaretAction(0, 1);
                    view.getEditor().dispatch(action);
                }
                // Set even outside CARET mode, so an arrow key is consumed without moving
                // anything.
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.i("ArrowKeyMovementMethod", "up");

                if (view.viewMode.equals(SlideView.Mode.CARET)) {
                    MoveCaretAction action = new MoveCaretAction(0, -1);
                    view.getEditor().dispatch(action);
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.i("ArrowKeyMovementMethod", "left");
                if (view.viewMode.equals(SlideView.Mode.CARET)) {
                    MoveCaretAction action = new MoveCaretAction(-1, 0);
                    view.getEditor().dispatch(action);
                }
                handled = true;
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.i("ArrowKeyMovementMethod", "right");
                if (view.viewMode.equals(SlideView.Mode.CARET)) {
                    MoveCaretAction action = new MoveCaretAction(1, 0);
                    view.getEditor().dispatch(action);
                }
                handled = true;
                break;
            default:
                handled = false;
        }

        return handled;
    }
}

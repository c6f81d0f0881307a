package unnamed;

import android.view.MotionEvent;

/**
 * Something on the editor's page that takes touches itself, such as an on-page tool's handle.
 */
public interface TouchTarget {
    /** Takes a touch in document coordinates; true when the touch is the target's. */
    boolean dispatchTouchEvent(MotionEvent event);
}

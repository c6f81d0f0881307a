package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The activity hands every key and touch event here first; true means it was consumed.
 */
public interface InputDispatcher extends TouchDispatcher {
    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent event);
}

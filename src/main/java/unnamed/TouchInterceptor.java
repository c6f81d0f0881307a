package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Sees key and touch events before the activity's views; true consumes the event.
 */
public interface TouchInterceptor {
    boolean onKeyEvent(KeyEvent event);

    boolean onTouchEvent(MotionEvent event);
}

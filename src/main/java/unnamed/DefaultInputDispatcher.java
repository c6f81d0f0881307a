package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Offers each event to the interceptors, the last added first, and stops at the first that
 * consumes it.
 */
public class DefaultInputDispatcher implements InputDispatcher {
    private final ArrayList<TouchInterceptor> interceptors = new ArrayList<TouchInterceptor>();

    @Override
    public void addInterceptor(TouchInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    @Override
    public void removeInterceptor(TouchInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A copy, since an interceptor may remove itself while handling the event.
        ArrayList<TouchInterceptor> current = new ArrayList<TouchInterceptor>(interceptors);
        for (int i = current.size() - 1; i >= 0; i--) {
            if (current.get(i).onKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ArrayList<TouchInterceptor> current = new ArrayList<TouchInterceptor>(interceptors);
        for (int i = current.size() - 1; i >= 0; i--) {
            if (current.get(i).onTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }
}

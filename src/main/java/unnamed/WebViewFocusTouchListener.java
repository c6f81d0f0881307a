package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives a login web view the focus when it is touched, so that its text fields take the keyboard.
 * The touch itself is left to the view.
 */
public final class WebViewFocusTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            break;
        }
        return false;
    }
}

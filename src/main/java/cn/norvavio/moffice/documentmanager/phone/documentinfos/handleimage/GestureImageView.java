package cn.norvavio.moffice.documentmanager.phone.documentinfos.handleimage;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * Image view that an animation thread (unnamed.FlingThread) drives: the thread asks for a redraw
 * after each step and waits until the view has drawn before the next one.
 */
public class GestureImageView extends ImageView {
    private final Object drawLock = new Object();
    private boolean drawn = false;

    public GestureImageView(Context context) {
        super(context);
    }

    /** Asks for a new frame from any thread. */
    public void redraw() {
        synchronized (drawLock) {
            drawn = false;
        }
        postInvalidate();
    }

    /** Waits up to timeout milliseconds for the frame asked by redraw; true once it is drawn. */
    public boolean waitForDraw(long timeout) throws InterruptedException {
        synchronized (drawLock) {
            if (!drawn) {
                drawLock.wait(timeout);
            }
            return drawn;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (drawLock) {
            drawn = true;
            drawLock.notifyAll();
        }
    }
}

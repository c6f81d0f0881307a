package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A surface of colours to pick from: touching or dragging on it picks the colour under the finger
 * and tells the listener.
 */
public abstract class PickerViewBase extends View {

    public interface OnPickListener {
        void onPick(int color);
    }

    private OnPickListener pickListener;

    public PickerViewBase(Context context) {
        super(context);
    }

    public PickerViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPickListener(OnPickListener listener) {
        pickListener = listener;
    }

    /** Colour at a point of the view; the point is kept inside it. */
    protected abstract int colorAt(float x, float y);

    /** Marks the point as the picked one. */
    protected abstract void markAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = Math.max(0, Math.min(getWidth() - 1, event.getX()));
                float y = Math.max(0, Math.min(getHeight() - 1, event.getY()));
                markAt(x, y);
                if (pickListener != null) {
                    pickListener.onPick(colorAt(x, y));
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

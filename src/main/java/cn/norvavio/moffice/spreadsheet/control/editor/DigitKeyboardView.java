package cn.norvavio.moffice.spreadsheet.control.editor;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Keyboard;

/**
 * The cell editor's digit keyboard. Holding a key with an alternate asks the listener (a
 * KeyboardActionAdapter) to show its own preview; while that preview is up, the touches of the
 * keyboard go to the preview's touch listener.
 */
public class DigitKeyboardView extends KeyboardView {
    private Keyboard mainKeyboard;
    private View.OnTouchListener popupTouchListener;
    private MotionEvent lastDown;

    public DigitKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The layout the keyboard shows, and comes back to after an alternate has been picked. */
    public void setMainKeyboard(Keyboard keyboard) {
        this.mainKeyboard = keyboard;
        setKeyboard(keyboard);
    }

    public Keyboard getMainKeyboard() {
        return mainKeyboard;
    }

    /** null gives the touches back to the keys. */
    public void setPopupTouchListner(View.OnTouchListener listener) {
        this.popupTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popupTouchListener != null) {
            return popupTouchListener.onTouch(this, event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (lastDown != null) {
                lastDown.recycle();
            }
            lastDown = MotionEvent.obtain(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean onLongPress(android.inputmethodservice.Keyboard.Key key) {
        OnKeyboardActionListener listener = getOnKeyboardActionListener();
        if (key instanceof Keyboard.KeyboardKey && listener instanceof KeyboardActionAdapter
                && !((KeyboardActionAdapter) listener).showKeyPreview((Keyboard.KeyboardKey) key, lastDown)) {
            return true;
        }
        return super.onLongPress(key);
    }

    /** A keyboard listener that does nothing but what a subclass overrides. */
    public abstract static class KeyboardActionAdapter implements OnKeyboardActionListener {
        /** False when the listener showed the held key's preview itself. */
        public boolean showKeyPreview(Keyboard.KeyboardKey key, MotionEvent event) {
            return true;
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }
}

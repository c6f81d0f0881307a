package jp.velberia.officekdrive.presentation;

import android.os.Handler;
import android.os.Looper;

/** Hears that the edited text has been written into the slide, and hands it to the screen's thread. */
public final class InputListener {
    private final InputCallback callback;

    public InputListener(InputCallback callback) {
        this.callback = callback;
    }

    void onCommitted() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCommitted();
            }
        });
    }
}

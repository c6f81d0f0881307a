package jp.velberia.officekdrive.presentation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries the engine's and the timers' reports to the screen's thread, where the sink acts on them.
 */
public final class MessageHandler extends Handler {
    private final MessageSink sink;

    public MessageHandler(MessageSink sink) {
        super(Looper.getMainLooper());
        this.sink = sink;
    }

    public void send(int what) {
        sendMessage(obtainMessage(what));
    }

    public void send(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        sink.onMessage(msg);
    }
}

package jp.velberia.officekdrive.presentation.views;

import android.os.Handler;
import android.os.Message;

/**
 * Fades the laser pen's trail after the finger lifts: each message 100 drops the oldest point and
 * sends the next one, until the trail is gone.
 */
final class TrailHandler extends Handler {
    private final LaserPenView view;

    TrailHandler(LaserPenView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100 || view.index <= 0) {
            return;
        }
        view.touchPoints.remove(0);
        view.index--;
        view.invalidate();
        if (view.index > 0) {
            sendEmptyMessageDelayed(100, 30);
        }
    }
}

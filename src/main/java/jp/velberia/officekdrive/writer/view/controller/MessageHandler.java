package jp.velberia.officekdrive.writer.view.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/** Moves what a handle drags to the point its delayed message 0 carries (PosX, PosY in the editor). */
final class MessageHandler extends Handler {
    private final HandleView handle;

    MessageHandler(HandleView handle) {
        this.handle = handle;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        Bundle data = msg.getData();
        int x = data.getInt("PosX");
        int y = data.getInt("PosY");
        handle.callback.onMove(x, y);
        if (handle.longPressed || handle.orientation != HandleView.POS_BOTTOM) {
            handle.updateMagnifier(x, y);
        }
    }
}

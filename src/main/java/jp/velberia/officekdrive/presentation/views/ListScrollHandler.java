package jp.velberia.officekdrive.presentation.views;

import android.os.Handler;
import android.os.Message;

/** Redraws the rows of the vertical slide list once its scrolling has stopped (message -1). */
final class ListScrollHandler extends Handler {
    private final VerticalListView view;

    ListScrollHandler(VerticalListView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -1) {
            view.invalidateViews();
        }
    }
}
